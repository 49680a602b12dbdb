/*
 * Process-wide account center that hands in-memory user, baby and host state to a
 * BBAccountCenterImpl. It writes user and baby data to PreferenceHelper as JSON first, then asks
 * the impl to reload from those preferences. Two static IPC getters return the stored JSON
 * strings. Their calls pass through IPCIntercept's around advice, which reaches the real bodies
 * through closures that hold the join point in state[0]. Configuration setters forward to the impl
 * and return this, so calls can be chained.
 */
package com.ralbetec.android.account.base;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.IAccountPersonal;
import com.ralbetec.android.account.base.interfaces.IKickedCallBack;
import com.ralbetec.android.base.storage.PreferenceHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BBAccountCenter implements IAccountPersonal {

    /**
     * Static join-point descriptors for the two IPC getters, filled once when the class loads;
     * each IPC call builds its runtime JoinPoint from one of them.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    private BBAccountCenterImpl mImpl;

    static {
        // Runs in the static initializer, so both descriptors are set before any static IPC getter
        // can use them.
        ajc$preClinit();
    }

    // Join points for the IPC methods, intercepted by IPCIntercept.
    private static void ajc$preClinit() {
        Factory factory = new Factory("BBAccountCenter.java", BBAccountCenter.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getUserBeanToStringForIPC",
                "com.ralbetec.android.account.base.BBAccountCenter", "", "", "", "java.lang.String"), 168);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getBabyInfoToStringForIPC",
                "com.ralbetec.android.account.base.BBAccountCenter", "", "", "", "java.lang.String"), 173);
    }

    /**
     * Holder idiom: the single instance is created on the first call, and JVM class initialization
     * ensures only one is built even across threads.
     */
    public static BBAccountCenter getDefault() {
        return SingletonHolder.instant;
    }

    /**
     * Loads the stored user right away, so getUserBean reflects a saved login on first access; the
     * baby list stays null until refreshBabyInfo runs.
     */
    private BBAccountCenter() {
        mImpl = new BBAccountCenterImpl();
        refreshUserInfo();
    }

    private static class SingletonHolder {
        public static final BBAccountCenter instant = new BBAccountCenter();
    }

    @Override
    public UserBean getUserBean() {
        return mImpl != null ? mImpl.getUserBean() : null;
    }

    @IPCAnnotation
    public static String getUserBeanToStringForIPC() {
        // The method is static with no parameters, so the JoinPoint has no this, target or
        // arguments. IPCIntercept.around decides whether to proceed into
        // getUserBeanToStringForIPC_aroundBody0, and its result is cast to String.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, null, null);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] os = {point};
        return (String) intercept.around(new BBAccountCenter$AjcClosure1(os).linkClosureAndJoinPoint(65536));
    }

    /**
     * Real body behind the intercepted getter: returns the raw stored user JSON, or "" when none
     * is saved.
     */
    static final String getUserBeanToStringForIPC_aroundBody0(JoinPoint point) {
        return PreferenceHelper.getInstance().getString("login_user_data", "");
    }

    /**
     * A null user is stored as "", which refreshUserInfo turns into a null bean. The write must
     * come before the refresh, because the refresh re-reads the preference.
     */
    public void updateUserInfo(UserBean user) {
        PreferenceHelper.getInstance().putString("login_user_data", user != null ? GsonUtils.toJson(user) : "");
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        if (mImpl != null) {
            mImpl.refreshUserInfo();
        }
    }

    /**
     * A null list and an empty list are both stored as "", so after the refresh getBabyInfoList
     * returns null rather than an empty list.
     */
    public void updateBabyInfoInfo(List<BabyInfo> babyInfoList) {
        PreferenceHelper.getInstance().putString(
                "baby_info_data",
                (babyInfoList != null && !babyInfoList.isEmpty()) ? GsonUtils.toJson(babyInfoList) : ""
        );
        refreshBabyInfo();
    }

    @IPCAnnotation
    public static String getBabyInfoToStringForIPC() {
        JoinPoint point = Factory.makeJP(ajc$tjp_1, null, null);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] os = {point};
        return (String) intercept.around(new BBAccountCenter$AjcClosure3(os).linkClosureAndJoinPoint(65536));
    }

    /**
     * Real body behind the intercepted baby-info getter: returns the stored JSON, or "" when
     * nothing is saved.
     */
    static final String getBabyInfoToStringForIPC_aroundBody2(JoinPoint point) {
        return PreferenceHelper.getInstance().getString("baby_info_data", "");
    }

    @Override
    public List<BabyInfo> getBabyInfoList() {
        return mImpl != null ? mImpl.getBabyInfoList() : null;
    }

    public void refreshBabyInfo() {
        if (mImpl != null) {
            mImpl.refreshBabyInfo();
        }
    }

    public String getHost() {
        return mImpl != null ? mImpl.getHost() : null;
    }

    public String getOrderCenterHost() {
        return mImpl != null ? mImpl.getOrderCenterHost() : null;
    }

    public boolean isDebug() {
        return mImpl != null && mImpl.isDebug();
    }

    /**
     * Each setter forwards to the impl and returns this, e.g.
     * getDefault().setDebug(true).setDebugHost(url).
     */
    public BBAccountCenter setReleaseHost(String releaseUrl) {
        if (mImpl != null) {
            mImpl.setReleaseUrl(releaseUrl);
        }
        return this;
    }

    public BBAccountCenter setOrderCenterHost(String orderUrl) {
        if (mImpl != null) {
            mImpl.setOrderCenterHost(orderUrl);
        }
        return this;
    }

    public BBAccountCenter setDebug(boolean isDebug) {
        if (mImpl != null) {
            mImpl.setDebugModule(isDebug);
        }
        return this;
    }

    public BBAccountCenter setDebugHost(String debugUrl) {
        if (mImpl != null) {
            mImpl.setDebugUrl(debugUrl);
        }
        return this;
    }

    public IKickedCallBack getKickedCallBack() {
        return mImpl != null ? mImpl.getKickedCallBack() : null;
    }

    /**
     * Falls back to 15 * 1000 = 15000 ms when there is no impl, the same value the impl uses as
     * its stored default.
     */
    public long getCheckOnlyDeviceInterval() {
        return mImpl != null ? mImpl.getCheckOnlyDeviceInterval() : 15 * 1000;
    }

    public boolean isCheckOnlyDevice() {
        return mImpl != null && mImpl.isCheckOnlyDevice();
    }

    /**
     * The impl ignores the whole call when isOnlyOneDevice is false, so the interval and callback
     * are only taken together with a true flag.
     */
    public BBAccountCenter setCheckOnlyDevice(boolean isOnlyOneDevice, long intervalTime, IKickedCallBack callBack) {
        if (mImpl != null) {
            mImpl.setCheckOnlyDevice(isOnlyOneDevice, intervalTime, callBack);
        }
        return this;
    }

}
