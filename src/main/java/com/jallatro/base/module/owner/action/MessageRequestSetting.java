/*
 * Request ids for message tasks. Only GET_NEW_MESSAGE gets a URL in build; the other ids are
 * declared here with no URL set.
 */
package com.jallatro.base.module.owner.action;

import com.framework.lib.net.RequestSetting;

public class MessageRequestSetting extends RequestSetting {
	public static final int GET_NEW_MESSAGE = id();

	/***************************************db***********************************************/
	public static final int QUERY_MESSAGE_GROUP_DB = id();//通过订单分组显示消息列表
	public static final int QUERY_MESSAGE_BY_GROUP_ID_DB = id();//通过订单id显示当前工单所有消息
	public static final int QUERY_NEWEST_MESSAGE_DB = id();//查询当前分组的最新一条消息
	public static final int QUERY_ALL_UNREAD_COUNT = id();//查询待阅读消息数

	public MessageRequestSetting(int task, Object listener) {
		super(task, listener);
	}

	@Override
	public void build(int task, Object params) {
		// Any task other than GET_NEW_MESSAGE passes through without a URL.
		if (task == GET_NEW_MESSAGE) {
			url("message-web/assistant/getMessage");
		}
	}
}
