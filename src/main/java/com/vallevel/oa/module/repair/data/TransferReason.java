/*
 * Read-only holder pairing a transfer reason's id with its text; the class offers no way to set
 * either field.
 */
package com.vallevel.oa.module.repair.data;

/**
 * 转单原因
 */
public class TransferReason {

    private String id;
    private String forwardingReason;

    public String getId() {
        return id;
    }

    public String getForwardingReason() {
        return forwardingReason;
    }
}
