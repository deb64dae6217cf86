/*
 * Holds the string codes for order track nodes, all prefixed NODE_DS_, plus NOTIFY_ORDER for order
 * messages. Each value repeats its constant's name exactly, so changing a value changes what any
 * comparison against it matches.
 */
package com.jallatro.order.module.order.model;

public interface TrackCode {
	String NODE_DS_VIEW = "NODE_DS_VIEW";
	String NODE_DS_CANCEL = "NODE_DS_CANCEL";
	String NODE_DS_SUBMIT = "NODE_DS_SUBMIT";
	String NODE_DS_TAKE = "NODE_DS_TAKE";
	String NODE_DS_PAID_NEW = "NODE_DS_PAID_NEW";
	String NODE_DS_SUPERVISE = "NODE_DS_SUPERVISE";
	String NODE_DS_DISPATCH = "NODE_DS_DISPATCH";
	String NODE_DS_OVER = "NODE_DS_OVER";
	String NODE_DS_RECALL = "NODE_DS_RECALL";
	String NODE_DS_HANG = "NODE_DS_HANG";
	String NODE_DS_DEAL = "NODE_DS_DEAL";
	String NODE_DS_CLOSE = "NODE_DS_CLOSE";
	String NODE_DS_EVLUATE = "NODE_DS_EVLUATE";
	String NODE_DS_CHECK = "NODE_DS_CHECK";
	String NODE_DS_USER_DEFINRED = "NODE_DS_USER_DEFINRED";
	
	// 订单消息
	String NOTIFY_ORDER = "NOTIFY_ORDER";
}
