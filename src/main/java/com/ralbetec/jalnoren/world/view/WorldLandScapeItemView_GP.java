/*
 * Landscape variant of the large world item. It supplies its own layout and loads the landscape
 * image into the main icon. For the small corner logo it uses the nested game-and-video bean when
 * that bean exists, and the plain logo otherwise. It also reports a label that tells animated
 * landscape data apart from a static image.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.ralbetec.jalnoren.plugin.world.R;

public class WorldLandScapeItemView_GP extends WorldLargeItemView {

    public WorldLandScapeItemView_GP(Context context) {
        super(context);
    }

    public WorldLandScapeItemView_GP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_item_landscape_layout_gp;
    }

    @Override
    protected void setImageUrl(BaseGameInfo data) {
        loadBitmapUrl(iconView, data.getLandscapeImage(), true);
        if (data.getGameAndVideoBean() != null) {
            loadBitmapUrl(smallIconView, data.getGameAndVideoBean().getLogoCorner(),
                    R.drawable.app_default_icon_bg_normal);
        } else {
            loadBitmapUrl(smallIconView, data.getLogo(), R.drawable.app_default_icon_bg_normal);
        }
    }

    @Override
    protected String getImageType() {
        // Returns null while no data is bound.
        if (data == null) {
            return null;
        }
        //区分是否为动图数据类型
        if (data.getGameAndVideoBean() != null
                && !TextUtils.isEmpty(data.getGameAndVideoBean().getLandscapeImage_gif())) {
            // Chosen only when the nested bean exists and its landscape GIF field is non-empty;
            // every other bound case falls through to the static label.
            return "横屏动图";
        }
        return "横屏宣传图";
    }

    protected int getRadius() {
        return 20;
    }

}
