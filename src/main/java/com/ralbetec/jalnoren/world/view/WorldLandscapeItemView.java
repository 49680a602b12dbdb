/*
 * Landscape variant of the large home item: it keeps WorldLargeItemView's view binding and refresh
 * flow, but swaps in a landscape layout, a landscape image-type label and landscape artwork. The
 * parent's refreshUI calls the overridden setImageUrl, which sends the main picture through
 * loadLandscapeGif and the corner logo into smallIconView.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.ralbetec.jalnoren.plugin.world.R;

/**
 * 首页横版 item
 */
public class WorldLandscapeItemView extends WorldLargeItemView {

    public WorldLandscapeItemView(Context context) {
        super(context);
    }

    public WorldLandscapeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getImageType() {
        // Returns null while no data is bound; otherwise the label depends only on whether the
        // bean carries a landscape GIF URL.
        if (data == null) {
            return null;
        }
        if (data.getGameAndVideoBean() != null
                && !TextUtils.isEmpty(data.getGameAndVideoBean().getLandscapeImage_gif())) {
            return "横屏动图";
        } else {
            return "横屏宣传图";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_view_item_landscape;
    }

    protected void loadLandscapeGif(KidsImageView iv, BaseGameInfo gameInfo) {
        if (gameInfo == null) return;
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        // With no bean, or a bean without a landscape GIF, only the plain landscape image is
        // loaded.
        if (gameAndVideoBean == null || TextUtils.isEmpty(gameAndVideoBean.getLandscapeImage_gif())) {
            KidsGlideImageLoader.get().loadImage(iv, gameInfo.getLandscapeImage(), defaultId);
            return;
        }

        // The reserve URL prefers the index picture and falls back to the landscape image. For
        // example, an empty indexPicUrl with indexWebpUrl "a.webp" gives reserve = landscape image
        // and target = "a.webp".
        String reserveUrl = TextUtils.isEmpty(gameAndVideoBean.getIndexPicUrl()) ?
                gameInfo.getLandscapeImage() : gameAndVideoBean.getIndexPicUrl();

        String targetUrl = TextUtils.isEmpty(gameAndVideoBean.getIndexWebpUrl()) ?
                gameAndVideoBean.getLandscapeImage_gif() : gameAndVideoBean.getIndexWebpUrl();

        KidsGlideImageLoader.get().loadImage(iv, reserveUrl, targetUrl, defaultId);
    }

    @Override
    protected void setImageUrl(BaseGameInfo gameInfo) {
        loadLandscapeGif(iconView, gameInfo);

        String smallIconUrl = gameInfo.getLogo();
        // Whenever a bean exists, its corner logo replaces getLogo, even if that corner URL is
        // empty.
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        if (gameAndVideoBean != null) {
            smallIconUrl = gameAndVideoBean.getLogoCorner();
        }
        KidsGlideImageLoader
                .get()
                .loadImage(smallIconView, smallIconUrl, null, com.ralbetec.jalnoren.plugin.world.R.drawable.world_ic_placeholder);
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
    }
}
