/*
 * Exposes per-type shared preference operations through content provider calls, with the path
 * /type/process/key choosing what SpHelperImpl does. Reads go through getType, which returns the
 * result as a string. Writes go through insert or update, and removals through delete. query does
 * nothing.
 */
package com.jalnoren.sphelper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import androidx.annotation.Nullable;

public class SpContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        String uriStr = uri.getPath();
        // For /1/get/name the split gives an empty first element, so type is at index 1; a path
        // with fewer than three segments throws on the indexing below.
        String[] params = uriStr.split("/");
        int type = Integer.parseInt(params[1]);
        String process = params[2];
        String key = params[3];
        //remove的value为null
        if (process.equals("contain")) {
            // Returns the boolean as the text true or false.
            return "" + SpHelperImpl.contains(getContext(), type, key);
        } else if (process.equals("remove")) {
            SpHelperImpl.remove(getContext(), type, key);
            return null;
        } else {
            // Any other process value is passed through as the fourth argument of get.
            return SpHelperImpl.get(getContext(), type, key, process);
        }
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        String uriStr = uri.getPath();
        String[] params = uriStr.split("/");
        int type = Integer.parseInt(params[1]);
        String process = params[2];
        String key = params[3];
        Object value = contentValues.get("value");
        // A missing or null value is ignored, so insert cannot store null.
        if (value != null) {
            SpHelperImpl.save(getContext(), type, key, value);
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        String uriStr = uri.getPath();
        String[] params = uriStr.split("/");
        int type = Integer.parseInt(params[1]);
        String process = params[2];
        String key = params[3];
        // clean clears the whole type and ignores the key.
        if (process.equals("clean")) {
            SpHelperImpl.clear(getContext(), type);
        } else {
            if (SpHelperImpl.contains(getContext(), type, key)) {
                SpHelperImpl.remove(getContext(), type, key);
            }
        }
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        insert(uri, contentValues);
        return 0;
    }

}
