/*
 * Read-only pair of int flags; ICoursePayCallBack.onResult reports the same two as booleans.
 */
package com.ralbetec.android.account.ordercenter.bean;

public class HaveBuyCoursePackage {

    private int isBuy;
    private int needBuy;

    public int getIsBuy() {
        return isBuy;
    }

    public int getNeedBuy() {
        return needBuy;
    }
}
