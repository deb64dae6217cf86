package com.jallatro.order.module.apply.model;

import java.util.List;

public class DayInfo {
	public String day;
	public String dayStr;
	public String weekDay;
	/**
	 * Not initialised here, so it stays null until assigned.
	 */
	public List<TimeInfo> times;
	/*
	day	string	日期
	dayStr	string	日期格式化，如：05月06日
	weekDay	string	星期
	times	array	timeinfo
	*/
}
