/*
 * Gives the SDK's current activity and builds fill-parent layout params that match a container's
 * class.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.JalnoRenAd;

public class UIUtil {

    public static Activity getCurrentActivity() {
        return JalnoRenAd.getInstance().getCurrentActivity();
    }

    /** Match-parent layout params of the container's own kind, for a child that fills it. */
    public static ViewGroup.LayoutParams getLayoutParams(ViewGroup container) {
        int m = ViewGroup.LayoutParams.MATCH_PARENT;
        // Params of the container's own class let it lay out the child without converting them;
        // any other ViewGroup gets plain margin params.
        if (container instanceof android.widget.FrameLayout) return new android.widget.FrameLayout.LayoutParams(m, m);
        if (container instanceof android.widget.RelativeLayout) return new android.widget.RelativeLayout.LayoutParams(m, m);
        if (container instanceof android.widget.LinearLayout) return new android.widget.LinearLayout.LayoutParams(m, m);
        return new ViewGroup.MarginLayoutParams(m, m);
    }
}
