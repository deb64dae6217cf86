/*
 * Router-provided service to check and to stop a patrol tracking task.
 */
package com.jallatro.base.service;

import com.framework.router.facade.template.IProvider;

public interface PatrolTrackService extends IProvider {
    void checkTask();
    void stopTask();
}
