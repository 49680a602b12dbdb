/*
 * Read-only wrapper of a BabyInfo list, the type IBabyInfoCallBack.getBabyInfoList delivers.
 */
package com.ralbetec.android.account.personalcenter.bean;

import com.ralbetec.android.account.base.bean.BabyInfo;
import java.util.List;

public class BabyInfoList {

    private List<BabyInfo> babyList;

    public List<BabyInfo> getBabyList() {
        return babyList;
    }
}
