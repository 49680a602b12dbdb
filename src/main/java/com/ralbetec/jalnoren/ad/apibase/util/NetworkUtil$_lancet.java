/*
 * Replaces calls to two TelephonyManager methods. The subscriber id call only records its call
 * stack and returns an empty string. The SIM operator call reads the real value once, stores it in
 * the shared static AsmProxy.simOperator, and then answers from that store.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

// 代理 TelephonyManager 的相关调用，结果由 AsmProxy 统一管理
class NetworkUtil$_lancet {
    private NetworkUtil$_lancet() {
    }

    @Proxy("getSubscriberId")
    @TargetClass("android.telephony.TelephonyManager")
    static String com_ralbetec_jalnoren_AsmProxy_getSubscriberId(TelephonyManager att) {
        AsmProxy.printCallStack("getSubscriberId");
        return "";
    }

    @Proxy("getSimOperator")
    @TargetClass("android.telephony.TelephonyManager")
    static String com_ralbetec_jalnoren_AsmProxy_getSimOperator(TelephonyManager att) {
        AsmProxy.printCallStack("getSimOperator");
        if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
            return AsmProxy.simOperator;
        }
        // Once a read has been made, the stored value is returned even if it was empty, and null
        // becomes "".
        if (AsmProxy.fetchSimOperator) {
            String simOperator = AsmProxy.simOperator;
            return simOperator == null ? "" : simOperator;
        }
        // The main thread writes without the lock. Other threads check again under
        // lockSimOperatorObj, so one that waited reuses a value another thread has just stored.
        if (KidsThreadUtil.isMainThread()) {
            AsmProxy.simOperator = att.getSimOperator();
        } else {
            synchronized (AsmProxy.lockSimOperatorObj) {
                if (!TextUtils.isEmpty(AsmProxy.simOperator)) {
                    return AsmProxy.simOperator;
                }
                AsmProxy.simOperator = att.getSimOperator();
            }
        }
        AsmProxy.fetchSimOperator = true;
        return AsmProxy.simOperator;
    }
}
