/*
 * Per-module database API: each operation, keyed by a model class or table name, has a blocking
 * form and most also have an Async form returning an executor. Conditions use the layout shared
 * with FluentQuery, with the where clause first and its ? arguments after. max, min and sum take a
 * Class naming the result type.
 */
package com.ralbetec.android.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.db.crud.async.AverageExecutor;
import com.ralbetec.android.db.crud.async.CountExecutor;
import com.ralbetec.android.db.crud.async.FindExecutor;
import com.ralbetec.android.db.crud.async.FindMultiExecutor;
import com.ralbetec.android.db.crud.async.SaveExecutor;
import com.ralbetec.android.db.crud.async.UpdateOrDeleteExecutor;
import com.ralbetec.android.db.interfaces.QueryResultListener;

import java.util.Collection;
import java.util.List;

/**
 * 数据库操作接口, 由 {@link DatabaseImpl} 实现。
 */
public interface IDatabase {

    SQLiteDatabase getSQLDatabase();

    boolean deleteSQLiteDatabase(String dbName);

    void removeVersionInSpf(String dbName);

    double average(Class<?> modelClass, String columnName, String... conditions);

    /**
     * Async variants return an executor; the executor's listen method takes the callback for the
     * result.
     */
    AverageExecutor averageAsync(Class<?> modelClass, String columnName, String... conditions);

    int count(Class<?> modelClass, String... conditions);

    CountExecutor countAsync(Class<?> modelClass, String... conditions);

    /**
     * delete targets a single row id; deleteAll takes conditions in the where-then-arguments
     * layout.
     */
    int delete(Class<?> className, long objId);

    UpdateOrDeleteExecutor deleteAsync(Class<?> className, long id);

    int deleteAll(Class<?> className, String... conditions);

    UpdateOrDeleteExecutor deleteAllAsync(Class<?> className, String... conditions);

    /**
     * Returns an open Cursor, which the caller is responsible for closing.
     */
    Cursor findBySQL(String... sql);

    <T> T find(Class<T> className, long id);

    <T> T find(Class<T> modelClass, long id, boolean isEager);

    <T> List<T> findAll(Class<T> modelClass, long... id);

    <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... id);

    <T> FindMultiExecutor<T> findAllAsync(Class<T> className, long... id);

    <T> FindMultiExecutor<T> findAllAsync(Class<T> modelClass, boolean isEager, long... id);

    <T> FindExecutor<T> findAsync(Class<T> className, long id);

    <T> FindExecutor<T> findAsync(Class<T> modelClass, long id, boolean isEager);

    <T> T findFirst(Class<T> className);

    <T> T findFirst(Class<T> modelClass, boolean isEager);

    <T> FindExecutor<T> findFirstAsync(Class<T> modelClass);

    <T> FindExecutor<T> findFirstAsync(Class<T> modelClass, boolean isEager);

    <T> T findLast(Class<T> className);

    <T> T findLast(Class<T> modelClass, boolean isEager);

    <T> FindExecutor<T> findLastAsync(Class<T> modelClass);

    <T> FindExecutor<T> findLastAsync(Class<T> modelClass, boolean isEager);

    <T extends DBSupport> boolean isTableExist(Class<T> className);

    /**
     * Overload by table name, for checks without a model class.
     */
    boolean isTableExist(String tableName);

    <T> boolean isExistDataForTable(Class<T> clz, String... conditions);

    /**
     * ContentValues holds only the columns to change; update targets one row by id, updateAll
     * every row matching the conditions.
     */
    int update(Class<?> className, ContentValues values, long id);

    UpdateOrDeleteExecutor updateAsync(Class<?> modelClass, ContentValues values, long id);

    int updateAll(Class<?> className, ContentValues values, String... conditions);

    UpdateOrDeleteExecutor updateAllAsync(Class<?> modelClass, ContentValues values, String... conditions);

    <T extends DBSupport> void saveAll(Collection<T> collection);

    <T extends DBSupport> SaveExecutor saveAllAsync(Collection<T> collection);

    <T extends DBSupport> void markAsDeleted(Collection<T> list);

    <T> T max(Class<?> modelClass, String column, Class<T> type, String... conditions);

    <T> FindExecutor<T> maxAsync(Class<?> modelClass, String columnName, Class<T> columnType, String... conditions);

    <T> T min(Class<?> modelClass, String column, Class<T> type, String... conditions);

    <T> FindExecutor<T> minAsync(Class<?> modelClass, String columnName, Class<T> columnType, String... conditions);

    <T> T sum(Class<?> modelClass, String column, Class<T> type, String... conditions);

    <T> FindExecutor<T> sumAsync(Class<?> modelClass, String columnName, Class<T> columnType, String... conditions);

    void aesKey(String key);

    <T> void findAllForSubsection(Class<T> modelClass, int limitSize, QueryResultListener<T> resultListener, String... conditions);}
