/*
 * Converts between epoch milliseconds, Date objects and date-time strings in several fixed
 * patterns, and builds Chinese relative labels, weekday names and day-hour durations. Every method
 * is static; the only shared state is the five SimpleDateFormat fields, which formatTime,
 * formatTimeYMD, getCurrentDate, isToday, todayTomorrowAfter and formatTimeForOrder reuse instead
 * of creating formatters. The parsers strToDate and str_yyyyMdHm_ToDate return null when parsing
 * fails. The string converters below them pass the Date through dateToCalendar and return "" on
 * null. Most methods answer empty or unparseable input with "", false or 0 instead of throwing.
 */
package com.jallatro.base.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtil {
    /**
     * Shared formatters reused across calls; FORMAT_YMD, FORMAT_Y, FORMAT_M and FORMAT_H drive the
     * today / same-year / other-year branching in formatTime(String) and formatTimeForOrder.
     */
    public static SimpleDateFormat FORMAT_ALL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static SimpleDateFormat FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat FORMAT_Y = new SimpleDateFormat("yyyy");
    public static SimpleDateFormat FORMAT_M = new SimpleDateFormat("MM-dd");
    public static SimpleDateFormat FORMAT_H = new SimpleDateFormat("HH:mm");

    /**
     * Splits the input on spaces and compares its date part with today's and yesterday's
     * yyyy-MM-dd strings built from the current Calendar. A match with today keeps the text after
     * the first space, and a match with yesterday returns yesterday's date string. Any other date
     * returns the date part. The today branch relies on the input having a space-separated time
     * part; empty or null input returns "".
     */
    public static String formatTime2TZY(String time) {
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat s3 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar myCalendar = Calendar.getInstance();
            String today = s3.format(myCalendar.getTime());
            // Stepping DAY_OF_YEAR back by one rolls over month and year boundaries, so on the
            // first day of a month yesterday is the last day of the previous month.
            myCalendar.add(Calendar.DAY_OF_YEAR, -1);
            String yesterday = s3.format(myCalendar.getTime());
            String[] times = time.split(" ");
            if (times[0].equals(today)) {
                time = times[1];
            }else if(times[0].equals(yesterday)) {
                time = yesterday;
            }else {
                time = times[0];
            }
            return time;
        }
        return "";
    }

    // 格式化时间
    public static String formatTime2TYF(String time) {
        // First shortens a yyyy-MM-dd HH:mm:ss string to yyyy-MM-dd HH:mm, then labels it: today
        // gives HH:mm, yesterday gives "昨天", other days give yyyy-MM-dd. If that first parse
        // fails, the stack trace is printed and the original string is split unchanged.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat format1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                time = format2.format(format1.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat s3 = new SimpleDateFormat("yyyy-MM-dd");
            Calendar myCalendar = Calendar.getInstance();
            String today = s3.format(myCalendar.getTime());
            myCalendar.add(Calendar.DAY_OF_YEAR, -1);
            String yesterday = s3.format(myCalendar.getTime());
            String[] times = time.split(" ");
            if (times[0].equals(today)) {
                time = times[1];
            } else if (times[0].equals(yesterday)) {
                time = "昨天";
            } else {
                time = times[0];
            }
            return time;
        }
        return "";
    }

    /**
     * Parses a full yyyy-MM-dd HH:mm:ss string and returns null when parsing fails;
     * strTo_HHmmss_Str checks for that null.
     */
    public static Date strToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Cuts by position without parsing, dropping the first two and the last three characters. A
     * 19-character yyyy-MM-dd HH:mm:ss string becomes yy-MM-dd HH:mm (characters 2 to 15). Strings
     * of length 2 or less return "".
     */
    public static String formatTimeNoYearNoSecond(String time) {
        if(!TextUtils.isEmpty(time)){
            if(time.length()> 2){
                return time.substring(2 ,time.length()-3);
            }
        }
        return "";
    }

    /** 格式化时间 */
    public static String formatTimeNoYearNoSecond(long time) {
        // Zero and negative timestamps are treated as absent and give "" instead of a formatted
        // epoch time.
        if (time > 0l) {

            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        }
        return "";
    }

    /** 格式化时间, 只返回时间 格式 HH:mm */
    public static String formatTime_HH_mm(long time) {
        if (time > 0l) {

            return new SimpleDateFormat("HH:mm").format(new Date(time));
        }
        return "";
    }

    /** 格式化时间，只格式成 yyyy-MM-dd格式字符串 */
    public static String formatTime_yyyy_MM_dd(long time) {
        if (time > 0l) {

            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
        return "";
    }

    /** 格式化时间 */
    public static String formatTime(long time) {
        if (time > 0l) {
            // Formats through the shared FORMAT_ALL instance rather than a fresh formatter.
            return FORMAT_ALL.format(new Date(time));
        }
        return "";
    }

    /** 格式化时间，只格式成 yyyy-MM-dd格式字符串 */
    public static String formatTimeYMD(long time) {
        if (time > 0l) {
            return FORMAT_YMD.format(new Date(time));
        }
        return "";
    }

    /** 格式化时间，只格式成 yy-M-d HH:mm格式字符串 */
    public static String formatTime_yyMdHHmm(long time) {
        if (time > 0l) {
            // Pattern yy-M-d keeps a two-digit year and drops leading zeros from month and day.
            SimpleDateFormat s3 = new SimpleDateFormat("yy-M-d HH:mm");
            return s3.format(new Date(time));
        }
        return "";
    }

    /** 将String类型时间格式yyyy-MM-dd HH:mm:ss转为yyyy-MM-dd HH:mm */
    public static String formatTimeYmdhm(String timeStr) {
        // DateFormat.parse reads only as far as the pattern needs, so trailing seconds are ignored
        // and reformatting with the same pattern drops them. Unparseable input returns "".
        if (!TextUtils.isEmpty(timeStr)) {
            SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                Date date = dfs.parse(timeStr);
                return dfs.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }



    /** 去掉秒，格式yyyy-MM-dd HH:mm */
    public static String formatTimeNoSecond(String time) {
        // Truncates to the first 16 characters, the length of yyyy-MM-dd HH:mm, without validating
        // the content; shorter strings return "".
        if (!TextUtils.isEmpty(time)) {
            if (time.length() >= 16) {
                return time.substring(0, 16);
            }
        }
        return "";
    }

    /**
     * Same 16-character truncation as formatTimeNoSecond, so the result still includes hour and
     * minute.
     */
    public static String formatTimeyyyyMMdd(String time) {
        if (!TextUtils.isEmpty(time)) {
            if (time.length() >= 16) {
                return time.substring(0, 16);
            }
        }
        return "";
    }
    /**
     * 根据时间（yyyy-M-d）返回星期几（周一）
     */
    public static String getWeekDayChinese(String time) {
        // Lenient yyyy-M-d parsing also accepts zero-padded months and days.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-M-d");
        Calendar cal = Calendar.getInstance();
        try {
            Date date = df.parse(time);
            cal.setTime(date);
            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives
            // 0 to 6 and case 0 is Sunday. A Wednesday gives 4 - 1 = 3, which maps to "周三".
            int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (week < 0) {
                week = 0;
            }
            switch (week) {
                case 0:
                    return "周日";
                case 1:
                    return "周一";
                case 2:
                    return "周二";
                case 3:
                    return "周三";
                case 4:
                    return "周四";
                case 5:
                    return "周五";
                case 6:
                    return "周六";
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 将yyyy-MM-dd形式转换为yyyy年MM月dd日
     */
    public static String formatToyyyyMMddWithChinese(String time) {
        // Reads yyyy-MM-dd and rewrites the same date with 年, 月 and 日 markers; unparseable input
        // returns "".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = df.parse(time);
            return df2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将时间规范为yyyy-MM-dd形式
     */
    public static String formatToyyyyMMddWithShortLine(String time) {
        // Parsing and reformatting with one pattern pads single-digit months and days. Lenient
        // parsing rolls out-of-range fields forward, so month 13 becomes January of the following
        // year.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = df.parse(time);
            return df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将yyyy-MM形式转换为yyyy年MM月
     */
    public static String formatToyyyyMMWithChinese(String time) {
        // Rewrites a yyyy-MM string as yyyy年MM月 through a parse and format round-trip; unparseable
        // input returns "".
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy年MM月");
        try {
            Date date = df.parse(time);
            return df2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将时间规范为yyyy-MM形式
     */
    public static String formatToyyyyMM(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM");
        try {
            Date date = df.parse(time);
            return df.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间
     *
     * @return yyyy-MM-dd
     */
    public static String getCurrentDate_yyyyMd() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }

    /**
     * 获取当前时间
     *
     * @return yyyy-MM
     */
    public static String getCurrentDate_yyyyM() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date());
    }

    // 获取当前时间
    public static String getCurrentDateYmdhm() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(new Date());
    }

    // 获取当前时间
    public static String getCurrentDate_yyMdHHmmss() {
        // Mixed pattern: two-digit year, unpadded month and day, and zero-padded hours, minutes
        // and seconds.
        SimpleDateFormat format = new SimpleDateFormat("yy-M-d HH:mm:ss");
        return format.format(new Date());
    }

    public static String getCurrentDate() {
        return FORMAT_ALL.format(new Date());
    }

    /**
     * 时间戳转换 ,格式yyyy-MM-dd（星期）HH:mm
     */
    public static String formatToyyyyMMddEEHHmm(long time) {
        // Formats yyyy-MM-dd HH:mm and replaces its single space with the weekday label. That
        // label itself ends in a space, so the result reads yyyy-MM-dd（星期X） HH:mm.
        Date date = new Date(time);
        String week = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same 1..7 to 0..6 mapping as getWeekDayChinese, but with the longer 星期 names in
        // full-width parentheses.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        switch (dayOfWeek) {
            case 0:
                week = "（星期日） ";
                break;
            case 1:
                week = "（星期一） ";
                break;
            case 2:
                week = "（星期二） ";
                break;
            case 3:
                week = "（星期三） ";
                break;
            case 4:
                week = "（星期四） ";
                break;
            case 5:
                week = "（星期五） ";
                break;
            case 6:
                week = "（星期六） ";
                break;
            default:
                break;
        }
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format1.format(date).replace(" ", week);
    }


    /**
     * 与当前时间比较，时间为：yyyy-MM-dd
     */
    public static boolean isToday(String time) {
        // Compares the yyyy-MM-dd rendering of the parsed input with that of the current time, so
        // any time of day on today's date counts; empty or unparseable input gives false.
        try {
            if (TextUtils.isEmpty(time)) {
                return false;
            }
            Date date = FORMAT_YMD.parse(time);
            long currentTime = System.currentTimeMillis();
            if (FORMAT_YMD.format(currentTime).equals(FORMAT_YMD.format(date))) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否晚于现在时间（若与现在同一天则为否），时间为：yyyy-M-d
     */
    public static boolean isAfterToday(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return false;
            }
            // Formatting now and parsing it back yields midnight of today. Only strictly later
            // dates return true, and today itself returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            Date t = sdf.parse(time);
            Date n = sdf.parse(sdf.format(new Date()));
            if (t.getTime() > n.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 与当前时间比较，是否为本周
     */
    public static boolean isThisWeek(long time) {
        // The result depends only on the two WEEK_OF_YEAR numbers, computed with the default
        // Calendar's rules for where a week starts; the year fields are not read.
        Calendar calendar = Calendar.getInstance();
        int currentWeek=calendar.get(Calendar.WEEK_OF_YEAR);

        calendar.setTime(new Date(time));
        int currentItem = calendar.get(Calendar.WEEK_OF_YEAR);
        if (currentItem == currentWeek) {
            return true;
        }
        return false;
    }

    /**
     * 是否晚于现在时间（精确到分钟），时间为：yyyy-MM-dd HH:mm
     */
    public static boolean isAfterToday_yyyy_MM_dd_HHmm(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return false;
            }
            // The round-trip through yyyy-MM-dd HH:mm truncates now to the current minute, so a
            // time inside the current minute returns false.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date t = sdf.parse(time);
            Date n = sdf.parse(sdf.format(new Date()));
            if (t.getTime() > n.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为今天或今天之后，时间为：yyyy-M-d
     */
    public static boolean isAfterAndToday(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return false;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            Date t = sdf.parse(time);
            Date n = sdf.parse(sdf.format(new Date()));
            // The >= comparison lets today's midnight match, so today and every later date return
            // true.
            if (t.getTime() >= n.getTime()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取从今天起连续若干天的"星期\n月-日"列表
     */
    public static ArrayList<String> getWeeksDay(int first) {
        // Passing null makes the two-argument overload start from the current date.
        return getWeeksDay(null, first);
    }

    /**
     * 获取从传入日期起连续若干天的"星期\n月-日"列表
     */
    public static ArrayList<String> getWeeksDay(Date date, int first) {
        // Builds first entries, each made of the weekday label from formatWeekDay, a newline and
        // MM-dd, advancing one calendar day per step. first = 3 gives the start day and the next
        // two days; zero or negative first yields an empty list.
        if (date == null) {
            date = new Date();
        }
        ArrayList<String> list = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        for (int i = 0; i < first; i++) {
            list.add(formatWeekDay(date)+"\n"+format.format(date));
            // Calendar.add(DATE, 1) carries into the next month or year, and date is reassigned so
            // the next iteration formats the new day.
            calendar.add(Calendar.DATE, 1);
            date = calendar.getTime();
        }

        return list;
    }

    /**
     * 格式化 星期
     *
     * @param date
     * @return String
     */
    public static String formatWeekDay(Date date) {
        String monthDay = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Same 0..6 mapping as getWeekDayChinese, returning 周日 through 周六 and "" for any other
        // value.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        switch (dayOfWeek) {
            case 0:
                monthDay = "周日";
                break;
            case 1:
                monthDay = "周一";
                break;
            case 2:
                monthDay = "周二";
                break;
            case 3:
                monthDay = "周三";
                break;
            case 4:
                monthDay = "周四";
                break;
            case 5:
                monthDay = "周五";
                break;
            case 6:
                monthDay = "周六";
                break;
            default:
                break;
        }
        return monthDay;
    }

    //将天加小时换成分钟
    public static String dayHour2min(String day, String hour) {
        // Converts days plus hours to a total minute count: day "1" and hour "2" give 1440 + 120 =
        // 1560. Non-numeric input makes Integer.parseInt throw NumberFormatException, which is not
        // caught.
        int d = Integer.parseInt(day) * 24 * 60;
        int h = Integer.parseInt(hour) * 60;

        return Integer.toString(d + h);
    }

    //将分钟换成天加小时
    public static String min2DayHour(int min) {

        StringBuilder sb = new StringBuilder();
        // Whole days come from dividing by 1440, and leftover hours from the remainder divided by
        // 60; leftover minutes are discarded. For 1500: 1500 / 1440 = 1 day, 1500 % 1440 = 60, and
        // 60 / 60 = 1 hour, giving "1天1小时". 90 gives "1小时", and 30 gives "".
        int day = min / (60 * 24);
        int hour = min % (60 * 24) / 60;

        if (day > 0) {
            sb.append(day);
            sb.append("天");
        }
        if (hour > 0) {
            sb.append(hour);
            sb.append("小时");
        }
        return sb.toString();

    }

    /**
     * Returns the epoch milliseconds of local midnight on the given yyyy-MM-dd date, or 0 when the
     * string fails to parse.
     */
    public static long strToTimestamps(String time) {
        long msTimestamps = 0;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format1.parse(time);
            msTimestamps = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return msTimestamps;
    }

    /**
     * Round-trips now through yyyy-MM-dd to drop the time of day, giving today's local midnight in
     * milliseconds, directly comparable with strToTimestamps results.
     */
    public static long getCurrentTimeStamps() {
        Date nowTime = new Date();
        long msTimestamps = 0;
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format1.parse(format1.format(nowTime));
            msTimestamps = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return msTimestamps;
    }

    /**
     * Labels the timestamp's day as 今天 or 明天 relative to now, otherwise returns its yyyy-MM-dd
     * string.
     */
    public static String todayTomorrowAfter(long time) {
        Date date = new Date(time);
        String desDate = FORMAT_YMD.format(date);
        long currentTime = System.currentTimeMillis();
        // The tomorrow check adds 24 * 60 * 60 * 1000 = 86,400,000 ms to now, well within int
        // range, and compares the formatted date strings rather than raw times.
        if (FORMAT_YMD.format(currentTime).equals(desDate)) {
            desDate = "今天";
        } else if (FORMAT_YMD.format(currentTime + 24 * 60 * 60 * 1000).equals(desDate)) {
            desDate = "明天";
        }
        return desDate;
    }


    /**
     * Parses full yyyy-MM-dd HH:mm:ss and shortens it by recency: today shows HH:mm, another day
     * in the current year shows MM-dd, and other years show only yyyy. Empty or unparseable input
     * gives "".
     */
    public static String formatTime(String time) {
        try {
            if (TextUtils.isEmpty(time)) {
                return "";
            }
            Date date = FORMAT_ALL.parse(time);
            long currentTime = System.currentTimeMillis();
            if (FORMAT_YMD.format(currentTime).equals(FORMAT_YMD.format(date))) {
                time = FORMAT_H.format(date);
            } else if (FORMAT_Y.format(currentTime).equals(FORMAT_Y.format(date))) {
                time = FORMAT_M.format(date);
            } else {
                time = FORMAT_Y.format(date);
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 格式化时间专为工单列表和详情使用
     */
    public static String formatTimeForOrder(long time) {

        // Applies the same today / same-year / other-year rule as formatTime(String) to a positive
        // timestamp; zero or negative gives "".
        if (time > 0l) {

            try {
                Date date = new Date(time);
                long currentTime = System.currentTimeMillis();
                String formatTime = "";
                if (FORMAT_YMD.format(currentTime).equals(FORMAT_YMD.format(date))) {
                    formatTime = FORMAT_H.format(date);
                } else if (FORMAT_Y.format(currentTime).equals(FORMAT_Y.format(date))) {
                    formatTime = FORMAT_M.format(date);
                } else {
                    formatTime = FORMAT_Y.format(date);
                }
                return formatTime;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * 判断time1是否晚于time，时间为：yyyy-MM-dd HH:mm
     */
    public static boolean stringTimeCompare(String time, String time1) {
        // Returns true only when time1 is strictly later than time; equal times, or a parse
        // failure in either argument, give false.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = format2.parse(time);
            Date date2 = format2.parse(time1);
            if (date2.getTime() > date.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 将Date转化为Calendar
     */
    public static Calendar dateToCalendar(Date date) {
        // A null Date passes through as null. The string converters below check for a null Date
        // before calling this, so the Calendar they get back is non-null.
        if (date == null) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    /**
     * yyyy-MM-dd HH:mm转Date
     */
    public static Date strNoSecondToDate(String strTime) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 当前时间，格式MM-dd HH:mm:ss
    public static String todayToMd_Hms() {
        // Formats the current time as MM-dd HH:mm:ss; the Calendar round-trip returns the same
        // instant.
        Date date = new Date(System.currentTimeMillis());

        String format = "MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Calendar c = dateToCalendar(date);
        return sdf.format(c.getTime());
    }

    // yyyy-MM-dd HH:mm 转 MM-dd HH:mm:ss
    public static String strToMd_Hms(String strTime) {
        String format = "MM-dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        // Parsing with yyyy-MM-dd HH:mm leaves no seconds in the Date, so a successful conversion
        // always ends in :00.
        Date date = str_yyyyMdHm_ToDate(strTime);
        if (date == null)
            return "";
        Calendar c = dateToCalendar(date);
        return sdf.format(c.getTime());
    }

    // yyyy-MM-dd HH:mm 转 MM-dd HH:mm
    public static String strToMd_Hm(String strTime) {
        String format = "MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = str_yyyyMdHm_ToDate(strTime);
        if (date == null)
            return "";
        Calendar c = dateToCalendar(date);
        return sdf.format(c.getTime());
    }

    // 规范为 yyyy-MM-dd HH:mm
    public static String todayToyyyyMd_Hm(String strTime) {
        // Normalises a lenient yyyy-MM-dd HH:mm string to zero-padded form; unparseable input
        // gives "".
        String format = "yyyy-MM-dd HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = str_yyyyMdHm_ToDate(strTime);
        if (date == null)
            return "";
        Calendar c = dateToCalendar(date);
        return sdf.format(c.getTime());
    }

    // 当前时间，格式HH:mm
    public static String todayToHm() {
        Date date = new Date(System.currentTimeMillis());

        String format = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Calendar c = dateToCalendar(date);
        return sdf.format(c.getTime());
    }

    // yyyy-MM-dd HH:mm 转 HH:mm
    public static String strToHm(String strTime) {

        String format = "HH:mm";
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        Date date = str_yyyyMdHm_ToDate(strTime);
        if (date == null)
            return "";
        Calendar c = dateToCalendar(date);
        return sdf.format(c.getTime());
    }

    /**
     * String yyyy-MM-dd HH:mm 转Date
     */
    public static Date str_yyyyMdHm_ToDate(String strTime) {
        // Common parser for the yyyy-MM-dd HH:mm converters. It returns null on ParseException so
        // each caller can return "".
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = formatter.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Produces the same result as strToHm: the HH:mm part of a yyyy-MM-dd HH:mm string, or "" if
     * parsing fails.
     */
    public static String strTo_HM_Str(String strTime) {
        Date date = str_yyyyMdHm_ToDate(strTime);
        if (date == null)
            return "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(dateToCalendar(date).getTime());
    }

    public static String strTo_yyyyMMdd_Str(String strTime) {
        Date date = str_yyyyMdHm_ToDate(strTime);
        if (date == null)
            return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(dateToCalendar(date).getTime());
    }

    /**
     * Parses through strToDate, so the input must include seconds; a yyyy-MM-dd HH:mm:ss string
     * yields its HH:mm:ss part.
     */
    public static String strTo_HHmmss_Str(String strTime) {
        Date date = strToDate(strTime);
        if (date == null)
            return "";
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(dateToCalendar(date).getTime());
    }
}
