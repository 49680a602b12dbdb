/*
 * Title text view that restyles itself for tablet or phone when initView is called, with sizes in
 * AutoLayout units. On tablets it aligns to the parent start with fixed margins and no background.
 * On phones it gets side padding and a dark-to-transparent gradient with rounded top corners.
 * initView needs RelativeLayout params already attached; it does nothing when params are null.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.ralbetec.android.util.DeviceUtils;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoTextView;

public class IqiyiVideoTitle extends AutoTextView {

    public IqiyiVideoTitle(Context context) {
        this(context, null);
    }

    public IqiyiVideoTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IqiyiVideoTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initView() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        // Design values are multiplied by this unit, e.g. unit 0.5 gives a tablet top margin of 56
        // × 0.5 = 28 px.
        float oneRatio = AutoLayout.getUnitSize();
        if (DeviceUtils.isTablet()) {
            layoutParams.topMargin = (int) (oneRatio * 56);
            // Only the tablet branch adds this rule, so phones keep whatever rules the layout
            // already set.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            layoutParams.leftMargin = (int) (oneRatio * 217);
            setLayoutParams(layoutParams);

            setPadding(0, 0, 0, 0);
            setBackground(null);

            // Set in raw pixels because the size is already scaled by the unit.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, oneRatio * 42);
        } else {
            layoutParams.topMargin = (int) (oneRatio * 82);
            setLayoutParams(layoutParams);

            int padding = (int) (oneRatio * 30);
            setPadding(padding, 0, padding, 0);
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#99000000"), Color.parseColor("#00000000")});
            float cornder = oneRatio * 35;
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the top corners are rounded.
            gradientDrawable.setCornerRadii(new float[]{cornder, cornder, cornder, cornder, 0, 0, 0, 0});
            setBackground(gradientDrawable);

            setTextSize(TypedValue.COMPLEX_UNIT_PX, oneRatio * 48);
        }
    }


}
