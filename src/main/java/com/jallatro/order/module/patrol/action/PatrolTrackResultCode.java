/*
 * Two request codes for starting and stopping a patrol track task.
 */
package com.jallatro.order.module.patrol.action;

public interface PatrolTrackResultCode {
	int START_TASK = 6661;
	int STOP_TASK = 6662;
}
