/*
 * Lays out one column of the theme-4 header, with a background image and up to three item views
 * fed from the column's data list. setData binds the items, picks the background and sizes the
 * trailing padding strip for the last column. The constructor computes bgHeight, padding and
 * radius from the "world_item" unit size, and the image callbacks read them later. The background
 * comes from the tag's image URL through the local image cache or a preload, and falls back to the
 * bundled default drawable.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.utils.BitmapUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.KidsImageCacheUtil;
import com.jalnoren.utils.imageloader.preload.PreloadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.util.LayoutUtil;

import java.io.File;
import java.util.List;

public class WorldTheme4HeaderColumnView extends BaseWorldColumnView {

    private View rightMarginView;
    private AutoRoundImageView rightPaddingView;
    private WorldTheme4ItemView itemBgView, item1View, item2View;
    private int radius, padding, bgHeight;

    /**
     * Bundled background shown when the tag has no image URL or the remote image cannot be used.
     */
    public static final int defaultId = R.drawable.default_theme_4_header_bg;
    private WorldClassifyColumnItem data;
    private ImageView ivItemBgIcon;

    public WorldTheme4HeaderColumnView(Context context) {
        this(context, null);
    }

    /**
     * Returns early on a null or empty data list and leaves the previous binding in place. With
     * more than three entries, only the first three are bound, because the switch is capped at
     * three.
     */
    @Override
    public void setData(ClassifyTagInfo tag, WorldClassifyColumnItem data, int size, int position, int firstItem, int lastItem) {
        this.data = data;
        List<WorldViewItem> dataList = data.getDataList();
        if (dataList == null || dataList.isEmpty()) return;

        if (tag != null && !TextUtils.isEmpty(tag.getClassifyImgUrl())) {
            loadBg(tag.getClassifyImgUrl(), ivItemBgIcon);
        } else {
            loadDefaultBg();
        }
        // Both secondary items are reset first so that a reused view bound to fewer entries does
        // not keep stale children; INVISIBLE still keeps their layout space. For example, a second
        // bind with one entry leaves only itemBgView showing.
        item1View.setVisibility(View.INVISIBLE);
        item2View.setVisibility(View.INVISIBLE);
        int dataSize = dataList.size();
        // Index 0 always goes to itemBgView, 1 to item1View and 2 to item2View. For example, five
        // entries give min(5, 3) = 3, so indexes 0 to 2 are bound and the rest are ignored.
        switch (Math.min(dataSize, 3)) {
            case 1:
                itemBgView.setData(dataList.get(0));
                break;
            case 2:
                item1View.setVisibility(View.VISIBLE);
                item1View.setData(dataList.get(1));
                itemBgView.setData(dataList.get(0));
                break;
            case 3:
                item2View.setVisibility(View.VISIBLE);
                item2View.setData(dataList.get(2));

                item1View.setVisibility(View.VISIBLE);
                item1View.setData(dataList.get(1));

                itemBgView.setData(dataList.get(0));
                break;
        }

        ViewGroup.LayoutParams layoutParams = rightPaddingView.getLayoutParams();
        // When position equals size, this is treated as the last column: the right margin is shown
        // and the padding strip widens to radius with two rounded corners. Other columns get a
        // square strip of width padding. The width check means setLayoutParams, and the relayout
        // it triggers, only runs when the width actually changes.
        if (position == size) {
            rightMarginView.setVisibility(View.VISIBLE);
            if (layoutParams != null && layoutParams.width != radius) {
                layoutParams.width = radius;
                // In RTL layouts the rounded pair of corners moves to the other side, so the
                // rounding stays on the outer edge.
                if (LayoutUtil.isLayoutRTL(rightMarginView)) {
                    rightPaddingView.setRound(radius, 0, 0, radius);
                } else {
                    rightPaddingView.setRound(0, radius, radius, 0);
                }
                rightPaddingView.setLayoutParams(layoutParams);
            }
        } else {
            rightMarginView.setVisibility(View.GONE);
            if (layoutParams != null && layoutParams.width != padding) {
                layoutParams.width = padding;
                rightPaddingView.setRound(0, 0, 0, 0);
                rightPaddingView.setLayoutParams(layoutParams);
            }
        }
        // A show event is reported on every bind that has a tag, including rebinds of the same
        // column.
        if (tag != null) AioCommonPoint.homeThemeAreaShow("样式4", tag.getId());
    }

    public WorldTheme4HeaderColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.world_view_column_theme4, this);
        rightMarginView = findViewById(R.id.classify_right_margin);
        rightPaddingView = findViewById(R.id.classify_right_padding);
        itemBgView = findViewById(R.id.item_bg_view);
        item1View = findViewById(R.id.item_1_view);
        item2View = findViewById(R.id.item_2_view);
        ivItemBgIcon = findViewById(R.id.iv_item_bg_icon);

        // All sizes scale from one unit; for example, a scale of 0.5 gives bgHeight 399, padding 9
        // and radius 30.
        float scale = AutoLayout.getUnitSize("world_item");
        bgHeight = (int) (798 * scale);
        // Mirrors the background horizontally for RTL layouts instead of loading a separate image.
        if (LayoutUtil.isLayoutRTL(ivItemBgIcon)) {
            ivItemBgIcon.setRotationY(180);
        }
        padding = (int) (18 * scale);
        radius = (int) (60 * scale);
    }

    /**
     * Checks the image cache for a local file first. With no file, the default background is shown
     * from onLoadStarted, and a preload is started whose success loads the downloaded file into
     * the same target. A failed load also falls back to the default.
     */
    private void loadBg(String url, ImageView imageView) {
        KidsImageCacheUtil.getFileIsExist(url, file -> {
            CustomTarget<Drawable> target = new CustomTarget<Drawable>() {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    loadDefaultBg();
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // With a zero height, such as a unit scale of 0, the drawable is dropped
                    // rather than shown unsized.
                    if (bgHeight <= 0) return;
                    BitmapUtil.setImageMatrixFixedHeight(imageView, Integer.MIN_VALUE, bgHeight,
                            resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), 3);
                    imageView.setImageDrawable(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadStarted(@Nullable Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    if (file == null) {
                        loadDefaultBg();
                    }
                }
            };

            if (file == null) {
                KidsGlideImageLoader.preload(BBModuleManager.getContext(), url, new PreloadCallback() {
                    @Override
                    public void onSuccess(String url, File file) {
                        Glide.with(getContext()).load(file).into(target);
                    }

                    @Override
                    public void onFailed(String s) {
                    }
                });
            }
            // Runs whether or not a cached file was found, so the target receives a load start in
            // both cases.
            Glide.with(getContext()).load(file).into(target);
        });
    }

    private void loadDefaultBg() {
        // Loads asynchronously and only shows the drawable if it arrived and bgHeight is positive,
        // giving it the same matrix setup as a remote image.
        KidsDrawableUtil.getDrawableAsync(getContext(), defaultId, drawable -> {
            if (drawable != null && bgHeight > 0) {
                BitmapUtil.setImageMatrixFixedHeight(ivItemBgIcon, Integer.MIN_VALUE, bgHeight,
                        drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), 3);
                ivItemBgIcon.setImageDrawable(drawable);
            }
        });
    }

}
