/*
 * Maps the PatrolTrackService interface onto TimingTaskService's static calls: checkTask and
 * stopTask delegate directly, and init does nothing.
 */
package com.jallatro.order.module.patrol.service;

import android.content.Context;

import com.jallatro.base.service.PatrolTrackService;

public class PatrolTrackServiceImpl implements PatrolTrackService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void checkTask() {
        TimingTaskService.checkTask();
    }

    @Override
    public void stopTask() {
        TimingTaskService.stopTask();
    }
}
