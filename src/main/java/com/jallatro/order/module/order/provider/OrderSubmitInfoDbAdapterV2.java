/*
 * Persists one order's submit payload in tb_order_submit_info, keyed by order_id. The lazily
 * created singleton offers delete and fetch by order id. Both pass the id as a bound argument to
 * the inherited AbstractDbAdapter methods. setValues and parseToModel map the orderId and
 * orderSubmitInfo fields to and from their columns.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpOrderSubmitInfoV2;

public class OrderSubmitInfoDbAdapterV2 extends AbstractDbAdapter<WarpOrderSubmitInfoV2> {

    /**
     * Volatile, paired with the second null check inside the lock, so only one fully built adapter
     * is ever published.
     */
    private static volatile OrderSubmitInfoDbAdapterV2 sSingleton;
    public static OrderSubmitInfoDbAdapterV2 getInstance() {
        if (sSingleton == null) {
            synchronized (OrderSubmitInfoDbAdapterV2.class) {
                if (sSingleton == null) {
                    sSingleton = new OrderSubmitInfoDbAdapterV2();
                }
            }
        }
        return sSingleton;
    }

    public int deleteSubmitInfoByOrderId(String orderId) {
        // Removes every row whose order_id equals orderId, not just the first, and returns the
        // base delete's int unchanged.
        return super.delete("order_id=?", new String[]{orderId});
    }

    public WarpOrderSubmitInfoV2 queryOne(String orderId) {
        return super.queryOne("order_id=?", new String[]{orderId}, null);
    }

    @Override
    protected String getTableName() {
        return "tb_order_submit_info";
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected ContentValues setValues(WarpOrderSubmitInfoV2 warpOrderTrackInfo) {
        ContentValues values = new ContentValues();
        values.put("order_id", warpOrderTrackInfo.orderId);
        // The payload string is stored as-is in order_submit_info; parseToModel reads the same two
        // columns back.
        values.put("order_submit_info", warpOrderTrackInfo.orderSubmitInfo);
        return values;
    }

    @Override
    protected WarpOrderSubmitInfoV2 parseToModel(Cursor cursor) {
        WarpOrderSubmitInfoV2 warpOrderSubmitInfoV2 = new WarpOrderSubmitInfoV2();
        warpOrderSubmitInfoV2.orderId = getCursorStringValues(cursor, "order_id");
        warpOrderSubmitInfoV2.orderSubmitInfo = getCursorStringValues(cursor, "order_submit_info");
        return warpOrderSubmitInfoV2;
    }
}
