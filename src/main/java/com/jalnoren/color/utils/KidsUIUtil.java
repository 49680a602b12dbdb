package com.jalnoren.color.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.ralbetec.android.base.BBModuleManager;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 涂色屏幕尺寸工具：设计稿为竖屏 1080x1920，宽高比小于设计稿时按宽屏（平板、折叠屏展开）适配
 */
public class KidsUIUtil {

    private static final float DESIGN_RATIO = 1920f / 1080f;

    private static DisplayMetrics getRealMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = BBModuleManager.getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth() {
        return getRealMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getRealMetrics().heightPixels;
    }

    /**
     * 当前窗口宽度（分屏、折叠屏下与屏幕宽度不同）
     */
    public static int getWindowWidth() {
        return BBModuleManager.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight() {
        return BBModuleManager.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isRTL(View view) {
        // Drawables built without a view (corners on all sides) follow the app's layout direction
        if (view == null) {
            return BBModuleManager.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * 竖屏下长边与短边之比小于设计稿 16:9 即为宽屏
     */
    public static boolean isWideWithPortrait() {
        int width = getWindowWidth();
        int height = getWindowHeight();
        if (width <= 0 || height <= 0) {
            return false;
        }
        return Math.max(width, height) * 1f / Math.min(width, height) < DESIGN_RATIO;
    }

    /**
     * 按 AutoLayout 单位换算后的设计宽度放不满窗口宽度时为宽屏
     */
    public static boolean isWideWithAutoLayout() {
        float unit = AutoLayout.getUnitSize();
        if (unit <= 0) {
            return isWideWithPortrait();
        }
        return getWindowWidth() / unit > 1080f + 1;
    }

    /**
     * 折叠屏展开/折叠后 Activity 重建时，按新的窗口尺寸重设 AutoLayout
     */
    public static void adaptFoldRecreate(Activity activity, Bundle savedInstanceState) {
        if (savedInstanceState == null || activity == null) {
            return;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        AutoLayout.setPhoneSize(metrics.heightPixels, metrics.widthPixels);
    }
}
