/*
 * Validates a DBConfig and fills in its defaults, and loads a DBConfig from an XML file when one
 * exists, all through one lazily created shared instance. checkSelfValid changes the passed config
 * in place, so callers see the normalized name and case setting afterwards. Each rejected value
 * raises InvalidAttributesException with a localized message from the module context.
 */
package com.ralbetec.android.db.parser;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.R;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.exception.InvalidAttributesException;
import com.ralbetec.android.db.util.SpfUtil;
import com.ralbetec.android.db.util.Utils;

/**
 *
 * 数据库配置信息Assemble
 * 单例模式
 */
public final class DBConfigInfoAssemble {

    /**
     * 单例模式
     */
    private DBConfigInfoAssemble() {
    }

    private static DBConfigInfoAssemble litePalAttr;

    public static DBConfigInfoAssemble getInstance() {
        // Checked once without the lock and again inside it, so concurrent first calls still
        // create only one instance.
        if (litePalAttr == null) {
            synchronized (DBConfigInfoAssemble.class) {
                if (litePalAttr == null) {
                    litePalAttr = new DBConfigInfoAssemble();
                }
            }
        }
        return litePalAttr;
    }

    /**
     * Check the attributes defined in the given config if
     * valid. If invalid, an exception will be thrown, otherwise
     * fill in the defaults for missing attributes.
     */
    public void checkSelfValid(DBConfig config) {
        if (config != null) {
            String dbName = config.getDbName();
            if (TextUtils.isEmpty(dbName)) {
                throw new InvalidAttributesException(BBModuleManager.getContext().getString(R.string.dbname_is_empty_or_not_defined));
            }
            // Names are normalized to end in .db, so "notes" becomes "notes.db".
            if (!dbName.endsWith(".db")) {
                config.setDbName(dbName + ".db");
            }
            int version = config.getVersion();
            if (version < 1) {
                throw new InvalidAttributesException(BBModuleManager.getContext().getString(R.string.version_of_database_less_than_one));
            }
            // 如果版本小于上个版本 抛出异常
            if(!TextUtils.isEmpty(config.getDbName())) {
                // Runs after the suffix is added, so the stored last version is looked up by the
                // normalized name; version 2 against a stored 3 is rejected, while equal versions
                // pass.
                if (version < SpfUtil.getLastVersion(config.getDbName())) {
                    throw new InvalidAttributesException(BBModuleManager.getContext().getString(R.string.version_is_earlier_than_current));
                }
            }
            String cases = config.getCases();
            // A null or empty cases setting defaults to lower; otherwise only upper, lower or keep
            // are accepted, matched case-sensitively.
            if (TextUtils.isEmpty(cases)) {
                config.setCases("lower");
            } else if (!cases.equals("upper") && !cases.equals("lower") && !cases.equals("keep")) {
                throw new InvalidAttributesException(BBModuleManager.getContext().getString(R.string.cases_value_is_invalid));
            }
        } else {
            // A null config is rejected rather than silently ignored.
            throw new InvalidAttributesException(Utils.buildExceptionInfo(R.string.dbconfig_custom_error,"config"));
        }
    }

    /**
     * 若dbConfigXml方式配置了数据库，此处加载数据库配置
     */
    public DBConfig loadLitePalXMLConfiguration(String dbConfigXmlName) {
        // Returns null when the named XML file does not exist, so callers must handle a missing
        // configuration.
        if (Utils.isDBConfigXMLExists(dbConfigXmlName)) {
            return LitePalParser.parseLitePalConfiguration(dbConfigXmlName);
        } else {
            return null;
        }
    }
}
