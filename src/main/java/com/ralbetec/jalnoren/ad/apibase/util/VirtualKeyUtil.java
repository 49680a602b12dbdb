/*
 * Detects whether the device has a software navigation bar, measures its height, and hides or
 * shows the system bars for an activity, view or window. Detection combines hidden platform calls
 * reached by reflection (the window manager service's hasNavigationBar and SystemProperties) with
 * the framework resources config_showNavigationBar and navigation_bar_height, and treats
 * reflection failures as no bar. Hiding on the view path uses immersive sticky flags before API 30
 * and WindowInsetsController from API 30; the activity path always uses the flags. All methods are
 * static and keep no state.
 */
package com.ralbetec.jalnoren.ad.apibase.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.lang.reflect.Method;

public class VirtualKeyUtil {

    /**
     * Reaches WindowManagerGlobal.getWindowManagerService by reflection and asks whether there is
     * a navigation bar; from Q the call takes a display id, and 0 is the default display. Any
     * failure, including a missing method, yields false.
     */
    public static boolean deviceHasNavigationBar() {
        try {
            @SuppressLint("PrivateApi") @SuppressWarnings("rawtypes") Class windowManagerGlobalClass =
                    Class.forName("android.view.WindowManagerGlobal");
            @SuppressWarnings("unchecked")
            Method getWindowManagerServiceMethod =
                    windowManagerGlobalClass.getDeclaredMethod(
                            "getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object windowManagerServiceObj = getWindowManagerServiceMethod.invoke(
                    null);
            Class windowManagerServiceClass = windowManagerServiceObj.getClass();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Method hasNavigationBarMethod = windowManagerServiceClass.getMethod("hasNavigationBar", int.class);
                hasNavigationBarMethod.setAccessible(true);
                return (boolean) hasNavigationBarMethod.invoke(windowManagerServiceObj, 0);
            } else {
                Method hasNavigationBarMethod = windowManagerServiceClass.getMethod("hasNavigationBar");
                hasNavigationBarMethod.setAccessible(true);
                return (boolean) hasNavigationBarMethod.invoke(windowManagerServiceObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * On API 30 and above a bar counts only when getNavigationBarHeight is positive, meaning it is
     * configured and currently visible, so a hidden bar reports false. Earlier versions use the
     * same reflection as the no-argument overload, but look the method up with getDeclaredMethod.
     */
    public static boolean deviceHasNavigationBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            return (getNavigationBarHeight(activity) > 0);
        } else {
            boolean hasNavigationBar = false;
            try {
                @SuppressLint("PrivateApi") @SuppressWarnings("rawtypes") Class windowManagerGlobalClass =
                        Class.forName("android.view.WindowManagerGlobal");
                @SuppressWarnings("unchecked")
                Method getWindowManagerServiceMethod =
                        windowManagerGlobalClass.getDeclaredMethod(
                                "getWindowManagerService");
                getWindowManagerServiceMethod.setAccessible(true);
                Object windowManagerServiceObj = getWindowManagerServiceMethod.invoke(
                        null);
                Class windowManagerServiceClass = windowManagerServiceObj.getClass();
                Method hasNavigationBarMethod = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? windowManagerServiceClass.getDeclaredMethod("hasNavigationBar", int.class)
                        : windowManagerServiceClass.getDeclaredMethod("hasNavigationBar");
                hasNavigationBarMethod.setAccessible(true);
                hasNavigationBar = (boolean) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? hasNavigationBarMethod.invoke(windowManagerServiceObj, 0)
                        : hasNavigationBarMethod.invoke(windowManagerServiceObj));

            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasNavigationBar;
        }
    }

    /**
     * Returns the system property qemu.hw.mainkeys read through reflection, or null when that
     * access fails.
     */
    private static String getNavBarOverride() {
        String navBarOverride = null;
        try {
            @SuppressLint("PrivateApi") @SuppressWarnings("rawtypes") Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            navBarOverride = (String) get.invoke(null, "qemu.hw.mainkeys");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return navBarOverride;
    }

    /**
     * Returns zero when no bar is configured, when it is not visible, or when the framework dimen
     * is missing; otherwise returns that dimen converted to pixels.
     */
    public static int getNavigationBarHeight(Activity activity) {
        if (!hasNavBar(activity)) {
            return 0;
        }
        if (isNavBarVisible(activity)) {
            Resources resources = activity.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
        }
        return 0;
    }

    /**
     * 检查是否存在虚拟按键栏
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNavBar(Context context) {
        // config_showNavigationBar gives the default. An override of "1" forces no bar and "0"
        // forces a bar, and any other value, including null, keeps the config. If the resource is
        // absent, a device without a permanent menu key is taken to have a bar.
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0) {
            boolean hasNav = res.getBoolean(id);
            // Check for override from SystemProperties
            String navOverride = getNavBarOverride();
            if ("1".equals(navOverride)) {
                hasNav = false;
            } else if ("0".equals(navOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else { // Fallback to checking for a permanent hardware menu key.
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }


    /**
     * Always uses the legacy flags whatever the API level, and is skipped when
     * deviceHasNavigationBar(activity) is false, which on API 30+ includes a bar that is already
     * hidden. With sticky immersive mode, a swipe shows the bars briefly before they hide again.
     */
    public static void hideVirtualKey(Activity activity) {
        if (activity != null && deviceHasNavigationBar(activity)) {
            activity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 4096 沉浸式
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN // 4
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 2
        }
    }

    /**
     * Uses the reflection-only check. Above Q it hides through the insets controller; otherwise it
     * sets the same flags as the activity version.
     */
    public static void hideVirtualKey(View view) {
        if (view != null && deviceHasNavigationBar()) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                hideVirtualKeyWithInsets(view);
            } else {
                view
                        .setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY // 4096 沉浸式
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN // 4
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION); // 2
            }
        }
    }

    /**
     * The null check is repeated in hideVirtualKey(Activity).
     */
    public static void hideVirtualKeyWindow(Activity activity) {
        if (activity != null) {
            hideVirtualKey(activity);
        }
    }

    /**
     * Hides the bars through the window's decor view.
     */
    public static void hideVirtualKeyWindow(Window window) {
        if (window != null) {
            hideVirtualKey(window.getDecorView());
        }
    }

    /**
     * Hides the status and navigation bars, and lets a swipe show them briefly. A null controller
     * leaves the bars unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static void hideVirtualKeyWithInsets(@NonNull View view) {
        WindowInsetsController windowInsetsController = view.getWindowInsetsController();
        if (windowInsetsController != null) {
            windowInsetsController.hide(WindowInsets.Type.statusBars());
            windowInsetsController.hide(WindowInsets.Type.navigationBars());
            windowInsetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }

    /**
     * Looks for a decor child with the resource entry name navigationBarBackground that is
     * visible. Only then does it confirm with the insets above Q or with the HIDE_NAVIGATION flag
     * earlier, either of which can turn the result to false. A finishing activity reports false.
     */
    private static boolean isNavBarVisible(@NonNull Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            boolean isVisible = false;
            Window window = activity.getWindow();
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            int i = 0;
            for (int count = decorView.getChildCount(); i < count; i++) {
                final View child = decorView.getChildAt(i);
                final int id = child.getId();
                if (id != View.NO_ID) {
                    String resourceName = activity.getResources().getResourceEntryName(id);
                    if ("navigationBarBackground".equals(resourceName) && child.getVisibility() == View.VISIBLE) {
                        isVisible = true;
                        break;
                    }
                }
            }
            if (isVisible) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && window.getDecorView() != null) {
                    WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
                    if (windowInsets != null) {
                        isVisible = windowInsets.isVisible(WindowInsets.Type.navigationBars());
                    }
                } else {
                    int systemUiVisibility = decorView.getSystemUiVisibility();
                    isVisible = (systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
                }
            }
            return isVisible;
        }
        return false;
    }

    /**
     * Above Q it shows all system bars through the window's controller. Earlier versions reset the
     * decor view's system UI flags to 0, which also clears any other flags set there.
     */
    public static void showVirtualKey(Window window) {
        if (window != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                WindowInsetsController windowInsetsController = window.getInsetsController();
                if (windowInsetsController != null) {
                    windowInsetsController.show(WindowInsets.Type.systemBars());
                }
            } else {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(0);
                }
            }
        }
    }


}
