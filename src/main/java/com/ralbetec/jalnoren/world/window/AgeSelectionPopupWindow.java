/*
 * Shows a dropdown list of age options from AgeSelectionManager.getDefaultData and remembers which
 * one the user picks. The row matching UserManager.getAge starts as the selection. Tapping a row
 * stores its index and dismisses the window, and every dismissal, including a touch outside, runs
 * the caller's dismissAction. After that, getSelectAge and getSelectTitle read the chosen item.
 */
package com.ralbetec.jalnoren.world.window;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.managers.UserManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.AgeSelectionManager;
import com.ralbetec.jalnoren.world.pojo.AgeSelectionItemBean;

import java.util.List;

public class AgeSelectionPopupWindow extends PopupWindow {
    private Context context;
    private List<AgeSelectionItemBean> ageItems = null;
    /**
     * Stays 0 unless setupList finds the user's stored age in the list.
     */
    private int selectedIndex = 0;  //默认选中第一项

    public AgeSelectionPopupWindow(Context context, Runnable dismissAction) {
        super(context);

        this.context = context;

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is 304 scaled by the screen factor; height wraps the list content.
        setWidth((int) (304 * ScreenUtil.getScale()));

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());

        View view = View.inflate(context, R.layout.world_age_selection_popup_window, null);
        setContentView(view);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs unconditionally, so dismissAction must not be null.
                dismissAction.run();
            }
        });

        setupList(view);
    }

    private class AgeSelectionListAdapter extends ArrayAdapter<AgeSelectionItemBean> {
        private Context context;
        private int layoutResId;

        private AgeSelectionListAdapter(@NonNull Context context, int resource, List<AgeSelectionItemBean> objects) {
            super(context, resource, objects);

            this.context = context;
            this.layoutResId = resource;
        }

        @NonNull
        @Override
        public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
            // A recycled row is returned unchanged only for the position it was built for; for
            // another position a new row is built, so title, icon, background and click match.
            if (view == null || !Integer.valueOf(i).equals(view.getTag())) {
                view = createItemView(i);
            }

            return view;
        }

        /**
         * Builds one row: position 0 gets the top background and the last position gets the bottom
         * one, checked in that order. A one-item list therefore gets only the top background, and
         * middle rows keep the layout's own.
         */
        private View createItemView(int position) {
            View itemView = View.inflate(context, layoutResId, null);
            itemView.setTag(position);

            if (position == 0) {
                itemView.setBackgroundResource(R.drawable.world_age_select_item_top_bg);
            } else if (position == ageItems.size() - 1) {
                itemView.setBackgroundResource(R.drawable.world_age_select_item_bottom_bg);
            }

            AgeSelectionItemBean item = ageItems.get(position);
            RelativeLayout rlIcon = itemView.findViewById(R.id.rl_icon);
            rlIcon.setBackgroundResource(item.resId);

            TextView tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle.setText(item.title);

            // The listener captures this row's position, so the index stored on tap matches the
            // row that was built.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //记录当前年龄选项位置
                    selectedIndex = position;

                    dismiss();
                }
            });

            return itemView;
        }
    }

    //获取选择的年龄
    public String getSelectAge() {
        // Falls back to "0" when the list is null or empty or the index is out of range.
        if (ageItems != null && !ageItems.isEmpty() && selectedIndex < ageItems.size()) {
            return ageItems.get(selectedIndex).age;
        }

        return "0";
    }

    public String getSelectTitle() {
        // Same guard as getSelectAge, with an empty title as the fallback.
        if (ageItems != null && !ageItems.isEmpty() && selectedIndex < ageItems.size()) {
            return ageItems.get(selectedIndex).title;
        }

        return "";
    }

    private void setupList(View contentView) {
        ageItems = AgeSelectionManager.getDefaultData();

        //匹配 年龄列表 默认选中位置
        String age = UserManager.getAge();
        if (age != null) {
            for (int i = 0; i < ageItems.size(); i++) {
                AgeSelectionItemBean itemBean = ageItems.get(i);
                if (itemBean != null && itemBean.age != null && itemBean.age.equals(age)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        ListView listView = contentView.findViewById(R.id.item_list);
        listView.setAdapter(new AgeSelectionListAdapter(context, R.layout.world_age_selection_popup_window_item, ageItems));
    }
}
