/*
 * Renders one theme-4 tile on top of the normal item view, with special handling for items whose
 * viewType is Large. For those, refreshState, refreshTag and setProgress are skipped, and
 * refreshUI hides the icon, wave, bottom bar and badge, so the tile shows only what the header's
 * background provides. Other items get a title and icon chosen by content type, and clicks are
 * also reported as theme-area clicks.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

/**
 * Describe： 样式4的Item
 */
public class WorldTheme4ItemView extends WorldNormalItemView {
    public WorldTheme4ItemView(Context context) {
        this(context, null);
    }

    @Override
    public void refreshState() {
        if (mGameInfo != null && mGameInfo.viewType == WorldViewItem.ViewType.Large) {
            //viewType 为 2 时不更新
            return;
        }
        super.refreshState();
    }

    @Override
    protected String getImageType() {
        return "主题4";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_view_item_theme4;
    }

    @Override
    protected void refreshTag() {
        if (mGameInfo != null && mGameInfo.viewType == WorldViewItem.ViewType.Large) {
            //viewType 为 2 时不更新
            return;
        }
        super.refreshTag();
    }

    @Override
    protected void refreshUI(BaseGameInfo bean) {
        if (bean == null) return;
        // This check comes before any bean field is read, so a Large item returns without touching
        // the title or image.
        if (mGameInfo != null && mGameInfo.viewType == WorldViewItem.ViewType.Large) {
            //viewType 为 2 时隐藏图标、波纹、底部和角标
            iconView.setVisibility(GONE);
            waveView.setVisibility(GONE);
            bottomView.setVisibility(GONE);
            badgeView.setVisibility(GONE);
            return;
        }


        // The stone marker is hidden only for free items that are not trials; trial items keep it
        // even when free.
        stoneView.setVisibility(WorldGameManager.isFree(bean) && !WorldGameManager.getInstance().isTrial(bean) ? GONE : VISIBLE);
        GameAndVideoBean gameAndVideoBean = bean.getGameAndVideoBean();
        if (gameAndVideoBean == null) return;
        String title;
        // Type 3 takes the album name, type 2 the video name, and any other type the bean's own
        // name.
        if (bean.getType() == 3) {
            title = gameAndVideoBean.getAlbumName();
        } else if (bean.getType() == 2) {
            title = gameAndVideoBean.getVideoName();
        } else {
            title = bean.getName();
        }
        // An empty title hides the whole bottom bar rather than showing an empty strip.
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
            bottomView.setVisibility(GONE);
        } else {
            bottomView.setVisibility(VISIBLE);
            titleView.setText(title);
        }

        //设置图片
        String gifUrl = gameAndVideoBean.getIndexWebpUrl();
        String picUrl = gameAndVideoBean.getIndexPicUrl();
        // Falls back in three steps, and a step is used only when both its picture and animated
        // URLs are empty: the index images, then the plain webp and image URLs, then the logo
        // pair.
        if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(gifUrl)) {
            gifUrl = gameAndVideoBean.getWebpUrl();
            picUrl = gameAndVideoBean.getImgUrl();
        }
        if (TextUtils.isEmpty(picUrl) && TextUtils.isEmpty(gifUrl)) {
            gifUrl = gameAndVideoBean.getLogo_gif();
            picUrl = gameAndVideoBean.getLogo();
        }
        iconView.setVisibility(VISIBLE);
        KidsGlideImageLoader.get().loadImage(iconView, picUrl, gifUrl, defaultId);
    }

    @Override
    protected void reportClick() {
        super.reportClick();
        // The theme click is added only when bound data exists; the base report still runs either
        // way.
        if (data != null)
            AioCommonPoint.homeThemeAreaClick("样式4", data.getIdent());
    }

    @Override
    protected void reportVideoClick(String pkgName) {
        super.reportVideoClick(pkgName);
        AioCommonPoint.homeThemeAreaClick("样式4", pkgName);
    }

    @Override
    public void setProgress(int progress) {
        if (mGameInfo != null && mGameInfo.viewType == WorldViewItem.ViewType.Large) {
            return;
        }
        super.setProgress(progress);
    }

    public WorldTheme4ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
