/*
 * Supplies the reward ad's own skip view: an inflated layout whose time label shows a formatted
 * countdown. It also supplies layout parameters that pin the view to the top-end corner of the ad
 * container. getSkipViewLayout must run before handleCountdown, because the label is only looked
 * up there.
 */
package com.jalnoren.plugin.adbase.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jalnoren.plugin.adbase.R;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.ad.core.IBaseSkipView;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * Description：激励广告自有跳过视图，显示在右上角并展示倒计时
 */
public class RewardOwnSkipView implements IBaseSkipView {

    private TextView timeView;

    @Override
    public View getSkipViewLayout(@NonNull Context context) {
        View view = View.inflate(context, R.layout.adbase_skip_view_reward_own, null);
        timeView = view.findViewById(R.id.time);
        return view;
    }

    @Override
    public void handleCountdown(int countdown) {
        // Before the view is inflated, countdown updates are silently dropped.
        if (timeView != null) {
            // The countdown is the only format argument given to the reward_own_tips string.
            timeView.setText(String.format(UIUtil.getString(R.string.reward_own_tips), countdown));
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams(ViewGroup adContainer) {
        // Containers other than RelativeLayout, FrameLayout or LinearLayout get null.
        ViewGroup.MarginLayoutParams layoutParams = null;
        if (adContainer instanceof RelativeLayout) {
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 位置（右上角）
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_TOP);
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_END);

            // Every branch uses the same sizes: 72 units high, a 10 unit top margin and a 56 unit
            // end margin. With a unit size of 2 that is 144, 20 and 112 px, while the width wraps
            // the content.
            layoutParams.height = (int) (AutoLayout.getUnitSize() * 72);
            layoutParams.topMargin = (int) (AutoLayout.getUnitSize() * 10);
            layoutParams.setMarginEnd((int) (AutoLayout.getUnitSize() * 56));
        } else if (adContainer instanceof FrameLayout) {
            // FrameLayout positions children by gravity rather than by rules, hence TOP | END
            // here.
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 位置
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.TOP | Gravity.END;

            layoutParams.height = (int) (AutoLayout.getUnitSize() * 72);
            layoutParams.topMargin = (int) (AutoLayout.getUnitSize() * 10);
            layoutParams.setMarginEnd((int) (AutoLayout.getUnitSize() * 56));
        } else if (adContainer instanceof LinearLayout) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 位置
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.TOP | Gravity.END;

            layoutParams.height = (int) (AutoLayout.getUnitSize() * 72);
            layoutParams.topMargin = (int) (AutoLayout.getUnitSize() * 10);
            layoutParams.setMarginEnd((int) (AutoLayout.getUnitSize() * 56));
        }
        return layoutParams;
    }
}
