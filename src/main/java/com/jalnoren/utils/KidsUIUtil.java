package com.jalnoren.utils;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.jalnoren.helper.BBHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * Screen geometry of the app, which runs in landscape against a 1920x1080 design.
 */
public class KidsUIUtil {
    public static final int DESIGN_WIDTH = 1920;
    public static final int DESIGN_HEIGHT = 1080;
    private static PhoneConf phoneConf;

    public static class PhoneConf {
        /** Landscape width and height in pixels. */
        public int width;
        public int height;

        PhoneConf(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        /** Long side over short side. */
        public float getRatio() {
            return height == 0 ? 0 : width * 1f / height;
        }

        /** The phone design ratio, 16:9. */
        public float getPhoneratio() {
            return DESIGN_WIDTH * 1f / DESIGN_HEIGHT;
        }

        /** The tablet design ratio, 4:3. */
        public float getPadratio() {
            return 4f / 3f;
        }

        /** Width of the largest 16:9 area that fits the screen. */
        public int getStandardWidth() {
            return getRatio() > getPhoneratio() ? (int) (height * getPhoneratio()) : width;
        }

        /** Height of the largest 16:9 area that fits the screen. */
        public int getStandardHeight() {
            return getRatio() > getPhoneratio() ? height : (int) (width / getPhoneratio());
        }

        /** Pixels per design unit. */
        public float getUnitSize() {
            return getStandardWidth() * 1f / DESIGN_WIDTH;
        }
    }

    public static PhoneConf getPhoneConf() {
        if (phoneConf == null) {
            phoneConf = new PhoneConf(getHorizontalScreenWidth(), getHorizontalScreenHeight());
        }
        return phoneConf;
    }

    private static DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        Context context = BBHelper.getAppContext();
        if (context == null) {
            context = BBHelper.getApplication();
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getHorizontalScreenWidth() {
        DisplayMetrics metrics = getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getHorizontalScreenHeight() {
        DisplayMetrics metrics = getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /** Wider than the 16:9 design. */
    public static boolean isWide() {
        return getPhoneConf().getRatio() > getPhoneConf().getPhoneratio();
    }

    public static boolean isRTL(View view) {
        // Drawables built without a view (corners on all sides) follow the app's layout direction
        if (view == null) {
            return BBModuleManager.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Sets the design size and the screen size on AutoLayout; the world items grow on tall screens. */
    public static void initAutoLayout(Application app) {
        AutoLayout.init(app, DESIGN_WIDTH, DESIGN_HEIGHT);
        AutoLayout.setScreenOrientation(AutoLayout.ScreenOrientation.LANDSCAPE);
        AutoLayout.setPhoneSize(getHorizontalScreenHeight(), getHorizontalScreenWidth());
        int x = (int) (AutoLayout.getHeightExtra() / AutoLayout.getUnitSize());
        if (x > 100) {
            AutoLayout.setScale("world_item", (802 + x + 43) * 1.0f / 845.0f);
        }
    }
}
