/*
 * Keeps account state in memory and resolves server hosts, backed by PreferenceHelper. User and
 * baby data change only when a refresh method re-reads and parses the JSON stored under fixed
 * keys. Host URLs are cached in fields after the first preference lookup and get a trailing slash
 * added on read. Setters write both the field and the preference. The single-device check flag and
 * interval are persisted, while the callback and debug flag live only in memory.
 */
package com.ralbetec.android.account.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.account.base.bean.BabyInfo;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.account.base.interfaces.IAccountPersonal;
import com.ralbetec.android.account.base.interfaces.IKickedCallBack;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.storage.PreferenceHelper;
import com.ralbetec.android.base.module.IBaseDeveloper;
import com.ralbetec.android.util.GsonUtils;

import java.util.List;

public class BBAccountCenterImpl implements IAccountPersonal {

    private UserBean userBean;
    private List<BabyInfo> babyInfoList;
    private boolean isDebug;
    private String releaseHostUrl;
    private String debugHostUrl;
    private String orderCenterHostUrl;

    private boolean isCheckOnlyDevice;
    private IKickedCallBack callback;
    private long intervalMills;

    /**
     * Reads the persisted value on every call instead of the intervalMills field; it is 15000 ms
     * when nothing was ever stored.
     */
    protected long getCheckOnlyDeviceInterval() {
        return PreferenceHelper.getInstance().getLong("spf_personal_check_only_device_interval", 15 * 1000);
    }

    protected boolean isCheckOnlyDevice() {
        // The assignment caches the preference value in the field and also returns it.
        return isCheckOnlyDevice = PreferenceHelper.getInstance().getBoolean("spf_personal_check_only_device", false);
    }

    protected void setCheckOnlyDevice(boolean isOnlyOneDevice, long intervalTime, IKickedCallBack callBack) {
        // A false argument leaves the field, the preference and the callback unchanged, so this
        // method cannot switch a stored true back off.
        if (isOnlyOneDevice) {//TRUE 才设置
            this.isCheckOnlyDevice = isOnlyOneDevice;
            PreferenceHelper.getInstance().putBoolean("spf_personal_check_only_device", isOnlyOneDevice);
            // Example: intervalTime 5000 becomes 15000, while 60000 stays 60000.
            intervalMills = Math.max(intervalTime, 15 * 1000);//最小15秒钟
            PreferenceHelper.getInstance().putLong("spf_personal_check_only_device_interval", intervalMills);
            // The callback is held only in this object and is not persisted, unlike the flag and
            // the interval.
            this.callback = callBack;
        }
    }

    protected IKickedCallBack getKickedCallBack() {
        return callback;
    }


    protected String getHost() {
        // If the developer module reports releaseConfigDomain as true, the release host is used
        // even in debug mode. A missing module, or one that is not an IBaseDeveloper, leaves
        // ifLocalHost false.
        BaseModule developerModule = AppContextProvider.getModule("developer");
        boolean ifLocalHost = false;
        if (developerModule instanceof IBaseDeveloper) {
            ifLocalHost = ((IBaseDeveloper) developerModule).releaseConfigDomain();
        }

        if (isDebug && !ifLocalHost) {
            // An empty field falls back to the preference, then to the built-in default, and the
            // result is cached in the field.
            if (TextUtils.isEmpty(debugHostUrl)) {
                debugHostUrl = PreferenceHelper.getInstance().getString("spf_personal_debug_host", "http://account-dev.example/");
            }
            if (!debugHostUrl.endsWith("/")) {
                debugHostUrl += "/";
            }
            return debugHostUrl;
        } else {
            //现网
            if (TextUtils.isEmpty(releaseHostUrl)) {
                releaseHostUrl = PreferenceHelper.getInstance().getString("spf_personal_release_host", "https://account.example/");
            }
            if (!releaseHostUrl.endsWith("/")) {
                releaseHostUrl += "/";
            }
            return releaseHostUrl;
        }
    }

    /**
     * Unlike getHost there is no default, so this returns "" when no host is set; a slash is added
     * only to a non-empty value.
     */
    protected String getOrderCenterHost() {
        if (TextUtils.isEmpty(orderCenterHostUrl)) {
            orderCenterHostUrl = PreferenceHelper.getInstance().getString("spf_order_release_host", "");
        }
        if (!TextUtils.isEmpty(orderCenterHostUrl)) {
            if (!orderCenterHostUrl.endsWith("/")) {
                orderCenterHostUrl += "/";
            }
        }
        return orderCenterHostUrl;
    }

    public boolean isDebug() {
        return isDebug;
    }


    @Override
    public UserBean getUserBean() {
        return userBean;
    }

    /**
     * A missing or empty preference clears the bean to null; otherwise Gson parses the JSON into a
     * new UserBean.
     */
    public void refreshUserInfo() {
        String userBeanJson = PreferenceHelper.getInstance().getString("login_user_data", "");
        if (!TextUtils.isEmpty(userBeanJson)) {
            userBean = GsonUtils.fromJson(userBeanJson, UserBean.class);
        } else {
            userBean = null;
        }
    }

    @Override
    public List<BabyInfo> getBabyInfoList() {
        return babyInfoList;
    }

    public void refreshBabyInfo() {
        String babyInfoData = PreferenceHelper.getInstance().getString("baby_info_data", "");
        if (!TextUtils.isEmpty(babyInfoData)) {
            // The anonymous TypeToken subclass keeps the generic List<BabyInfo> type, so Gson
            // builds BabyInfo elements instead of generic maps.
            babyInfoList = GsonUtils.fromJson(babyInfoData,new TypeToken<List<BabyInfo>>(){}.getType());
        } else {
            babyInfoList = null;
        }
    }


    /**
     * Stores the URL as given, without a trailing slash; getHost appends one the next time it
     * reads the field.
     */
    protected void setReleaseUrl(String url) {
        this.releaseHostUrl = url;
        PreferenceHelper.getInstance().putString("spf_personal_release_host", url);

    }

    protected void setOrderCenterHost(String url) {
        this.orderCenterHostUrl = url;
        PreferenceHelper.getInstance().putString("spf_order_release_host", url);

    }

    protected void setDebugUrl(String url) {
        this.debugHostUrl = url;
        PreferenceHelper.getInstance().putString("spf_personal_debug_host", url);
    }

    /**
     * Kept only in memory, so a new instance starts with debug off until this is called again.
     */
    protected void setDebugModule(boolean isDebug) {
        this.isDebug = isDebug;
    }

}
