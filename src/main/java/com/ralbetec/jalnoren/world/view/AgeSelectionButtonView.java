/*
 * Shows the stored age title in a button and, on click, opens an age selection popup below it,
 * creating the popup once and reusing it on later clicks. The click flips the arrow icon up. The
 * callback handed to the popup turns the arrow down, checks the network and updates the title.
 * When a different age was picked, it clears the cached classify selection flag, stores the new
 * age and asks WorldDataManager to refresh server data.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.window.AgeSelectionPopupWindow;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * 切换年龄按钮
 */

public class AgeSelectionButtonView extends AutoRelativeLayout {

    /**
     * Built lazily on the first click and kept afterwards, so its callback keeps using the title
     * and arrow views found in init.
     */
    private AgeSelectionPopupWindow ageSelectionPopupWindow;

    public AgeSelectionButtonView(Context context) {
        super(context);
        init(context);
    }

    public AgeSelectionButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AgeSelectionButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AgeSelectionButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here; the title starts from the age title that UserManager holds.
     */
    private void init(final Context context) {
        View.inflate(context, R.layout.world_age_selection_button_view, this);
        final View dir = findViewById(R.id.age_selection_dir);
        final TextView title = findViewById(R.id.age_selection_title);
        title.setText(UserManager.getAgeTitle());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ageSelectionPopupWindow == null) {
                    ageSelectionPopupWindow = new AgeSelectionPopupWindow(context, new Runnable() {
                        @Override
                        public void run() {
                            dir.setBackgroundResource(R.drawable.world_age_selection_popup_window_down);
                            if (ageSelectionPopupWindow != null) {
                                String selectTitle = ageSelectionPopupWindow.getSelectTitle();
                                // Without a network the callback returns after resetting the arrow
                                // but before touching the title or the stored age, so the old age
                                // stays in effect.
                                if (!NetUtil.isNetActive()) {
                                    ToastUtil.showToastShort(context.getResources().getString(R.string.world_no_network));
                                    return;
                                }
                                // An empty selected title leaves the label as it was, but the age
                                // comparison below still runs.
                                if (!TextUtils.isEmpty(selectTitle)) {
                                    title.setText(selectTitle);
                                }
                                //判断是否选择同一个选项
                                if (UserManager.getAge().equals(ageSelectionPopupWindow.getSelectAge())) {
                                    // Picking the current age again stops here, so no cache reset
                                    // or server refresh happens.
                                    return;
                                }
                                //本地缓存数据标识为 没有数据缓存
                                AppGlobal.setInt("WorldDataManager.AppGlobal_Key_Classify_Selected", 0);
                                // The cache flag is cleared and the new age saved before
                                // updateServerData is called.
                                UserManager.setAge(ageSelectionPopupWindow.getSelectAge());
                                WorldDataManager.getInstance().updateServerData();
                            }
                        }
                    });
                }
                // Shifts the popup left by 28 scaled units; for example, with a scale of 1.5 the
                // offset is -(int)42.0 = -42 pixels.
                int x = 0-((int) (ScreenUtil.getScale() * 28));
                PopupWindowCompat.showAsDropDown(ageSelectionPopupWindow, AgeSelectionButtonView.this, x, 0, Gravity.START);
                // The arrow points up while the popup is open; the popup callback turns it back
                // down.
                dir.setBackgroundResource(R.drawable.world_age_selection_popup_window_up);
                // Records an analytics event on every click, whether or not the age later changes.
                AiolosAnalysisManager.getInstance().viewActivating("欢迎页面","点击切换年龄");
            }
        });
    }
}
