/*
 * Opens the SDK's single SQLite database and creates the stat and download tables from the SQL
 * their DAOs define. getInstance() gives one shared helper per process, built on the application
 * context.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.AdStatDao;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.DownloadDao;

/**
 * The ad SDK's database: ad event stats waiting for upload, and ad app downloads.
 */
public class BaseDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "jalnoren_ad.db";
    private static final int DB_VERSION = 1;
    /**
     * volatile so the double-checked getInstance() never hands out a half-built helper.
     */
    private static volatile BaseDBHelper sInstance;

    private BaseDBHelper(Context context) {
        // The application context keeps a passed activity from being held by the singleton.
        super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    public static BaseDBHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BaseDBHelper.class) {
                // Checked again under the lock so two racing threads still build only one helper.
                if (sInstance == null) sInstance = new BaseDBHelper(context);
            }
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AdStatDao.Table.TABLE_CREATE_SQL);
        db.execSQL(DownloadDao.Table.TABLE_CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and rebuilds them empty, so stored stats and
        // downloads are discarded.
        db.execSQL("DROP TABLE IF EXISTS " + AdStatDao.Table.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + DownloadDao.Table.TABLE_NAME);
        onCreate(db);
    }
}
