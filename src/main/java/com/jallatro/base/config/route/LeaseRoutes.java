/*
 * Holds lease-module routes under /lease/. The container activity path sits on the outer class,
 * and Task holds a pending-task fragment path.
 */
package com.jallatro.base.config.route;

/**
 * 租赁<br/>
 * 工作台/商机/任务
 *
 */
public final class LeaseRoutes {

    private LeaseRoutes() {
    }

    /**
     * 主页面，容器
     */
    public static final String LEASE_MAIN = "/lease/base/activity/lease_main";

    public final class Workbench {
        private Workbench() {
        }


    }


    public final class Opportunity {
        private Opportunity() {
        }


    }

    public final class Task {
        private Task() {
        }

        public static final String MY_PENDING_TASK_FRAGMENT = "/lease/task/fragment/my_pending_task";
    }


}
