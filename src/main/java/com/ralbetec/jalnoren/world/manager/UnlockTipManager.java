/*
 * Builds a banner from a text view with a light-sweep view stretched over it, and pins it
 * top-center in the activity's content view. After `delay` ms the sweep starts, and its completion
 * callback detaches the banner. tipRef tracks only the newest banner, so removeVipUnlockTip can
 * take that one down early.
 */
package com.ralbetec.jalnoren.world.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.world.view.WorldVipUnlockTipLightView;

import java.lang.ref.WeakReference;

/**
 * Shows the "unlocked by VIP" tip over the current activity; the light sweep removes it when done.
 */
public class UnlockTipManager {
    /**
     * Weak, so a banner whose activity is gone can still be collected; each new banner overwrites
     * the previous reference.
     */
    private static WeakReference<FrameLayout> tipRef;

    public static void showVipUnlockTip(Activity activity, String tip, long delay) {
        // When the activity is finishing or has no content view, nothing is shown and tipRef keeps
        // its earlier value.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout tipLayout = new FrameLayout(activity);
        TextView textView = new TextView(activity);
        textView.setText(tip);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xCC6A3DE8);
        textView.setGravity(Gravity.CENTER);
        // This is 12dp in pixels. At density 2.0 it gives 24 px horizontal padding, 12 px vertical
        // padding and a 48 px top margin.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        tipLayout.addView(textView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Added after the text so it draws on top, and MATCH_PARENT makes it cover the banner's
        // wrapped size.
        WorldVipUnlockTipLightView lightView = new WorldVipUnlockTipLightView(activity);
        tipLayout.addView(lightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = padding * 2;
        content.addView(tipLayout, params);
        tipRef = new WeakReference<>(tipLayout);
        tipLayout.postDelayed(() -> lightView.startAnimation(() -> {
            // If this banner is still the tracked one, removeVipUnlockTip also clears tipRef.
            // Otherwise a newer banner owns tipRef, so this one detaches itself and leaves tipRef
            // alone.
            if (tipRef != null && tipRef.get() == tipLayout) {
                removeVipUnlockTip();
            } else if (tipLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) tipLayout.getParent()).removeView(tipLayout);
            }
        }), delay);
    }

    /**
     * Clears tipRef before detaching, so a second call or a later sweep callback finds nothing. It
     * does nothing if the banner was collected or already detached.
     */
    public static void removeVipUnlockTip() {
        FrameLayout tipLayout = tipRef == null ? null : tipRef.get();
        tipRef = null;
        if (tipLayout != null && tipLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) tipLayout.getParent()).removeView(tipLayout);
        }
    }
}
