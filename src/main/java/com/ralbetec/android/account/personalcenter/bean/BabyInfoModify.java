/*
 * Read-only wrapper holding a single BabyInfo record.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.ralbetec.android.account.base.bean.BabyInfo;

public class BabyInfoModify {

    private BabyInfo babyInfo;

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }
}
