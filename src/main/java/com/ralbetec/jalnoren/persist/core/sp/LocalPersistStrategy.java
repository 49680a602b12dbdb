/*
 * Gives BaseSharePreference a SpKeyValueStore for one preferences file and reports isCommit as
 * false, the value SpKeyValueStore turns into apply.
 */
package com.ralbetec.jalnoren.persist.core.sp;

public final class LocalPersistStrategy extends BaseSharePreference {

    public SpKeyValueStore store;

    /**
     * 构造方法
     */
    public LocalPersistStrategy(String spName) {
        store = new SpKeyValueStore(spName);
    }

    @Override
    public KeyValueStore getStore() {
        return store;
    }

    @Override
    public boolean isCommit() {
        return false;
    }
}
