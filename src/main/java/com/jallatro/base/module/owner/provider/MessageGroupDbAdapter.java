/*
 * Keeps one row per message group in message_group, holding its title, description, unread count
 * and update time. updateOrInsert merges incoming group data by group_id and accumulates unread
 * counts. updateUnReadCount sets a count outright, and queryAllUnreadCount sums the counts of all
 * groups with raw SQL.
 */
package com.jallatro.base.module.owner.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.module.owner.model.MsgGroupInfo;

import java.util.List;

public class MessageGroupDbAdapter extends AbstractDbAdapter<MsgGroupInfo> {

    public static MessageGroupDbAdapter getInstance(){
        return getInstance(MessageGroupDbAdapter.class);
    }

    public List<MsgGroupInfo> queryAllGroups(){
        return query(null, null, null);
    }

    public int queryAllUnreadCount(){
        String sql = "SELECT sum(unread_count) FROM " + getTableName();
        Cursor cursor = null;
        int unreadCount = 0;
        try {
            // The sum aggregate yields a single row, so column 0 of the first row holds the total;
            // any exception is printed and leaves the result at 0.
            cursor = getSqLiteDatabase().rawQuery(sql, null);
            if(cursor != null){
                cursor.moveToFirst();
                unreadCount = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The cursor is closed on both the success and the exception path.
            closeCursor(cursor);
        }
        return unreadCount;
    }

    public long updateOrInsert(MsgGroupInfo model){
        MsgGroupInfo temp = queryOne("group_id =? ", new String[]{ model.groupId }, null);
        if(temp != null) { // 已经存在，刷新
            // The incoming count is added to the stored one, so an existing group with 3 unread
            // that receives a model with 2 is saved with 5; the caller's model object is changed
            // as well.
            model.unreadCount += temp.unreadCount;
            return update(model, "group_id =? ", new String[]{model.groupId});
        }
        // 插入
        return insert(model);
    }

    public long updateUnReadCount(String groupId, int count){
        ContentValues values = new ContentValues();
        values.put("unread_count", count);
        // Replaces the stored count rather than adding to it, for example setting 0 once a group
        // is read; returns the number of rows affected.
        return update(values, "group_id =? ", new String[]{ groupId });
    }

    @Override
    protected ContentValues setValues(MsgGroupInfo model) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("group_id", model.groupId);
        contentValues.put("title", model.title);
        contentValues.put("desc", model.desc);
        contentValues.put("unread_count", model.unreadCount);
        contentValues.put("update_time", model.updateTime);
        return contentValues;
    }

    @Override
    protected MsgGroupInfo parseToModel(Cursor cursor) {
        MsgGroupInfo msgGroupInfo = new MsgGroupInfo();
        msgGroupInfo.groupId = getCursorStringValues(cursor, "group_id");
        msgGroupInfo.title = getCursorStringValues(cursor, "title");
        msgGroupInfo.desc = getCursorStringValues(cursor, "desc");
        msgGroupInfo.unreadCount = getCursorIntValues(cursor, "unread_count");
        msgGroupInfo.updateTime = getCursorLongValues(cursor, "update_time");
        return msgGroupInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "message_group";
    }
}
