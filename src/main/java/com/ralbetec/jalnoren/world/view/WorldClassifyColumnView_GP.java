/*
 * Renders one column of a classified grid, made of a content grid, an optional category tag header
 * and optional left and right spacer views. setData stores its arguments, resets margins, padding
 * and corner radii, and chooses a layout from the column's 1-based position (index out of sum). It
 * then repaints the colours through onNightChange and hands the data to WorldClassifyContentView.
 * While attached, a NightModeManager listener routes day/night transitions into onNightChange. On
 * each attach, the stored arguments are re-applied through setData.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.utils.ColorUtil;
import com.jalnoren.utils.DrawableUtil;
import com.jalnoren.utils.UIUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

public class WorldClassifyColumnView_GP extends BaseWorldClassifyColumnView {
    /**
     * Night endpoints of the title and background blends; the day endpoints are the tag colour and
     * opaque white.
     */
    final int NIGHT_COLOR_TITLE = 0xccffffff;
    final int NIGHT_COLOR_BG = 0xff2c78e9;
    View contentRootView;
    WorldClassifyContentView contentView;
    WorldClassifyTagView_GP tagView;
    View tagViewLayout;
    View tagWidthCtlView;
    View leftMarginView;
    View rightMarginView;
    /**
     * Day title colour, copied from ClassifyTagInfo.color on every setData.
     */
    int color;
    float fraction = 1;
    WorldClassifyColumnItem data;
    /**
     * Position of this column counted from 1; sum is the total column count, and together they
     * pick the layout branch in setData.
     */
    int index;
    int sum;
    ClassifyTagInfo tagInfo;
    /**
     * Corner radii (left-top, right-top, right-bottom, left-bottom) of the content background, set
     * by setData and read by onNightChange when it rebuilds the drawable.
     */
    int radius_lt = 0;
    int radius_rt = 0;
    int radius_rb = 0;
    int radius_lb = 0;
    /**
     * endOffset changes how the last column is laid out; it must be set before setData to take
     * effect.
     */
    boolean startOffset, endOffset;


    /**
     * Requires the view to already have layout params from inflation; re-assigning them makes the
     * view request a new layout.
     */
    private void updateParamWidth(View view, int width) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    protected int getPaddingLR() {
        return 48;
    }

    /**
     * In night mode this returns the same value as NIGHT_COLOR_TITLE; otherwise it returns the tag
     * colour from the last setData.
     */
    protected int getColor() {
        if (NightModeManager.get().isEnableNightMode()) {
            return 0xccffffff;
        } else {
            return color;
        }
    }

    public WorldClassifyColumnView_GP(Context context) {
        this(context, null);
    }

    protected int getLayoutId() {
        return R.layout.world_classify_column_layout_gp;
    }

    public WorldClassifyColumnView_GP(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views must be looked up right after inflation because every other method dereferences
        // these fields.
        inflate(getContext(), getLayoutId(), this);
        contentRootView = findViewById(R.id.classify_content_layout);
        contentView = findViewById(R.id.classify_content_item);
        tagView = findViewById(R.id.tagView);
        tagViewLayout = findViewById(R.id.tagView_layout);
        tagWidthCtlView = findViewById(R.id.tag_width_ctl);
        tagViewLayout.setVisibility(GONE);
        // Moves the content grid to the top of the z-order so it draws over the tag header it
        // overlaps.
        contentView.bringToFront();
        leftMarginView = findViewById(R.id.classify_left_margin);
        rightMarginView = findViewById(R.id.classify_right_margin);
        // Clipping is off so children with margins or negative padding (see the endOffset branch)
        // can draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    private NightModeManager.NightListener nightListener = new NightModeManager.NightListener() {
        @Override
        public void changeProgress(boolean isNight, float progress) {
            onNightChange(isNight, progress);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NightModeManager.get().addNightListener(nightListener);
        // Before any setData call the stored fields are null, so this returns early; afterwards it
        // re-applies the last data, e.g. when a recycled view is attached again.
        setData(tagInfo, data, sum, index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NightModeManager.get().removeNightListener(nightListener);
    }

    /**
     * Blends colours by progress and posts the repaint to the UI thread. Going to night, progress
     * 0 gives the day colours and progress 1 gives the night colours; going to day, the endpoints
     * are swapped.
     */
    protected void onNightChange(boolean isNight, float progress) {
        int color_title, color_bg;
        if (isNight) {
            // At exactly 1 the endpoint colours are used directly and the gradient call is
            // skipped.
            if (progress == 1) {
                color_title = NIGHT_COLOR_TITLE;
                color_bg = NIGHT_COLOR_BG;
            } else {
                color_title = ColorUtil.getGradientColor(progress, this.color, NIGHT_COLOR_TITLE);
                color_bg = ColorUtil.getGradientColor(progress, 0xffffffff, NIGHT_COLOR_BG);
            }
        } else {
            if (progress == 1) {
                color_title = this.color;
                color_bg = 0xffffffff;
            } else {
                color_title = ColorUtil.getGradientColor(progress, NIGHT_COLOR_TITLE, this.color);
                color_bg = ColorUtil.getGradientColor(progress, NIGHT_COLOR_BG, 0xffffffff);
            }
        }
        // Copied into locals so the Runnable captures values that are effectively final.
        int curTitleColor = color_title;
        int curBgColor = color_bg;
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // The tag corner radius is 60 scaled by the item scale string, e.g. a scale of 0.5
                // gives 30.
                int cornerRadius = (int) (60 * ScreenUtil.parseFloat(getResources().getString(R.string.world_item_scale)));
                tagView.setTitleColor(curTitleColor);
                contentRootView.setBackground(DrawableUtil.getRoundCornerBg(curBgColor, radius_lt, radius_rt, radius_rb, radius_lb));
                // The tag background is only repainted when setData has made the header visible,
                // which happens for the first column only.
                if(tagViewLayout.getVisibility() == VISIBLE){
                    if(tagViewLayout.getBackground()!=null){
                        if (Build.VERSION.SDK_INT < 21) {
                            tagViewLayout.setBackground(DrawableUtil.getRoundCornerBg(curBgColor, (float) cornerRadius, (float) cornerRadius, 0.0F, 0.0F));
                        }
                    }
                    tagView.setBackground(DrawableUtil.getRoundCornerBg(curBgColor, (float) cornerRadius, (float) cornerRadius, 0.0F, 0.0F));
                }
            }
        });
    }

    private void updateBg() {
    }

    @Override
    public void setData(ClassifyTagInfo tagInfo, WorldClassifyColumnItem data, int sum, int index) {
        if (tagInfo == null) {
            return;
        }
        if (data == null) {
            return;
        }
        this.tagInfo = tagInfo;
        this.data = data;
        this.sum = sum;
        this.index = index;
        color = tagInfo.color;
        tagViewLayout.setVisibility(GONE);
        rightMarginView.setVisibility(GONE);
        leftMarginView.setVisibility(GONE);
        contentView.setPadding(0, 0, 0, 0);
        String s = getResources().getString(R.string.world_item_scale);
        // Padding and radii scale with the same factor; for a scale of 0.5, leftRightMargin is 24
        // (48 × 0.5) and cornerRadius is 30.
        int leftRightMargin = (int) (getPaddingLR() * ScreenUtil.parseFloat(s));
        int cornerRadius = (int) (60 * ScreenUtil.parseFloat(s));
        tagViewLayout.setBackground(null);
        radius_lt = 0;
        radius_lb = 0;
        radius_rb = 0;
        radius_rt = 0;
        // A lone column gets both spacers, padding on both sides and a full-width tag. Its top
        // corners get a radius of 20 × scale and its bottom corners the larger radius. This test
        // must come before the index == 1 test, or a single column would take the first-column
        // branch.
        if (index == 1 && sum == 1) {
            leftMarginView.setVisibility(VISIBLE);
            rightMarginView.setVisibility(VISIBLE);
            contentView.setPadding(leftRightMargin, 0, leftRightMargin, 0);
            // Local categories without a selected icon URL use the built-in icon; any other case
            // goes through setTagImageUrl, which falls back to a default icon when the URL is
            // empty.
            if (tagInfo.isLocal && TextUtils.isEmpty(tagInfo.icon_Selected)) {
                tagView.setTagImageResourceID(R.drawable.world_classify_tag_icon_mine);
            } else {
                tagView.setTagImageUrl(tagInfo.icon_Selected);
            }
            tagView.setTitle(tagInfo.classifyName, getColor());
            tagViewLayout.setVisibility(VISIBLE);
            updateParamWidth(tagWidthCtlView, ViewGroup.LayoutParams.MATCH_PARENT);
            updateParamWidth(tagView, ViewGroup.LayoutParams.MATCH_PARENT);
            radius_lt = (int) (20 * ScreenUtil.parseFloat(s));
            radius_rt = (int) (20 * ScreenUtil.parseFloat(s));
            radius_rb = cornerRadius;
            radius_lb = cornerRadius;
        } else if (index == 1) {
            contentView.setPadding(leftRightMargin, 0, 0, 0);
            leftMarginView.setVisibility(VISIBLE);
            tagView.setTitle(tagInfo.classifyName, getColor());
            tagViewLayout.setVisibility(VISIBLE);
            if (tagInfo.isLocal) {
                tagView.setTagImageResourceID(R.drawable.world_classify_tag_icon_mine);
                updateParamWidth(tagWidthCtlView, (int) (650 * ScreenUtil.parseFloat(s)));
            } else {
                tagView.setTagImageUrl(tagInfo.icon_Selected);
                updateParamWidth(tagWidthCtlView, (int) (700 * ScreenUtil.parseFloat(s)));
            }
            updateParamWidth(tagView, ViewGroup.LayoutParams.WRAP_CONTENT);
            radius_lt = (int) (20 * ScreenUtil.parseFloat(s));
            radius_rb = 0;
            radius_rt = 0;
            radius_lb = cornerRadius;
        } else if (index == sum) {
            if (endOffset) {
                radius_lt = 0;
                radius_rt = 0;
                radius_rb = 0;
                radius_lb = 0;
                // Negative right padding equal to the child margin cancels the right margin of the
                // last grid cell.
                contentView.setPadding(0, 0, -contentView.getChildMarginLeft(), 0);
            } else {
                radius_lt = 0;
                radius_rt = cornerRadius;
                radius_rb = cornerRadius;
                radius_lb = 0;
                contentView.setPadding(0, 0, leftRightMargin, 0);
                rightMarginView.setVisibility(VISIBLE);
            }
        }
        // Paints with the radii chosen above and the current night state, then binds the items.
        onNightChange(NightModeManager.get().isNight(), NightModeManager.get().getNightProgress());
        contentView.setColumnData(data);
    }

    public void setEndOffset(boolean endOffest) {
        this.endOffset = endOffest;
    }

    public void setStartOffset(boolean startOffset) {
        this.startOffset = startOffset;
    }
}
