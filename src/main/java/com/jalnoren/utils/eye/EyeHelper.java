/*
 * Keeps one app-wide on/off flag for an overlay view, loaded from and saved to shared preferences,
 * and adds or removes that overlay on activities or view groups to match it. check reads the flag
 * and calls attach or detach. Both of those find the overlay by the fixed id R.id.eye_view, so
 * repeated calls reuse one view per window or group instead of stacking new ones. setEnable only
 * stores the flag, so screens already on display change only when check, attach or detach runs
 * again.
 */
package com.jalnoren.utils.eye;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.jalnoren.R;
import com.ralbetec.android.base.util.SpUtil;

public class EyeHelper {


    /**
     * Read once in the constructor, defaulting to false when nothing is stored; setEnable keeps
     * this field and the stored value in step.
     */
    private boolean enable;
    private static EyeHelper INSTANCE;

    private EyeHelper() {
        enable = SpUtil.getInstance("WorldPrefsFile").get("EYE_PROTECT", false);
    }

    /**
     * Creates the single instance on first use, taking the class lock only while INSTANCE is still
     * null.
     */
    public static EyeHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (EyeHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EyeHelper();
                }
            }
        }
        return INSTANCE;
    }

    public void setEnable(boolean eyeProtect) {
        enable = eyeProtect;
        SpUtil.getInstance("WorldPrefsFile").set("EYE_PROTECT", enable);
    }

    /**
     * 更新护眼是否开启
     */
    public void check(Activity activity) {
        if (enable) {
            attach(activity);
        } else {
            detach(activity);
        }
    }

    /**
     * When the flag is on, adds the overlay as extra content that fills the window. If a view with
     * that id already exists, it is brought to the front instead, so content added after it does
     * not cover it.
     */
    public void attach(Activity activity) {
        if (enable && isActivityEnable(activity)) {
            int id = R.id.eye_view;
            EyeView eyeView = activity.findViewById(id);
            if (eyeView == null) {
                eyeView = new EyeView(activity);
                eyeView.setId(id);
                activity.addContentView(eyeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                eyeView.bringToFront();
            }
        }
    }

    public void attachToView(ViewGroup viewGroup) {
        attachToView(viewGroup, 0);
    }

    /**
     * A radius of 0 or less leaves square corners. Unlike attach, an overlay that already exists
     * is neither raised nor given the new radius.
     */
    public void attachToView(ViewGroup viewGroup, float radius) {
        if (enable && viewGroup != null) {
            int id = R.id.eye_view;
            EyeView eyeView = viewGroup.findViewById(id);
            if (eyeView == null) {
                eyeView = new EyeView(viewGroup.getContext());
                eyeView.setId(id);
                if (radius > 0) {
                    eyeView.setRadius(radius);
                }
                viewGroup.addView(eyeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void detach(Activity activity) {
        // Removes the overlay only while the flag is off, so calling detach while enabled does
        // nothing.
        if (!enable && isActivityEnable(activity)) {
            EyeView eyeView = activity.findViewById(R.id.eye_view);
            if (eyeView != null) {
                ViewParent parent = eyeView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(eyeView);
                }
            }
        }
    }

    /**
     * Returns true for every activity, so attach and detach depend only on the flag.
     */
    private boolean isActivityEnable(Activity activity) {
        return true;
    }

    public boolean isEnable() {
        return enable;
    }

}
