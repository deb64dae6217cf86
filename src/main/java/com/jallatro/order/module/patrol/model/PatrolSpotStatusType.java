package com.jallatro.order.module.patrol.model;

/**
 * Codes for PatrolSpotItem.status. ALL (0) also equals an unset int field.
 */
public interface PatrolSpotStatusType {

    int ALL = 0; //全部
    int HAS_CHECK = 1;  //已巡检
    int NO_CHECK = 2; //未巡检
    int SKIPED = 3;  //已跳过

}
