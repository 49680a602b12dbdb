/*
 * Deletes rows from a model class's table, either one row by id or all rows matching conditions,
 * returning the number of rows removed.
 */
package com.ralbetec.android.db.crud.handler;

import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.util.DBUtility;

public class DeleteHandler extends DataHandler {

    public DeleteHandler(SQLiteDatabase database) {
        super(database);
    }

    public int onDelete(Class<?> modelClass, long id) {
        return mDatabase.delete(DBUtility.getTableName(modelClass), DBUtility.ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * With no conditions the where clause is null, and SQLiteDatabase.delete then removes every
     * row.
     */
    public int onDeleteAll(Class<?> modelClass, String... conditions) {
        return mDatabase.delete(DBUtility.getTableName(modelClass), where(conditions), args(conditions));
    }
}
