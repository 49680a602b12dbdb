/*
 * Hooks calls to TelephonyManager.getSimOperator through the Lancet proxy annotations and caches
 * the answer in shared static state on AsmProxy. The system is queried at most once per successful
 * lookup, and a flag set after any lookup stops further queries even when the result was empty.
 * Off the main thread, the query runs under a lock with a second check of the cache.
 */
package com.ralbetec.android.base.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * SimOperator代理类<br>
 * 获取SIM卡供应商代码并缓存<br>
 */

class SimOperatorProxy {

    private SimOperatorProxy() {
    }

    @TargetClass(value = "android.telephony.TelephonyManager")
    @Proxy(value = "getSimOperator")
    static String getSimOperator(android.telephony.TelephonyManager telephonyManager) {
        AsmProxy.printCallStack("getSimOperator");
        // A non-empty cached value wins before any flag or lock is checked.
        if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
            return AsmProxy.simOperator;
        } else {
            // The flag is set once a lookup has finished. An empty or null result is then returned
            // as "" and never re-queried.
            if (AsmProxy.fetchSimOperator) {
                return AsmProxy.simOperator == null ? "" : AsmProxy.simOperator;
            }
            // 非主线程加锁获取
            if (KidsThreadUtil.isMainThread()) {
                AsmProxy.simOperator = telephonyManager.getSimOperator();
            } else {
                // A thread waiting on the lock re-checks the cache, so it reuses the value another
                // thread just stored.
                synchronized (AsmProxy.lockSimOperatorObj) {
                    if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
                        return AsmProxy.simOperator;
                    } else {
                        AsmProxy.simOperator = telephonyManager.getSimOperator();
                    }
                }
            }
            AsmProxy.fetchSimOperator = true;
            return AsmProxy.simOperator;
        }
    }

}
