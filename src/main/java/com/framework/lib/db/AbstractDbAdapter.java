/*
 * Gives single-table insert, update, delete, query and count over SQLiteDatabase. Subclasses
 * supply the database, the table name and conversions between the model and rows, and getInstance
 * keeps one object per subclass. Most methods catch exceptions, log them with Logger.d and return
 * -1, 0, an empty list or null instead of throwing; queryOutputCursor catches nothing. Every
 * cursor opened here is closed in a finally block.
 */
package com.framework.lib.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单表的增删改查: 子类给出表名, 数据库, 以及模型与 ContentValues / Cursor 的互转.
 */
public abstract class AbstractDbAdapter<T> {
    /**
     * Read and written only inside a block synchronized on this map.
     */
    private static final Map<Class<?>, AbstractDbAdapter<?>> INSTANCES = new HashMap<>();

    protected abstract ContentValues setValues(T model);

    protected abstract T parseToModel(Cursor cursor);

    protected abstract SQLiteDatabase getSqLiteDatabase();

    protected abstract String getTableName();

    /**
     * 每个子类一个实例.
     */
    @SuppressWarnings("unchecked")
    public static <A extends AbstractDbAdapter> A getInstance(Class<A> cls) {
        // The lock makes concurrent first calls for one class create a single instance.
        synchronized (INSTANCES) {
            AbstractDbAdapter<?> adapter = INSTANCES.get(cls);
            if (adapter == null) {
                try {
                    // Needs an accessible no-argument constructor; any failure is wrapped in
                    // IllegalStateException.
                    adapter = cls.newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("can't create " + cls.getName(), e);
                }
                INSTANCES.put(cls, adapter);
            }
            return (A) adapter;
        }
    }

    public long insert(T model) {
        try {
            // Returns -1 both when SQLite reports a failed insert and when an exception is caught.
            return getSqLiteDatabase().insert(getTableName(), null, setValues(model));
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            return -1;
        }
    }

    public long insert(ContentValues values) {
        try {
            return getSqLiteDatabase().insert(getTableName(), null, values);
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            return -1;
        }
    }

    /**
     * 一个事务中插入全部, 返回插入成功的条数.
     */
    public int batchInsert(List<T> list) {
        // Null or empty input returns 0 without touching the database.
        if (list == null || list.isEmpty()) return 0;
        SQLiteDatabase db = getSqLiteDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (T model : list) {
                // A row that returns -1 is skipped without aborting. Example: 5 rows with 1
                // failing commits 4 and returns 4.
                if (db.insert(getTableName(), null, setValues(model)) != -1) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            // The transaction was not marked successful, so endTransaction rolls back every row; 0
            // reflects that.
            count = 0;
        } finally {
            // Always ends the transaction, committing only when setTransactionSuccessful ran.
            db.endTransaction();
        }
        return count;
    }

    public int update(T model, String whereClause, String[] whereArgs) {
        return update(setValues(model), whereClause, whereArgs);
    }

    public int update(ContentValues values, String whereClause, String[] whereArgs) {
        try {
            // A null whereClause updates every row.
            return getSqLiteDatabase().update(getTableName(), values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            return 0;
        }
    }

    public int delete(String whereClause, String[] whereArgs) {
        try {
            return getSqLiteDatabase().delete(getTableName(), whereClause, whereArgs);
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            return 0;
        }
    }

    public int deleteAll() {
        // Null arguments delete every row and return how many were removed.
        return delete(null, null);
    }

    public List<T> query(String selection, String[] selectionArgs, String orderBy) {
        // Null columns selects all columns.
        return query(null, selection, selectionArgs, orderBy);
    }

    public List<T> query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        List<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = queryOutputCursor(columns, selection, selectionArgs, orderBy);
            // The cursor already sits on its first row, so do-while reads it before moving; a
            // plain while on moveToNext would skip it.
            if (cursor != null) {
                do {
                    list.add(parseToModel(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Rows parsed before an exception stay in the returned list.
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public T queryOne(String selection, String[] selectionArgs, String orderBy) {
        return queryOne(null, selection, selectionArgs, orderBy);
    }

    public T queryOne(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        try {
            // The limit "1" makes SQLite return at most one row.
            cursor = getSqLiteDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, orderBy, "1");
            if (cursor != null && cursor.moveToFirst()) {
                return parseToModel(cursor);
            }
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 无记录时返回null, 否则游标已在第一行(调用者 do {...} while (cursor.moveToNext()) 读取). 调用者读完后用 closeCursor 关闭.
     */
    public Cursor queryOutputCursor(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        // Not wrapped in try, so a query exception reaches the caller; query catches it, direct
        // callers must.
        Cursor cursor = getSqLiteDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, orderBy);
        if (cursor != null && cursor.moveToFirst()) {
            return cursor;
        }
        // An empty cursor is closed here, so a non-null result always has at least one row.
        closeCursor(cursor);
        return null;
    }

    public boolean isExist(String selection, String[] selectionArgs) {
        return getCount(selection, selectionArgs) > 0;
    }

    public int getCount() {
        return getCount(null, null);
    }

    public int getCount(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // count(*) is the only column, read as an int from index 0.
            cursor = getSqLiteDatabase().query(getTableName(), new String[]{"count(*)"}, selection, selectionArgs, null, null, null);
            return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            Logger.d("AbstractDbAdapter", e.getMessage());
            return 0;
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * Reads a column by name through DbAdapterUtil.
     */
    protected String getCursorStringValues(Cursor cursor, String columnName) {
        return DbAdapterUtil.getCursorStringValues(cursor, columnName);
    }

    protected int getCursorIntValues(Cursor cursor, String columnName) {
        return DbAdapterUtil.getCursorIntValues(cursor, columnName);
    }

    protected long getCursorLongValues(Cursor cursor, String columnName) {
        return DbAdapterUtil.getCursorLongValues(cursor, columnName);
    }

    protected void closeCursor(Cursor cursor) {
        // Accepts null or an already closed cursor without error.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
