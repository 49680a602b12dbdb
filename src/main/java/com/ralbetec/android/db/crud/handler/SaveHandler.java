/*
 * Writes DBSupport instances: onSave converts the model to ContentValues and inserts or updates by
 * row id, and onSaveAll wraps a batch in one transaction.
 */
package com.ralbetec.android.db.crud.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.db.exception.LitePalSupportException;
import com.ralbetec.android.db.util.DBUtility;

import java.util.Collection;

public class SaveHandler extends DataHandler {

    public SaveHandler(SQLiteDatabase database) {
        super(database);
    }

    /**
     * 未存过的实例插入新行并记下 id, 已存过的按 id 更新。
     */
    public void onSave(DBSupport model) {
        String table = DBUtility.getTableName(model.getClass());
        // Values are built before the branch so insert and update write the same columns.
        ContentValues values = DBUtility.toContentValues(model);
        if (model.isSaved()) {
            // Keyed by the stored row id; an instance with id 5 updates the row whose ID is 5.
            mDatabase.update(table, values, DBUtility.ID + " = ?", new String[]{String.valueOf(model.getBaseObjId())});
        } else {
            long id = mDatabase.insert(table, null, values);
            // insert returns -1 on failure rather than throwing, so the failure becomes an
            // exception and the model stays unsaved with id 0.
            if (id == -1) {
                throw new LitePalSupportException("insert into " + table + " failed");
            }
            model.assignBaseObjId(id);
        }
    }

    public <T extends DBSupport> void onSaveAll(Collection<T> collection) {
        // One transaction for the batch: a throwing onSave skips setTransactionSuccessful, so
        // endTransaction rolls back every row written in it.
        mDatabase.beginTransaction();
        try {
            for (T model : collection) {
                onSave(model);
            }
            mDatabase.setTransactionSuccessful();
        } finally {
            // In finally so the transaction always ends, committing only when marked successful.
            mDatabase.endTransaction();
        }
    }
}
