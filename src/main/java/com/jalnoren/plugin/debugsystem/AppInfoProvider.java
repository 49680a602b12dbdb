/*
 * Gathers app and device facts into titled groups of label-value pairs for the app info page:
 * package name and version from the PackageManager, then model, maker and OS release with its SDK
 * level.
 */
package com.jalnoren.plugin.debugsystem;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Pair;

import com.ralbetec.android.base.AppContextProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app and device facts shown on the app info page, grouped by title.
 */
public class AppInfoProvider {

    public static Map<String, List<Pair<String, String>>> getAppInfo() {
        // A LinkedHashMap keeps the app group ahead of the device group when shown.
        Map<String, List<Pair<String, String>>> info = new LinkedHashMap<>();
        List<Pair<String, String>> app = new ArrayList<>();
        Context context = AppContextProvider.getAppContext();
        app.add(new Pair<>("应用包名", context.getPackageName()));
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app.add(new Pair<>("应用版本", packageInfo.versionName));
            app.add(new Pair<>("版本号", String.valueOf(packageInfo.versionCode)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.put("应用信息", app);
        List<Pair<String, String>> device = new ArrayList<>();
        device.add(new Pair<>("设备型号", Build.MODEL));
        device.add(new Pair<>("厂商", Build.MANUFACTURER));
        // Shows the release and the SDK level together, for example "13 (33)".
        device.add(new Pair<>("系统版本", Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")"));
        info.put("设备信息", device);
        return info;
    }
}
