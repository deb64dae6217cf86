package com.vallevel.oa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.shadows.ShadowContentResolver;

/** The phone's media store for a test: every query answers the given rows, in the columns asked for. */
public final class Album extends ContentProvider {
    private final Object[][] rows;

    private Album(Object[][] rows) {
        this.rows = rows;
    }

    /** Registers the album as the "media" authority, holding the rows. */
    public static void holding(Object[]... rows) {
        ShadowContentResolver.registerProviderInternal("media", new Album(rows));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor c = new MatrixCursor(projection);
        for (Object[] row : rows) {
            c.addRow(row);
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
