/*
 * Persists WarpOrderBaseInfoV2 order base records in tb_order_base_info, looked up and deleted by
 * order id. It plugs into AbstractDbAdapter by supplying the row mapping in setValues and the
 * reverse mapping in parseToModel. It also supplies the table name and a writable database taken
 * from DBHelper with the framework context. A single shared instance is created lazily under a
 * class lock.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpOrderBaseInfoV2;

public class OrderBaseInfoDbAdapterV2 extends AbstractDbAdapter<WarpOrderBaseInfoV2> {
    /**
     * volatile lets the unlocked first check in getInstance observe a completely built instance.
     */
    private static volatile OrderBaseInfoDbAdapterV2 sSingleton;

    public static OrderBaseInfoDbAdapterV2 getInstance() {
        // 同步锁
        if (sSingleton == null) {
            synchronized (OrderBaseInfoDbAdapterV2.class) {
                if (sSingleton == null) {
                    sSingleton = new OrderBaseInfoDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }


    /**
     * 根据orderID删除跟订单关联的记录
     */
    public int deleteBaseInfoByOrderId(String orderId){
        // Removes every row carrying this order id.
        String where = Field.ORDER_ID + "=?";
        String[] whereArgs = {orderId};
        return super.delete(where, whereArgs);
    }

    /**
     * Overloads the base queryOne with a lookup on order id alone; category, template type and the
     * other columns play no part in matching.
     */
    public WarpOrderBaseInfoV2 queryOne(String orderId){
        String selection = Field.ORDER_ID + "=?";
        String[] selectionArgs = {orderId};
        return super.queryOne(selection, selectionArgs, null);
    }

    @Override
    protected ContentValues setValues(WarpOrderBaseInfoV2 warpOrderBaseInfo) {
        ContentValues values = new ContentValues();
        values.put(Field.ORDER_ID, warpOrderBaseInfo.orderId);
        // categoryId is stored as an int under the column name categroy_id. parseToModel reads it
        // back through the same Field constant, so writes and reads stay in step.
        values.put(Field.CATEGORY_ID, warpOrderBaseInfo.categoryId);
        values.put(Field.BASE_INFO_JSON, warpOrderBaseInfo.orderBaseInfo);
        values.put(Field.ORDER_TEMPLATE_TYPE, warpOrderBaseInfo.orderTemplateType);
        values.put(Field.ORDER_BUSI_TYPE, warpOrderBaseInfo.orderBusiType);
        values.put(Field.ORDER_TRACK_ID, warpOrderBaseInfo.orderTrackId);
        values.put(Field.ORDER_ORGAN_ID, warpOrderBaseInfo.organId);
        return values;
    }

    @Override
    protected WarpOrderBaseInfoV2 parseToModel(Cursor cursor) {
        WarpOrderBaseInfoV2 warpOrderBaseInfo = new WarpOrderBaseInfoV2();
        warpOrderBaseInfo.orderId = getCursorStringValues(cursor, Field.ORDER_ID);
        // Uses getCursorIntValues to match the int that setValues writes for this column.
        warpOrderBaseInfo.categoryId = getCursorIntValues(cursor, Field.CATEGORY_ID);
        warpOrderBaseInfo.orderBaseInfo = getCursorStringValues(cursor, Field.BASE_INFO_JSON);
        warpOrderBaseInfo.orderTrackId = getCursorStringValues(cursor, Field.ORDER_TRACK_ID);
        warpOrderBaseInfo.organId = getCursorStringValues(cursor, Field.ORDER_ORGAN_ID);
        warpOrderBaseInfo.orderTemplateType = getCursorStringValues(cursor, Field.ORDER_TEMPLATE_TYPE);
        warpOrderBaseInfo.orderBusiType = getCursorStringValues(cursor, Field.ORDER_BUSI_TYPE);
        return warpOrderBaseInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Fetches the DBHelper singleton and its writable database on each call.
        DBHelper dbHelper = DBHelper.getInstance(FrameworkInitializer.getContext());
        return dbHelper.getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return Table.NAME;
    }


    /**
     * Column names in tb_order_base_info. Keep each value exactly as the table spells it, since
     * setValues and parseToModel both reach the stored column through these strings.
     */
    class Field {
        static final String ORDER_ID = "order_id";
        static final String ORDER_TEMPLATE_TYPE = "order_template_type";
        static final String ORDER_BUSI_TYPE = "order_busi_type";
        static final String CATEGORY_ID = "categroy_id";
        static final String BASE_INFO_JSON = "order_base_info";
        static final String ORDER_TRACK_ID = "order_track_id";
        static final String ORDER_ORGAN_ID = "organ_id";
    }

    class Table {
        static final String NAME = "tb_order_base_info";
    }
}
