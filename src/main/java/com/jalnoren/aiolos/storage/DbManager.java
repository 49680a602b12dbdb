/*
 * Keeps one SQLite table of usage rows. The table is opened once by init, which then calls the
 * listeners queued before it, outside the lock. queryAll reads every row in id order and remembers
 * their ids. deleteUploaded later removes exactly those ids, so rows inserted after the query
 * survive. Every table access holds the instance lock.
 */
package com.jalnoren.aiolos.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnoren.aiolos.callback.DeleteCallback;
import com.jalnoren.aiolos.callback.OnDbReadyListener;
import com.jalnoren.aiolos.pojo.UserActiveBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of app use time (UserActiveBean) waiting for the device report. The rows handed out by
 * queryAll are the ones deleteUploaded removes after a successful upload.
 */
public class DbManager {
    private static final DbManager INSTANCE = new DbManager();
    private static final String TABLE = "user_active";
    /**
     * Null until init; queryAll, delete and deleteUploaded do nothing while it is null.
     */
    private SQLiteOpenHelper helper;
    /**
     * Listeners queued by addReadyListener; init copies and empties this list.
     */
    private final List<OnDbReadyListener> readyListeners = new ArrayList<>();
    /**
     * Ids returned by the latest queryAll; cleared at each new query and after deleteUploaded.
     */
    private final Set<Long> queriedIds = new HashSet<>();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    private DbManager() {
    }

    public void init(Context context) {
        List<OnDbReadyListener> listeners;
        synchronized (this) {
            // A second call returns at once, so the database stays opened with the first context.
            if (helper != null) {
                return;
            }
            // The table is created on first open at version 1, and onUpgrade does nothing.
            helper = new SQLiteOpenHelper(context, "aiolos.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT,"
                            + " create_date INTEGER, seconds INTEGER, total_seconds INTEGER, is_update INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            // Listeners are copied and the list is cleared under the lock, then called after it is
            // released, so other threads are not held up by listener code.
            listeners = new ArrayList<>(readyListeners);
            readyListeners.clear();
        }
        for (OnDbReadyListener listener : listeners) {
            listener.onReady();
        }
    }

    public synchronized boolean isNotReady() {
        return helper == null;
    }

    public synchronized void addReadyListener(OnDbReadyListener listener) {
        if (listener != null) {
            readyListeners.add(listener);
        }
    }

    public synchronized long insert(UserActiveBean bean) {
        ContentValues values = new ContentValues();
        values.put("session_id", bean.getSessionID());
        values.put("create_date", bean.getCreateDate());
        values.put("seconds", bean.getSeconds());
        values.put("total_seconds", bean.getTotalSeconds());
        values.put("is_update", bean.getIsUpdate());
        // SQLiteDatabase.insert returns -1 on failure, and that value is then stored in the bean
        // as its id.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        bean.setId(id);
        return id;
    }

    public synchronized List<UserActiveBean> queryAll() {
        List<UserActiveBean> list = new ArrayList<>();
        if (helper == null) {
            return list;
        }
        // Clearing first makes each query replace the remembered set. Example: a query returns ids
        // 3 and 4, then row 5 is inserted; deleteUploaded removes only 3 and 4.
        queriedIds.clear();
        // Try-with-resources closes the cursor; rows come in ascending id order.
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                UserActiveBean bean = new UserActiveBean();
                bean.setId(c.getLong(c.getColumnIndexOrThrow("id")));
                bean.setSessionID(c.getString(c.getColumnIndexOrThrow("session_id")));
                bean.setCreateDate(c.getLong(c.getColumnIndexOrThrow("create_date")));
                bean.setSeconds(c.getLong(c.getColumnIndexOrThrow("seconds")));
                bean.setTotalSeconds(c.getLong(c.getColumnIndexOrThrow("total_seconds")));
                bean.setIsUpdate(c.getInt(c.getColumnIndexOrThrow("is_update")));
                list.add(bean);
                queriedIds.add(bean.getId());
            }
        }
        return list;
    }

    public synchronized void delete(List<UserActiveBean> beans) {
        if (helper == null || beans == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        for (UserActiveBean bean : beans) {
            db.delete(TABLE, "id = ?", new String[]{String.valueOf(bean.getId())});
            // Dropping the id stops deleteUploaded from trying this row again.
            queriedIds.remove(bean.getId());
        }
    }

    public void deleteUploaded(DeleteCallback callback) {
        long count = 0;
        synchronized (this) {
            if (helper != null) {
                SQLiteDatabase db = helper.getWritableDatabase();
                for (Long id : queriedIds) {
                    // delete returns the number of rows removed, so an id already gone adds 0 to
                    // the count.
                    count += db.delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
                }
                queriedIds.clear();
            }
        }
        // The callback runs outside the lock and is also called with 0 when the database was never
        // opened.
        if (callback != null) {
            callback.onDeleted(count);
        }
    }
}
