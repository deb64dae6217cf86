/*
 * Reads single columns from a Cursor by name, returning null or 0 when the column is absent, and
 * binds values into a SQLiteStatement, turning a null string into SQL NULL.
 */
package com.framework.lib.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * 读写游标和预编译语句的工具: 列不存在或为空时给默认值, null 绑定为 NULL.
 */
public class DbAdapterUtil {

    public static String getCursorStringValues(Cursor cursor, String columnName) {
        // getColumnIndex gives -1 for an unknown name, so a missing column yields the default
        // instead of an exception.
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? null : cursor.getString(index);
    }

    public static int getCursorIntValues(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? 0 : cursor.getInt(index);
    }

    public static long getCursorLongValues(Cursor cursor, String columnName) {
        int index = cursor.getColumnIndex(columnName);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static void bindString(SQLiteStatement statement, int index, String value) {
        if (value == null) {
            // SQLiteStatement.bindString rejects null, so null goes through bindNull instead.
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public static void bindLong(SQLiteStatement statement, int index, long value) {
        statement.bindLong(index, value);
    }

    private DbAdapterUtil() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
}
