/*
 * Device-profiling and UI helpers built on the module-wide context from BBModuleManager. Hardware
 * tiering keeps its results in static fields. getPhoneLevel rates the device from core count,
 * total RAM and maximum CPU frequency, then persists the rating through KidsSpUtil.
 * getRunningPhoneLevel rates it from the heap limit, and needLimitMemoryUsage combines both
 * ratings with the API level and persists its own answer. totalMem and mFreq are filled lazily and
 * shared with shouldStartGameApplicationAdvance, while the remaining methods resolve resources,
 * language and screen size, or launch activities and post work to the main thread.
 */
package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jalnoren.color.R;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.LanguageUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;
import com.ralbetec.jalnoren.utils.DeviceInfoHelper;

/**
 * 描述： UIUtils
 * <p>
 */
public class UIUtil {

    public static final String TAG = "UIUtil";

    /**
     * Cached maximum CPU frequency and total RAM in bytes, where -1 means not yet read. Whichever
     * of getPhoneLevel or shouldStartGameApplicationAdvance runs first fills them.
     */
    private static long mFreq = -1;
    private static long totalMem = -1;

    public static long getAvailMemory(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo mi = new android.app.ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Reports system-wide available RAM in bytes, not this process's heap. Unlike
        // getMemoryInfo, it does not catch failures.
        return mi.availMem;
    }

    public static String getCountry() {
        // International builds report the default locale's country; all other builds report "CN".
        if (ColoringProjectUtil.isInternationalApp()) {
            return Locale.getDefault().getCountry();
        } else {
            return "CN";
        }
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(BBModuleManager.getContext(), id);
    }

    public static float getFreeMemory() {
        // Converts the runtime figures to MiB and returns the heap still obtainable: max minus
        // used, where used is total minus free. Example: max 256, total 100 and free 20 give 176.
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() * 1.0 / (1024 * 1024.0));
        float totalMemory = (float) (Runtime.getRuntime().totalMemory() * 1.0 / (1024 * 1024.0));
        float freeMemory = (float) (Runtime.getRuntime().freeMemory() * 1.0 / (1024 * 1024.0));
        float FreeMemory = maxMemory - totalMemory + freeMemory;
        L.e("maxMemory " + maxMemory + " totalMemory " + totalMemory + " freeMemory " + freeMemory + " FreeMemory " + FreeMemory);
        return FreeMemory;
    }

    /**
     * 获取当前系统的语言
     *
     * @return 当前系统的语言
     */
    public static String getLanguage() {
        return getLanguage(false);
    }

    /**
     * Returns null instead of throwing when the system service cannot be queried.
     */
    public static @Nullable
    android.app.ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * Zero means not yet rated, since real levels run from 9 to 13.
     */
    private static int phoneLevel = 0;

    public static int getPhoneLevel() {
        if (phoneLevel == 0) {
            // A non-zero rating stored earlier is reused and the measurement below is skipped.
            phoneLevel = (int) KidsSpUtil.get(SpKey.PhoneLevel);
        }
        if (phoneLevel != 0) {
            return phoneLevel;
        }
        try {
            if (totalMem == -1) {
                totalMem = getTotalMemory(BBModuleManager.getContext());
            }
            if (mFreq == -1) {
                mFreq = DeviceInfoHelper.getCPUMaxFreqKHz();
            }
            int cpuCount = Runtime.getRuntime().availableProcessors();
            // Four cores or fewer always rate low. With five to seven cores, under 5 GiB together
            // with a frequency under 2000000 rates low, up to 7 GiB rates normal, and anything
            // larger rates middle. With eight or more cores the same low test applies, then under
            // 7 GiB rates middle, under 9 GiB high, and more max. Example: eight cores, 6 GiB and
            // 2400000 rate middle.
            if (cpuCount <= 4) {
                phoneLevel = PhoneLevel.LEVEL_LOW;
            } else if (cpuCount < 8) {
                if (totalMem < (5l * 1024 * 1024 * 1024) && mFreq < 2000000) {
                    phoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (totalMem <= (7l * 1024 * 1024 * 1024)) {
                    phoneLevel = PhoneLevel.LEVEL_NORMAL;
                } else if (totalMem < (9l * 1024 * 1024 * 1024)) {
                    phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                } else {
                    phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                }
            } else {
                if (totalMem < (5l * 1024 * 1024 * 1024) && mFreq < 2000000) {
                    phoneLevel = PhoneLevel.LEVEL_LOW;
                } else if (totalMem < (7l * 1024 * 1024 * 1024)) {
                    phoneLevel = PhoneLevel.LEVEL_MIDDLE;
                } else if (totalMem < (9l * 1024 * 1024 * 1024)) {
                    phoneLevel = PhoneLevel.LEVEL_HIGHT;
                } else {
                    phoneLevel = PhoneLevel.LEVEL_MAX;
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            // A failed measurement rates the device high, and that rating is stored like a
            // measured one.
            phoneLevel = PhoneLevel.LEVEL_HIGHT;
        }
        L.d(TAG, "phoneLevel:" + phoneLevel);
        // Stored through KidsSpUtil so that later calls take the early return above.
        KidsSpUtil.set(SpKey.PhoneLevel, phoneLevel);
        return phoneLevel;
    }

    /**
     * Kept in memory only, so the heap-based rating is computed once per process.
     */
    private static int runningPhoneLevel = 0;

    public static int getRunningPhoneLevel() {
        if (runningPhoneLevel != 0) {
            return runningPhoneLevel;
        }
        try {
            // maxMemory bytes divided by 1048576 give MiB. Example: a 192 MiB limit is under 200
            // and rates middle, while 512 rates max.
            int jvmHeapSizeMB = (int) (Runtime.getRuntime().maxMemory() / 1048576);
            if (jvmHeapSizeMB < 130) {
                runningPhoneLevel = PhoneLevel.LEVEL_LOW;
            } else if (jvmHeapSizeMB < 150) {
                runningPhoneLevel = PhoneLevel.LEVEL_NORMAL;
            } else if (jvmHeapSizeMB < 200) {
                runningPhoneLevel = PhoneLevel.LEVEL_MIDDLE;
            } else if (jvmHeapSizeMB < 300) {
                runningPhoneLevel = PhoneLevel.LEVEL_HIGHT;
            } else {
                runningPhoneLevel = PhoneLevel.LEVEL_MAX;
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            runningPhoneLevel = PhoneLevel.LEVEL_MIDDLE;
        }
        L.d(TAG, "runningPhoneLevel:" + runningPhoneLevel);
        return runningPhoneLevel;
    }

    public static int getSDCardAvailaleSize() {
        int aviaSize = 0;
        try {
            // Free space in MiB is available blocks times block size; any failure returns 0.
            StatFs statFs = new StatFs(KidsFileUtils.getExternalStorageDirectory());
            long blockSize = statFs.getBlockSize();
            long availableBlocks = statFs.getAvailableBlocks();
            aviaSize = (int) ((availableBlocks * blockSize) / 1024 / 1024);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return aviaSize;
    }

    public static double getScreenInch(Activity activity) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Physical inches come from pixel counts divided by the measured x and y densities.
            // The method adds 0.2 to the diagonal and returns 0 on failure.
            double screenSize = Math.sqrt(Math.pow(screenWidth / dm.xdpi, 2) + Math.pow(screenHeight / dm.ydpi, 2));
            return screenSize + 0.2;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static float getScreenSizeOfDevice() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ActivityManager.getDefault().getCurAct().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            double diagonalPixels = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
            // Uses the bucketed densityDpi rather than the measured xdpi and ydpi and adds no
            // offset, so the result can differ from getScreenInch. It returns 0 if the current
            // activity cannot be read.
            double screenSize = diagonalPixels / dm.densityDpi;
            return (float) screenSize;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return 0;
    }

    public static String getString(String name) {
        // The name is resolved through getId. An unknown name gives id 0, for which getString
        // throws Resources.NotFoundException.
        return BBModuleManager.getContext().getString(getId("string", name));
    }

    public static String getStringWithPlaceholder(int id, Object... formatArgs) {
        return String.format(getResources().getString(id), formatArgs);
    }

    public static long getTotalMemory(Context context) {
        // Returns the cached field when it is positive but never writes it; callers store the
        // result. A failed query returns 0, which getPhoneLevel keeps without retrying because it
        // reloads only on -1.
        if (totalMem > 0) {
            return totalMem;
        }
        try {
            android.app.ActivityManager activityManager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Null until the first call. The decision is also stored as 1 for limit and -1 for no limit,
     * so a stored 0 means nothing has been saved yet.
     */
    private static Boolean needLimitMemoryUsage = null;

    public static boolean needLimitMemoryUsage() {
        if (needLimitMemoryUsage == null) {
            int result = (int) KidsSpUtil.get(SpKey.NeedLimitMemoryUsage);
            if (result == 0) {
                // Memory use is limited unless both ratings are above low and the API level is at
                // least 24. For example, a device rated middle by hardware but low by heap is
                // limited.
                boolean needLimited = !(getRunningPhoneLevel() > PhoneLevel.LEVEL_LOW && getPhoneLevel() > PhoneLevel.LEVEL_LOW && Build.VERSION.SDK_INT >= 24);
                needLimitMemoryUsage = needLimited;
                KidsSpUtil.set(SpKey.NeedLimitMemoryUsage, needLimited ? 1 : -1);
            } else {
                needLimitMemoryUsage = (result == 1);
            }
        }
        return needLimitMemoryUsage;
    }

    public static boolean shouldStartGameApplicationAdvance(int maxSdkInt, long totalMemRequire, long cpuMaxFreq) {
        // Requires an API level strictly above maxSdkInt, total RAM of at least totalMemRequire
        // bytes, and a maximum CPU frequency of at least cpuMaxFreq. Each cached value is loaded
        // only when the earlier checks pass.
        if (Build.VERSION.SDK_INT <= maxSdkInt) {
            return false;
        }
        if (totalMem == -1) {
            totalMem = getTotalMemory(BBModuleManager.getContext());
        }
        if (totalMem < totalMemRequire) {
            return false;
        }
        if (mFreq == -1) {
            mFreq = DeviceInfoHelper.getCPUMaxFreqKHz();
        }
        if (mFreq < cpuMaxFreq) {
            return false;
        }
        return true;
    }

    public static void startActivity(Activity activity, Intent intent, int requestCode) {
        // A null activity falls back to the current one from ActivityManager; if there is none,
        // nothing starts.
        if (activity == null) {
            activity = ActivityManager.getDefault().getCurAct();
            if (activity == null) {
                return;
            }
        }
        try {
            // A request code of 0 means no result is wanted, and any other value starts the
            // activity for a result. Exceptions from the launch are printed and swallowed.
            if (requestCode == 0) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字符串转十六进制字符串
     */
    private static String stringToHexString(String strPart) {
        String hexString = "";
        // Each char is appended as unpadded hex, so "A" followed by a newline gives "41" then "a",
        // that is "41a".
        for (int i = 0; i < strPart.length(); i++) {
            int ch = (int) strPart.charAt(i);
            String strHex = Integer.toHexString(ch);
            hexString = hexString + strHex;
        }
        return hexString;
    }

    public static Drawable getDrawable(String name) {
        Resources resources = UIUtil.getResources();
        String packageName = BBModuleManager.getContext().getPackageName();
        // Looks up the drawable id by name in the app's own package, then loads it through
        // getDrawable(int).
        int id = resources.getIdentifier(name, "drawable", packageName);
        return getDrawable(id);
    }


    private static String languageCache;

    public static String getLanguage(boolean refresh) {
        // The language is fetched once and reused until a caller passes refresh as true.
        if (languageCache == null || refresh) {
            languageCache = LanguageUtil.getLanguage();
        }
        return languageCache;
    }


    public static String getString(int resource) {
        return BBModuleManager.getContext().getString(resource);
    }

    public static String getString(int resource, Object... formatArgs) {
        return BBModuleManager.getContext().getString(resource, formatArgs);
    }

    public static void startActivity(Activity activity, Intent intent) {
        startActivity(activity, intent, 0);
    }

    public static void startActivity(Intent intent, int requestCode) {
        startActivity(ActivityManager.getDefault().getCurAct(), intent, requestCode);
    }

    public static void startActivity(final Intent intent) {
        // Reads the current activity through getCurrentAct, not the getCurAct used by the other
        // overloads. It then posts the launch to the main thread with a fade-in transition.
        final Activity activity = ActivityManager.getDefault().getCurrentAct();
        if (activity == null) {
            return;
        }
        postTaskSafely(() -> {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.color_fade_in, R.anim.color_slide_null);
        });
    }

    /*DP转像素*/
    public static int dip2Px(int dip) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dip * density + 0.5f);
    }

    /**
     * 固定返回 a1
     */
    public static String getAndroidID() {
        return "a1";
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(BBModuleManager.getContext(), id);
    }

    public static String getDeviceModel() {
        // Spaces are removed from the model name, so "Model X 1" becomes "ModelX1".
        return android.os.Build.MODEL.replace(" ", "");
    }

    public static String getDeviceOperationVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceVendor() {
        return Build.MANUFACTURER;
    }

    public static int getId(String type, String name) {
        return getResources().getIdentifier(name, type, BBModuleManager.getContext().getPackageName());
    }

    public static String getLangGroup() {
        String langGroup = "";
        int languageInt = getLanguageInt();
        // Language numbers 2 to 6, 7 to 10 and 11 to 14 map to three groups. Numbers of 1 or below
        // and 15 or above fall into the last group.
        if (languageInt > 1 && languageInt < 15) {
            if (languageInt <= 6) {
                langGroup = "繁体_英语_日语_法语";
            } else if (languageInt <= 10) {
                langGroup = "俄语_韩语_阿语_葡语";
            } else if (languageInt <= 14) {
                langGroup = "西语_越南语_印度语_印尼语";
            }
        } else {
            //泰语和简体分到了一组
            langGroup = "泰语_简体";
        }
        return langGroup;
    }

    public static String getLanguageChinese() {
        return LanguageUtil.getLanguageChinese();
    }

    public static int getLanguageInt() {
        return LanguageUtil.getLanguageInt();
    }

    public static Resources getResources() {
        return BBModuleManager.getContext().getResources();
    }


    public static boolean isLowDevice() {
        // Levels start at 9, so this is true only for a low rating. Calling it triggers the
        // hardware rating if none is cached.
        return getPhoneLevel() <= 9;
    }

    public static boolean isTablet() {
        // Masks the size class out of the screen layout; large and extra-large count as tablets.
        int screenSize = BBModuleManager.getContext().getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return true;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            default:
                return false;
        }
    }

    public static void postTaskDelay(Runnable r, int delayMillis) {
        KidsThreadUtil.executeMainDelay(r, delayMillis);
    }

    public static void postTaskSafely(Runnable runnable) {
        // Delegates to KidsThreadUtil.executeMain, and runOnUiThread below makes the same call.
        KidsThreadUtil.executeMain(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        postTaskSafely(runnable);
    }

    /**
     * Levels ascend from 9 to 13 so ratings compare numerically, as in needLimitMemoryUsage and
     * isLowDevice, which leaves 0 free to mean not yet rated. Source retention limits the
     * annotation to compile-time checks.
     */
    @IntDef({PhoneLevel.LEVEL_LOW, PhoneLevel.LEVEL_NORMAL, PhoneLevel.LEVEL_MIDDLE, PhoneLevel.LEVEL_HIGHT, PhoneLevel.LEVEL_MAX})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneLevel {

        int LEVEL_LOW = 9;
        int LEVEL_NORMAL = 10;
        int LEVEL_MIDDLE = 11;
        int LEVEL_HIGHT = 12;
        int LEVEL_MAX = 13;
    }


}
