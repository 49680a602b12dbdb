/*
 * Process-wide registry that opens one SQLite database per module, keyed by module name, and
 * routes each model class to the database whose config lists it. initModule must run first; with
 * no module registered, getIDatabaseForClass and getDatabase return null. The first module
 * initialised becomes the fallback for classes no config lists. getDatabase runs the class's
 * create-table SQL on each call under a lock on the SQLiteDatabase object, the same monitor
 * DBSupport and FluentQuery take for their work.
 */
package com.ralbetec.android.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.crud.FluentQuery;
import com.ralbetec.android.db.parser.DBConfigInfoAssemble;
import com.ralbetec.android.db.table.port.IDatabaseListener;
import com.ralbetec.android.db.util.DBUtility;
import com.ralbetec.android.db.util.SpfUtil;
import com.ralbetec.android.db.util.Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 管理各模块的数据库: 每个模块名一个库, 配置来自 assets 下同名 xml, 没有时用 模块名.db 版本 1。
 * 一个类的表建在其配置所列的库中, 未列出时建在最先初始化的库中。
 */
public final class DatabaseManager {

    /**
     * ConcurrentHashMap lets lookups run without the manager lock while the synchronized
     * initModule adds entries.
     */
    private final Map<String, BBDatabase> modules = new ConcurrentHashMap<>();
    /**
     * Handler bound to the main looper, handed out through getHandler for posting work to the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile so readers outside the synchronized initModule see the name once set; it is written
     * only once, for the first module added.
     */
    private volatile String firstModule;

    private DatabaseManager() {
    }

    /**
     * Lazy holder: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that thread-safe.
     */
    private static class Holder {
        private static final DatabaseManager INSTANCE = new DatabaseManager();
    }

    public static DatabaseManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Static shortcut for building a FluentQuery; conditions hold the where clause first and its
     * arguments after.
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * synchronized with the containsKey check makes a repeat call for the same module a no-op,
     * even from another thread; that call's listener is never invoked.
     */
    public synchronized void initModule(String moduleName, IDatabaseListener listener) {
        if (modules.containsKey(moduleName)) {
            return;
        }
        DBConfig config = DBConfigInfoAssemble.getInstance().loadLitePalXMLConfiguration(moduleName);
        // A null config falls back to defaults, e.g. module "chat" gets database name "chat" at
        // version 1.
        if (config == null) {
            config = new DBConfig();
            config.setDbName(moduleName);
            config.setVersion(1);
        }
        DBConfigInfoAssemble.getInstance().checkSelfValid(config);
        Utils.setCases(config.getCases());
        BBDatabase database = new BBDatabase(BBModuleManager.getContext());
        database.setConfig(config);
        // The module is registered, and firstModule set, before init(listener) runs, so a lookup
        // by this name during init already resolves.
        modules.put(moduleName, database);
        if (firstModule == null) {
            firstModule = moduleName;
        }
        database.init(listener);
        // Runs after init, so the version is recorded under the database name only once init has
        // returned.
        SpfUtil.updateVersion(config.getDbName(), config.getVersion());
    }

    /**
     * A null module name, an unknown module or a database with no impl all give null.
     */
    public IDatabase getIDatabase(String moduleName) {
        BBDatabase database = moduleName == null ? null : modules.get(moduleName);
        return database == null ? null : database.getIModuleImpl();
    }

    /**
     * Linear scan of registered modules, matching the fully qualified class name against each
     * config's class list; order among modules is the map's iteration order, not init order.
     */
    public IDatabase getIDatabaseForClass(Class<?> modelClass) {
        for (BBDatabase database : modules.values()) {
            DBConfig config = database.getConfig();
            if (config != null && config.getClassNames().contains(modelClass.getName())) {
                return database.getIModuleImpl();
            }
        }
        // Unlisted classes fall back to the first initialised module, or null when none exists.
        return getIDatabase(firstModule);
    }

    /**
     * 该类所在的库, 表不存在时先建表; 尚无任何库时为 null。
     */
    public SQLiteDatabase getDatabase(Class<?> modelClass) {
        IDatabase database = getIDatabaseForClass(modelClass);
        if (database == null) {
            return null;
        }
        SQLiteDatabase db = database.getSQLDatabase();
        // The create-table SQL runs on every call, inside a lock on the db object, the same
        // monitor the CRUD callers take next.
        synchronized (db) {
            db.execSQL(DBUtility.buildCreateTableSql(modelClass));
        }
        return db;
    }
}
