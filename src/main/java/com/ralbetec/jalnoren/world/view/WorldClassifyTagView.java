/*
 * Title bar for a category that shows an icon and a text title, both inflated from a layout. The
 * setters fall back to a bundled default icon or a fixed default text color when they get no
 * value.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * 分类标题
 */
public class WorldClassifyTagView extends AutoRelativeLayout {

    ImageView tagImageView;
    TextView titleView;

    public WorldClassifyTagView(Context context) {
        this(context, null);
    }

    /**
     * 设置标题栏图片地址
     *
     * @param tagImageUrl 图片地址
     */
    public void setTagImageUrl(String tagImageUrl) {
        // A null or empty URL puts back the default icon and leaves the icon's visibility
        // unchanged. Any other URL makes the icon visible and loads it, with the default icon as
        // both the placeholder and the error image.
        if (TextUtils.isEmpty(tagImageUrl)) {
            tagImageView.setImageResource(R.drawable.world_classify_tag_icon_default);
        } else {
            tagImageView.setVisibility(VISIBLE);
            ImageLoaderManager.getInstance().loadImage(tagImageView, tagImageUrl, new ImageLoadConfig.Builder().setPlaceHolderResId(R.drawable.world_classify_tag_icon_default).setErrorResId(R.drawable.world_classify_tag_icon_default).build());
        }
    }

    /**
     * 设置标题
     *
     * @param title 标题
     * @param color 标题字体颜色。如：0xFF843A1D 或 Color.WHITE
     */
    public void setTitle(String title, int color) {
        titleView.setText(title);
        // A color of 0 is treated as "not set" and replaced by the fixed default color. Because of
        // this, an ARGB value of exactly 0 cannot be applied.
        if (color == 0) {
            titleView.setTextColor(0xFF0EAFFB);
        } else {
            titleView.setTextColor(color);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color 标题字体颜色。如：0xFF843A1D 或 Color.WHITE
     */
    public void setTitleColor(int color) {
        // Uses the same rule as setTitle: 0 selects the fixed default color.
        if (color == 0) {
            titleView.setTextColor(0xFF0EAFFB);
        } else {
            titleView.setTextColor(color);
        }
    }

    public WorldClassifyTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(context, R.layout.world_view_classify_tag, this);
        tagImageView = findViewById(R.id.tag_image);
        titleView = findViewById(R.id.tag_title);
        // Turning off clipping lets child views draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Lets callers style the title beyond setting its text and color.
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 设置标题栏图片
     *
     * @param id 图片资源ID
     */
    public void setTagImageResourceID(int id) {
        tagImageView.setImageResource(id);
    }

}
