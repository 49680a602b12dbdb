/*
 * Implements the database facade on top of one lazily built SQLite open helper whose file location
 * comes from the DBConfig set on this instance. Each model-class operation first picks a database:
 * this helper's database if the class's table already exists there, otherwise whatever
 * DatabaseManager returns. The SQL work itself is handed to a query, save, update or delete
 * handler. Every async variant runs its synchronous counterpart inside an executor's submitted
 * task and posts the outcome through DatabaseManager's handler. setConfig must come before the
 * first database access, and deleting a database closes and drops the helper so the next access
 * rebuilds it.
 */
package com.ralbetec.android.db;

import android.Manifest;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.db.crud.async.AverageExecutor;
import com.ralbetec.android.db.crud.async.CountExecutor;
import com.ralbetec.android.db.crud.async.FindExecutor;
import com.ralbetec.android.db.crud.async.FindMultiExecutor;
import com.ralbetec.android.db.crud.async.SaveExecutor;
import com.ralbetec.android.db.crud.async.UpdateOrDeleteExecutor;
import com.ralbetec.android.db.crud.callback.IAverageCallback;
import com.ralbetec.android.db.crud.callback.ICountCallback;
import com.ralbetec.android.db.crud.callback.ISaveCallback;
import com.ralbetec.android.db.crud.callback.IUpdateOrDeleteCallback;
import com.ralbetec.android.db.crud.handler.DeleteHandler;
import com.ralbetec.android.db.crud.handler.QueryHandler;
import com.ralbetec.android.db.crud.handler.SaveHandler;
import com.ralbetec.android.db.crud.handler.UpdateHandler;
import com.ralbetec.android.db.exception.DatabaseGenerateException;
import com.ralbetec.android.db.exception.LitePalSupportException;
import com.ralbetec.android.db.interfaces.QueryResultListener;
import com.ralbetec.android.db.table.BBDatabaseOpenHelper;
import com.ralbetec.android.db.table.port.IDatabaseListener;
import com.ralbetec.android.db.util.DBUtility;
import com.ralbetec.android.db.util.ReflectUtil;
import com.ralbetec.android.db.util.SpfUtil;
import com.ralbetec.android.db.util.ThreadUtils;
import com.ralbetec.android.db.util.Utils;
import com.ralbetec.android.db.util.cipher.CipherUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds per-instance state (config, listener and helper); the helper is the only shared resource
 * and is created on demand, not in a constructor.
 */
public class DatabaseImpl implements IDatabase {
    /**
     * Null until the first buildConnection call and set back to null by clearDBOpenHelperInstance;
     * every database access goes through it.
     */
    private BBDatabaseOpenHelper databaseOpenHelper;
    /**
     * Read only while the helper is being built, so replacing the config after the first access
     * changes nothing until the helper is cleared.
     */
    private DBConfig config;
    /**
     * Passed into the helper at construction; like the config, a later change reaches the database
     * only after the helper is cleared and rebuilt.
     */
    private IDatabaseListener databaseListener;

    /**
     * Builds the helper once and returns the cached one afterwards. For storage type "external"
     * and name "app.db" the helper gets <external files dir>/databases/app.db. For "custom" with
     * custom storage "data/app" it gets <external storage root>/data/app/app.db. For any other
     * type it gets the bare name.
     */
    private BBDatabaseOpenHelper buildConnection() {
        if (databaseOpenHelper == null) {
            DBConfig DBConfig = getConfig();
            // Without a config there is no name or version to build from, so the first access
            // fails with DatabaseGenerateException instead of a null pointer.
            if (DBConfig == null) {
                throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.init_sqlite_helper_error, ""));
            }
            String dbName = DBConfig.getDbName();
            // The storage type is compared without case, so "External" and "EXTERNAL" also select
            // the app-specific external files directory.
            if ("external".equalsIgnoreCase(DBConfig.getStorageType())) {
                dbName = BBModuleManager.getContext().getExternalFilesDir("") + "/databases/" + dbName;
            } else if ("custom".equalsIgnoreCase(DBConfig.getStorageType()) && !TextUtils.isEmpty(DBConfig.getCustomStorage())) {
                // Doubled slashes are collapsed, so a custom storage value that begins with "/"
                // does not produce "root//dir" in the final path.
                String path = (Environment.getExternalStorageDirectory().getPath() + "/" + DBConfig.getCustomStorage()).replace("//", "/");
                //判断有没有读写权限，没有的话不要再进行操作了，很有可能会读写不了的。                
                if (ReflectUtil.isClassAndMethodExist(ContextCompat.class.getName(), "checkSelfPermission")) {
                    // 使用支持库的兼容方案
                    int permission = ContextCompat.checkSelfPermission(BBModuleManager.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // A denied write permission aborts before any directory is created or any
                    // helper is built, so databaseOpenHelper stays null and the next call checks
                    // again.
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.write_permission_error, ""));
                    }
                }

                File file = new File(path);
                // Creates the whole missing directory chain so that the folder exists before the
                // full path is handed to the helper.
                if (!file.exists()) {
                    file.mkdirs();
                }
                dbName = path + "/" + dbName;
            }
            // The version and listener are fixed into this helper; a changed config version takes
            // effect only after clearDBOpenHelperInstance.
            databaseOpenHelper = new BBDatabaseOpenHelper(dbName, DBConfig.getVersion(), getDatabaseListener());
        }
        return databaseOpenHelper;
    }

    public DBConfig getConfig() {
        return config;
    }

    public void setConfig(DBConfig config) {
        this.config = config;
    }

    /**
     * get writeable database
     *
     * @return SQLiteDatabase
     */
    private synchronized SQLiteDatabase getDatabase() {
        return buildConnection().getWritableDatabase();
    }

    /**
     * 获取类对应的数据库实例，如果对应的表已经存在，则返回当前数据库实例，
     * 否则由DatabaseManager获取数据库实例
     *
     * @param modelClass
     * @return
     */
    private SQLiteDatabase getSqLiteDatabaseForClass(Class<?> modelClass) {
        // Derives the table name the same way as the aggregate and update methods (class name to
        // table name, then changeCase), so the existence check and the later SQL agree on the
        // name.
        String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(modelClass.getName()));
        // A table found in this helper's database wins; only classes without a table here are
        // routed to DatabaseManager, whose result may be null, and every caller checks for that.
        if (isTableExist(tableName)) {
            return getSQLDatabase();
        }
        return DatabaseManager.getInstance().getDatabase(modelClass);
    }

    /**
     * 获取数据库实例
     *
     * @return
     */
    @Override
    public SQLiteDatabase getSQLDatabase() {
        // The public entry point always goes through the synchronized getDatabase, so it can
        // trigger the lazy build and its exceptions.
        return getDatabase();
    }

    public IDatabaseListener getDatabaseListener() {
        return databaseListener;
    }

    public void setDatabaseListener(IDatabaseListener databaseListener) {
        this.databaseListener = databaseListener;
    }

    /**
     * 删除数据库
     *
     * @param dbName
     * @return
     */
    @Override
    public boolean deleteSQLiteDatabase(String dbName) {
        // An empty or null name returns false at once. A name without the suffix gets ".db"
        // appended, so "app" becomes "app.db".
        if (!TextUtils.isEmpty(dbName)) {
            if (!dbName.endsWith(".db")) {
                dbName += ".db";
            }

            // Locations are tried in order: the context's database path, then <external files
            // dir>/databases, then the configured custom storage directory. Only the first
            // existing file is deleted.
            File file = BBModuleManager.getContext().getDatabasePath(dbName);
            if (file.exists()) {
                boolean result = file.delete();
                // Only a successful delete removes the stored version and closes the helper; a
                // failed delete returns false and leaves both untouched.
                if (result) {
                    removeVersionInSpf(dbName);
                    // The cached helper is closed no matter which database name was deleted, so
                    // any later access rebuilds it from the current config.
                    clearDBOpenHelperInstance();
                }
                return result;
            } else {
                String path = BBModuleManager.getContext().getExternalFilesDir("") + "/databases/";
                file = new File(path + dbName);
                if (file.exists()) {
                    boolean result = file.delete();
                    if (result) {
                        removeVersionInSpf(dbName);
                        clearDBOpenHelperInstance();
                    }
                    return result;
                } else if (getConfig() != null && !TextUtils.isEmpty(getConfig().getCustomStorage())) {
                    path = Environment.getExternalStorageDirectory().getPath() + "/" + getConfig().getCustomStorage();
                    file = new File(path + "/" + dbName);
                    if (file.exists()) {
                        boolean result = file.delete();
                        if (result) {
                            removeVersionInSpf(dbName);
                            clearDBOpenHelperInstance();
                        }
                        return result;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 移除保存的数据库版本
     *
     * @param dbName
     */
    @Override
    public void removeVersionInSpf(String dbName) {
        // Called with the suffixed name when reached from deleteSQLiteDatabase, so the stored
        // version key is the name with ".db".
        SpfUtil.removeVersion(dbName);
    }

    /**
     * 清除database instance
     */
    public void clearDBOpenHelperInstance() {
        // No-op when no helper exists. Otherwise it closes the helper's writable database and
        // drops the reference, so the next buildConnection creates a fresh helper.
        if (databaseOpenHelper != null) {
            databaseOpenHelper.getWritableDatabase().close();
            databaseOpenHelper = null;
        }
    }

    /**
     * get average value of a certain column
     *
     * @param modelClass
     * @param columnName
     * @param conditions
     * @return
     */
    @Override
    public double average(Class<?> modelClass, String columnName, String... conditions) {
        // Returns 0 when no database is available for the class, which cannot be told apart from a
        // real average of 0.
        double result = 0;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(modelClass.getName()));
            result = new QueryHandler(database).onAverage(tableName, columnName, conditions);
        }
        return result;
    }

    @Override
    public AverageExecutor averageAsync(Class<?> modelClass, String columnName, String... conditions) {
        // The callback is read only after the average has been computed, so a callback attached to
        // the returned executor before the work ends still receives the result.
        AverageExecutor executor = new AverageExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final double result = average(modelClass, columnName, conditions);
                // With no callback set by the time the work finishes, the result is dropped and
                // nothing is posted.
                if (executor.getCallback() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the handler thread; a callback that is not an
                            // IAverageCallback is silently skipped.
                            if (executor.getCallback() instanceof IAverageCallback) {
                                ((IAverageCallback) executor.getCallback()).onFinish(result);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    @Override
    public int count(Class<?> modelClass, String... conditions) {
        // Returns 0 when no database is available, the same value as an empty or fully filtered
        // table.
        int result = 0;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(modelClass.getName()));
            result = new QueryHandler(database).onCount(tableName, conditions);
        }
        return result;
    }

    @Override
    public CountExecutor countAsync(Class<?> modelClass, String... conditions) {
        // Same flow as averageAsync: the count runs in the executor task and reaches only an
        // ICountCallback, on the handler thread.
        CountExecutor executor = new CountExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final int result = count(modelClass, conditions);
                if (executor.getCallback() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (executor.getCallback() instanceof ICountCallback) {
                                ((ICountCallback) executor.getCallback()).onFinish(result);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    @Override
    public int delete(Class<?> className, long objId) {
        // Returns 0 when no database is available or when the delete handler throws; the exception
        // is only printed, so callers see 0 rows rather than an error.
        int result = 0;
        SQLiteDatabase database = getSqLiteDatabaseForClass(className);
        if (database != null) {
            // Writes on one database object are serialized by locking that object, which delete,
            // deleteAll, update, updateAll and saveAll all do.
            synchronized (database) {
                try {
                    result = new DeleteHandler(database).onDelete(className, objId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public UpdateOrDeleteExecutor deleteAsync(Class<?> className, long id) {
        // The affected row count is delivered only to an IUpdateOrDeleteCallback, which is checked
        // once on the worker and again on the handler thread.
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final int rowsAffected = delete(className, id);
                if (executor.getCallback() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (executor.getCallback() instanceof IUpdateOrDeleteCallback) {
                                ((IUpdateOrDeleteCallback) executor.getCallback()).onFinish(rowsAffected);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * This to delete all data of a certain table, use conditions to make
     * rules.
     *
     * @param className
     * @param conditions
     * @return Affected lines
     */
    @Override
    public int deleteAll(Class<?> className, String... conditions) {
        // The conditions are passed to the delete handler unchanged. Failures are printed and
        // reported as 0 affected rows, the same as delete by id.
        int result = 0;
        SQLiteDatabase database = getSqLiteDatabaseForClass(className);
        if (database != null) {
            synchronized (database) {
                try {
                    result = new DeleteHandler(database).onDeleteAll(className, conditions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public UpdateOrDeleteExecutor deleteAllAsync(Class<?> className, String... conditions) {
        // Wraps deleteAll in the same executor-and-post flow as deleteAsync.
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final int rowsAffected = deleteAll(className, conditions);
                if (executor.getCallback() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (executor.getCallback() instanceof IUpdateOrDeleteCallback) {
                                ((IUpdateOrDeleteCallback) executor.getCallback()).onFinish(rowsAffected);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 查询
     *
     * @param sql
     * @return
     */
    @Override
    public Cursor findBySQL(String... sql) {
        // The first element is the statement and the rest are bind arguments: {"select * from t
        // where a=? and b=?", "1", "2"} runs with selectionArgs {"1","2"}, and a single element
        // runs with null arguments.
        Utils.checkConditionsCorrect(sql);
        // A null or empty array returns null instead of a cursor.
        if (sql == null) {
            return null;
        } else if (sql.length <= 0) {
            return null;
        }
        String sqlStatement = sql[0];
        String[] selectionArgs = null;
        if (sql.length != 1) {
            selectionArgs = new String[sql.length - 1];
            System.arraycopy(sql, 1, selectionArgs, 0, sql.length - 1);
        }
        // Always queries this helper's database, never the per-class database from
        // DatabaseManager. The caller owns the returned cursor and must close it.
        return getSQLDatabase().rawQuery(sqlStatement, selectionArgs);
    }

    @Override
    public <T> T find(Class<T> className, long id) {
        // Lazy lookup: associated models are not loaded eagerly.
        return find(className, id, false);
    }

    @Override
    public <T> T find(Class<T> modelClass, long id, boolean isEager) {
        // Null when no database is available for the class; otherwise whatever the query handler
        // finds for the id.
        T result = null;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            result = new QueryHandler(database).onFind(modelClass, id, isEager);
        }
        return result;
    }

    @Override
    public <T> List<T> findAll(Class<T> modelClass, long... id) {
        // Defaults to a lazy lookup of the given ids.
        return findAll(modelClass, false, id);
    }

    /**
     * 获取所有数据
     *
     * @param modelClass
     * @param id
     * @param <T>
     * @return
     */
    @Override
    public <T> List<T> findAll(Class<T> modelClass, boolean isEager, long... id) {
        // Starts as an empty list, so a missing database yields an empty list rather than null.
        List<T> result = new ArrayList<>();
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            result = new QueryHandler(database).onFindAll(modelClass, isEager, null, id);
        }
        return result;
    }

    @Override
    public <T> FindMultiExecutor<T> findAllAsync(Class<T> className, long... id) {
        return findAllAsync(className, false, id);
    }

    @Override
    public <T> FindMultiExecutor<T> findAllAsync(Class<T> modelClass, boolean isEager, long... id) {
        // The listener is checked once on the worker; the posted task then calls it without
        // checking again, so it must not be removed between the two.
        FindMultiExecutor executor = new FindMultiExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final List<T> result = findAll(modelClass, isEager, id);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    @Override
    public <T> FindExecutor<T> findAsync(Class<T> className, long id) {
        return findAsync(className, id, false);
    }

    @Override
    public <T> FindExecutor<T> findAsync(Class<T> modelClass, long id, boolean isEager) {
        // Runs find on the executor and hands the possibly null model to the listener on the
        // handler thread.
        FindExecutor executor = new FindExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final T result = find(modelClass, id, isEager);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 查找第一条数据
     *
     * @param className
     * @return
     */
    @Override
    public <T> T findFirst(Class<T> className) {
        // Defaults to a lazy lookup.
        return findFirst(className, false);
    }

    @Override
    public <T> T findFirst(Class<T> modelClass, boolean isEager) {
        // Null when no database is available; otherwise the query handler decides which row counts
        // as first.
        T result = null;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            result = new QueryHandler(database).onFindFirst(modelClass, isEager);
        }
        return result;
    }

    @Override
    public <T> FindExecutor<T> findFirstAsync(Class<T> modelClass) {
        return findFirstAsync(modelClass, false);
    }

    @Override
    public <T> FindExecutor<T> findFirstAsync(Class<T> modelClass, boolean isEager) {
        // Same flow as findAsync, built on findFirst.
        FindExecutor executor = new FindExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final T result = findFirst(modelClass, isEager);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 查找最后一条数据
     *
     * @param className
     * @return
     */
    @Override
    public <T> T findLast(Class<T> className) {
        // Defaults to a lazy lookup.
        return findLast(className, false);
    }

    @Override
    public <T> T findLast(Class<T> modelClass, boolean isEager) {
        // Null when no database is available; otherwise the query handler picks the last row.
        T result = null;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            result = new QueryHandler(database).onFindLast(modelClass, isEager);
        }
        return result;
    }

    @Override
    public <T> FindExecutor<T> findLastAsync(Class<T> modelClass) {
        return findLastAsync(modelClass, false);
    }

    @Override
    public <T> FindExecutor<T> findLastAsync(Class<T> modelClass, boolean isEager) {
        // Same flow as findAsync, built on findLast.
        FindExecutor executor = new FindExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final T result = findLast(modelClass, isEager);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * Judge the table exist for the certain class.
     *
     * @param className the class which is the model of the table wanted to be checked.
     * @return True for existing, false for not.
     */
    @Override
    public <T extends DBSupport> boolean isTableExist(Class<T> className) {
        // Uses the same name conversion as getSqLiteDatabaseForClass, so both checks look for the
        // same table.
        String tableName = DBUtility.getTableNameByClassName(className.getName());
        tableName = Utils.changeCase(tableName);
        return isTableExist(tableName);
    }

    /**
     * Judge the table exist for the certain table name.
     *
     * @param tableName the table name which is wanted to be checked.
     * @return True for existing, false for not.
     */
    @Override
    public boolean isTableExist(String tableName) {
        // An empty or null name returns false without touching the database.
        if (!TextUtils.isEmpty(tableName)) {
            boolean result = false;
            Cursor cursor = null;
            try {
                // sqlite_master table record all the table create info
                String sql = "select count(*)  as c FROM sqlite_master where type = ? and name = ?";
                cursor = getSQLDatabase().rawQuery(sql, new String[]{"table", tableName});
                if (cursor.moveToNext()) {
                    // count(*) always returns one row, so moveToNext only fails on an unusual
                    // cursor; any count above zero means the table exists.
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        result = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including when rawQuery threw and the cursor
                // is still null.
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
        return false;
    }

    /**
     * 判断表中是否存在符合条件的数据
     *
     * @param clz
     * @param conditions
     * @return
     */
    @Override
    public <T> boolean isExistDataForTable(Class<T> clz, String... conditions) {
        // Only a null array short-circuits to false. Calling with no conditions passes an empty
        // array, so it counts every row and is true for any non-empty table.
        return conditions != null && count(clz, conditions) > 0;
    }

    /**
     * update a record
     *
     * @param className
     * @param values
     * @param id
     * @return
     */
    @Override
    public int update(Class<?> className, ContentValues values, long id) {
        // Returns 0 when no database is available or when the update handler throws; the exception
        // is printed, not rethrown.
        int rowCount = 0;
        SQLiteDatabase database = getSqLiteDatabaseForClass(className);
        if (database != null) {
            synchronized (database) {
                try {
                    rowCount = new UpdateHandler(database).onUpdate(className, id, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rowCount;
    }

    @Override
    public UpdateOrDeleteExecutor updateAsync(Class<?> modelClass, ContentValues values, long id) {
        // The affected row count reaches only an IUpdateOrDeleteCallback, on the handler thread.
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final int rowsAffected = update(modelClass, values, id);
                if (executor.getCallback() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (executor.getCallback() instanceof IUpdateOrDeleteCallback) {
                                ((IUpdateOrDeleteCallback) executor.getCallback()).onFinish(rowsAffected);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * Update data to update conditions
     *
     * @param className
     * @param values
     * @param conditions
     * @return return affected lines
     */
    @Override
    public int updateAll(Class<?> className, ContentValues values, String... conditions) {
        // Unlike update by id, the handler receives the converted table name rather than the
        // class.
        int rowCount = 0;
        SQLiteDatabase database = getSqLiteDatabaseForClass(className);
        if (database != null) {
            synchronized (database) {
                try {
                    // The name is derived inside the try, so a failure in the name conversion is
                    // also swallowed and reported as 0 rows.
                    String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(className.getName()));
                    UpdateHandler updateHandler = new UpdateHandler(database);
                    rowCount = updateHandler.onUpdateAll(tableName, values, conditions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rowCount;
    }

    @Override
    public UpdateOrDeleteExecutor updateAllAsync(Class<?> modelClass, ContentValues values, String... conditions) {
        // Same flow as updateAsync, built on updateAll.
        UpdateOrDeleteExecutor executor = new UpdateOrDeleteExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final int rowsAffected = updateAll(modelClass, values, conditions);
                if (executor.getCallback() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (executor.getCallback() instanceof IUpdateOrDeleteCallback) {
                                ((IUpdateOrDeleteCallback) executor.getCallback()).onFinish(rowsAffected);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * save collection's data into database.
     *
     * @param collection entity holder.
     * @param <T>        can be a object which extends DBSupport.
     */
    @Override
    public <T extends DBSupport> void saveAll(Collection<T> collection) {
        // A null or empty collection does nothing and returns normally.
        if (collection != null && collection.size() > 0) {
            DBSupport[] array = collection.toArray(new DBSupport[0]);
            // The database is chosen from the first element's runtime class, and the whole
            // collection is saved into that one database.
            SQLiteDatabase database = getSqLiteDatabaseForClass(array[0].getClass());
            if (database != null) {
                synchronized (database) {
                    try {
                        new SaveHandler(database).onSaveAll(collection);
                    } catch (Exception e) {
                        // Unlike delete and update, save failures are rethrown wrapped in
                        // LitePalSupportException, which saveAllAsync relies on to report false.
                        throw new LitePalSupportException(e.getMessage(), e);
                    }
                }
            }
        }
    }

    @Override
    public <T extends DBSupport> SaveExecutor saveAllAsync(Collection<T> collection) {
        // Success is true whenever saveAll returns normally, which includes a null or empty
        // collection where nothing is written.
        SaveExecutor executor = new SaveExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    saveAll(collection);
                    success = true;
                } catch (Exception e) {
                    success = false;
                }
                if (executor.getCallback() != null) {
                    // Copies the outcome into a final local so the posted Runnable can capture it.
                    final boolean result = success;
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (executor.getCallback() instanceof ISaveCallback) {
                                ((ISaveCallback) executor.getCallback()).onFinish(result);
                            }
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 清除所有数据的已保存状态
     *
     * @param list
     * @param <T>
     */
    @Override
    public <T extends DBSupport> void markAsDeleted(Collection<T> list) {
        // Touches only the objects in memory and issues no SQL; a null list throws
        // NullPointerException from the loop.
        for (DBSupport record : list) {
            record.clearSavedState();
        }
    }

    /**
     * 返回某个列的最大值
     *
     * @param modelClass
     * @param column
     * @param type
     * @param conditions
     * @param <T>
     * @return
     */
    @Override
    public <T> T max(Class<?> modelClass, String column, Class<T> type, String... conditions) {
        // Null when no database is available. The type argument tells the query handler which
        // class to return the column value as.
        T result = null;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(modelClass.getName()));
            result = new QueryHandler(database).onMax(tableName, column, conditions, type);
        }
        return result;
    }

    @Override
    public <T> FindExecutor<T> maxAsync(Class<?> modelClass, String columnName, Class<T> columnType, String... conditions) {
        // Same flow as findAsync, delivering the max value or null to the listener on the handler
        // thread.
        FindExecutor executor = new FindExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final T result = max(modelClass, columnName, columnType, conditions);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 返回某个列的最小值
     *
     * @param modelClass
     * @param column
     * @param type
     * @param conditions
     * @param <T>
     * @return
     */
    @Override
    public <T> T min(Class<?> modelClass, String column, Class<T> type, String... conditions) {
        // Null when no database is available; otherwise the handler returns the minimum converted
        // to the given type.
        T result = null;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(modelClass.getName()));
            result = new QueryHandler(database).onMin(tableName, column, conditions, type);
        }
        return result;
    }

    @Override
    public <T> FindExecutor<T> minAsync(Class<?> modelClass, String columnName, Class<T> columnType, String... conditions) {
        // Same flow as maxAsync, built on min.
        FindExecutor executor = new FindExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final T result = min(modelClass, columnName, columnType, conditions);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 返回某个列的和
     *
     * @param modelClass
     * @param column
     * @param type
     * @param conditions
     * @param <T>
     * @return
     */
    @Override
    public <T> T sum(Class<?> modelClass, String column, Class<T> type, String... conditions) {
        // Null when no database is available, so callers cannot tell a missing database from a
        // null sum.
        T result = null;
        SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
        if (database != null) {
            String tableName = Utils.changeCase(DBUtility.getTableNameByClassName(modelClass.getName()));
            result = new QueryHandler(database).onSum(tableName, column, conditions, type);
        }
        return result;
    }

    @Override
    public <T> FindExecutor<T> sumAsync(Class<?> modelClass, String columnName, Class<T> columnType, String... conditions) {
        // Same flow as maxAsync, built on sum.
        FindExecutor executor = new FindExecutor<>();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                final T result = sum(modelClass, columnName, columnType, conditions);
                if (executor.getListener() != null) {
                    DatabaseManager.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            executor.getListener().onFinish(result);
                        }
                    });
                }
            }
        });
        return executor;
    }

    /**
     * 设置字段加密使用的AES密钥
     *
     * @param key 加密密钥
     */
    @Override
    public void aesKey(String key) {
        // The key is stored through a static CipherUtil method, so it is not tied to this instance
        // and applies to field encryption everywhere CipherUtil is used.
        CipherUtil.setAesKey(key);
    }

    @Override
    public <T> void findAllForSubsection(final Class<T> modelClass, int limitSize, final QueryResultListener<T> resultListener, final String... conditions) {
        // A zero or negative page size falls back to 10 rows per page.
        final int finalLimitSize = limitSize <= 0 ? 10 : limitSize;
        // The whole paging loop runs as one task on ThreadUtils' single-thread executor, and the
        // result is handed over in onSuccess.
        ThreadUtils.executeBySingle(new ThreadUtils.SimpleTask<List<T>>() {
            @Override
            public List<T> doInBackground() throws Throwable {
                // The matching rows are counted first, and that count fixes the number of pages.
                // The count and the page reads are separate queries, so rows changed in between
                // are not accounted for.
                int totalCount = count(modelClass, conditions);
                List<T> result = new ArrayList<>();
                if (totalCount > 0) {
                    // Example: 25 matching rows with a page size of 10 give ceil(2.5) = 3 pages,
                    // read at offsets 0, 10 and 20.
                    int taskCount = (int) Math.ceil(Double.valueOf(totalCount) / finalLimitSize);
                    SQLiteDatabase database = getSqLiteDatabaseForClass(modelClass);
                    if (database != null) {
                        QueryHandler handler = new QueryHandler(database);
                        for (int index = 0; index < taskCount; index++) {
                            int beginIndex = index * finalLimitSize;
                            // The limit string is "offset,count", for example "20,10" for the
                            // third page; empty or null pages are skipped rather than ending the
                            // loop.
                            List<T> listOfTask = handler.onFind(false, modelClass, null, conditions, null, null, beginIndex + "," + finalLimitSize, false);
                            if (listOfTask == null || listOfTask.isEmpty()) {
                                continue;
                            }
                            result.addAll(listOfTask);
                        }
                        if (!result.isEmpty()) {
                            return result;
                        }
                    }
                }
                // No rows or no database yields a new empty list, so the listener never receives
                // null from this path.
                return new ArrayList<>();
            }

            @Override
            public void onSuccess(List<T> result) {
                // A missing listener simply discards the collected rows.
                if (resultListener != null) {
                    resultListener.onQueryResult(result);
                }
            }
        });
    }
}
