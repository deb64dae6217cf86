/*
 * Holds task-module routes in two inner holders: Task for tasks and plans, and Quality for warning
 * events and quality-inspection tasks. Each path has the form /task/<holder>/<kind>/<name>, where
 * kind is activity or fragment.
 */
package com.jallatro.base.config.route;

public final class TaskRoutes {

    private TaskRoutes() {
    }

    /**
     * MY_TASK and MY_TASK_FRAGMENT share the name my_task and differ only in kind. The three plan
     * fragments (PLAN_ANALYZE_FRAGMENT, PLAN_BASIC_FRAGMENT and PLAN_LIST_FRAGMENT) are the only
     * other fragments, and the rest are activities. SEARCH_MINE and SEARCH_MINE_PLAN are separate
     * targets, not aliases.
     */
    public final class Task {
        private Task() {
        }

        /**
         * 发布任务
         */
        public static final String ISSUE_TASK = "/task/task/activity/issue_task";

        /**
         * 我的任务fragment
         */
        public static final String MY_TASK_FRAGMENT = "/task/task/fragment/my_task";

        /**
         * 我的任务
         */
        public static final String MY_TASK = "/task/task/activity/my_task";

        /**
         * 我的计划
         */
        public static final String MY_PLAN = "/task/task/activity/my_plan";

        /**
         * 计划的分析的详情
         */
        public static final String PLAN_ANALYZE_FRAGMENT = "/task/task/fragment/plan_analyze";

        /**
         * 计划的基本信息
         */
        public static final String PLAN_BASIC_FRAGMENT = "/task/task/fragment/plan_basic";

        /**
         * 计划的列表信息
         */
        public static final String PLAN_LIST_FRAGMENT = "/task/task/fragment/plan_list";

        /**
         * 计划的详情界面
         */
        public static final String PLAN_DETAIL = "/task/task/activity/plan_detail";

        /**
         * 计划任务界面
         */
        public static final String PLAN_TASK = "/task/task/activity/plan_task";

        /**
         * 审批计划
         */
        public static final String APPROVE_PLAN = "/task/task/activity/approve_plan";

        /**
         * 搜索我的计划
         */
        public static final String SEARCH_MINE_PLAN = "/task/task/activity/search_mine_plan";

        /**
         * 任务菜单界面
         */
        public static final String TASK_MENU = "/task/task/activity/task_menu";

        /**
         * 关联
         */
        public static final String RELATE = "/task/task/activity/relate";

        /**
         * 任务查询
         */
        public static final String QUERY_TASK = "/task/task/activity/query_task";

        /**
         * 任务的详情
         */
        public static final String TASK_DETAIL = "/task/task/activity/task_detail";

        /**
         * 我的审批
         */
        public static final String APPROVE_ME = "/task/task/activity/approve_me";

        /**
         * 搜索
         */
        public static final String SEARCH_MINE = "/task/task/activity/search_mine";
    }


    /**
     * Quality holds three activity routes. WARN_EVENTS lists the warnings and WARN_DETAIL shows a
     * single one, while INSPECT_TASKS is a quality-inspection route distinct from
     * InspectRoutes.MAIN.
     */
    public final class Quality {
        private Quality() {
        }

        /**
         * 预警
         */
        public static final String WARN_EVENTS = "/task/quality/activity/warn_events";

        /**
         * 预警事件详情
         */
        public static final String WARN_DETAIL = "/task/quality/activity/warn_detail";

        /**
         * 质检任务
         */
        public static final String INSPECT_TASKS = "/task/quality/activity/inspect_tasks";
    }
}
