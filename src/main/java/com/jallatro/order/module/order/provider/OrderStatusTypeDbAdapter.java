/*
 * Maps OrderStatusTypeInfo records to the order_status_type table, where each row holds a result
 * code, its name and an integer number. The instance comes from the base class's class-keyed
 * getInstance rather than from a local lock. setValues and parseToModel convert in both
 * directions, and queryAll reads every row through the inherited query.
 */
package com.jallatro.order.module.order.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.application.FrameworkInitializer;
import com.framework.lib.db.AbstractDbAdapter;
import com.jallatro.base.db.DBHelper;
import com.jallatro.order.module.order.model.OrderStatusTypeInfo;

import java.util.List;

public class OrderStatusTypeDbAdapter extends AbstractDbAdapter<OrderStatusTypeInfo> {

    public static OrderStatusTypeDbAdapter getInstance() {
        // Delegates to the inherited getInstance that takes a class, unlike the sibling adapters
        // that keep their own locked field.
        return getInstance(OrderStatusTypeDbAdapter.class);
    }

    @Override
    protected String getTableName() {
        return "order_status_type";
    }

    @Override
    protected SQLiteDatabase getSqLiteDatabase() {
        return DBHelper.getInstance(FrameworkInitializer.getContext()).getWritableDatabase();
    }

    @Override
    protected ContentValues setValues(OrderStatusTypeInfo orderTypeStatusInfo) {
        ContentValues values = new ContentValues();
        values.put("result_code", orderTypeStatusInfo.resultCode);
        values.put("result_code_name", orderTypeStatusInfo.resultCodeName);
        // number is written as an int and read back with getCursorIntValues, while the two code
        // fields use the string getter.
        values.put("number", orderTypeStatusInfo.number);
        return values;
    }

    @Override
    protected OrderStatusTypeInfo parseToModel(Cursor cursor) {
        OrderStatusTypeInfo orderStatusTypeInfo = new OrderStatusTypeInfo();
        orderStatusTypeInfo.resultCode = getCursorStringValues(cursor, "result_code");
        orderStatusTypeInfo.resultCodeName = getCursorStringValues(cursor, "result_code_name");
        orderStatusTypeInfo.number = getCursorIntValues(cursor, "number");
        return orderStatusTypeInfo;
    }

    public List<OrderStatusTypeInfo> queryAll() {
        // No selection or arguments, so every row in order_status_type is returned.
        return super.query(null, null, null);
    }

}
