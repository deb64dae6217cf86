/*
 * Holds one RepairOrder, set once by the constructor and kept as the same reference.
 */
package com.vallevel.oa.module.repair.ui.data.bus;

import com.vallevel.oa.module.repair.data.RepairOrder;

public class EventOrderFeedback {

    private RepairOrder mRepairOrder;

    public EventOrderFeedback(RepairOrder repairOrder) {
        this.mRepairOrder = repairOrder;
    }
}
