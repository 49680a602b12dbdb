/*
 * Implements IStorage with no behavior: writes are dropped, reads return null, initialization does
 * nothing, and isEnable reports it as unavailable.
 */
package com.ralbetec.jalnoren.account.jalnoren.storage;

/**
 * ContentProvider存储方式，将利用系统的Provider机制存储
 *
 */

class ContentProviderStorage implements IStorage {

    public static final String TAG = "ContentProviderStorage";

    ContentProviderStorage() {

    }


    @Override
    public void writeData(String key, String value) {

    }

    @Override
    public String readData(String key) {
        return null;
    }

    @Override
    public void initData() {

    }


    @Override
    public boolean isEnable() {
        return false;
    }


}
