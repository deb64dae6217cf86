/*
 * One bookable slot: its start time in milliseconds and as text, its booking status, and flags for
 * which booking lengths may start here, all of them allowed by default.
 */
package com.jallatro.order.module.apply.model;

/**
 * 资源预定的一个半小时时间段
 */
public class TimeInfo {
	/** 时间段开始的毫秒数 */
	public long hour;
	/** 格式化的开始时间，如：09:30 */
	public String hourStr;
	/** 0 不开放，1 可预定，2 已满 */
	public int status;
	/** 从该时段起可否预定1~5小时 */
	public boolean show1Hour = true;
	public boolean show2Hour = true;
	public boolean show3Hour = true;
	public boolean show4Hour = true;
	public boolean show5Hour = true;
}
