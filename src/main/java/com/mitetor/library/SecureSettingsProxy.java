/*
 * Intercepts calls to Settings.Secure.getString through a Lancet proxy so that the android_id and
 * bluetooth_name values are cached in static fields on AsmProxy rather than read from the system
 * on every call. The android_id is also persisted through SpUtil under sp_key_head_android_id, and
 * other setting names pass straight through to AccessibilityServicesCheckUtil.realGetString.
 */
package com.mitetor.library;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class SecureSettingsProxy {

    private SecureSettingsProxy() {
    }

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
    static String getSecureSettingString(ContentResolver cr, String name) {
        if ((!TextUtils.isEmpty(name)) && "android_id".equals(name)) {
            AsmProxy.printCallStack("getString(ANDROID_ID)");
            if (!TextUtils.isEmpty(AsmProxy.androidID)) return AsmProxy.androidID;
            // When the in-memory field is empty, such as after a process start, the value
            // persisted by an earlier fetch is loaded.
            AsmProxy.androidID = SpUtil.getInstance().get("sp_key_head_android_id", "");
            if (!TextUtils.isEmpty(AsmProxy.androidID)) return AsmProxy.androidID;
            // Once a fetch has completed, an empty result is returned as is instead of querying
            // again, with null turned into "".
            if (AsmProxy.fetchAndroidID) return AsmProxy.androidID == null ? "" : AsmProxy.androidID;

            // The main thread reads without taking the lock, while other threads serialize on
            // lockAndroidIdObj.
            if (KidsThreadUtil.isMainThread()) {
                // 主线程
                AsmProxy.androidID = AccessibilityServicesCheckUtil.realGetString(cr, name);
                SpUtil.getInstance().set("sp_key_head_android_id", AsmProxy.androidID);
            } else {
                // 非主线程加锁，同步的去获取androidID的值
                synchronized (AsmProxy.lockAndroidIdObj) {
                    // Rechecks inside the lock so that a thread which waited reuses the value
                    // another thread has just fetched.
                    if (!TextUtils.isEmpty(AsmProxy.androidID)) {
                        return AsmProxy.androidID == null ? "" : AsmProxy.androidID;
                    }
                    AsmProxy.androidID = AccessibilityServicesCheckUtil.realGetString(cr, name);
                    SpUtil.getInstance().set("sp_key_head_android_id", AsmProxy.androidID);
                }
            }
            AsmProxy.fetchAndroidID = true;
            return AsmProxy.androidID;
        } else if (TextUtils.equals("bluetooth_name", name)) {
            // The bluetooth name is cached only in memory, so an empty result is fetched again on
            // the next call.
            if (!TextUtils.isEmpty(AsmProxy.bluetoothName)) return AsmProxy.bluetoothName;
            AsmProxy.bluetoothName = AccessibilityServicesCheckUtil.realGetString(cr, name);
            return AsmProxy.bluetoothName;
        }
        return AccessibilityServicesCheckUtil.realGetString(cr, name);
    }

}
