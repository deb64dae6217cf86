/*
 * Serializable leave-type option. It carries identifiers, a name, a validity flag, a unit code, a
 * month limit and a selection flag.
 */
package com.jallatro.order.module.apply.model;

import java.io.Serializable;

public class LeaveTypeInfo implements Serializable{
	public String vacationTypeId;
	public String vacationConfigId;
	public String vacationTypeName;
	public boolean validate;
	public int leaveUnit;
	public String limitMonth;
	/**
	 * Starts false, so a new option is unselected.
	 */
	public boolean isSelected = false;
}
