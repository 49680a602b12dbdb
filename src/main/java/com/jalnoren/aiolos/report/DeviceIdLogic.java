/*
 * Sets up a persistent device id and its type code, stores them in preferences under two fixed
 * keys, and publishes them into AiolosGlobals.productName and extraInfo for the reporters.
 * setContext must come before startOnCreate, which acts once per instance and picks its path by
 * channel. On the test channel it restores the stored id or creates a random "bb-" id. Other
 * channels reuse the stored id or create one, from the device key or a random UUID depending on
 * AiolosGlobals.enabled. getDeviceId and getDeviceType read preferences directly, while
 * hasDeviceId checks the published global.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.OperationStats;
import com.jalnoren.aiolos.util.PreferenceUtil;

import java.util.UUID;

public class DeviceIdLogic {

    private String deviceIdKey = "dl_d";
    private String deviceTypeKey = "dl_t";
    private Context context;
    /**
     * Makes a second startOnCreate call return at once; nothing resets it.
     */
    private boolean started;

    public static synchronized DeviceIdLogic getInstance() {
        return instance;
    }

    private DeviceIdLogic() {

    }

    private static final DeviceIdLogic instance = new DeviceIdLogic();

    public void setContext(Context context) {
        this.context = context;
    }

    public void startOnCreate() {
        if (started) {
            return;
        }
        started = true;

        // Any exception from id setup is printed and swallowed, so startOnCreate never throws but
        // may leave the globals unset.
        try {
            if (OperationStats.isTestChannel()) {
                restoreDeviceId();
            } else {
                initDeviceId();
                DeviceUtil.getAndroidId(context);
            }
            AiolosLog.infoDefaultTag("DeviceidLogic onCreate");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDeviceId() {
        clearCache();
        String deviceId = getDeviceId();
        String deviceType = getDeviceType();
        // A stored id is reused unchanged with its stored type. Only a missing id makes a new one:
        // type "4" from the device key when enabled, otherwise type "1" with "bb-" plus a random
        // UUID.
        if (TextUtils.isEmpty(deviceId)) {
            if (AiolosGlobals.enabled) {
                //当首次出现判定开关开启的情况，则用设备deviceid去进行初始化
                deviceId = DeviceUtil.getDeviceKey(context);
                deviceType = "4";
            } else {
                deviceId = "bb-" + UUID.randomUUID().toString();
                deviceType = "1";
            }
            saveDeviceId(context, deviceId);
            saveDeviceType(context, deviceType);
        }
        // Published on every non-test start, whether the id was read from storage or just created.
        AiolosGlobals.productName = deviceId;
        AiolosGlobals.extraInfo = deviceType;
    }

    private void restoreDeviceId() {
        AiolosGlobals.productName = getDeviceId();
        AiolosGlobals.extraInfo = getDeviceType();
        // Both branches create the same random "bb-" id with type "1"; only the enabled branch
        // also passes it to InitManager.onGaidReceived, which only logs it.
        if ("".equals(AiolosGlobals.productName)) {
            if (AiolosGlobals.enabled) {
                AiolosGlobals.productName = "bb-"
                        + UUID.randomUUID().toString();
                AiolosGlobals.extraInfo = "1";
                saveDeviceId(context, AiolosGlobals.productName);
                saveDeviceType(context, AiolosGlobals.extraInfo);

                InitManager.getInstance().onGaidReceived(AiolosGlobals.productName);
            } else {
                AiolosGlobals.productName = "bb-"
                        + UUID.randomUUID().toString();
                AiolosGlobals.extraInfo = "1";
                saveDeviceId(context, AiolosGlobals.productName);
                saveDeviceType(context, AiolosGlobals.extraInfo);
            }
        }
    }

    private void saveDeviceId(Context context, String deviceId) {
        PreferenceUtil.putString(context, deviceIdKey, deviceId);
    }

    private void saveDeviceType(Context context, String deviceType) {
        PreferenceUtil.putString(context, deviceTypeKey, deviceType);
    }

    public String getDeviceId() {
        return PreferenceUtil.getString(context, deviceIdKey, "");
    }

    /**
     * Reads the global filled by startOnCreate, not the stored preference.
     */
    public boolean hasDeviceId() {
        return !("".equals(AiolosGlobals.productName));
    }

    public String getDeviceType() {
        return PreferenceUtil.getString(context, deviceTypeKey, "");
    }


    /**
     * Only the test channel stores a non-empty gaid, into AiolosGlobals.deviceId; on other
     * channels the call has no effect.
     */
    public void setGaid(String gaid) {
        if (OperationStats.isTestChannel()) {
            if (!TextUtils.isEmpty(gaid)) {
                AiolosGlobals.deviceId = gaid;
            }
        }
    }

    private void clearCache() {
        DeviceUtil.clearHeaderFlag();
    }
}
