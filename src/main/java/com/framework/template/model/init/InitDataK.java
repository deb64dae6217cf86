/*
 * A leave request shown in a template: its id, type name, start and end time strings, and reason.
 */
package com.framework.template.model.init;

import java.io.Serializable;

/**
 * 请假单
 */
public class InitDataK implements InitData, Serializable {
    public String leave_id;
    public String leave_type_name;
    public String leave_start_time;
    public String leave_end_time;
    public String leave_reason;

    public InitDataK() {
    }
}
