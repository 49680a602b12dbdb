/*
 * Local-area variant of the classify column that adds a default placeholder icon. The icon is
 * shown when the strip holds a single column with fewer than two data entries. setData defers to
 * the parent, then toggles the icon and gives it a fixed alpha for the current night state.
 * onNightChange then fades that alpha between 0.3 and 0.7 as the night transition progresses, but
 * only while the icon is visible.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

public class WorldLocalColumnView_GP extends WorldClassifyColumnView_GP {
    /**
     * Initialized right after the superclass constructor returns, so it finds the view only if
     * that constructor already inflated a layout containing it; the null checks below cover the
     * case where it did not.
     */
    View defaultIcon = findViewById(R.id.default_local_icon);

    public WorldLocalColumnView_GP(Context context) {
        this(context, null);
    }

    public WorldLocalColumnView_GP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_local_column_layout_gp;
    }

    @Override
    protected int getPaddingLR() {
        return 42;
    }

    @Override
    protected void onNightChange(boolean isNight, float progress) {
        super.onNightChange(isNight, progress);
        if (defaultIcon != null && defaultIcon.getVisibility() == View.VISIBLE) {
            UIUtil.postTaskSafely(new Runnable() {
                @Override
                public void run() {
                    // Visibility is checked again inside the task because it can change before the
                    // posted task runs.
                    if (defaultIcon != null && defaultIcon.getVisibility() == View.VISIBLE) {
                        float alpha;
                        if (isNight) {
                            // At night, progress 0 gives 0.7 and progress 1 gives 0.3, so progress
                            // 0.25 gives 0.3 + 0.75 * 0.4 = 0.6. The day branch runs the other
                            // way, and the clamp keeps out-of-range progress within 0.3 to 0.7.
                            alpha = (float) (0.3f + (1f - progress) * 0.4);
                        } else {
                            alpha = (float) (0.3f + progress * 0.4);
                        }
                        if (alpha < 0.3f) {
                            alpha = 0.3f;
                        } else if (alpha > 0.7f) {
                            alpha = 0.7f;
                        }
                        defaultIcon.setAlpha(alpha);
                    }
                }
            });
        }
    }

    @Override
    public void setData(ClassifyTagInfo pulleyData, WorldClassifyColumnItem data, int sum, int index) {
        super.setData(pulleyData, data, sum, index);
        // For example, sum 1 with a null list or a single entry shows the icon, while sum 2 or two
        // entries hides it.
        if (sum == 1 && (data.getDataList() == null || data.getDataList().size() < 2)) {
            if (defaultIcon != null) {
                defaultIcon.setVisibility(View.VISIBLE);
                if (NightModeManager.get().isEnableNightMode()) {
                    defaultIcon.setAlpha(0.3f);
                } else {
                    defaultIcon.setAlpha(0.7f);
                }
            }
        } else {
            if (defaultIcon != null) {
                defaultIcon.setVisibility(View.GONE);
            }
        }
    }
}
