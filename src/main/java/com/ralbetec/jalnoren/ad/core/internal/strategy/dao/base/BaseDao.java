/*
 * Gives DAOs the shared database with open failures caught. Each getter logs the exception and
 * returns null, so callers must check for null before use.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base;

import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

/** A table's access through the shared helper; null database when it cannot be opened. */
public abstract class BaseDao {
    /**
     * Shared helper from the constructor; each getter call opens the database through it.
     */
    protected final BaseDBHelper mSQLiteOpenHelper;

    public BaseDao(BaseDBHelper helper) {
        mSQLiteOpenHelper = helper;
    }

    protected SQLiteDatabase getWritableDatabase() {
        try {
            return mSQLiteOpenHelper.getWritableDatabase();
        } catch (Exception e) {
            LogUtil.e(() -> "BaseDao getWritableDatabase", e);
            return null;
        }
    }

    protected SQLiteDatabase getReadableDatabase() {
        try {
            return mSQLiteOpenHelper.getReadableDatabase();
        } catch (Exception e) {
            LogUtil.e(() -> "BaseDao getReadableDatabase", e);
            return null;
        }
    }
}
