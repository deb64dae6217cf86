package com.jallatro.order.module.apply.model;

public class LeaveInfo {
	/*
	id	string	编号
	type	string	类型
	beginTime	string	开始时间
	endTime	string	结束时间
	reason	string	理由
	*/

	public String id;
	public String type;
	/**
	 * Both times stay strings; nothing here checks that begin precedes end.
	 */
	public String beginTime;
	public String endTime;
	public String reason;
}
