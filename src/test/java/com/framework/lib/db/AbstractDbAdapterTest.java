/*
 * Exercises, under Robolectric, a table adapter over an in-memory SQLite table and a preferences
 * store whose file name is worked out on each access. Before each test, setUp creates a fresh
 * database in the static db field and creates the community_list table in it, so every test starts
 * with an empty table. setUp also installs the network test's initializer only when none is
 * registered, and tearDown clears the shared slot only in that case. The adapter test runs insert,
 * query, cursor, update, exists, delete and count in order on the same rows. The preferences test
 * checks that reads are typed by their default value and follow the current file name.
 */
package com.framework.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.framework.lib.preferences.BaseSharedPreferences;
import com.framework.lib.application.FrameworkInitializer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The table adapters the facility part's caches extend, and the preferences base its stores extend.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractDbAdapterTest {
    /**
     * Replaced in every setUp; static so that an adapter obtained through getInstance, not created
     * by the test, can still reach it through getSqLiteDatabase.
     */
    static SQLiteDatabase db;

    public static class Community {
        String organId;
        String name;
        int count;

        Community(String organId, String name, int count) {
            this.organId = organId;
            this.name = name;
            this.count = count;
        }
    }

    /**
     * Maps Community fields to the three columns of the create statement in setUp; the column
     * names here and there must match or puts and reads miss.
     */
    public static class CommunityAdapter extends AbstractDbAdapter<Community> {
        @Override protected ContentValues setValues(Community model) {
            ContentValues values = new ContentValues();
            values.put("organ_id", model.organId);
            values.put("name", model.name);
            values.put("count", model.count);
            return values;
        }

        @Override protected Community parseToModel(Cursor cursor) {
            // Mixes the inherited cursor readers with DbAdapterUtil's static reader; both read by
            // column name from the cursor's current row.
            return new Community(getCursorStringValues(cursor, "organ_id"), DbAdapterUtil.getCursorStringValues(cursor, "name"),
                    getCursorIntValues(cursor, "count"));
        }

        @Override protected SQLiteDatabase getSqLiteDatabase() { return db; }

        @Override protected String getTableName() { return "community_list"; }
    }

    public static class Prefs extends BaseSharedPreferences {
        /**
         * Evaluated on every access, so reassigning the static suffix moves the same instance to a
         * different preferences file.
         */
        @Override protected String getFileName() { return "common_data_" + suffix; }
    }

    static String suffix = "u1";
    private boolean installed;

    @Before
    public void setUp() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table community_list (organ_id text, name text, count integer)");
        // True only when no initializer was registered yet; kept so tearDown removes only the one
        // this test put in.
        installed = FrameworkInitializer.getInternalGetInstance() == null;
        if (installed) {
            new com.framework.lib.net.RequestLayerTest.Init().init(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() throws Exception {
        // the shared initializer is first-wins: leave none of this test's behind for the app's own
        java.lang.reflect.Field shared = FrameworkInitializer.class.getDeclaredField("mInitializer");
        shared.setAccessible(true);
        if (installed) shared.set(null, null);
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesRows() {
        CommunityAdapter adapter = AbstractDbAdapter.getInstance(CommunityAdapter.class);
        // Two models go in through batchInsert, which returns the number of rows inserted, 2 here.
        assertEquals(2, adapter.batchInsert(Arrays.asList(new Community("1", "阳光花园", 3), new Community("2", "翠湖", 0))));
        // Only the first name contains the pattern's substring, so one row comes back, the one
        // with count 3.
        List<Community> found = adapter.query("name like ?", new String[]{"%花园%"}, null);
        assertEquals(1, found.size());
        assertEquals(3, found.get(0).count);
        // the facility part's list reads do { parse } while (moveToNext): a cursor on its first row, or null
        Cursor first = adapter.queryOutputCursor(null, null, null, "organ_id");
        assertEquals("1", DbAdapterUtil.getCursorStringValues(first, "organ_id"));
        adapter.closeCursor(first);
        // No row has organ_id 9, so the adapter returns null instead of an empty cursor.
        assertNull(adapter.queryOutputCursor(null, "organ_id=?", new String[]{"9"}, null));

        // The whole model is written to the matching row, so both name and count change; count
        // becomes 5, which the isExist check against 4 below depends on.
        assertEquals(1, adapter.update(new Community("2", "翠湖苑", 5), "organ_id=?", new String[]{"2"}));
        assertEquals("翠湖苑", adapter.queryOne("organ_id=?", new String[]{"2"}, null).name);
        assertTrue(adapter.isExist("count > ?", new String[]{"4"}));

        // After row 1 is removed only row 2 remains, so getCount gives 1; deleteAll then empties
        // the table and queryOne with no filter returns null.
        assertEquals(1, adapter.delete("organ_id=?", new String[]{"1"}));
        assertEquals(1, adapter.getCount());
        adapter.deleteAll();
        assertNull(adapter.queryOne(null, null, null));
    }

    @Test
    public void preferencesReadByDefaultTypeAndFollowTheFileName() {
        Prefs prefs = BaseSharedPreferences.getInstance(Prefs.class);
        // put returns the store, so calls chain; the four values use boolean, int, string set and
        // string.
        prefs.put("need_guide", false).put("count", 3).put("ids", new HashSet<>(Arrays.asList("a"))).put("tip", "x");
        assertFalse(prefs.get("need_guide", true));
        assertEquals(3, (int) prefs.get("count", 0));
        assertEquals(new HashSet<>(Arrays.asList("a")), prefs.getSetDefault("ids"));
        // The default's type selects the read: a String default against the stored int 3 yields
        // the default, not the stored value.
        assertEquals("fallback", prefs.get("count", "fallback"));
        // Putting null makes a later string read return null.
        prefs.put("tip", null);
        assertNull(prefs.getStringDefault("tip"));

        // No value was written under common_data_u2, so the default true comes back; suffix is set
        // back because it is static and shared by later tests.
        suffix = "u2";
        assertTrue(prefs.get("need_guide", true));
        suffix = "u1";
    }
}
