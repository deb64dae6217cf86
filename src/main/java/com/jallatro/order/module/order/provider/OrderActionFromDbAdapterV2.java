/*
 * Persists WarpOrderActionFromInfoV2 action forms in tb_order_action_from_info on top of
 * AbstractDbAdapter. That base class calls setValues to build rows and parseToModel to turn cursor
 * rows back into models. Rows are found by order id, or by order id plus action code. One lazily
 * created shared instance serves all callers and opens DBHelper's writable database through the
 * framework context. The two list queries select only a few columns, so in their results the other
 * fields hold whatever getCursorStringValues or getCursorIntValues give for an absent column.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpOrderActionFromInfoV2;

import java.util.List;

public class OrderActionFromDbAdapterV2 extends AbstractDbAdapter<WarpOrderActionFromInfoV2> {
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed adapter from
     * another thread.
     */
    private static volatile OrderActionFromDbAdapterV2 sSingleton;

    public static OrderActionFromDbAdapterV2 getInstance() {
        // 同步锁
        if (sSingleton == null) {
            // The second null check inside the lock keeps two threads that both saw null from each
            // creating an adapter.
            synchronized (OrderActionFromDbAdapterV2.class) {
                if (sSingleton == null) {
                    sSingleton = new OrderActionFromDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }

    /**
     * 根据orderID删除跟订单关联的记录
     */
    public int deleteActionFromByOrderId(String orderId){
        // Matches only the order id, so the order's rows for every action code are removed.
        String where = Field.ORDER_ID + "=?";
        String[] whereArgs = {orderId};
        return super.delete(where, whereArgs);
    }

    public WarpOrderActionFromInfoV2 queryFormByAction(String orderId, String actionCode){
        // Both values are bound as ? arguments rather than being spliced into the SQL text.
        String selection = Field.ORDER_ID + "=?" + " AND " + Field.ACTION_CODE + "=?";
        String[] selectionArgs = {orderId, actionCode};
        return super.queryOne(selection, selectionArgs, null);
    }

    public List<WarpOrderActionFromInfoV2> queryFormByOrderId(String orderId){
        // Selects only track id, action code and entered value, enough to pair each saved input
        // with its action. The order id is not among these columns.
        String[] columns = {Field.TRACK_ID, Field.ACTION_CODE, Field.ENTRY_VALUE};
        String selection = Field.ORDER_ID + "=?";
        String[] selectionArgs = {orderId};
        return super.query(columns, selection, selectionArgs, null);
    }

    public List<WarpOrderActionFromInfoV2> queryActionListByOrderId(String orderId){
        // Selects what describes the action list: code, name, type and writable count. It leaves
        // out the entered values and the parameter list.
        String[] columns = {Field.ACTION_CODE, Field.ACTION_NAME, Field.ACTION_TYPE, Field.WRITABLE_NUM};
        String selection = Field.ORDER_ID + "=?";
        String[] selectionArgs = {orderId};
        return super.query(columns, selection, selectionArgs, null);
    }

    public int updateUserEntryInfo(WarpOrderActionFromInfoV2 fromInfo){
        String whereCause = Field.ORDER_ID + "=?" + " AND " + Field.ACTION_CODE + "=?";
        String[] whereArgs = {fromInfo.orderId, fromInfo.actionCode};
        // Writes only template_entry_value through setUserValues, so the row's name, type,
        // parameter list and writable count keep their stored values.
        return super.update(setUserValues(fromInfo), whereCause, whereArgs);
    }

    private ContentValues setUserValues(WarpOrderActionFromInfoV2 fromInfo){
        ContentValues values = new ContentValues();
        values.put(Field.ENTRY_VALUE, fromInfo.templateEntryValue);
        return values;
    }

    @Override
    protected ContentValues setValues(WarpOrderActionFromInfoV2 fromInfo) {
        ContentValues values = new ContentValues();
        values.put(Field.ORDER_ID, fromInfo.orderId);
        values.put(Field.TRACK_ID, fromInfo.trackId);
        values.put(Field.ACTION_CODE, fromInfo.actionCode);
        values.put(Field.ACTION_NAME, fromInfo.actionName);
        values.put(Field.ACTION_TYPE, fromInfo.actionType);
        values.put(Field.ENTRY_VALUE, fromInfo.templateEntryValue);
        values.put(Field.FROM_LIST, fromInfo.templateFromList);
        values.put(Field.WRITABLE_NUM, fromInfo.writableNums);
        return values;
    }

    @Override
    protected WarpOrderActionFromInfoV2 parseToModel(Cursor cursor) {
        WarpOrderActionFromInfoV2 fromInfo = new WarpOrderActionFromInfoV2();
        fromInfo.orderId = getCursorStringValues(cursor, Field.ORDER_ID);
        fromInfo.trackId = getCursorStringValues(cursor, Field.TRACK_ID);
        fromInfo.actionCode = getCursorStringValues(cursor, Field.ACTION_CODE);
        fromInfo.actionName = getCursorStringValues(cursor, Field.ACTION_NAME);
        fromInfo.actionType = getCursorStringValues(cursor, Field.ACTION_TYPE);
        fromInfo.templateEntryValue = getCursorStringValues(cursor, Field.ENTRY_VALUE);
        fromInfo.templateFromList = getCursorStringValues(cursor, Field.FROM_LIST);
        fromInfo.writableNums = this.getCursorIntValues(cursor, Field.WRITABLE_NUM);
        return fromInfo;
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Looks up the DBHelper singleton on each call instead of keeping a database reference in
        // the adapter.
        DBHelper dbHelper = DBHelper.getInstance(FrameworkInitializer.getContext());
        return dbHelper.getWritableDatabase();
    }

    @Override
    protected String getTableName() {
        return Table.NAME;
    }

    /**
     * Column names used by every selection and by both mapping methods; each must match the real
     * column of tb_order_action_from_info.
     */
    class Field {
        static final String ORDER_ID = "order_id";
        static final String TRACK_ID = "track_id";
        static final String ACTION_CODE = "action_code";
        static final String ACTION_NAME = "action_name";
        static final String ACTION_TYPE = "action_type";
        static final String ENTRY_VALUE = "template_entry_value";
        static final String FROM_LIST = "template_from_list";
        static final String WRITABLE_NUM = "writable_num";
    }

    class Table {
        static final String NAME = "tb_order_action_from_info";
    }
}
