/*
 * Supplies the shared processor for performance requests, obtained from BaseProcessor.getInstance
 * by class and cast back. It is tied to PerformanceRequestSetting so that action ids resolve to
 * their request definitions.
 */
package com.jallatro.order.module.performance.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.order.module.performance.action.PerformanceRequestSetting;

public class PerformanceProcessor extends BaseProcessor {

    public static PerformanceProcessor getInstance() {
        return (PerformanceProcessor) BaseProcessor.getInstance(PerformanceProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return PerformanceRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest iRequest, IResponse iResponse) {

    }

}
