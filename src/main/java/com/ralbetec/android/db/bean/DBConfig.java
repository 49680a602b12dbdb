/*
 * Mutable settings holder for one database, filled by the XML parser or by DatabaseManager's
 * defaults; version stays 0 and the string fields null until set.
 */
package com.ralbetec.android.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个数据库的配置: 库名、版本、存储位置、表名大小写与映射的类。
 */
public class DBConfig {

    private String dbName;
    private int version;
    private String storageType;
    private String customStorage;
    private String cases;
    /**
     * Starts empty, never null, so contains checks in DatabaseManager need no null guard.
     */
    private List<String> classNames = new ArrayList<>();

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getCustomStorage() {
        return customStorage;
    }

    public void setCustomStorage(String customStorage) {
        this.customStorage = customStorage;
    }

    public String getCases() {
        return cases;
    }

    public void setCases(String cases) {
        this.cases = cases;
    }

    /**
     * Returns the live list; changes made through it bypass the duplicate check in addClassName.
     */
    public List<String> getClassNames() {
        return classNames;
    }

    /**
     * Null names and duplicates are dropped, so a mapping listed twice in the XML is stored once;
     * each add costs a linear contains check.
     */
    public void addClassName(String className) {
        if (className != null && !classNames.contains(className)) {
            classNames.add(className);
        }
    }
}
