package com.jalnoren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.superdo.magina.autolayout.AutoLayout;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * The app's UI helpers: all of the colouring app's UIUtil, plus the world screens' unit sizes and
 * the device facts the game bridge asks for. What needs the current activity reads the world's
 * ActivityManager (the colouring app's one knows only its own screens).
 */
public class UIUtil extends com.jalnoren.color.utils.UIUtil {
    private static final String KEY_GUID = "GUID";
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    /** Design units of the home page in pixels (home items follow the "world_item" scale). */
    public static float getHomeUnitSize(float units) {
        // Home items scale by the "world_item" unit and course pages by the default one. For
        // example, 10 units at a unit size of 2.5 give 25 px.
        return units * AutoLayout.getUnitSize("world_item");
    }

    /** Design units of the course pages in pixels. */
    public static float getCourseUnitSize(float units) {
        return units * AutoLayout.getUnitSize();
    }

    public static void startActivity(Activity activity, Intent intent, int requestCode) {
        // A null activity falls back to the world's current activity, so callers outside a screen
        // can still start one.
        com.jalnoren.color.utils.UIUtil.startActivity(
                activity == null ? ActivityManager.getDefault().getCurAct() : activity, intent, requestCode);
    }

    public static void startActivity(Activity activity, Intent intent) {
        startActivity(activity, intent, 0);
    }

    public static void startActivity(Intent intent, int requestCode) {
        startActivity(null, intent, requestCode);
    }

    public static void startActivity(final Intent intent) {
        // Without a current activity the intent is dropped with no error. Otherwise it goes
        // through postTaskSafely rather than starting at once.
        final Activity activity = ActivityManager.getDefault().getCurrentAct();
        if (activity != null) {
            postTaskSafely(() -> activity.startActivity(intent));
        }
    }

    public static float getScreenSizeOfDevice() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ActivityManager.getDefault().getCurAct().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // This is the diagonal in inches. For example, 1080x1920 at 480 dpi gives
            // sqrt(1080²+1920²) ≈ 2203, / 480 ≈ 4.59. densityDpi is the density bucket, so the
            // value is approximate. Any failure, such as having no current activity, gives 0.
            return (float) (Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2)) / dm.densityDpi);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The phone's performance level as reported with events. */
    public static String getPhonePerformanceString() {
        return String.valueOf(getPhoneLevel());
    }

    public static void drawBackgroundWithId(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /** The mobile network's operator name, "" without one. */
    public static String getCarrier(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony can return no manager. That and a null operator name both
            // give "".
            String name = tm == null ? null : tm.getNetworkOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made once and kept in the key chain, so it stays the same for this device. */
    public static synchronized String getUUID() {
        String guid = KeyChainUtil.get().getKeyChain(KEY_GUID);
        if (TextUtils.isEmpty(guid)) {
            guid = UUID.randomUUID().toString();
            KeyChainUtil.get().setKeyChain(KEY_GUID, guid);
        }
        return guid;
    }

    /** The CPU's top frequency in kHz, 0 when the system does not tell. */
    public static long getCpuFreqMax() {
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            String line = reader.readLine();
            // The file holds kHz as text, so "2016000" is about 2 GHz. A missing, unreadable or
            // empty file, or text that is not a number, all give 0.
            return line == null ? 0 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
