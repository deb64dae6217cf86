/*
 * Filter option pairing an id with a display value, plus a template code and a status code.
 */
package com.jallatro.order.module.apply.model;

public class ScreenCondition {
	public String id;
	public String val;
	//模板编码
	public String templateCode;
	//工单状态枚举编码
	public String code;

	/**
	 * Sets only id and val; templateCode and code stay null.
	 */
	public ScreenCondition(String id, String val) {
		this.id = id;
		this.val = val;
	}

	public ScreenCondition() {
	}
}
