/*
 * Base SQLite open helper whose subclasses keep one shared static instance, which
 * clearSingleInstance closes and releases.
 */
package com.framework.lib.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.framework.lib.log.Logger;

public abstract class AbstractDbHelper extends SQLiteOpenHelper {
    /**
     * A static field of the base class, so one slot is shared across every subclass; it is null
     * once cleared.
     */
    protected static AbstractDbHelper mSingleInstance;

    public AbstractDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void clearSingleInstance() {
        if (mSingleInstance != null) {
            try {
                // If close throws IllegalStateException, the field keeps its old value and only
                // the message is logged.
                mSingleInstance.close();
                mSingleInstance = null;
            } catch (IllegalStateException ise) {
                Logger.d("AbstractDbHelper", ise.getMessage());
            }
        }
    }
}
