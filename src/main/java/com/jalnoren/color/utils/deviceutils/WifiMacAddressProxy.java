/*
 * Returns the Wi-Fi MAC address from a static cache in AsmProxy, reading WifiInfo.getMacAddress
 * until one read attempt has completed. The macAddress field holds the result, fetchMacAddress
 * marks the finished attempt, and lockMacAddressObj guards the read made off the main thread.
 */
package com.jalnoren.color.utils.deviceutils;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.jalnoren.AsmProxy;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Mac 地址通过 ASM 的代理缓存
 */
class WifiMacAddressProxy {

    private WifiMacAddressProxy() {
    }

    //拦截 WifiInfo 里面的 getMacAddress 方法
    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
    static String getCachedMacAddress(WifiInfo obj) {
        AsmProxy.printCallStack("getMacAddress");
        if (!TextUtils.isEmpty(AsmProxy.macAddress)) {
            return AsmProxy.macAddress;
        }
        if (!AsmProxy.fetchMacAddress) {
            // 主线程直接获取;
            // 异步获取的，把锁机制加上
            if (KidsThreadUtil.isMainThread()) {
                try {
                    AsmProxy.macAddress = obj.getMacAddress();
                } catch (Exception ignored) {
                }
            } else {
                // The value is rechecked under the lock, so a thread that waited returns what
                // another thread stored instead of reading again.
                synchronized (AsmProxy.lockMacAddressObj) {
                    if (!TextUtils.isEmpty(AsmProxy.macAddress)) {
                        return AsmProxy.macAddress;
                    } else {
                        try {
                            AsmProxy.macAddress = obj.getMacAddress();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
            AsmProxy.fetchMacAddress = true;
        } else {
            // After an attempt no new read happens, even if it produced nothing; a null is
            // returned as an empty string here.
            String macAddress = AsmProxy.macAddress;
            return macAddress == null ? "" : macAddress;
        }
        return AsmProxy.macAddress;
    }

}
