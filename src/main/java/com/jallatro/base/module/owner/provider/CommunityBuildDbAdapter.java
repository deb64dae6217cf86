/*
 * Stores community building records as id/data pairs in the community_build table of the shared
 * DBHelper database. A lazily created singleton offers a transactional batch insert plus delete,
 * update and lookup by id. setValues and parseToModel map between CommunityBuildInfo and the table
 * columns. Every operation opens the writable database through getSqLiteDatabase, so
 * FrameworkInitializer must already hold a context before first use.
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
import com.jallatro.base.module.owner.model.CommunityBuildInfo;

import java.util.List;

public class CommunityBuildDbAdapter extends AbstractDbAdapter<CommunityBuildInfo>
{
    private static final String TAG = "CommunityBuildDbAdapter";

    /**
     * Created on the first getInstance call; the synchronized accessor keeps two threads from
     * building two adapters.
     */
    private static CommunityBuildDbAdapter sSingleton;

    private CommunityBuildDbAdapter(Context context){}

    public synchronized static CommunityBuildDbAdapter getInstance(){
        if(sSingleton == null){
            sSingleton = new CommunityBuildDbAdapter(FrameworkInitializer.getContext());
        }
        return sSingleton;
    }

    /**
     * 插入小区楼宇信息表
     * @param lists
     */
    public synchronized boolean batchInsertCommunity(List<CommunityBuildInfo> lists){
        // Null or empty input returns false without touching the database.
        if(lists!=null && lists.size()>0)
        {
            // Stays false until every row is inserted and the transaction is marked successful, so
            // early exits and exceptions both report failure.
            boolean result = false;
            SQLiteDatabase db = null;
            SQLiteStatement sqLiteStatement = null;
            try {
                db = getSqLiteDatabase();
                String tableName = this.getTableName();
                //立即获得写权限
                db.beginTransaction();
                String sql = "insert into "+tableName+"(id,data)" +
                        "values(?,?)";
                sqLiteStatement = db.compileStatement(sql);
                for(CommunityBuildInfo info : lists)
                {
                    DbAdapterUtil.bindLong(sqLiteStatement, 1, info.id);
                    DbAdapterUtil.bindString(sqLiteStatement, 2, info.data);
                    // executeInsert returns the new row id, or -1 when SQLite rejects the row.
                    long insertResult = sqLiteStatement.executeInsert();
                    // Returning here skips setTransactionSuccessful, so the endTransaction in
                    // finally rolls back rows already inserted in this batch; a 3-item list that
                    // fails on the second item leaves the table unchanged and returns false.
                    if(insertResult < 0)
                        return result;
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                // The exception is logged at debug level and swallowed; the caller only sees
                // false.
                Logger.d(TAG, e.getMessage());
            } finally {
                if(sqLiteStatement != null)
                    sqLiteStatement.close();
                // endTransaction commits only if setTransactionSuccessful ran, and it runs whether
                // the loop finished, returned early or threw.
                if(db != null)
                    db.endTransaction();
            }
            return result;
        }
        return false;
    }

    public int delete(int id){
        return super.delete("id=?", new String[] { Integer.toString(id) });
    }

    public int update(CommunityBuildInfo info){
        return super.update(info, "id=?", new String[] { Integer.toString(info.id) });
    }

    public CommunityBuildInfo queryById(String id)
    {
        // The id is taken as text here, unlike delete and update, because selection arguments are
        // strings.
        return super.queryOne("id=?", new String[] { id }, null);
    }

    @Override
    protected ContentValues setValues(CommunityBuildInfo communityBuildInfo)
    {
        ContentValues values = new ContentValues();
        values.put("id", communityBuildInfo.id);
        values.put("data", communityBuildInfo.data);
        return values;
    }

    @Override
    protected CommunityBuildInfo parseToModel(Cursor cursor)
    {
        CommunityBuildInfo communityBuildInfo = new CommunityBuildInfo();
        communityBuildInfo.id = DbAdapterUtil.getCursorIntValues(cursor, "id");
        communityBuildInfo.data = DbAdapterUtil.getCursorStringValues(cursor, "data");
        return communityBuildInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "community_build";
    }

}
