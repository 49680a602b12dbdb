/*
 * Declared by its proxy annotations as the replacement for TelephonyManager.getSimOperator. It
 * keeps the result in AsmProxy's static fields so later calls reuse it instead of querying the
 * system again.
 */
package com.jalnoren.utils;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 代理 TelephonyManager.getSimOperator，缓存运营商信息
 */
class KidsNetUtil$_lancet {

    private KidsNetUtil$_lancet() {
    }

    @Proxy("getSimOperator")
    @TargetClass("android.telephony.TelephonyManager")
    static String com_ralbetec_jalnoren_AsmProxy_getSimOperator(TelephonyManager tm) {
        AsmProxy.printCallStack("getSimOperator");
        if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
            return AsmProxy.simOperator;
        }
        // Once a fetch has finished, even an empty or null result is returned as is (null as ''),
        // so a missing operator is not queried again.
        if (AsmProxy.fetchSimOperator == true) {
            return AsmProxy.simOperator == null ? "" : AsmProxy.simOperator;
        }
        // Off the main thread the query runs under the lock with a second check, so concurrent
        // background callers share one result; the main thread queries without taking the lock.
        if (KidsThreadUtil.isMainThread()) {
            AsmProxy.simOperator = tm.getSimOperator();
        } else {
            synchronized (AsmProxy.lockSimOperatorObj) {
                if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
                    return AsmProxy.simOperator;
                }
                AsmProxy.simOperator = tm.getSimOperator();
            }
        }
        AsmProxy.fetchSimOperator = true;
        return AsmProxy.simOperator;
    }
}
