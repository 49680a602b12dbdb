/*
 * Opens, as a process-wide singleton, a version-1 SQLite database holding one download table whose
 * column names come from OldDownloadDao.Table, and offers a plain query over it. getDefault builds
 * the helper once, using double-checked locking on the volatile field and the application context
 * so no activity is held. onCreate makes the table only when the database file is new. onUpgrade
 * does nothing, since the version is fixed at 1.
 */
package com.ralbetec.jalnoren.ad.apibase.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The older ad database, still read for downloads recorded before the SDK moved to its own
 * database.
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jalnoren_ad_api.db";
    private static volatile AdDatabaseHelper sDefault;

    private AdDatabaseHelper(Context context) {
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    public static AdDatabaseHelper getDefault(Context context) {
        if (sDefault == null) {
            synchronized (AdDatabaseHelper.class) {
                if (sDefault == null) sDefault = new AdDatabaseHelper(context);
            }
        }
        return sDefault;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + OldDownloadDao.Table.TABLE_NAME + " ("
                + OldDownloadDao.Table.TYPE + " INTEGER, "
                + OldDownloadDao.Table.UNIQUE_ID + " TEXT, "
                + OldDownloadDao.Table.DOWNLOAD_ID + " INTEGER, "
                + OldDownloadDao.Table.DOWNLOAD_URL + " TEXT, "
                + OldDownloadDao.Table.PATH + " TEXT, "
                + OldDownloadDao.Table.STATE + " INTEGER, "
                + OldDownloadDao.Table.DOWNLOAD_TIME + " INTEGER, "
                + OldDownloadDao.Table.START_DOWNLOAD_URL + " TEXT, "
                + OldDownloadDao.Table.DOWNLOADED_URL + " TEXT, "
                + OldDownloadDao.Table.START_INSTALL_URL + " TEXT, "
                + OldDownloadDao.Table.INSTALLED_URL + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The rows of a table matching the selection (null: all). */
    public Cursor query(String table, String selection, String[] selectionArgs) {
        // Opens the database on demand, which creates the table on first use, and returns all
        // columns unsorted. The cursor is the caller's to close.
        return getReadableDatabase().query(table, null, selection, selectionArgs, null, null, null);
    }
}
