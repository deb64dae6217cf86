/*
 * Holds the string codes for the actions that can be taken on an order task, such as supervising,
 * forwarding, suspending, rolling back, commenting and force closing. Each value is exactly its
 * constant's name, so callers compare codes with plain string equality.
 */
package com.jallatro.order.module.order.model;

public interface TaskCode {
	// 督办
	String ACTION_SUP = "ACTION_SUP";
	// 通知
	String ACTION_NOTIFY = "ACTION_NOTIFY";
	// 转发
	String ACTION_FORWARD = "ACTION_FORWARD";
	// 挂起跟踪
	String ACTION_HANG_TRACK = "ACTION_HANG_TRACK";
	// 挂起核实
	String ACTION_HANG_VERIFY = "ACTION_HANG_VERIFY";
	// 处理
	String ACTION_HANDLE = "ACTION_HANDLE";
	// 添加协作人
	String ACTION_ADD_TEAMWORK = "ACTION_ADD_TEAMWORK";
	// 加急
	String ACTION_URGENT = "ACTION_URGENT";
	// 回退
	String ACTION_BACK = "ACTION_BACK";
	// 解除挂起
	String ACTION_RELIEVE_HANG = "ACTION_RELIEVE_HANG";
	// 撤回
	String ACTION_UNDO = "ACTION_UNDO";
	// 挂起
	String ACTION_HANG = "ACTION_HANG";
	// 评论
	String ACTION_COMMENT = "ACTION_COMMENT";
	// 关闭
	String ACTION_FORCE_CLOSE = "ACTION_FORCE_CLOSE";
	// 通知(旧)
	String ACTION_NOTIFY_OLD = "ACTION_NOTIFY_OLD";
}
