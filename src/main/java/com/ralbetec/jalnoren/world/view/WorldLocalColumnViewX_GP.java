/*
 * Draws one column of a horizontally joined strip of classify columns, shaping its rounded white
 * or night background and its side gaps from its position in the strip. The constructor inflates
 * the layout and caches the content root, the content item and the two margin views. setData
 * resets margins, padding and radii, re-derives them from index and sum, paints the background and
 * hands the column data to the content view. Index counts from 1: 1 marks the first column and sum
 * marks the last.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.utils.DrawableUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

public class WorldLocalColumnViewX_GP extends BaseWorldClassifyColumnView {
    /**
     * Corner radii in pixels, recomputed on every setData; they are passed to the background in
     * the order left-top, right-top, right-bottom, left-bottom.
     */
    int radius_lt;
    int radius_lb;
    int radius_rt;
    int radius_rb;

    final int NIGHT_COLOR_TITLE = -855638017;
    final int NIGHT_COLOR_BG = -5645313;

    View contentRootView;
    View leftMarginView;
    View rightMarginView;
    WorldClassifyContentView contentView;
    WorldClassifyColumnItem data;

    public WorldLocalColumnViewX_GP(Context context) {
        this(context, null);
    }

    public WorldLocalColumnViewX_GP(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(getContext(), getLayoutId(), this);

        contentRootView = findViewById(R.id.classify_content_layout);
        contentView = findViewById(R.id.classify_content_item);
        // Raises the content item above its siblings in drawing order within the inflated layout.
        contentView.bringToFront();

        leftMarginView = findViewById(R.id.classify_left_margin);
        rightMarginView = findViewById(R.id.classify_right_margin);

        // With clipping off, children can draw beyond this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    protected int getLayoutId() {
        return R.layout.world_local_column_layout_x_gp;
    }

    int sum;
    int index;
    int color;

    @Override
    public void setData(ClassifyTagInfo pulleyData, WorldClassifyColumnItem data, int sum, int index) {
        if (pulleyData == null || data == null) {
            return;
        }
        this.data = data;
        this.sum = sum;
        this.index = index;
        color = pulleyData.getColor();

        // Each call starts from the middle-column state (no gaps, no padding, square corners), so
        // a view set up for another position does not keep that position's settings.
        rightMarginView.setVisibility(View.GONE);
        leftMarginView.setVisibility(View.GONE);
        contentView.setPadding(0, 0, 0, 0);
        //需计算当前缩放拿到对应的padding以及圆角值
        String pro = getResources().getString(R.string.world_item_scale);
        // Both values scale with the parsed world_item_scale; at a scale of 0.5 the padding
        // becomes 21 and the corner radius 30.
        int paddingLR = (int) (getPaddingLR() * ScreenUtil.parseScale(pro));
        int conner = (int) (60 * ScreenUtil.parseScale(pro));

        int bgColor = Color.WHITE;
        // Night mode is sampled once, at the time of this call.
        if (NightModeManager.get().isEnableNightMode()) {
            bgColor = NIGHT_COLOR_BG;
        }

        radius_lt = 0;
        radius_lb = 0;
        radius_rt = 0;
        radius_rb = 0;
        // With sum 3, index 1 rounds and pads the left side, index 2 matches no branch and stays
        // square, and index 3 rounds and pads the right. A lone column (index 1, sum 1) gets both
        // sides.
        if (index == 1 && sum == 1) {
            //需要制造缝隙
            leftMarginView.setVisibility(View.VISIBLE);
            rightMarginView.setVisibility(View.VISIBLE);
            contentView.setPadding(paddingLR, 0, paddingLR, 0);

            radius_lt = conner;
            radius_lb = conner;
            radius_rt = conner;
            radius_rb = conner;
        } else if (index == 1) {
            leftMarginView.setVisibility(View.VISIBLE);
            contentView.setPadding(paddingLR, 0, 0, 0);

            radius_lt = conner;
            radius_lb = conner;
        } else if (index == sum) {
            rightMarginView.setVisibility(View.VISIBLE);

            radius_rt = conner;
            radius_rb = conner;

            contentView.setPadding(0, 0, paddingLR, 0);
        }
        contentRootView.setBackground(DrawableUtil.getRoundCornerBg(bgColor,
                radius_lt,
                radius_rt,
                radius_rb,
                radius_lb));

        contentView.setColumnData(data);
    }

    protected int getPaddingLR() {
        return 42;
    }
}
