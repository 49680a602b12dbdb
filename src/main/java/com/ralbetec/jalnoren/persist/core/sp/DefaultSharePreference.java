/*
 * A concrete preference whose store is a ProviderSpStore created for the given name, so all reads
 * and writes go through that store.
 */
package com.ralbetec.jalnoren.persist.core.sp;

public final class DefaultSharePreference extends BaseSharePreference {

    public ProviderSpStore store;

    public DefaultSharePreference(String name) {
        store = new ProviderSpStore(name);
    }

    @Override
    public final KeyValueStore getStore() {
        return store;
    }

}
