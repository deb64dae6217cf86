/*
 * Persists version-two messages in the message_v2 table, grouped by group_id. Callers can list one
 * group's messages oldest first or fetch the newest message overall. A merge step updates each
 * message whose message_id already exists and inserts the rest. Field mapping runs through
 * setValues and parseToModel, and the instance comes from the base class's getInstance keyed by
 * this class.
 */
package com.jallatro.base.module.owner.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.module.owner.model.MessageInfoV2;

import java.util.List;

public class MessageDbAdapterV2 extends AbstractDbAdapter<MessageInfoV2> {

    public static MessageDbAdapterV2 getInstance(){
        return getInstance(MessageDbAdapterV2.class);
    }

    public List<MessageInfoV2> queryMessageByGroupId(String groupId){
        // Returns null rather than an empty list for a null or empty group id, so callers must
        // check for null.
        if(TextUtils.isEmpty(groupId))
            return null;
        // Ascending create_time puts the oldest message of the group first.
        return query("group_id =? ", new String[]{ groupId }, "create_time ASC");
    }

    public MessageInfoV2 getNewestMessage(){
        // With no filter and descending create_time, the top row is the latest message across all
        // groups.
        return queryOne(null, null, "create_time DESC");
    }

    public void  updateOrInsert(List<MessageInfoV2> models){
        if(models == null || models.isEmpty())
            return;
        // Each model costs one lookup and then one insert or update, with no transaction opened
        // here, so a failure partway leaves the earlier models written.
        for(MessageInfoV2 model : models){
            MessageInfoV2 temp = queryOne("message_id=?", new String[]{model.messageId}, null);
            if(temp == null)
                insert(model);
            else
                update(model, "message_id=?", new String[]{model.messageId});
        }
    }

    @Override
    protected ContentValues setValues(MessageInfoV2 model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("message_id", model.messageId);
        contentValues.put("title", model.title);
        contentValues.put("content", model.content);
        contentValues.put("content_type", model.contentType);
        contentValues.put("banner", model.banner);
        contentValues.put("url", model.url);
        contentValues.put("extra", model.extra);
        contentValues.put("invalid_time", model.invalidTime);
        contentValues.put("create_time", model.createTime);
        contentValues.put("group_id", model.groupId);
        contentValues.put("remark", model.remark);
        return contentValues;
    }

    @Override
    protected MessageInfoV2 parseToModel(Cursor cursor) {
        MessageInfoV2 messageInfoV2 = new MessageInfoV2();

        messageInfoV2.messageId = getCursorStringValues(cursor, "message_id");
        messageInfoV2.title = getCursorStringValues(cursor, "title");
        messageInfoV2.content = getCursorStringValues(cursor, "content");
        messageInfoV2.contentType = getCursorIntValues(cursor, "content_type");
        messageInfoV2.banner = getCursorStringValues(cursor, "banner");
        messageInfoV2.url = getCursorStringValues(cursor, "url");
        messageInfoV2.extra = getCursorStringValues(cursor, "extra");
        messageInfoV2.invalidTime = getCursorLongValues(cursor, "invalid_time");
        messageInfoV2.createTime = getCursorLongValues(cursor, "create_time");
        messageInfoV2.groupId = getCursorStringValues(cursor, "group_id");
        messageInfoV2.remark = getCursorStringValues(cursor, "remark");
        return messageInfoV2;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "message_v2";
    }
}
