/*
 * Base class for persisted entities: the instance remembers its row id, and save or delete route
 * through DatabaseManager to the module database for its runtime class. Each operation obtains the
 * database first, which also runs its create-table SQL, then does the handler work while holding
 * that database object's monitor.
 */
package com.ralbetec.android.db.crud;

import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.crud.handler.DeleteHandler;
import com.ralbetec.android.db.crud.handler.SaveHandler;
import com.ralbetec.android.db.exception.LitePalSupportException;

/**
 * 可存库的实体基类: 每个实例对应表中一行, baseObjId 为该行 id, 未存时为 0。
 */
public class DBSupport {

    /**
     * transient keeps the row id out of Java serialisation and out of Gson output, which skips
     * transient fields by default.
     */
    private transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public void clearSavedState() {
        baseObjId = 0;
    }

    /**
     * Any exception, including the missing-database case from saveThrows, is printed and turned
     * into false.
     */
    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Throws LitePalSupportException when no module database exists; a first save inserts and
     * assigns the row id, later saves update that row.
     */
    public void saveThrows() {
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(getClass());
        if (database == null) {
            throw new LitePalSupportException("no database holds " + getClass().getName());
        }
        synchronized (database) {
            new SaveHandler(database).onSave(this);
        }
    }

    /**
     * Unsaved instances and a missing database both return 0 without touching the table.
     */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(getClass());
        if (database == null) {
            return 0;
        }
        synchronized (database) {
            int rows = new DeleteHandler(database).onDelete(getClass(), baseObjId);
            // The id is cleared even when no row matched, so a later save inserts a new row.
            clearSavedState();
            return rows;
        }
    }
}
