/*
 * Builds a DevBean describing the device for reports: brand and model, the id and type that
 * DeviceIdLogic publishes through AiolosGlobals, OS version, screen resolution and locale tag.
 * init must supply a Context first, because getResolution and the non-test-channel identifiers
 * read it. Outside the test channel the bean also gets MAC, Android id and oaid; on the test
 * channel those are not set.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.pojo.DevBean;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.OperationStats;

public class DeviceInfo {

    private static final DeviceInfo instance = new DeviceInfo();

    public static synchronized DeviceInfo getInstance() {
        return instance;
    }

    private DeviceInfo() {

    }

    private Context context;
    private String appKey;
    private String appId;

    private String getResolution() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Puts the long side first so rotation does not change the result; e.g. a portrait 1080 by
        // 2340 screen gives "2340x1080".
        if (screenWidth < screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        return screenWidth + "x" + screenHeight;
    }


    public DevBean getDeviceInfo() {
        // Brand and model are joined by an underscore, so brand A and model B give "A_B".
        String brand = Build.BRAND + "_" + Build.MODEL;
        // Id and group id come from globals filled by DeviceIdLogic.startOnCreate, so that should
        // run before this method.
        String deviceId = AiolosGlobals.productName;
        String groupId = AiolosGlobals.extraInfo;
        String devType = AiolosGlobals.deviceType;
        String systemType = AiolosGlobals.platform2;
        String systemVersion = Build.VERSION.RELEASE;
        String resolution = getResolution();
        String language = DeviceUtil.getLocaleTag();

        DevBean deviceInfo = new DevBean();
        deviceInfo.setDevid(deviceId);
        deviceInfo.setBid(groupId);
        deviceInfo.setBrand(brand);
        deviceInfo.setDevType(devType);
        deviceInfo.setSystemType(systemType);
        deviceInfo.setSystemVersion(systemVersion);
        deviceInfo.setResolution(resolution);
        deviceInfo.setLanguage(language);

        if (!OperationStats.isTestChannel()) {
            String mac = DeviceUtil.getMacCached(context);
            String androidId = DeviceUtil.getAndroidId(context);
            // On this path bitmapid is always set to an empty string.
            deviceInfo.setBitmapid("");
            deviceInfo.setMac(mac);
            deviceInfo.setAndroidid(androidId);
            deviceInfo.setOaid(AiolosGlobals.oaid);
        }

        return deviceInfo;
    }

    /**
     * appId and appKey are only stored here; the context is what getDeviceInfo needs.
     */
    public void init(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

}
