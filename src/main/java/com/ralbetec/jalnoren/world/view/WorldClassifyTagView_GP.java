/*
 * Shows a category tag as an icon and a title. The icon comes from a drawable resource or from a
 * URL, with a default drawable shown for an empty URL and used as placeholder and error image
 * while loading. A title colour of 0 is treated as unset and replaced by a fixed fallback colour.
 * Since 0 is also fully transparent black, that colour cannot be chosen.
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

public class WorldClassifyTagView_GP extends RelativeLayout {
    ImageView tagImageView;
    TextView titleView;

    public WorldClassifyTagView_GP(Context context) {
        this(context, null);
    }

    public void setTagImageResourceID(int res) {
        tagImageView.setImageResource(res);
    }

    public void setTagImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            tagImageView.setImageResource(R.drawable.world_classify_tag_icon_default);
        } else {
            // Makes the icon visible before loading, in case it was hidden elsewhere.
            tagImageView.setVisibility(VISIBLE);
            ImageLoaderManager.getInstance().loadImage(tagImageView, url,
                    new ImageLoadConfig.Builder()
                            .setPlaceHolderResId(R.drawable.world_classify_tag_icon_default)
                            .setErrorResId(R.drawable.world_classify_tag_icon_default)
                            .build());
        }
    }

    public void setTitle(String title, int color) {
        titleView.setText(title);
        if (color == 0) {
            titleView.setTextColor(0xff0eaffb);
        } else {
            titleView.setTextColor(color);
        }
    }

    /**
     * Changes only the colour; used by the column view's day/night repaint without touching the
     * title text.
     */
    public void setTitleColor(int color) {
        if (color == 0) {
            titleView.setTextColor(0xff0eaffb);
        } else {
            titleView.setTextColor(color);
        }
    }

    public WorldClassifyTagView_GP(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates and looks up the children before any setter runs, since every setter
        // dereferences them.
        inflate(context, R.layout.world_classify_tag_layout_gp, this);
        tagImageView = findViewById(R.id.tag_image);
        titleView = findViewById(R.id.tag_title);
        setClipChildren(false);
        setClipToPadding(false);
    }
}
