/*
 * Holds five public int message counts with no logic; any count never assigned reads 0.
 */
package com.vallevel.oa.module.main.data;

/**
 * @desc: 消息
 */
public class MsgNum {

    public int wholeTotal;
    public int assignmentTotal;
    public int overtimeTotal;
    public int grabbingTotal;
    public int otherTotal;

}
