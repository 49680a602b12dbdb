/*
 * Builds the default skip label in code. getSkipViewLayout() creates the TextView,
 * getLayoutParams() places it top-right inside a FrameLayout, and handleCountdown() writes the
 * seconds into it. handleCountdown() only changes the text after getSkipViewLayout() has run.
 */
package com.ralbetec.jalnoren.ad.core.internal.skipview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.ralbetec.jalnoren.ad.core.R;

/**
 * The default skip button: a rounded label in the top right corner showing the seconds left.
 */
public class SkipView implements IBaseSkipView {
    private TextView mTextView;

    @Override
    public View getSkipViewLayout(Context context) {
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setGravity(Gravity.CENTER);
        // 8 dp in pixels. At density 2.0 this is 16 px, giving 32 px side padding, 16 px top and
        // bottom padding, and a 32 px corner radius.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        mTextView.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        // ARGB black at alpha 0x99, about 60 percent opaque.
        bg.setColor(0x99000000);
        bg.setCornerRadius(pad * 2);
        mTextView.setBackground(bg);
        return mTextView;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup container) {
        // Gravity and margins here only apply in a FrameLayout; for any other container null is
        // returned.
        if (!(container instanceof FrameLayout)) {
            return null;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.END;
        int margin = (int) (16 * container.getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    @Override
    public void handleCountdown(int secondsLeft) {
        if (mTextView != null) {
            // The seconds are formatted through the ad_core_skip_countdown string resource.
            mTextView.setText(mTextView.getContext().getString(R.string.ad_core_skip_countdown, secondsLeft));
        }
    }
}
