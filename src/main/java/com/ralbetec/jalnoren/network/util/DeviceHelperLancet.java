/*
 * Replacement methods for three system lookups, each adding an in-memory cache held in static
 * fields of AsmProxy. Android ID and MAC follow a fetch-once rule: after the first real query a
 * flag is set, and later calls return the cached value or an empty string. Main-thread callers
 * query without locking, while other threads take a per-value lock from AsmProxy and recheck the
 * cache inside it. Android ID is also stored under the SpUtil key DeviceHelper uses, so each side
 * sees the other's value.
 */
package com.ralbetec.jalnoren.network.util;

import android.content.ContentResolver;
import android.net.wifi.WifiInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.AsmProxy;

import java.net.NetworkInterface;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Lancet proxies for Settings.Secure.getString, NetworkInterface.getHardwareAddress and
 * WifiInfo.getMacAddress. Results are cached (hardware addresses per interface name) so that the
 * system is queried at most once per process for each value.
 */
class DeviceHelperLancet {
    private DeviceHelperLancet() {
    }

    /**
     * Hardware addresses keyed by interface name. ConcurrentHashMap lets the main-thread path read
     * and write without the lock.
     */
    private static final Map<String, byte[]> hardwareAddresses = new ConcurrentHashMap<>();

    @Proxy("getString")
    @TargetClass("android.provider.Settings$Secure")
   static String getSettingsSecureString(ContentResolver cr, String name){
        // Lookup order for ANDROID_ID is memory, then the stored SpUtil value, then the fetched
        // flag, and only then the system setting.
        if(!TextUtils.isEmpty(name) && Settings.Secure.ANDROID_ID.equals(name)){
            AsmProxy.printCallStack("getString(ANDROID_ID)");
            if(!TextUtils.isEmpty(AsmProxy.androidID)){
                return AsmProxy.androidID;
            }
            AsmProxy.androidID = SpUtil.getInstance().get("sp_key_head_android_id","");
            if(!TextUtils.isEmpty(AsmProxy.androidID)){
                return AsmProxy.androidID;
            }
            // Once a query has happened, even a null or empty answer is final for the process; the
            // flag short-circuits to the cached value or "".
            if(AsmProxy.fetchAndroidID){
                return AsmProxy.androidID == null ? "" : AsmProxy.androidID;
            }else{
                // The main thread queries without locking. Other threads serialize on
                // lockAndroidIdObj and recheck first, so background callers that wait do not query
                // again once a value is cached.
                if(KidsThreadUtil.isMainThread()){
                    AsmProxy.androidID = Settings.Secure.getString(cr,name);
                    SpUtil.getInstance().set("sp_key_head_android_id",AsmProxy.androidID);
                }else{
                    synchronized (AsmProxy.lockAndroidIdObj) {
                        if(!TextUtils.isEmpty(AsmProxy.androidID)){
                            return AsmProxy.androidID == null ? "" : AsmProxy.androidID;
                        }
                        AsmProxy.androidID = Settings.Secure.getString(cr,name);
                        SpUtil.getInstance().set("sp_key_head_android_id",AsmProxy.androidID);
                    }
                }
                AsmProxy.fetchAndroidID = true;
            }
            return AsmProxy.androidID;
        }
        // The Bluetooth name is cached only when non-empty; a null or empty answer is asked again
        // next time.
        if(TextUtils.equals("bluetooth_name", name)){
            if(!TextUtils.isEmpty(AsmProxy.bluetoothName)){
                return AsmProxy.bluetoothName;
            }else{
                AsmProxy.bluetoothName = Settings.Secure.getString(cr,name);
                return AsmProxy.bluetoothName;
            }
        }
        // Any other setting name passes straight through uncached.
        return Settings.Secure.getString(cr,name);
    }

    @Proxy("getHardwareAddress")
    @TargetClass("java.net.NetworkInterface")
   static byte[] getHardwareAddressCached(NetworkInterface object){
        AsmProxy.printCallStack("getHardwareAddress");
        // The address is cached per interface name. A null result is not cached, so the next
        // call tries again.
        String key = object.getName();
        byte[] cached = hardwareAddresses.get(key);
        if(cached != null){
            return cached;
        }
        // Exceptions from getHardwareAddress are swallowed and handled like a null result.
        if(KidsThreadUtil.isMainThread()){
            try {
                cached = object.getHardwareAddress();
            }catch (Exception e){}
        }else{
            synchronized (AsmProxy.lockHardwareAddressObj){
                // Rechecks under the lock so a thread that waited uses the address another thread
                // just stored.
                cached = hardwareAddresses.get(key);
                if(cached != null){
                    return cached;
                }
                try {
                    cached = object.getHardwareAddress();
                }catch (Exception e){}
            }
        }
        if(cached != null){
            hardwareAddresses.put(key, cached);
            // The last non-null address, from whichever interface, is also published in
            // AsmProxy.hardwareAddress.
            AsmProxy.hardwareAddress = cached;
        }
        return cached;
    }

    @Proxy("getMacAddress")
    @TargetClass("android.net.wifi.WifiInfo")
   static String getWifiMacAddressCached(WifiInfo object){
        AsmProxy.printCallStack("getMacAddress");
        if(!TextUtils.isEmpty(AsmProxy.macAddress)){
            return AsmProxy.macAddress;
        }
        // After the first attempt this flag blocks further queries, so a null MAC becomes "" for
        // the rest of the process.
        if(AsmProxy.fetchMacAddress){
            return AsmProxy.macAddress == null ? "" : AsmProxy.macAddress;
        }

        if(KidsThreadUtil.isMainThread()){
            try {
                AsmProxy.macAddress = object.getMacAddress();
            }catch (Exception e){}
        }else{
            // Background threads recheck under lockMacAddressObj; the main thread reads directly.
            synchronized (AsmProxy.lockMacAddressObj) {
                if(!TextUtils.isEmpty(AsmProxy.macAddress)){
                    return AsmProxy.macAddress;
                }
                try {
                    AsmProxy.macAddress = object.getMacAddress();
                }catch (Exception e){}
            }
        }

        AsmProxy.fetchMacAddress = true;

        return AsmProxy.macAddress;
    }
}
