/*
 * Read-only holder of a gold count; it declares no setter.
 */
package com.ralbetec.android.account.ordercenter.bean;

public class GoldInfo {

    private int gold;

    public int getGold() {
        return gold;
    }
}
