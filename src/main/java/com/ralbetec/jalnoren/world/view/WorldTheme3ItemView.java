/*
 * Item view for theme-3 slots that adds an optional background image and a showWave switch read
 * from XML to the normal item view. When bgUrl is set, refreshUI loads that image instead of the
 * game art and hides the title bar. Otherwise it walks a chain of URL fallbacks. With showWave
 * false, the badge is hidden, and refreshTag and setProgress do nothing. Clicks are reported
 * through the base class and again as theme-area clicks.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

public class WorldTheme3ItemView extends WorldNormalItemView {

    private boolean showWave;
    private String bgUrl;

    public WorldTheme3ItemView(Context context) {
        this(context, null);
    }

    public WorldTheme3ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clipping is turned off so that this view and its children can draw outside their bounds.
        setClipChildren(false);
        setClipToPadding(false);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WorldTheme3ItemView);
        // showWave defaults to true when the attribute is absent.
        showWave = typedArray.getBoolean(R.styleable.WorldTheme3ItemView_showWave, true);
        if (!showWave && badgeView != null) {
            badgeView.setVisibility(GONE);
        }
        typedArray.recycle();
    }

    @Override
    protected String getImageType() {
        return "主题3";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.world_view_item_theme3;
    }

    @Override
    protected void refreshTag() {
        if (!showWave) {
            return;
        }
        super.refreshTag();
    }

    @Override
    protected void refreshUI(BaseGameInfo gameInfo) {
        if (gameInfo == null) {
            return;
        }
        GameAndVideoBean bean = gameInfo.getGameAndVideoBean();
        if (bean == null) {
            return;
        }

        // Only view type 2 changes the size, widening this whole view to 810 design units. Other
        // types keep the layout width.
        if (bean.getViewType() == 2) {
            int designWidth = 810;
            int targetWidth = (int) UIUtil.getHomeUnitSize(designWidth);
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams.width != targetWidth) {
                layoutParams.width = targetWidth;
                setLayoutParams(layoutParams);
            }
        }

        // 设置标题
        String title = "";
        // Type 3 takes the album name, type 2 the video name, and any other type the game name.
        if (gameInfo.getType() == 3) {
            title = bean.getAlbumName();
        } else if (gameInfo.getType() == 2) {
            title = bean.getVideoName();
        } else {
            title = gameInfo.getName();
        }
        // The title bar is hidden when a background image replaces the art or when there is no
        // title.
        if (!TextUtils.isEmpty(bgUrl) || TextUtils.isEmpty(title)) {
            bottomView.setVisibility(GONE);
            titleView.setText("");
        } else {
            bottomView.setVisibility(VISIBLE);
            titleView.setText(title);
        }
        // The stone marker is hidden only for games that are free and not in trial.
        stoneView.setVisibility(WorldGameManager.isFree(gameInfo) && !WorldGameManager
                .getInstance().isTrial(gameInfo) ? GONE : VISIBLE);

        // 设置图标
        if (!TextUtils.isEmpty(bgUrl)) {
            KidsGlideImageLoader.get().loadImage(iconView, bgUrl, defaultId);
        } else {
            // Fallback chain, each step taken only when both URLs are still empty: index webp and
            // picture, then plain webp and image, then landscape images when getViewType() is 4,
            // then the logos.
            String png, gif;
            gif = bean.getIndexWebpUrl();
            png = bean.getIndexPicUrl();
            if (TextUtils.isEmpty(png) && TextUtils.isEmpty(gif)) {
                gif = bean.getWebpUrl();
                png = bean.getImgUrl();
            }
            if (TextUtils.isEmpty(png) && TextUtils.isEmpty(gif) && getViewType() == 4) {
                gif = bean.getLandscapeImage_gif();
                png = bean.getLandscapeImage();
            }
            if (TextUtils.isEmpty(png) && TextUtils.isEmpty(gif)) {
                gif = bean.getLogo_gif();
                png = bean.getLogo();
            }
            KidsGlideImageLoader.get().loadImage(iconView, png, gif, defaultId);
        }
    }

    @Override
    protected void reportClick() {
        super.reportClick();
        if (data != null) {
            AioCommonPoint.homeThemeAreaClick("样式3", data.getIdent());
        }
    }

    @Override
    protected void reportVideoClick(String videoId) {
        super.reportVideoClick(videoId);
        AioCommonPoint.homeThemeAreaClick("样式3", videoId);
    }

    @Override
    public void setData(WorldViewItem data) {
        // INVISIBLE rather than GONE keeps the slot's space in the layout. super.setData still
        // runs when data is null.
        if (data == null) {
            setVisibility(INVISIBLE);
        } else {
            setVisibility(VISIBLE);
        }
        super.setData(data);
    }

    @Override
    public void setProgress(int percent) {
        if (!showWave) {
            return;
        }
        super.setProgress(percent);
    }

    /**
     * Only stores the URL. It is read in refreshUI, so it shows only once refreshUI runs again;
     * WorldTheme3ColumnView sets it before calling setData.
     */
    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
