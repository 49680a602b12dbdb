/*
 * Wraps another BaseSharePreference, reusing its store but reporting isCommit as true, the value
 * SpKeyValueStore maps to commit.
 */
package com.ralbetec.jalnoren.persist.core.sp;

public final class ProxyPersistStrategy extends BaseSharePreference {

    public BaseSharePreference inner;

    public ProxyPersistStrategy(BaseSharePreference sharePreference) {
        inner = sharePreference;
    }

    @Override
    public KeyValueStore getStore() {
        return inner.getStore();
    }

    @Override
    public boolean isCommit() {
        return true;
    }
}
