/*
 * Keeps behavior entries in the module's local database until they are uploaded or expire. Each
 * data method goes through db(), which opens the module and creates the entry table on first use.
 * When no database is available, each method does nothing and returns 0, or hands the listener
 * null. Entries are added in batches, read back in pages of 100, and removed one by one by row ID,
 * by creation time, or all at once.
 */
package com.ralbetec.android.analysis.sharjah.db;

import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.util.DateUtil;
import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;
import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.db.interfaces.QueryResultListener;
import com.ralbetec.android.db.util.DBUtility;
import com.ralbetec.android.util.ThreadUtils;

import java.util.List;

/**
 * The Sharjah database ("bb_sharjah"): behavior entries wait here until they are uploaded.
 */
public class SharjahDBManager {
    private static final String DB_MODULE = "bb_sharjah";
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the 1000L factor makes the product a long.
     */
    private static final long SEVEN_DAYS = 7 * 24 * 60 * 60 * 1000L;
    private static final int SUBSECTION_SIZE = 100;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile SharjahDBManager instance;
    private IDatabase database;

    private SharjahDBManager() {
    }

    public static SharjahDBManager getInstance() {
        if (instance == null) {
            synchronized (SharjahDBManager.class) {
                if (instance == null) {
                    instance = new SharjahDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the module's database and creates its table there, so the entries live in it.
     */
    private synchronized IDatabase db() {
        // The method is synchronized, so two threads cannot both run initModule. If getIDatabase
        // returns null, database stays null and the next call tries again.
        if (database == null) {
            DatabaseManager.getInstance().initModule(DB_MODULE, null);
            IDatabase db = DatabaseManager.getInstance().getIDatabase(DB_MODULE);
            if (db != null) {
                // Runs on the first successful open, before any query can reach the table.
                db.getSQLDatabase().execSQL(DBUtility.buildCreateTableSql(UserBehaviorEntry.class));
            }
            database = db;
        }
        return database;
    }

    public int queryDBAllTableRecord() {
        IDatabase db = db();
        return db == null ? 0 : db.count(UserBehaviorEntry.class);
    }

    public void deleteUserReportEntryOutsideSevenDay() {
        IDatabase db = db();
        if (db != null) {
            // Example: at now = 1,000,000,000,000 the cutoff is 999,395,200,000, so every row
            // created more than seven days earlier is removed.
            db.deleteAll(UserBehaviorEntry.class, "createdate < ?",
                    String.valueOf(System.currentTimeMillis() - SEVEN_DAYS));
        }
    }

    /**
     * Rows created outside today; returns how many were deleted.
     */
    public int deleteInvalidBehaviorData() {
        IDatabase db = db();
        if (db == null) {
            return 0;
        }
        // Keeps only rows whose createdate lies within today's local bounds from DateUtil, both
        // ends included, so rows stamped in the future are removed as well.
        return db.deleteAll(UserBehaviorEntry.class, "createdate < ? or createdate > ?",
                String.valueOf(DateUtil.getInstance().getFirstTimeOfDay()),
                String.valueOf(DateUtil.getInstance().getLastTimeOfDay()));
    }

    public int deleteInfo(Class<?> clazz, String condition) {
        IDatabase db = db();
        if (db == null) {
            return 0;
        }
        // A null or empty condition removes every row of clazz.
        if (condition == null || condition.isEmpty()) {
            return db.deleteAll(clazz);
        }
        return db.deleteAll(clazz, condition);
    }

    /**
     * All stored entries, read in pages off the caller's thread.
     */
    public void getUserBehaviorEntryListForSubsection(QueryResultListener<UserBehaviorEntry> listener) {
        IDatabase db = db();
        if (db == null) {
            // Called on the caller's own thread when there is no database, so the listener must
            // accept a null result.
            listener.onQueryResult(null);
            return;
        }
        // SUBSECTION_SIZE sets the page size of 100 rows per listener result.
        db.findAllForSubsection(UserBehaviorEntry.class, SUBSECTION_SIZE, listener);
    }

    public void insertTransactionForUserBehaviorInfo(List<UserBehaviorEntry> entries) {
        IDatabase db = db();
        // Null or empty lists are ignored.
        if (db == null || entries == null || entries.isEmpty()) {
            return;
        }
        db.saveAll(entries);
    }

    public void deleteTransactionForUserBehaviorInfo(List<UserBehaviorEntry> entries) {
        IDatabase db = db();
        if (db == null || entries == null) {
            return;
        }
        for (DBSupport entry : entries) {
            // Null entries and entries never saved have no row and are skipped. Each remaining row
            // is deleted by its own call.
            if (entry != null && entry.isSaved()) {
                db.delete(UserBehaviorEntry.class, entry.getBaseObjId());
            }
        }
    }

    public void asynDeleteTransactionForUserBehaviorInfo(final List<UserBehaviorEntry> entries) {
        // Runs the delete on the IO pool, and onSuccess is empty, so callers get no completion
        // signal. The list is read when the task runs, so any change the caller makes to it before
        // then is seen.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                deleteTransactionForUserBehaviorInfo(entries);
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });
    }
}
