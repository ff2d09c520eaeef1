/*
 * Registers itself under the media authority through Robolectric, so the app's inserts and queries
 * land in an in-memory list. The first inserted image gets id 1, matching the URIs the wallpaper
 * tests expect. Tests read paths to see which file path was recorded.
 */
package com.SellaRix.Purple.PurpleWallpaper;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-side stand-in for the device's media store (authority "media") as an app targeting API 28
 * meets it: it takes the _data column, which Robolectric's own media store refuses. It looks
 * images up by that path (the selection's one argument) and numbers them as they are inserted.
 */
public class LegacyMediaStore extends ContentProvider {

    final List<String> paths = new ArrayList<>();

    static LegacyMediaStore register() {
        LegacyMediaStore store = new LegacyMediaStore();
        ShadowContentResolver.registerProviderInternal("media", store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the _ID column is returned, whatever projection was asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
        // indexOf gives -1 for an unknown path, making the id 0, so no row is added and the cursor
        // comes back empty.
        int id = paths.indexOf(selectionArgs[0]) + 1;
        if (id > 0) {
            cursor.addRow(new Object[] {id});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.Images.Media.DATA));
        // The id is the new list size, so the second insert returns an id of 2. The same path
        // inserted twice gets two ids, and lookups find the first.
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
