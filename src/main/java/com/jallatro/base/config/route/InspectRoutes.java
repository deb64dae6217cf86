/*
 * Holds the single inspection entry route. MAIN sits directly on the outer class rather than in a
 * nested holder.
 */
package com.jallatro.base.config.route;

/**
 * 巡检
 */
public class InspectRoutes {
    private InspectRoutes() {
    }

    public static final String MAIN = "/inspect/inspect/activity/main";
}
