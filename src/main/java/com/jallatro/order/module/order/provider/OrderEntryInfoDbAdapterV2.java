/*
 * Persists the entry state of each service template instance, as WarpOrderEntryInfoV2, in
 * tb_service_entry_info. Every lookup, update, delete and existence check here is keyed by
 * template_inst_id. There are two write paths. setValues, also used by
 * updateTemplateDetailByInstid, includes only non-empty fields, so blank ones leave the stored
 * columns untouched on update. updateEntryValueByInstid always writes the entered value, business
 * type, date and times, even when they are null or empty. The adapter is a lazily created
 * singleton over DBHelper's writable database.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpOrderEntryInfoV2;

public class OrderEntryInfoDbAdapterV2 extends AbstractDbAdapter<WarpOrderEntryInfoV2> {
    private static volatile OrderEntryInfoDbAdapterV2 sSingleton;
    public static final String INPUT = "input";

    public static OrderEntryInfoDbAdapterV2 getInstance() {
        // 同步锁
        if (sSingleton == null) {
            synchronized (OrderEntryInfoDbAdapterV2.class) {
                if (sSingleton == null) {
                    sSingleton = new OrderEntryInfoDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }



    public WarpOrderEntryInfoV2 queryOneByTemplateInstId(String templateInstId){
        // Matches the template instance id, not an order id.
        String selection = Field.ID + "=?";
        String[] selectionArgs = {templateInstId};
        return super.queryOne(selection, selectionArgs, null);
    }

    //根据templateInstId删除服务项入参信息
    public int deleteByTemplateInstId(String templateInstId){
        String where = Field.ID + "=?";
        String[] whereArgs = {templateInstId};
        return super.delete(where, whereArgs);
    }

    //根据templateInstId更新服务项模板信息
    public int updateTemplateDetailByInstid(WarpOrderEntryInfoV2 entryInfo){
        String where = Field.ID + "=?";
        String[] whereArgs = {entryInfo.templateInstId};
        // Because setValues skips empty fields, a call with only templateInstId and
        // templateDetailJson set rewrites template_detail and keeps the saved entry value,
        // business type, date and times. The key column is rewritten with the value it was matched
        // on.
        return super.update(setValues(entryInfo), where, whereArgs);
    }

    public int updateEntryValueByInstid(WarpOrderEntryInfoV2 entryInfo){
        String where = Field.ID + "=?";
        String[] whereArgs = {entryInfo.templateInstId};
        // Unlike updateTemplateDetailByInstid, null or empty fields here are written as given, so
        // a null selectedDate clears the stored date.
        return super.update(updateUserValue(entryInfo), where, whereArgs);
    }

    public boolean isExistByInstid(String templateInstId){
        String where = Field.ID + "=?";
        String[] whereArgs = {templateInstId};
        // Reports whether a row with this instance id exists, without building a model.
        return super.isExist(where, whereArgs);
    }

    private ContentValues updateUserValue(WarpOrderEntryInfoV2 entryInfo){
        ContentValues values = new ContentValues();
        values.put(Field.ENTRY_VALUE, entryInfo.templateEntryValueJson);
        values.put(Field.BUSI_TYPE_ID, entryInfo.selectedBusiTypeId);
        values.put(Field.DATE, entryInfo.selectedDate);
        values.put(Field.TIMES, entryInfo.selectedTimes);
        return values;
    }

    @Override
    protected ContentValues setValues(WarpOrderEntryInfoV2 entryInfo) {
        ContentValues values = new ContentValues();
        values.put(Field.ID, entryInfo.templateInstId);
        // TextUtils.isEmpty treats null and "" alike, so neither is written. For example,
        // templateDetailJson = "" leaves template_detail out of the values entirely.
        if(!TextUtils.isEmpty(entryInfo.templateDetailJson)) {
            values.put(Field.ENTRY_INFO_JSON, entryInfo.templateDetailJson);
        }
        if(!TextUtils.isEmpty(entryInfo.templateEntryValueJson)) {
            values.put(Field.ENTRY_VALUE, entryInfo.templateEntryValueJson);
        }
        if(!TextUtils.isEmpty(entryInfo.selectedBusiTypeId)) {
            values.put(Field.BUSI_TYPE_ID, entryInfo.selectedBusiTypeId);
        }
        if(!TextUtils.isEmpty(entryInfo.selectedDate)) {
            values.put(Field.DATE, entryInfo.selectedDate);
        }
        if(!TextUtils.isEmpty(entryInfo.selectedTimes)) {
            values.put(Field.TIMES, entryInfo.selectedTimes);
        }
        return values;
    }

    @Override
    protected WarpOrderEntryInfoV2 parseToModel(Cursor cursor) {
        WarpOrderEntryInfoV2 entryInfo = new WarpOrderEntryInfoV2();
        entryInfo.templateInstId = getCursorStringValues(cursor, Field.ID);
        entryInfo.templateEntryValueJson = getCursorStringValues(cursor, Field.ENTRY_VALUE);
        entryInfo.templateDetailJson = getCursorStringValues(cursor, Field.ENTRY_INFO_JSON);
        entryInfo.selectedBusiTypeId = getCursorStringValues(cursor, Field.BUSI_TYPE_ID);
        entryInfo.selectedDate = getCursorStringValues(cursor, Field.DATE);
        entryInfo.selectedTimes = getCursorStringValues(cursor, Field.TIMES);
        return entryInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        DBHelper dbHelper = DBHelper.getInstance(FrameworkInitializer.getContext());
        return dbHelper.getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return Table.NAME;
    }


    /**
     * Column names of tb_service_entry_info. ID holds the template instance id that every method
     * in this class matches on.
     */
    class Field {
        static final String ID = "template_inst_id";
        static final String ENTRY_INFO_JSON = "template_detail";
        static final String ENTRY_VALUE = "template_entry_value";
        static final String BUSI_TYPE_ID = "selected_busi_type";
        static final String DATE = "selected_date";
        static final String TIMES = "selected_times";
    }

    class Table {
        static final String NAME = "tb_service_entry_info";
    }
}
