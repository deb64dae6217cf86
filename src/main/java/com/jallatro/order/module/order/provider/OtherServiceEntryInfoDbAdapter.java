/*
 * Keeps service entry records in tb_other_service_entry_info, where each row is identified by a
 * logic id plus a logic type and is linked to an order id. Rows are written whole through
 * setValues, looked up or deleted by the logic id and type pair, and deleted in bulk by order id.
 * updateEntryValueByLogic rewrites only the entered value, building its ContentValues with
 * updateUserValue, so the stored template detail stays as it was.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.WarpOtherServiceEntryInfo;

public class OtherServiceEntryInfoDbAdapter extends AbstractDbAdapter<WarpOtherServiceEntryInfo> {
    public final static String PATROL = "patrol";//巡检
    public final static String DEVICE = "device";//设备

    private static volatile OtherServiceEntryInfoDbAdapter sSingleton;
    public static OtherServiceEntryInfoDbAdapter getInstance() {
        if (sSingleton == null) {
            synchronized (OtherServiceEntryInfoDbAdapter.class) {
                if (sSingleton == null) {
                    sSingleton = new OtherServiceEntryInfoDbAdapter();
                }
            }
        }
        return sSingleton;
    }

    public int deleteByLogicId(String logicId, String type) {
        // Both placeholders are bound, so a row matches only when the logic id and the type both
        // agree; the same logic id stored under another type is kept.
        return super.delete("logic_id=? AND logic_type=?", new String[]{logicId, type});
    }

    public int deleteByOrderId(String orderId) {
        // Clears every entry of the order, whatever its logic type.
        return super.delete("order_id=?", new String[]{orderId});
    }

    public WarpOtherServiceEntryInfo queryOneByLogicId(String logicId, String type) {
        return super.queryOne("logic_id=? AND logic_type=?", new String[]{logicId, type}, null);
    }

    public int updateEntryValueByLogic(WarpOtherServiceEntryInfo warpOtherServiceEntryInfo) {
        // The where clause takes logicId and logicType from the passed record, so those two fields
        // must already identify the stored row; order_id and template_detail are left untouched.
        return super.update(updateUserValue(warpOtherServiceEntryInfo.templateEntryValue), "logic_id=? AND logic_type=?", new String[]{warpOtherServiceEntryInfo.logicId, warpOtherServiceEntryInfo.logicType});
    }

    private ContentValues updateUserValue(String templateEntryValue) {
        ContentValues values = new ContentValues();
        // Only this one column goes into the update, so no other column of the matched rows
        // changes.
        values.put("template_entry_value", templateEntryValue);
        return values;
    }

    @Override
    protected String getTableName() {
        return "tb_other_service_entry_info";
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected ContentValues setValues(WarpOtherServiceEntryInfo warpOtherServiceEntryInfo) {
        ContentValues values = new ContentValues();
        values.put("logic_id", warpOtherServiceEntryInfo.logicId);
        values.put("order_id", warpOtherServiceEntryInfo.orderId);
        values.put("logic_type", warpOtherServiceEntryInfo.logicType);
        // templateFromList is stored under the template_detail column, and parseToModel reads it
        // back from that same column, so the field and column names differ.
        values.put("template_detail", warpOtherServiceEntryInfo.templateFromList);
        values.put("template_entry_value", warpOtherServiceEntryInfo.templateEntryValue);
        return values;
    }

    @Override
    protected WarpOtherServiceEntryInfo parseToModel(Cursor cursor) {
        WarpOtherServiceEntryInfo info = new WarpOtherServiceEntryInfo();
        info.logicId = getCursorStringValues(cursor, "logic_id");
        info.orderId = getCursorStringValues(cursor, "order_id");
        info.logicType = getCursorStringValues(cursor, "logic_type");
        info.templateFromList = getCursorStringValues(cursor, "template_detail");
        info.templateEntryValue = getCursorStringValues(cursor, "template_entry_value");
        return info;
    }
}
