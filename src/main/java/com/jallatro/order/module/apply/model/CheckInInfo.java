/*
 * Plain holder for a check-in record: its creation date and its checking type, both as strings.
 */
package com.jallatro.order.module.apply.model;

public class CheckInInfo {
	public String createDate;

	public String checkingType;
}
