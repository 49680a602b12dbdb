/*
 * Requests a fixed orientation for an activity and gives AutoLayout the design size to scale
 * against: 1920 by 1080 when the activity's current configuration is landscape, 1080 by 1920
 * otherwise. On API level 26 it does nothing at all, leaving both the orientation and AutoLayout
 * as they were.
 */
package com.ralbetec.jalnoren.verify.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;

import com.superdo.magina.autolayout.AutoLayout;

public class AutoLayoutBuilder {

    private volatile static AutoLayoutBuilder instance;

    public static AutoLayoutBuilder get() {
        if (instance == null) {
            synchronized (AutoLayoutBuilder.class) {
                if (instance == null) {
                    instance = new AutoLayoutBuilder();
                }
            }
        }
        return instance;
    }

    private AutoLayoutBuilder() {
    }

    public void setUp(Activity activity,boolean isVertical,boolean isHorizontal) {
        // Returns before any orientation request or AutoLayout setup, so on this level the
        // defaults stay in place.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return;
        }

        // Vertical wins when both flags are set; with neither set, landscape follows the sensor.
        if (isVertical){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        }else if (isHorizontal){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        }

        // The size is chosen from the configuration the activity's resources hold at this moment,
        // not from the flags; note that height is passed before width.
        int screenWidth = isOrientationLandscape(activity) ? 1920 : 1080;
        int screenHeight = isOrientationLandscape(activity) ? 1080 : 1920;
        AutoLayout.ScreenOrientation screenOrientation = isOrientationLandscape(activity) ? AutoLayout.ScreenOrientation.LANDSCAPE : AutoLayout.ScreenOrientation.PORTRAIT;
        AutoLayout.setUISizeAndScreenOrientation(screenHeight, screenWidth, screenOrientation);

    }


    public boolean isOrientationLandscape(Activity activity) {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
