/*
 * Implements IStorage as a no-op: writeData discards input, readData returns null, and isEnable
 * always reports false.
 */
package com.ralbetec.jalnoren.account.jalnoren.storage;

/**
 * 秘钥存储方式
 *
 */

class CryStorage implements IStorage {

    public static final String TAG = "CryStorage";

    CryStorage() {

    }

    @Override
    public void writeData(String key, String value) {

    }

    @Override
    public String readData(String key) {
        return  null;
    }

    @Override
    public void initData() {

    }



    @Override
    public boolean isEnable() {
        return false;
    }


}
