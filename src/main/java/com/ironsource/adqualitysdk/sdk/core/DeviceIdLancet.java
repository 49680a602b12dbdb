/*
 * Marked as a proxy for Settings.Secure.getString, so that android_id and bluetooth_name are read
 * from the system at most once and kept in static AsmProxy fields. android_id is looked up in
 * order: memory, the stored SpUtil value, the fetchAndroidID flag, then the system. It is saved to
 * SpUtil after a system read. Every other name goes straight to the system.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class DeviceIdLancet {
    private DeviceIdLancet() {
    }

    @TargetClass(value = "android.provider.Settings$Secure")
    @Proxy("getString")
    static String getSecureString(final ContentResolver cr, final String name) {
        if (!TextUtils.isEmpty(name) && "android_id".equals(name)) {
            AsmProxy.printCallStack("getString(ANDROID_ID)");
            if (!TextUtils.isEmpty(AsmProxy.androidID)) {
                return AsmProxy.androidID;
            }
            //优先从sp中获取
            AsmProxy.androidID = SpUtil.getInstance().get("sp_key_head_android_id", "");
            if (!TextUtils.isEmpty(AsmProxy.androidID)) {
                return AsmProxy.androidID;
            }
            // After one completed fetch, later calls return the cached value, or "" when it is
            // null, without asking the system again, even if that fetch gave an empty value.
            if (AsmProxy.fetchAndroidID) {
                return AsmProxy.androidID == null ? "" : AsmProxy.androidID;
            }
            // The main thread reads without locking. Other threads take lockAndroidIdObj and check
            // the cache again, so a thread that waited reuses a value another thread has already
            // fetched.
            if (KidsThreadUtil.isMainThread()) {
                AsmProxy.androidID = Settings.Secure.getString(cr, name);
                //保存到本地
                SpUtil.getInstance().set("sp_key_head_android_id", AsmProxy.androidID);
            } else {
                synchronized (AsmProxy.lockAndroidIdObj) {
                    if (!TextUtils.isEmpty(AsmProxy.androidID)) {
                        return AsmProxy.androidID == null ? "" : AsmProxy.androidID;
                    }
                    AsmProxy.androidID = Settings.Secure.getString(cr, name);
                    //保存到本地
                    SpUtil.getInstance().set("sp_key_head_android_id", AsmProxy.androidID);
                }
            }
            AsmProxy.fetchAndroidID = true;
            return AsmProxy.androidID;
        } else if (TextUtils.equals("bluetooth_name", name)) {
            if (!TextUtils.isEmpty(AsmProxy.bluetoothName)) {
                return AsmProxy.bluetoothName;
            }
            AsmProxy.bluetoothName = Settings.Secure.getString(cr, name);
            return AsmProxy.bluetoothName;
        }
        return Settings.Secure.getString(cr, name);
    }
}
