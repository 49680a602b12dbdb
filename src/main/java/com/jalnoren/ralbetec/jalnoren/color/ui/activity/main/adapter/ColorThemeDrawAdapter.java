/*
 * Binds canvas preview records into a grid in which a record with an empty draw id is drawn as an
 * add button and any other record as a deletable drawing preview. Taps on the preview, delete and
 * add views go to the adapter's child click listener. A drawing with a photo frame shows the frame
 * image and a wider content inset. A drawing without one shows a shadow and a background with a
 * small inset.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.jalnoren.color.color.R;
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.ralbetec.jalnoren.color.core.bean.CanvasPreviewRecordBean;
import com.bumptech.glide.Glide;
import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.adapter.BaseViewHolder;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.List;

public class ColorThemeDrawAdapter extends BaseQuickAdapter<CanvasPreviewRecordBean, BaseViewHolder> {
    /**
     * Base width in design units, used only to scale the framed inset.
     */
    private int itemWidth = 428;

    public ColorThemeDrawAdapter(@Nullable List<CanvasPreviewRecordBean> data, @LayoutRes int layoutResId) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CanvasPreviewRecordBean item) {
        ImageView themeImg = helper.getView(R.id.theme_img);
        ImageView deleteImg = helper.getView(R.id.delete_img);
        ImageView addImg = helper.getView(R.id.theme_add_img);
        ImageView themeImgBg = helper.getView(R.id.theme_img_bg);
        ImageView shadowIv = helper.getView(R.id.theme_shadow_iv);
        ImageView frameImg = helper.getView(R.id.frame_img);
        FrameLayout themeImgFF = helper.getView(R.id.theme_img_ff);

        // Listeners are attached on every bind; the visibility set below decides which of the
        // three views can actually be tapped, since gone views receive no touches.
        helper.addOnClickListener(R.id.theme_img);
        helper.addOnClickListener(R.id.delete_img);
        helper.addOnClickListener(R.id.theme_add_img);

        deleteImg.setImageResource(R.drawable.color_ic_btn_delete);


        // Both branches set the visibility of every view because a recycled holder keeps whatever
        // state it had for the record it showed before.
        if (TextUtils.isEmpty(item.getDrawId())) {
            // 添加按钮
            addImg.setVisibility(View.VISIBLE);
            addImg.setImageResource(R.drawable.color_img_draw_add);
            themeImgBg.setVisibility(View.GONE);
            themeImg.setVisibility(View.GONE);
            deleteImg.setVisibility(View.GONE);
            shadowIv.setVisibility(View.GONE);
            frameImg.setVisibility(View.GONE);
            themeImgFF.setVisibility(View.GONE);
        } else {
            themeImgFF.setVisibility(View.VISIBLE);
            themeImgBg.setVisibility(View.VISIBLE);
            themeImgBg.setBackgroundResource(R.color.draw_select_item_background_color);
            themeImg.setVisibility(View.VISIBLE);
            deleteImg.setVisibility(View.VISIBLE);
            shadowIv.setVisibility(View.VISIBLE);
            addImg.setVisibility(View.GONE);
            Glide.with(themeImg).load(item.getAvailablePreviewPath()).into(themeImg);
            String themePhotoFramePath = item.getPhotoFramePath();

            // A frame replaces the shadow and background, and the content is pushed inward so it
            // sits inside the frame.
            if (!TextUtils.isEmpty(themePhotoFramePath)) {
                frameImg.setVisibility(View.VISIBLE);
                KidsGlideImageLoader.get().loadImage(frameImg, themePhotoFramePath);
                shadowIv.setVisibility(View.GONE);
                themeImgBg.setVisibility(View.GONE);

                // The inset is 90/2048 of the scaled item width; with a unit size of 1.0, 428 *
                // 1.0 / 2048 * 90 is about 18.8, truncated to 18 pixels.
                int margin = (int) (itemWidth * AutoLayout.getUnitSize() / 2048F * 90);
                adjustContentMargin(themeImg, margin);
            } else {
                frameImg.setVisibility(View.GONE);
                shadowIv.setVisibility(View.VISIBLE);
                themeImgBg.setVisibility(View.VISIBLE);

                int margin = (int) (4 * AutoLayout.getUnitSize());
                adjustContentMargin(themeImg, margin);
            }

        }


    }

    /**
     * Sets the same margin on all four sides of the view's existing MarginLayoutParams; the parent
     * must supply params of that type or the cast fails.
     */
    private void adjustContentMargin(ImageView imageView, int margin) {
        ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        contentParams.topMargin = margin;
        contentParams.leftMargin = margin;
        contentParams.bottomMargin = margin;
        contentParams.rightMargin = margin;
    }


}
