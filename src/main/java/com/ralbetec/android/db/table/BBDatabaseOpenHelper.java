/*
 * Wraps SQLiteOpenHelper so that database creation and version upgrades reach an optional
 * IDatabaseListener. The listener gets only the event and the version numbers, not the
 * SQLiteDatabase.
 */
package com.ralbetec.android.db.table;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.table.port.IDatabaseListener;

/**
 * 打开数据库; 建库与升级时通知监听者。表在首次访问某类时建立。
 */
public class BBDatabaseOpenHelper extends SQLiteOpenHelper {

    private final IDatabaseListener listener;

    public BBDatabaseOpenHelper(String dbName, int version, IDatabaseListener listener) {
        // The context comes from BBModuleManager, so that must be set up before this is built. The
        // null factory selects the default cursor factory.
        super(BBModuleManager.getContext(), dbName, null, version);
        this.listener = listener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (listener != null) {
            listener.onCreate();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (listener != null) {
            listener.onUpgrade(oldVersion, newVersion);
        }
    }
}
