/*
 * Base ContentProvider that receives IPC inserts and passes them to BBIPCImpl; a subclass supplies
 * only its authority string. On creation it records itself as INSTANCE and sets IPCHelper's
 * context if none is set, so the receiving process works without an explicit init call.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;

public abstract class BaseIPCContentProvider extends ContentProvider {

    /**
     * Holds the most recently created provider; getIPCAuthorities returns null until onCreate has
     * run.
     */
    static BaseIPCContentProvider INSTANCE;

    protected abstract String getAuthorities();

    public static String getIPCAuthorities() {
        if (INSTANCE != null) {
            return INSTANCE.getAuthorities();
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        INSTANCE = this;
        if (IPCHelper.getAppContext() == null) {
            IPCHelper.setContext(getContext());
        }
        return true;
    }

    /**
     * Only insert and update carry calls: query and getType return null, and delete returns 0.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            IPCInterface ipcInterface = getIPCInterface();
            if (ipcInterface == null) {
                return null;
            }
            return ipcInterface.insert(getContext(), values);
        } catch (Throwable e) {

            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // An update is handled like an insert, but the reply Uri is dropped and 0 is always
        // returned.
        insert(uri,values);
        return 0;
    }

    private IPCInterface getIPCInterface() {
        return BBIPCImpl.getInstance();
    }

}
