/*
 * Intercepts calls to TelephonyManager.getSimOperator and answers them from static fields in
 * AsmProxy, so later callers reuse the first fetched value instead of querying the platform again.
 * The fetchSimOperator flag records that a fetch happened, so a null or empty result is not
 * fetched again either. Every call is passed to AsmProxy.printCallStack first.
 */
package com.jalnoren.color.utils;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 埋点
 */
class TelephonyOperatorHook {

    private TelephonyOperatorHook() {
    }

    /**
     * getSimOperator 埋点，结果缓存在 AsmProxy 中
     */
    @Proxy("getSimOperator")
    @TargetClass("android.telephony.TelephonyManager")
    static String getSimOperatorHook(TelephonyManager telephonyManager) {
        AsmProxy.printCallStack("getSimOperator");
        if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
            return AsmProxy.simOperator;
        } else {
            // An earlier fetch gave null or empty, so this returns "" instead of querying again,
            // and never returns null.
            if (AsmProxy.fetchSimOperator) {
                String simOperator = AsmProxy.simOperator;
                return simOperator == null ? "" : simOperator;
            }
            boolean mainThread = KidsThreadUtil.isMainThread();
            // The main thread fetches without taking the lock, so it never waits for a background
            // thread that holds it.
            if (mainThread) {
                AsmProxy.simOperator = telephonyManager.getSimOperator();
            } else {
                synchronized (AsmProxy.lockSimOperatorObj) {
                    // This is checked again inside the lock because another thread may have filled
                    // the cache while this one waited.
                    if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
                        return AsmProxy.simOperator;
                    } else {
                        AsmProxy.simOperator = telephonyManager.getSimOperator();
                    }
                }
            }
            AsmProxy.fetchSimOperator = true;
        }
        return AsmProxy.simOperator;
    }
}
