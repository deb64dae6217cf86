/*
 * Stores order tracking payloads in tb_order_track_info as one string per order_id. Callers use
 * the double-checked singleton to insert single or batched records, then fetch or delete them by
 * order id. Every database call goes through AbstractDbAdapter: setValues turns a record into
 * column values on the way in, and parseToModel builds a WarpOrderTrackInfoV2 from each cursor row
 * on the way out.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpOrderTrackInfoV2;

import java.util.List;

public class OrderTrackInfoDbAdapterV2 extends AbstractDbAdapter<WarpOrderTrackInfoV2> {

    /**
     * Volatile so that the unsynchronized first check never sees a half-constructed instance.
     */
    private static volatile OrderTrackInfoDbAdapterV2 sSingleton;
    public static OrderTrackInfoDbAdapterV2 getInstance() {
        if (sSingleton == null) {
            synchronized (OrderTrackInfoDbAdapterV2.class) {
                if (sSingleton == null) {
                    sSingleton = new OrderTrackInfoDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }

    @Override
    public long insert(WarpOrderTrackInfoV2 obj) {
        return super.insert(obj);
    }

    @Override
    public int batchInsert(List<WarpOrderTrackInfoV2> list) {
        return super.batchInsert(list);
    }

    public int deleteTrackInfoByOrderId(String orderId) {
        // Deletes by order_id alone, so all track rows stored for that order are removed together.
        return super.delete("order_id=?", new String[]{orderId});
    }

    public WarpOrderTrackInfoV2 queryOne(String orderId) {
        return super.queryOne("order_id=?", new String[]{orderId}, null);
    }

    @Override
    protected String getTableName() {
        return "tb_order_track_info";
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        // Writable database from the shared DBHelper, obtained again on each call.
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected ContentValues setValues(WarpOrderTrackInfoV2 warpOrderTrackInfo) {
        ContentValues values = new ContentValues();
        values.put("order_id", warpOrderTrackInfo.orderId);
        values.put("order_track_info", warpOrderTrackInfo.orderTrackInfo);
        return values;
    }

    @Override
    protected WarpOrderTrackInfoV2 parseToModel(Cursor cursor) {
        WarpOrderTrackInfoV2 warpOrderTrackInfoV2 = new WarpOrderTrackInfoV2();
        warpOrderTrackInfoV2.orderId = getCursorStringValues(cursor, "order_id");
        warpOrderTrackInfoV2.orderTrackInfo = getCursorStringValues(cursor, "order_track_info");
        return warpOrderTrackInfoV2;
    }
}
