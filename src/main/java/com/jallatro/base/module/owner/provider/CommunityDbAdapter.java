/*
 * Reads and writes community entries (organ id, name, community id and two pinyin fields) in the
 * community_list table, with a name search on top of the base adapter's query. The instance comes
 * from the base class's getInstance keyed by this class, and each query opens the writable
 * DBHelper database.
 */
package com.jallatro.base.module.owner.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.jallatro.base.db.DBHelper;
import com.jallatro.base.module.owner.model.CommunityInfo;

import java.util.List;

public class CommunityDbAdapter extends AbstractDbAdapter<CommunityInfo>{

    public static CommunityDbAdapter getInstance(){
        return getInstance(CommunityDbAdapter.class);
    }

    public List<CommunityInfo> queryByName(String name){
        // A null or empty name returns every row instead of filtering.
        if(TextUtils.isEmpty(name)){
            return query(null, null ,null);
        }
        // The name is wrapped in % on both sides for a substring match, so "park" matches "East
        // Park Court"; a % or _ inside the name still acts as a LIKE wildcard.
        return query("name like ?", new String[]{ "%" + name + "%" } ,null);
    }

    @Override
    protected ContentValues setValues(CommunityInfo communityInfo)
    {
        ContentValues values = new ContentValues();
        values.put("organ_id", communityInfo.organId);
        values.put("name", communityInfo.name);
        values.put("community_id", communityInfo.communityId);
        values.put("py_name", communityInfo.pyName);
        values.put("py_start", communityInfo.pyStart);
        return values;
    }

    @Override
    protected CommunityInfo parseToModel(Cursor cursor)
    {
        CommunityInfo communityInfo = new CommunityInfo();
        communityInfo.organId = DbAdapterUtil.getCursorStringValues(cursor, "organ_id");
        communityInfo.name = DbAdapterUtil.getCursorStringValues(cursor, "name");
        communityInfo.communityId = DbAdapterUtil.getCursorStringValues(cursor, "community_id");
        communityInfo.pyName = DbAdapterUtil.getCursorStringValues(cursor, "py_name");
        communityInfo.pyStart = DbAdapterUtil.getCursorStringValues(cursor, "py_start");
        return communityInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "community_list";
    }
}
