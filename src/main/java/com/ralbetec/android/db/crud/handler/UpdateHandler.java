/*
 * Applies ContentValues to a model table, either to one row by id or to all rows matching
 * conditions, returning the number of rows changed.
 */
package com.ralbetec.android.db.crud.handler;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.util.DBUtility;

public class UpdateHandler extends DataHandler {

    public UpdateHandler(SQLiteDatabase database) {
        super(database);
    }

    public int onUpdate(Class<?> modelClass, long id, ContentValues values) {
        // Null or empty values return 0 before any SQL runs, since there is no column to set.
        if (values == null || values.size() == 0) {
            return 0;
        }
        return mDatabase.update(DBUtility.getTableName(modelClass), values, DBUtility.ID + " = ?", new String[]{String.valueOf(id)});
    }

    public int onUpdateAll(String tableName, ContentValues values, String... conditions) {
        if (values == null || values.size() == 0) {
            return 0;
        }
        // Takes a table name rather than a class; no conditions means a null where, which updates
        // every row.
        return mDatabase.update(tableName, values, where(conditions), args(conditions));
    }
}
