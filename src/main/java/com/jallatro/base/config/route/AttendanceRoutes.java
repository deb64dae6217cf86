/*
 * Groups route path strings for the attendance screens. Each path in this file has the form
 * /attendance/<holder>/activity/<name>, and each nested holder only carries constants behind a
 * private constructor.
 */
package com.jallatro.base.config.route;

/**
 * 考勤<br/>
 * 签到/考勤
 */
public final class AttendanceRoutes {

    private AttendanceRoutes() {
    }

    public final class Checkin {
        private Checkin() {
        }

        public static final String CHECKIN_MAIN = "/attendance/checkin/activity/checkin_main";
        public static final String MY_VACATION = "/attendance/checkin/activity/my_vacation";//我的假期
    }

    public final class Attendance {
        private Attendance() {
        }

        /**
         * 考勤：主界面
         */
        public static final String ATTENDACE_MAIN = "/attendance/attendance/activity/attendace_main";

        /**
         * 考勤：团队考勤
         */
        public static final String TEAM_ATTENDANCE_HISTORY = "/attendance/attendance/activity/team_attendance_history";

    }

}
