/*
 * Receives a location fix split into a success outcome and a failure outcome.
 */
package com.jallatro.base.thridparty.location.listener;

import com.baidu.location.BDLocation;

public interface LocationCallBack {

    //定位成功返回
    void locationSuccessResult(BDLocation bdLocation);

    //定位失败返回
    void locationFailResult(BDLocation bdLocation);
}
