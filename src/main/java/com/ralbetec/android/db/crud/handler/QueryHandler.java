/*
 * Runs reads against one SQLiteDatabase: find variants all go through the general onFind, which
 * maps each cursor row to a model object, and the aggregate methods all go through aggregate,
 * which reads a single result cell. Single-object finds take the first list element and give null
 * when the list is empty. Cursors are closed in finally blocks, so a failing query or row
 * conversion does not leave them open.
 */
package com.ralbetec.android.db.crud.handler;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.util.DBUtility;

import java.util.ArrayList;
import java.util.List;

public class QueryHandler extends DataHandler {

    public QueryHandler(SQLiteDatabase database) {
        super(database);
    }

    public <T> T onFind(Class<T> modelClass, long id, boolean isEager) {
        // Id lookup reuses the conditions layout: for id 42 the array is {ID + " = ?", "42"}.
        List<T> list = onFind(false, modelClass, null, new String[]{DBUtility.ID + " = ?", String.valueOf(id)}, null, null, null, isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T onFindFirst(Class<T> modelClass, boolean isEager) {
        // Ascending id order with limit "1" picks the lowest id; onFindLast uses descending order
        // for the highest.
        List<T> list = onFind(false, modelClass, null, null, DBUtility.ID + " asc", null, "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T onFindLast(Class<T> modelClass, boolean isEager) {
        List<T> list = onFind(false, modelClass, null, null, DBUtility.ID + " desc", null, "1", isEager);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * ids 为空时取全部行, 否则取这些 id 的行。
     */
    public <T> List<T> onFindAll(Class<T> modelClass, boolean isEager, String orderBy, long... ids) {
        if (ids == null || ids.length == 0) {
            return onFind(false, modelClass, null, null, orderBy, null, null, isEager);
        }
        // One placeholder per id: ids {3, 7} give the clause ID in (?, ?) with arguments {"3",
        // "7"}.
        StringBuilder where = new StringBuilder(DBUtility.ID + " in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            // Index shifted by one because slot 0 receives the clause once the loop ends.
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return onFind(false, modelClass, null, conditions, orderBy, null, null, isEager);
    }

    /**
     * limit 为 "n" 或 "offset,n"; 关联对象不加载, isEager 不起作用。
     */
    public <T> List<T> onFind(boolean distinct, Class<T> modelClass, String[] columns, String[] conditions,
                              String orderBy, String groupBy, String limit, boolean isEager) {
        List<T> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(distinct, DBUtility.getTableName(modelClass), columns, where(conditions),
                    args(conditions), groupBy, null, orderBy, limit);
            while (cursor.moveToNext()) {
                // Rows are converted in cursor order, so the list keeps the orderBy order.
                result.add(DBUtility.fromCursor(modelClass, cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * A missing count result becomes 0.
     */
    public int onCount(String tableName, String... conditions) {
        Long count = aggregate("count(1)", tableName, conditions, Long.class);
        return count == null ? 0 : count.intValue();
    }

    /**
     * avg over no rows is NULL in SQLite, which aggregate returns as null and this method reports
     * as 0.
     */
    public double onAverage(String tableName, String column, String... conditions) {
        Double avg = aggregate("avg(" + column + ")", tableName, conditions, Double.class);
        return avg == null ? 0 : avg;
    }

    /**
     * max, min and sum return null when no row matches or the value is NULL, so callers must
     * handle null before unboxing.
     */
    public <T> T onMax(String tableName, String column, String[] conditions, Class<T> type) {
        return aggregate("max(" + column + ")", tableName, conditions, type);
    }

    public <T> T onMin(String tableName, String column, String[] conditions, Class<T> type) {
        return aggregate("min(" + column + ")", tableName, conditions, type);
    }

    public <T> T onSum(String tableName, String column, String[] conditions, Class<T> type) {
        return aggregate("sum(" + column + ")", tableName, conditions, type);
    }

    @SuppressWarnings("unchecked")
    private <T> T aggregate(String expression, String tableName, String[] conditions, Class<T> type) {
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(tableName, new String[]{expression}, where(conditions), args(conditions),
                    null, null, null);
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                return null;
            }
            Object v;
            // The requested class picks the cursor getter, e.g. Long.class reads getLong; any
            // class not listed falls back to getString.
            if (type == int.class || type == Integer.class) {
                v = cursor.getInt(0);
            } else if (type == long.class || type == Long.class) {
                v = cursor.getLong(0);
            } else if (type == float.class || type == Float.class) {
                v = cursor.getFloat(0);
            } else if (type == double.class || type == Double.class) {
                v = cursor.getDouble(0);
            } else if (type == short.class || type == Short.class) {
                v = cursor.getShort(0);
            } else {
                v = cursor.getString(0);
            }
            return (T) v;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
