/*
 * Payload passed to red-dot observers. serviceType picks the routing in RedDotManager; serviceId
 * and menuIds stay null unless set.
 */
package com.jallatro.base.thridparty.notice.reddot;

import java.util.ArrayList;

public class NotiyUiInfo {
    public String serviceType;
    public String serviceId;
    public ArrayList<String> menuIds;

    public NotiyUiInfo() {
    }

    public NotiyUiInfo(String serviceType) {
        this.serviceType = serviceType;
    }
}
