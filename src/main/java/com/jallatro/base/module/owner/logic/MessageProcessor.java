/*
 * Singleton processor that handles message requests by action id. The network action parses new
 * messages from the raw JSON into MessageInfoV2 objects and saves them, along with one summary per
 * group, to the local stores. The other actions read those stores and set result code 0 along with
 * the data. Timestamps are formatted with TimeUtil for the network path and the two list queries.
 * Reading one group's messages sets that group's unread count to 0.
 */
package com.jallatro.base.module.owner.logic;

import com.framework.lib.net.RequestSetting;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.jallatro.base.base.BaseProcessor;
import com.jallatro.base.module.owner.action.MessageRequestSetting;
import com.jallatro.base.module.owner.model.MessageInfoV2;
import com.jallatro.base.module.owner.model.MsgGroupInfo;
import com.jallatro.base.module.owner.provider.MessageDbAdapterV2;
import com.jallatro.base.module.owner.provider.MessageGroupDbAdapter;
import com.jallatro.base.utils.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 工单消息：从服务器取新消息存入本地库(按工单分组，组内未读数累加)，以及本地库的查询。
 */
public class MessageProcessor extends BaseProcessor {

    public static MessageProcessor getInstance() {
        return (MessageProcessor) getInstance(MessageProcessor.class);
    }

    @Override
    protected Class<? extends RequestSetting> bindRequestSetting() {
        return MessageRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // An action id not matched here leaves the response untouched.
        if (request.getActionId() == MessageRequestSetting.GET_NEW_MESSAGE) {
            handleNewMessage(request, response);
        } else if (request.getActionId() == MessageRequestSetting.QUERY_MESSAGE_GROUP_DB) {
            // Local queries report code 0 even when the store returns null.
            response.setResultCode(0);
            List<MsgGroupInfo> groups = MessageGroupDbAdapter.getInstance().queryAllGroups();
            if (groups != null) {
                for (MsgGroupInfo group : groups) {
                    group.updateTimeStr = TimeUtil.formatTimeNoYearNoSecond(group.updateTime);
                }
            }
            response.setResultData(groups);
        } else if (request.getActionId() == MessageRequestSetting.QUERY_MESSAGE_BY_GROUP_ID_DB) {
            response.setResultCode(0);
            // The request data must be the group id string.
            String groupId = (String) request.getRequestData();
            List<MessageInfoV2> messages = MessageDbAdapterV2.getInstance().queryMessageByGroupId(groupId);
            // The unread count is reset only when the query returned a list, not on null.
            if (messages != null) {
                for (MessageInfoV2 info : messages) {
                    info.createTimeStr = TimeUtil.formatTimeNoYearNoSecond(info.createTime);
                }
                //查看后该组消息为已读
                MessageGroupDbAdapter.getInstance().updateUnReadCount(groupId, 0);
            }
            response.setResultData(messages);
        } else if (request.getActionId() == MessageRequestSetting.QUERY_NEWEST_MESSAGE_DB) {
            response.setResultCode(0);
            response.setResultData(MessageDbAdapterV2.getInstance().getNewestMessage());
        } else if (request.getActionId() == MessageRequestSetting.QUERY_ALL_UNREAD_COUNT) {
            response.setResultCode(0);
            response.setResultData(MessageGroupDbAdapter.getInstance().queryAllUnreadCount());
        }
    }

    private void handleNewMessage(IRequest request, IResponse response) {
        // A failed network result leaves the response data and both stores unchanged.
        if (response.getResultCode() != 0) {
            return;
        }
        // The raw response is read as a JSON object; a missing "data" array gives an empty list
        // that is still passed to the stores.
        JSONArray array = ((JSONObject) response.getNetOriginalData()).optJSONArray("data");
        List<MessageInfoV2> messages = new ArrayList<>();
        LinkedHashMap<String, MsgGroupInfo> groups = new LinkedHashMap<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (json == null) {
                    continue;
                }
                MessageInfoV2 info = new MessageInfoV2();
                // The opt getters give "" or 0 for missing fields, so messages without a groupId
                // all land in the "" group.
                info.messageId = json.optString("messageId");
                info.title = json.optString("title");
                info.content = json.optString("content");
                info.contentType = json.optInt("contentType");
                info.banner = json.optString("banner");
                info.url = json.optString("url");
                info.extra = json.optString("extra");
                info.invalidTime = json.optLong("invalidTime");
                info.createTime = json.optLong("createTime");
                info.groupId = json.optString("groupId");
                info.remark = json.optString("remark");
                info.createTimeStr = TimeUtil.formatTimeNoYearNoSecond(info.createTime);
                messages.add(info);

                // Groups are built for this batch only, each starting from updateTime 0 and
                // unreadCount 0.
                MsgGroupInfo group = groups.get(info.groupId);
                if (group == null) {
                    group = new MsgGroupInfo();
                    group.groupId = info.groupId;
                    groups.put(info.groupId, group);
                }
                //组的标题和描述取最新的一条消息
                if (info.createTime >= group.updateTime) {
                    // Because the test is >=, a tie goes to the later message in the array; times
                    // 100, 300, 200 leave the group showing the 300 message.
                    group.title = info.title;
                    group.desc = info.content;
                    group.updateTime = info.createTime;
                }
                // Counts each message of the batch, e.g. three messages for one group give a
                // summary with unreadCount 3.
                group.unreadCount++;
            }
        }
        // Messages are saved before group summaries, and the response returns the parsed list.
        MessageDbAdapterV2.getInstance().updateOrInsert(messages);
        for (MsgGroupInfo group : groups.values()) {
            MessageGroupDbAdapter.getInstance().updateOrInsert(group);
        }
        response.setResultData(messages);
    }
}
