package com.vallevel.oa.widget;

/**
 * 处理复杂的无线电数据，需要进行一次业务加工
 */
public interface BrcDataDealWithInterface {
    /**
     * 加工无线电得到的数据
     *
     * @param data 无线电得到的数据
     */
    boolean dealWith(String data);

    /**
     * 不需要无线电数据，直接加工
     */
    boolean dealWith();
}
