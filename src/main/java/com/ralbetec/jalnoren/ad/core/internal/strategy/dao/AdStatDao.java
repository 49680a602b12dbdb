/*
 * Keeps a small SQLite table of ad statistics, each row holding an id and the whole AdStatBean
 * serialized as JSON. Writes go through insertOrUpdate, which wipes the table once it reaches
 * MAX_SIZE rows and then updates or inserts by id. queryAll parses every row back into beans. All
 * methods synchronize on the single shared instance, and every failure is swallowed and reported
 * as -1, false or null.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.internal.strategy.bean.AdStatBean;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDBHelper;
import com.ralbetec.jalnoren.ad.core.internal.strategy.dao.base.BaseDao;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AdStatDao extends BaseDao {

    /**
     * Created lazily; the helper passed on the first call is kept and later arguments are ignored.
     */
    private static AdStatDao instance;
    /**
     * Row cap checked before each write; reaching it clears the whole table rather than trimming
     * old rows.
     */
    private int MAX_SIZE = 20;

    public AdStatDao(BaseDBHelper mSQLiteOpenHelper) {
        super(mSQLiteOpenHelper);
    }

    public static AdStatDao getInstance(BaseDBHelper mSQLiteOpenHelper) {
        if (instance == null) {
            instance = new AdStatDao(mSQLiteOpenHelper);
        }
        return instance;
    }

    /**
     * Removes every row; does nothing if no writable database is available.
     */
    public synchronized void clean() {
        try {
            if (getWritableDatabase() == null) {
                return;
            }
            getWritableDatabase().delete(Table.TABLE_NAME, null, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns the number of rows removed for the bean's id, or -1 when the bean or database is
     * null or the delete throws.
     */
    public synchronized int delete(AdStatBean adStatBean) {
        try {
            if (getWritableDatabase() == null || adStatBean == null) {
                return -1;
            }
            String whereClause = Table.ID + "=?";
            String[] whereArgs = new String[]{adStatBean.id};
            return getWritableDatabase().delete(Table.TABLE_NAME, whereClause, whereArgs);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /**
     * True only when at least one row has exactly this id; any query error yields false.
     */
    public synchronized boolean exists(String id) {
        Cursor cursor = null;
        try {
            String sql = "SELECT " + Table.ID + " FROM " + Table.TABLE_NAME + " WHERE " + Table.ID + "=?";
            cursor = getReadableDatabase().rawQuery(sql, new String[]{id});
            if (cursor != null && cursor.getCount() > 0) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * With 20 rows stored, the next write first empties the table, so the new row becomes the only
     * one. Returns the updated-row count for an existing id or the new row ID for an insert, and
     * -1 on failure. Nested calls to clean and exists re-enter the same monitor.
     */
    public synchronized long insertOrUpdate(AdStatBean adStatBean) {
        if (getWritableDatabase() == null) {
            return -1;
        }
        Cursor cursor = null;
        try {
            String sql = "SELECT *" + " FROM " + Table.TABLE_NAME;
            cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor.getCount() >= MAX_SIZE) {
                clean();
            }
        } catch (Throwable ignore) {
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception ignore) {
            }
        }

        try {
            ContentValues cv = new ContentValues();
            cv.put(Table.ID, adStatBean.id);
            // The id is also stored in its own column so exists and delete can match it without
            // parsing JSON.
            cv.put(Table.REQUEST_CONTENT, JsonUtil.toJson(adStatBean));
            if (exists(adStatBean.id)) {
                return getWritableDatabase().update(Table.TABLE_NAME, cv, Table.ID + " = ?", new String[]{adStatBean.id});
            }
            return getWritableDatabase().insert(Table.TABLE_NAME, null, cv);
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * Returns null for an empty table or on any error, otherwise a list skipping rows whose
     * content is empty or does not parse. An OutOfMemoryError is caught and followed by a GC
     * request.
     */
    public synchronized List<AdStatBean> queryAll() {
        Cursor cursor = null;
        try {
            String sql = "SELECT * FROM " + Table.TABLE_NAME;
            cursor = getReadableDatabase().rawQuery(sql, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<AdStatBean> beanList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex(Table.ID));
                    String requestContentStr = cursor.getString(cursor.getColumnIndex(Table.REQUEST_CONTENT));
                    if (!TextUtils.isEmpty(requestContentStr)) {
                        Type type = new TypeToken<AdStatBean>() {
                        }.getType();
                        AdStatBean adStat = JsonUtil.fromJson(requestContentStr, type);
                        if (adStat != null) {
                            // The column value overrides whatever id the JSON carried, so later
                            // delete calls target the stored row.
                            adStat.id = id;
                            beanList.add(adStat);
                        }
                    }
                }
                return beanList;
            }
        } catch (Exception e) {
            LogUtil.e(() -> "AdStatDao", e);
        } catch (OutOfMemoryError ignored) {
            System.gc();
        } catch (Throwable throwable) {
            LogUtil.e(() -> "AdStatDao", throwable);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static class Table {
        public static final String TABLE_NAME = "ad_stat";

        public static final String ID = "id";
        public static final String REQUEST_CONTENT = "content";

        /**
         * id carries no uniqueness constraint; only the exists check in insertOrUpdate keeps ids
         * from repeating.
         */
        public static final String TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                + ID + " TEXT, "
                + REQUEST_CONTENT + " TEXT "
                + ")";
    }
}
