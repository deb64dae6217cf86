/*
 * Singleton processor bound to OrganInfoRequestSetting; its processBusiness is empty, so every
 * response is left as the base processor produced it.
 */
package com.jallatro.base.module.owner.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.module.owner.action.OrganInfoRequestSetting;

/**
 * 楼栋、单元房间：返回数据按请求设置的dataType解析，这里不再处理。
 */
public class OrganInfoProcessor extends BaseProcessor {

    public static OrganInfoProcessor getInstance() {
        return (OrganInfoProcessor) getInstance(OrganInfoProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return OrganInfoRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
    }
}
