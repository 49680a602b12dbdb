/*
 * Draws a single game or video icon for the single-theme column, sizing it by the bean's view
 * type, with an arc progress ring on top. refreshUI picks a design width and a placeholder,
 * resizes the icon, then calls loadIndexGif to choose the picture and animated URLs. setProgress
 * dims the icon and shows the ring while progress is below 100. refreshState is empty, so calls to
 * it leave this view unchanged.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.ImageLoadResult;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.ArcSeekBar;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.AutoLayout;

public class WorldSingleThemeItemView extends BaseItemView {
    private KidsImageView iconIv;
    private ArcSeekBar progressView;

    public WorldSingleThemeItemView(Context context) {
        super(context);
    }

    public WorldSingleThemeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        FrameLayout.inflate(getContext(), R.layout.world_view_item_single_theme, this);
        iconIv = findViewById(R.id.app_icon_imgview);
        progressView = findViewById(R.id.progressView);
        // Ring offset and stroke width are design units scaled by AutoLayout: 5 and 22 units.
        progressView.setStrokeOffset(5 * AutoLayout.getUnitSize());
        progressView.setStrokeWidth(22 * AutoLayout.getUnitSize());
    }

    @Override
    protected ImageLoadResult loadIndexGif(KidsImageView imageView, BaseGameInfo gameInfo,
                                           int placeHolder, boolean animate) {
        // Index webp and picture are preferred, and the plain webp and image are used only when
        // both are empty. Without a bean, both URLs fall back to the logo of the data field, not
        // of the gameInfo argument.
        String png, gif;
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        if (gameAndVideoBean != null) {
            gif = gameAndVideoBean.getIndexWebpUrl();
            png = gameAndVideoBean.getIndexPicUrl();
            if (TextUtils.isEmpty(png) && TextUtils.isEmpty(gif)) {
                gif = gameAndVideoBean.getWebpUrl();
                png = gameAndVideoBean.getImgUrl();
            }
        } else {
            png = data.getLogo();
            gif = png;
        }
        return KidsGlideImageLoader.get().loadImage(imageView,
                png,
                gif,
                placeHolder,
                MagicHelper.getInstance().isDeviceEnable(),
                animate);
    }

    @Override
    public void refreshState() {
        // 不刷新
    }

    @Override
    protected String getImageType() {
        return "单数据主题";
    }

    @Override
    protected void refreshUI(BaseGameInfo gameInfo) {
        GameAndVideoBean bean = gameInfo.getGameAndVideoBean();
        // Defaults to the square placeholder and a 798-unit width. These defaults also cover a
        // null bean and view types other than 1 to 3.
        int placeholderId = R.drawable.world_bg_single_theme_placeholder_square;
        int designWidth = 798;
        if (bean != null) {
            switch (bean.getViewType()) {
                case 1:
                    designWidth = 798;
                    placeholderId = R.drawable.world_bg_single_theme_placeholder_square;
                    break;
                case 2:
                    designWidth = 1079;
                    placeholderId = R.drawable.world_bg_single_theme_placeholder_landscape;
                    break;
                case 3:
                    designWidth = 578;
                    placeholderId = R.drawable.world_bg_single_theme_placeholder_vertical;
                    break;
            }
        }
        // For example, view type 2 gives getHomeUnitSize(1079). Layout params are reset only when
        // that width differs, which avoids requesting a needless layout pass.
        int targetWidth = (int) UIUtil.getHomeUnitSize(designWidth);
        ViewGroup.LayoutParams layoutParams = iconIv.getLayoutParams();
        if (layoutParams.width != targetWidth) {
            layoutParams.width = targetWidth;
            iconIv.setLayoutParams(layoutParams);
        }
        loadIndexGif(iconIv, gameInfo, placeholderId, true);
    }

    @Override
    protected void setProgress(int percent) {
        // 100 restores full opacity and hides the ring. 0 to 99 dims the icon to 0.6 and shows the
        // ring with that value. Negative values change nothing. Values above 100 also take the
        // second branch and are passed to the ring as they are.
        if (percent == 100) {
            iconIv.setAlpha(1);
            progressView.setVisibility(GONE);
            progressView.setProgress(100);
        } else if (percent >= 0) {
            iconIv.setAlpha(0.6f);
            progressView.setVisibility(VISIBLE);
            progressView.setProgress(percent);
        }
    }
}
