/*
 * Shows one column of a classify row: a rounded background whose corners, side padding and side
 * margins depend on where the column sits, an optional tag image on the first column, and a
 * content view filled from the column item. setData stores its arguments, and onAttachedToWindow
 * replays them so a reattached view lays itself out again. Subclasses can change the layout, the
 * side spacing and the background colour through the protected getters.
 */
package com.ralbetec.jalnoren.world.view;

import com.superdo.magina.autolayout.util.ScreenUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.managers.NightModeManager;
import com.jalnoren.utils.DrawableUtil;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

public class WorldClassifyColumnView extends BaseWorldClassifyColumnView {
    View                 contentRootView;
    WorldClassifyContentView     contentView;
    ImageView            tagImage;
    View leftMarginView;
    View rightMarginView;
    ClassifyTagInfo tagInfo;
    WorldClassifyColumnItem data;
    int                  sum;
    int                  index;
    int                  color;
    int                  radius_lt, radius_lb, radius_rb, radius_rt;

    /**
     * Delegates to the two-argument constructor, so inflation and view lookup happen in one place.
     */
    public WorldClassifyColumnView(Context context) {
        this(context, null);
    }

    public WorldClassifyColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(getContext(), getLayoutId(), this);
        contentRootView = findViewById(R.id.classify_content_layout);
        contentView = findViewById(R.id.classify_content_item);
        // Raised above its siblings so it draws over the margin views and tag image in the
        // relative layout.
        contentView.bringToFront();
        tagImage = findViewById(R.id.tag_image);
        leftMarginView = findViewById(R.id.classify_left_margin);
        rightMarginView = findViewById(R.id.classify_right_margin);
        // Disabling clipping lets children such as the tag image draw outside this view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
    }

    protected int getLayoutId() {
        return R.layout.world_classify_column_layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Before the first setData the stored tag and data are null, so this call returns at once.
        setData(tagInfo, data, sum, index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 获取整个ItemView左右两边的空间
     */
    protected int getPaddingLR() {
        return 48;
    }

    protected int getDefaultBgColor() {
        return 0xFFFFFFFF;
    }

    /**
     * Night mode overrides the tag's colour with a translucent white.
     */
    protected int getColor() {
        if (NightModeManager.get().isEnableNightMode()) {
            return 0xCCFFFFFF;
        }
        return color;
    }

    @Override
    public void setData(ClassifyTagInfo tag, WorldClassifyColumnItem data, int sum, int index) {
        // When either argument is null, the previously stored state and view settings stay as they
        // were.
        if (tag == null || data == null) {
            return;
        }
        this.tagInfo = tag;
        this.data = data;
        this.sum = sum;
        this.index = index;
        color = tag.color;
        // Resets every view to a neutral state first, because a recycled view may still show
        // settings from another position.
        if (tagImage != null) {
            tagImage.setImageResource(R.drawable.world_main_tag_default);
            tagImage.setVisibility(GONE);
        }
        rightMarginView.setVisibility(GONE);
        leftMarginView.setVisibility(GONE);
        contentView.setPadding(0, 0, 0, 0);
        String scaleString = getResources().getString(R.string.world_item_scale);
        //执行UI适配
        int paddingLeftRight = (int) (getPaddingLR() * ScreenUtil.getScale(scaleString));
        // Scaled the same way as the padding; a scale of 0.5 gives a 30 px corner radius.
        int radius = (int) (60 * ScreenUtil.getScale(scaleString));
        //背景颜色
        int bgColor = getDefaultBgColor();
        radius_lt = 0;
        radius_lb = 0;
        radius_rb = 0;
        radius_rt = 0;
        // index is 1-based and sum is the column count, so with sum 3 the first column rounds its
        // left corners, the second stays square with no padding or margins, and the third rounds
        // its right corners. A single column is checked first, because it also matches both the
        // index == 1 and index == sum cases.
        if (index == 1 && sum == 1) {
            //只有一个tag的情况，设置tag右边的空间
            rightMarginView.setVisibility(VISIBLE);
            contentView.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
            // tag is non-null here, so only a missing tagImage leads to the left margin; that
            // margin stays hidden for local items.
            if (tag == null || tagImage == null) {
                if (!data.isLocal()) {
                    //tag左边边距
                    leftMarginView.setVisibility(VISIBLE);
                }
            } else {
                tagImage.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tag.classifyImgUrl)) {
                    //tag标签图片
                    loadBitmapUrl(tagImage, tag.classifyImgUrl, R.drawable.world_main_tag_default, false);
                }
            }
            radius_lt = radius;
            radius_rt = radius;
            radius_rb = radius;
            radius_lb = radius;
        } else if (index == 1) {
            //tag左边边距
            contentView.setPadding(paddingLeftRight, 0, 0, 0);
            if (tag == null || tagImage == null) {
                if (!data.isLocal()) {
                    //tag左边边距
                    leftMarginView.setVisibility(VISIBLE);
                }
            } else {
                tagImage.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tag.classifyImgUrl)) {
                    //tag标签图片
                    loadBitmapUrl(tagImage, tag.classifyImgUrl, R.drawable.world_main_tag_default, false);
                }
            }
            radius_lt = radius;
            radius_rt = 0;
            radius_rb = 0;
            radius_lb = radius;
        } else if (index == sum) {
            radius_lt = 0;
            radius_rt = radius;
            radius_rb = radius;
            radius_lb = 0;
            contentView.setPadding(0, 0, paddingLeftRight, 0);
            rightMarginView.setVisibility(VISIBLE);
        }
        //设置圆角背景
        contentRootView.setBackground(DrawableUtil.getRoundCornerBg(bgColor, radius_lt, radius_rt, radius_rb, radius_lb));
        contentView.setColumnData(data);
    }

}
