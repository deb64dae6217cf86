/*
 * Formatting helpers for the apply screens. formatTime2MD takes a DayInfo's day string and
 * rewrites it in normalized form, then fills in a month-day label and a relative-day or weekday
 * label. double2String renders a double, dropping the fraction when the value is whole.
 */
package com.jallatro.order.module.apply.util;

import com.jallatro.order.module.apply.model.DayInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ApplyUtils {

	/**
	 * 根据时间yyyy-M-d填充天数与星期
	 */
	public static void formatTime2MD(DayInfo dayInfo) {
		// The same pattern both parses and re-formats, so a stored day with leading zeros (month
		// 03, day 05) comes back as 3-5 in dayStr.
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-M-d");
		try {
			Date d = sf.parse(dayInfo.day);
			dayInfo.day = sf.format(d);
			sf.applyPattern("M-d");
			dayInfo.dayStr = sf.format(d);

			Calendar theCa = Calendar.getInstance();
			if (dayInfo.dayStr.equals(sf.format(theCa.getTime()))) {
				dayInfo.weekDay = "今天";
			} else {
				// roll changes only the day-of-year field, so on a year's last day it wraps to the
				// first day of the same year; only M-d is compared, so the label still matches.
				theCa.roll(Calendar.DAY_OF_YEAR, 1);
				if (dayInfo.dayStr.equals(sf.format(theCa.getTime()))) {
					dayInfo.weekDay = "明天";
				} else {
					theCa.roll(Calendar.DAY_OF_YEAR, 1);
					if (dayInfo.dayStr.equals(sf.format(theCa.getTime()))) {
						dayInfo.weekDay = "后天";
					} else {
						theCa.setTime(d);
						// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one
						// maps Sunday to case 0 and Saturday to case 6.
						int day = theCa.get(Calendar.DAY_OF_WEEK)-1;
						if (day<0) {
							day=0;
						}
						switch (day) {
						case 0:
							dayInfo.weekDay = "周日";
							break;
						case 1:
							dayInfo.weekDay = "周一";
							break;
						case 2:
							dayInfo.weekDay = "周二";
							break;
						case 3:
							dayInfo.weekDay = "周三";
							break;
						case 4:
							dayInfo.weekDay = "周四";
							break;
						case 5:
							dayInfo.weekDay = "周五";
							break;
						case 6:
							dayInfo.weekDay = "周六";
							break;
						}
					}
				}
			}
		} catch (ParseException e) {
			// If parsing fails, the exception is only printed and the DayInfo keeps its previous
			// values.
			e.printStackTrace();
		}
	}
	
	/**
	 * Double转Sring,如果小数点后为0，则返回整数字符串
	 */
	public static String double2String(double d){
		// The remainder test keeps 2.5 as "2.5", while 3.0 goes to the integer branch and becomes
		// "3", and zero prints as "0".
		if(d!=0&&d%1.0!=0){
			return Double.toString(d);
		}else{
			Integer i = (int)d;
			return Integer.toString(i);
		}
	}
	
}
