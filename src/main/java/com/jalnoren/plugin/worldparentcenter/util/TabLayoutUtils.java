/*
 * Helpers for TabLayout tabs whose custom view is inflated from item_tab. getTabView builds that
 * view with a title colored for the selected or unselected state, and changeTabName and
 * changeTabStatus later update the same txt_title. setIndicator reaches the tab strip through
 * reflection so that tabs get equal widths and the given side margins. getTimeStr formats a
 * timestamp as a date.
 */
package com.jalnoren.plugin.worldparentcenter.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.plugin.worldparentcenter.R;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class TabLayoutUtils {

    public static void changeTabName(TabLayout.Tab tab, String tabName) {
        View view = tab.getCustomView();
        // A tab without a custom view is left unchanged.
        if (view != null) {
            TextView txtTitle = view.findViewById(R.id.txt_title);
            txtTitle.setText(tabName);
        }
    }

    public static void changeTabStatus(TabLayout.Tab tab, boolean isSelect) {
        // Unlike changeTabName, this method expects the tab to have a custom view that contains
        // txt_title, such as the one built by getTabView.
        View view = tab.getCustomView();
        TextView txtTitle = view.findViewById(R.id.txt_title);
        if (isSelect) {
            // These colors repeat the ones in getTabView, so change both places together.
            txtTitle.setTextColor(Color.parseColor("#ff797c"));
        } else {
            txtTitle.setTextColor(Color.parseColor("#666666"));
        }
    }

    public static View getTabView(Context context, String title, boolean isSelect) {
        // The view is inflated with no parent, so its root layout params come from the TabLayout
        // once the tab adopts it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView txtTitle = view.findViewById(R.id.txt_title);
        txtTitle.setText(title);
        if (isSelect) {
            txtTitle.setTextColor(Color.parseColor("#ff797c"));
        } else {
            txtTitle.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }

    /**
     * 反射设置TabLayout
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            // The private field is looked up by name on the runtime class. If the lookup fails,
            // the exception is logged and the method returns at the next check.
            tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            KidsLogUtil.printStackTrace(e);
        }

        if (tabStrip == null) return;

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            KidsLogUtil.printStackTrace(e);
        }

        // Dip values become pixels using the system display metrics and are truncated; at density
        // 2, 10 dip gives 20 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            // Each tab gets zero width and weight 1, so the tabs share the strip width equally
            // after the start and end margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.setMarginStart(left);
            params.setMarginEnd(right);
            child.setLayoutParams(params);
            child.invalidate();
        }
    }


    public static String getTimeStr(long time) {
        // A zero or negative time gives an empty string instead of a formatted date.
        if (time <= 0) {
            return "";
        }

        return DateUtil.getDateStr(time, "yyyy/MM/dd");
    }
}
