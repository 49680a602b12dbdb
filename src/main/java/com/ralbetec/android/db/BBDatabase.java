/*
 * Wraps a DatabaseImpl as a module named bb_database, at version 10000, with no dependencies. The
 * config and the listener are forwarded to the implementation.
 */
package com.ralbetec.android.db;

import android.content.Context;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.table.port.IDatabaseListener;

class BBDatabase extends BaseModule<IDatabase> {

    private DatabaseImpl mImpl;

    protected BBDatabase(Context context) {
        super(context);
        mImpl = new DatabaseImpl();
    }

    public DBConfig getConfig() {
        return mImpl != null ? mImpl.getConfig() : null;
    }

    protected void init(IDatabaseListener listener) {
        // The listener is set before getSQLDatabase runs, so it is already in place when the
        // database is first requested.
        if (mImpl != null) {
            mImpl.setDatabaseListener(listener);
            mImpl.getSQLDatabase();
        }
    }

    public void setConfig(DBConfig config) {
        if (mImpl != null) {
            mImpl.setConfig(config);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public IDatabase getIModuleImpl() {
        return mImpl;
    }

    @Override
    public String desc() {
        // Returns an empty string when isDebug is set and null otherwise.
        return isDebug ? "" : null;
    }

    @Override
    public String getModuleName() {
        return "bb_database";
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

}
