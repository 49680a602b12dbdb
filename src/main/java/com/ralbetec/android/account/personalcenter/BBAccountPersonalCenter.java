/*
 * Gives library code one lazily created shared instance that reads and writes the current user and
 * baby info by forwarding each call to BBAccountCenter's default instance, keeping no state of its
 * own.
 */
package com.ralbetec.android.account.personalcenter;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.bean.UserBean;

import java.util.List;

/**
 * 账号中心个人中心相关
 *
 */
public final class BBAccountPersonalCenter {
    private BBAccountPersonalCenter() {
    }

    public static BBAccountPersonalCenter getDefault() {
        return SingletonHolder.instant;
    }

    /**
     * The holder class is loaded only on the first getDefault call, so class initialization
     * creates the single instance lazily and without explicit locking.
     */
    private static class SingletonHolder {
        public static final BBAccountPersonalCenter instant = new BBAccountPersonalCenter();
    }

    /**
     * Each accessor is restricted to this library, so other modules go to BBAccountCenter for the
     * same data.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void updateUserInfo(UserBean userBean) {
        BBAccountCenter.getDefault().updateUserInfo(userBean);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void updateBabyInfo(List<BabyInfo> babyInfoList) {
        BBAccountCenter.getDefault().updateBabyInfoInfo(babyInfoList);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public UserBean getUserBean() {
        return BBAccountCenter.getDefault().getUserBean();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public List<BabyInfo> getBabyInfoList() {
        return BBAccountCenter.getDefault().getBabyInfoList();
    }
}
