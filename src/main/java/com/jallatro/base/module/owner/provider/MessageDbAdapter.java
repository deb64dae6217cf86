/*
 * Keeps messages in the message table and tracks read state through messageStatus: updateStatus
 * writes 1 to mark a message read, and rows holding 0 are counted as unread. A lazily created
 * singleton offers transactional batch insert and batch delete keyed by msgId, single-message
 * delete, update and mark-read, a newest-first listing by updateTime, and an unread count. Column
 * mapping lives in setValues and parseToModel. Every operation opens the writable DBHelper
 * database, so FrameworkInitializer must hold a context before first use.
 */
package com.jallatro.base.module.owner.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.framework.lib.log.Logger;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.module.owner.model.MessageInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageDbAdapter extends AbstractDbAdapter<MessageInfo>
{
    private static final String TAG = "MessageDbAdapter";

    /**
     * Created on the first getInstance call; the accessor is synchronized but the batch methods
     * below are not.
     */
    private static MessageDbAdapter sSingleton;

    private MessageDbAdapter(Context context){}

    public synchronized static MessageDbAdapter getInstance(){
        if(sSingleton == null){
            sSingleton = new MessageDbAdapter(FrameworkInitializer.getContext());
        }
        return sSingleton;
    }

    /**
     * 插入消息表
     * @param lists
     */
    public boolean batchInsertMessage(List<MessageInfo> lists){
        // A null or empty list returns false immediately.
        if(lists!=null && lists.size()>0)
        {
            boolean result;
            SQLiteDatabase db = null;
            SQLiteStatement sqLiteStatement = null;
            try {
                db = getSqLiteDatabase();
                String tableName = this.getTableName();
                //立即获得写权限
                db.beginTransaction();
                // The column list has fourteen entries and the placeholders follow the same order,
                // so the bind indexes below must stay aligned with it.
                String sql = "insert into " + tableName +
                            "(msgId,senderId,senderName,senderHeadImg,receiverId,title,content," +
                            "groupId,objectId,type,businessType,messageStatus,updateTime,isSupervise)"+
                            "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                sqLiteStatement = db.compileStatement(sql);
                for(MessageInfo info : lists)
                {
                    DbAdapterUtil.bindString(sqLiteStatement, 1, info.msgId);
                    DbAdapterUtil.bindString(sqLiteStatement, 2, info.senderId);
                    DbAdapterUtil.bindString(sqLiteStatement, 3, info.senderName);
                    DbAdapterUtil.bindString(sqLiteStatement, 4, info.senderHeadImg);
                    DbAdapterUtil.bindString(sqLiteStatement, 5, info.receiverId);
                    DbAdapterUtil.bindString(sqLiteStatement, 6, info.title);
                    DbAdapterUtil.bindString(sqLiteStatement, 7, info.content);
                    DbAdapterUtil.bindString(sqLiteStatement, 8, info.groupId);
                    DbAdapterUtil.bindString(sqLiteStatement, 9, info.objectId);
                    DbAdapterUtil.bindString(sqLiteStatement, 10,info.type);
                    // businessType, messageStatus and isSupervise are bound as integers; every
                    // other column, including updateTime, is bound as text.
                    DbAdapterUtil.bindLong(sqLiteStatement, 11, info.businessType);
                    DbAdapterUtil.bindLong(sqLiteStatement, 12, info.messageStatus);
                    DbAdapterUtil.bindString(sqLiteStatement, 13, info.updateTime);
                    DbAdapterUtil.bindLong(sqLiteStatement, 14, info.isSupervise);
                    long insertResult = sqLiteStatement.executeInsert();
                    // Returning false here skips setTransactionSuccessful, so finally rolls back
                    // every row inserted so far in this batch.
                    if(insertResult < 0)
                        return false;
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                // Any exception logs its message and the method reports false; the transaction is
                // still ended in finally, without being marked successful.
                Logger.d(TAG, e.getMessage());
                result = false;
            } finally {
                if(sqLiteStatement != null)
                    sqLiteStatement.close();
                if(db != null)
                    db.endTransaction();
            }
            return result;
        }
        return false;
    }

    /**
     * 删除消息
     * @param lists
     */
    public boolean batchDelete(List<MessageInfo> lists){
        if(lists != null && lists.size() >0){
            boolean result;
            SQLiteDatabase db = null;
            SQLiteStatement sqLiteStatement = null;
            try{
                db = getSqLiteDatabase();
                db.beginTransaction();
                // The table name is written into this SQL rather than taken from getTableName, so
                // the two must be kept in step.
                String sql = "delete from message where msgId=?";
                sqLiteStatement = db.compileStatement(sql);
                for(MessageInfo info : lists)
                {
                    DbAdapterUtil.bindString(sqLiteStatement, 1, info.msgId);
                    // executeUpdateDelete returns the number of rows deleted. A msgId with no
                    // matching row gives 0, which does not count as a failure; only a negative
                    // count aborts the batch.
                    long insertResult = sqLiteStatement.executeUpdateDelete();
                    if(insertResult < 0)
                        return false;
                }
                db.setTransactionSuccessful();
                result = true;
            } catch ( Exception e) {
                Logger.d(TAG, e.getMessage());
                result = false;
            } finally {
                // The statement and the transaction are released here on success, early return or
                // exception alike.
                if(sqLiteStatement != null)
                    sqLiteStatement.close();
                if(db != null)
                    db.endTransaction();
            }
            return result;
        }
        return false;
    }

    public int delete(MessageInfo msgInfo){
        // Removes the row whose msgId matches and returns the affected row count.
        return super.delete("msgId=?", new String[] {msgInfo.msgId });
    }

    public int update(MessageInfo msgInfo){
        return super.update(msgInfo, "msgId=?", new String[] {msgInfo.msgId });
    }

    public int updateStatus(MessageInfo msgInfo)
    {
        // Writes only messageStatus=1 and leaves the other columns unchanged, unlike update, which
        // rewrites every column from setValues.
        return super.update(setStatusValues(msgInfo), "msgId=?", new String[] {msgInfo.msgId });
    }

    public ArrayList<MessageInfo> queryAll(){
        // updateTime is stored as text, so this descending order is lexical and follows time only
        // while all values share one sortable format.
        return (ArrayList<MessageInfo>) super.query(null, null , "updateTime DESC ");
    }

    public int getNotReadNums(){
        // Counts rows whose messageStatus is 0; messages passed through updateStatus hold 1 and
        // drop out of this count.
        return super.getCount("messageStatus=?", new String[]{"0"});
    }

    @Override
    protected ContentValues setValues(MessageInfo messageInfo)
    {
        ContentValues values = new ContentValues();
        values.put("msgId", messageInfo.msgId);
        values.put("senderId", messageInfo.senderId);
        values.put("senderName", messageInfo.senderName);
        values.put("senderHeadImg", messageInfo.senderHeadImg);
        values.put("receiverId", messageInfo.receiverId);
        values.put("title", messageInfo.title);
        values.put("content", messageInfo.content);
        values.put("groupId", messageInfo.groupId);
        values.put("objectId", messageInfo.objectId);
        values.put("isSupervise", messageInfo.isSupervise);
        values.put("type", messageInfo.type);
        values.put("businessType", messageInfo.businessType);
        values.put("messageStatus", messageInfo.messageStatus);
        values.put("updateTime", messageInfo.updateTime);
        return values;
    }

    private ContentValues setStatusValues(MessageInfo messageInfo)
    {
        ContentValues values = new ContentValues();
        // The argument is not read, so every call produces the same single-column change.
        values.put("messageStatus", 1);//改为已读
        return values;
    }

    @Override
    protected MessageInfo parseToModel(Cursor cursor)
    {
        MessageInfo messageInfo = new MessageInfo();
        messageInfo.msgId = DbAdapterUtil.getCursorStringValues(cursor, "msgId");
        messageInfo.senderId = DbAdapterUtil.getCursorStringValues(cursor, "senderId");
        messageInfo.senderName = DbAdapterUtil.getCursorStringValues(cursor, "senderName");
        messageInfo.senderHeadImg = DbAdapterUtil.getCursorStringValues(cursor, "senderHeadImg");
        messageInfo.receiverId = DbAdapterUtil.getCursorStringValues(cursor, "receiverId");
        messageInfo.title = DbAdapterUtil.getCursorStringValues(cursor, "title");
        messageInfo.content = DbAdapterUtil.getCursorStringValues(cursor, "content");
        messageInfo.groupId = DbAdapterUtil.getCursorStringValues(cursor, "groupId");
        messageInfo.objectId = DbAdapterUtil.getCursorStringValues(cursor, "objectId");
        messageInfo.isSupervise = DbAdapterUtil.getCursorIntValues(cursor, "isSupervise");
        messageInfo.type = DbAdapterUtil.getCursorStringValues(cursor, "type");
        messageInfo.businessType = DbAdapterUtil.getCursorIntValues(cursor, "businessType");
        messageInfo.messageStatus = DbAdapterUtil.getCursorIntValues(cursor, "messageStatus");
        messageInfo.updateTime = DbAdapterUtil.getCursorStringValues(cursor, "updateTime");
        return messageInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "message";
    }
}
