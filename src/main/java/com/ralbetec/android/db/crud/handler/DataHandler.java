/*
 * Shared base for the CRUD handlers: holds the target SQLiteDatabase and splits a conditions array
 * into the where clause and its bind arguments.
 */
package com.ralbetec.android.db.crud.handler;

import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.util.Utils;

abstract class DataHandler {

    protected final SQLiteDatabase mDatabase;

    DataHandler(SQLiteDatabase database) {
        this.mDatabase = database;
    }

    /**
     * Returns null, meaning no where clause, for a null or empty array or a blank first element;
     * {"age > ?", "18"} gives "age > ?".
     */
    static String where(String[] conditions) {
        Utils.checkConditionsCorrect(conditions);
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    /**
     * Everything after index 0 becomes the arguments; {"age > ?", "18"} gives {"18"}, and an array
     * of length 0 or 1 gives null.
     */
    static String[] args(String[] conditions) {
        if (conditions == null || conditions.length <= 1) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }
}
