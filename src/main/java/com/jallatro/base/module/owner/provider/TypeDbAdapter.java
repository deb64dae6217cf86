/*
 * Stores typed lookup entries in the type table, where delete and update identify a row by its
 * integer type together with its text id. A lazily created singleton offers a transactional batch
 * insert plus delete, update and queries scoped by type, with an optional name substring filter.
 * Column mapping goes through setValues and parseToModel. Each call opens the writable DBHelper
 * database, so FrameworkInitializer must already hold a context.
 */
package com.jallatro.base.module.owner.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.framework.lib.db.DbAdapterUtil;
import com.framework.lib.log.Logger;
import com.jallatro.base.common.model.TypeInfo;
import com.jallatro.base.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class TypeDbAdapter extends AbstractDbAdapter<TypeInfo>
{
    private static final String TAG = "TypeDbAdapter";

    private static TypeDbAdapter sSingleton;

    private TypeDbAdapter(Context context){}

    public synchronized static TypeDbAdapter getInstance(){
        if(sSingleton == null){
            sSingleton = new TypeDbAdapter(FrameworkInitializer.getContext());
        }
        return sSingleton;
    }

    /**
     * 插入类型表
     * @param lists
     */
    public synchronized boolean batchInsertType(List<TypeInfo> lists){

        // Null or empty lists return false without opening the database.
        if(lists!=null && lists.size()>0)
        {
            // Set to false by the catch block, so the method reports failure on any exception.
            boolean result = true;
            SQLiteDatabase db = null;
            try {
                db = getSqLiteDatabase();
                String tableName = this.getTableName();
                //立即获得写权限
                db.beginTransaction();
                String sql = "insert into "+tableName+"(id,name,value,type)" +
                        "values(?,?,?,?)";
                // The inner try/finally closes the compiled statement even when a bind or insert
                // throws, before the outer catch handles the exception.
                SQLiteStatement sqLiteStatement = db.compileStatement(sql);
                try {
                for(TypeInfo typeInfo : lists)
                {
                    DbAdapterUtil.bindString(sqLiteStatement, 1,typeInfo.id);
                    DbAdapterUtil.bindString(sqLiteStatement, 2, typeInfo.name);
                    DbAdapterUtil.bindString(sqLiteStatement, 3, typeInfo.value);
                    DbAdapterUtil.bindLong(sqLiteStatement, 4, typeInfo.type);
                    // Unlike the other batch inserts, only an exception stops this loop, and a
                    // thrown error rolls back every row of the batch.
                    sqLiteStatement.executeInsert();
                }
                } finally {
                    sqLiteStatement.close();
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                result = false;
                Logger.d(TAG, e.getMessage());
            } finally {
                //最后一定会进入该方法
                if(db != null)
                    db.endTransaction();
            }
            return result;
        }

        return false;
    }

    public int delete(TypeInfo typeInfo){
        // The integer type is turned into text to fit the string selection arguments, and both
        // type and id must match for a row to be removed.
        return super.delete("type=? AND id=?", new String[] { Integer.toString(typeInfo.type), typeInfo.id });
    }

    public int deleteByType(String type){
        // Removes every entry of the given type at once.
        return super.delete("type=?", new String[] { type });
    }

    public int update(TypeInfo typeInfo){
        return super.update(typeInfo, "type=? AND id=?", new String[] { Integer.toString(typeInfo.type), typeInfo.id });
    }

    public ArrayList<TypeInfo> queryByType(String type){
        return (ArrayList<TypeInfo>) super.query("type=?", new String[] {type}, null);
    }

    public ArrayList<TypeInfo> queryByType(String type, String name){
        // Filters to one type and to names containing the given text; a null name becomes the
        // pattern "%null%" through string concatenation.
        return (ArrayList<TypeInfo>) super.query("type=? and name like ?", new String[] {type, "%" + name + "%"}, null);
    }

    @Override
    protected ContentValues setValues(TypeInfo typeInfo)
    {
        ContentValues values = new ContentValues();
        // A null or empty id is stored as an empty string, so the id column always receives text
        // through this mapping.
        values.put("id", TextUtils.isEmpty(typeInfo.id) ? "" : typeInfo.id);
        values.put("name", typeInfo.name);
        values.put("value", typeInfo.value);
        values.put("type", typeInfo.type);
        return values;
    }

    @Override
    protected TypeInfo parseToModel(Cursor cursor)
    {
        TypeInfo typeInfo = new TypeInfo();
        typeInfo.id = DbAdapterUtil.getCursorStringValues(cursor,"id");
        typeInfo.name = DbAdapterUtil.getCursorStringValues(cursor,"name");
        typeInfo.value = DbAdapterUtil.getCursorStringValues(cursor,"value");
        typeInfo.type = DbAdapterUtil.getCursorIntValues(cursor,"type");
        return typeInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return "type";
    }
}
