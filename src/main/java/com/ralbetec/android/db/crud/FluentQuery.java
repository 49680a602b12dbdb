/*
 * Builder for a single-table query: conditions are fixed at construction, order and limit are
 * optional chained setters, and find runs on the database DatabaseManager picks for the model
 * class.
 */
package com.ralbetec.android.db.crud;

import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.crud.handler.QueryHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件查询: conditions[0] 为带 ? 的条件(可为空), 其后为参数。
 */
public class FluentQuery {

    private final String[] conditions;
    private String orderBy;
    private String limit;

    public FluentQuery(String... conditions) {
        this.conditions = conditions;
    }

    public FluentQuery order(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Stored as text because SQLiteDatabase.query takes limit as a string; limit(10) yields "10".
     */
    public FluentQuery limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        // With no module database the result is an empty list, not null.
        SQLiteDatabase database = DatabaseManager.getInstance().getDatabase(modelClass);
        if (database == null) {
            return new ArrayList<>();
        }
        synchronized (database) {
            // Not distinct, all columns, no grouping; a null orderBy or limit leaves that clause
            // out.
            return new QueryHandler(database).onFind(false, modelClass, null, conditions, orderBy, null, limit, false);
        }
    }
}
