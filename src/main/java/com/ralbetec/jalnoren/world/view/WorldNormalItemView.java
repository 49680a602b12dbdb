/*
 * Shows one game tile: a title, a paid marker, an icon and a download progress wave. initView
 * inflates the layout and caches its views, refreshUI fills them from a BaseGameInfo, and
 * setProgress drives the wave. Both refreshUI and setProgress return early when the data or the
 * wave view is missing.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;

public class WorldNormalItemView extends BaseItemView {

    ViewGroup contentLayout;
    KidsImageView iconView;
    WorldMainWaveView waveView;
    View bottomView;
    TextView titleView;
    ImageView stoneView;

    public WorldNormalItemView(Context context) {
        this(context, null);
    }

    public WorldNormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getImageType() {
        // Labels the icon kind for the current data: animated when the bean has a non-empty gif
        // logo, static otherwise, and null when there is no data.
        if (data == null) {
            return null;
        }
        if (data.getGameAndVideoBean() != null && !TextUtils.isEmpty(data.getGameAndVideoBean().getLogo_gif())) {
            return "动图标";
        }
        return "图标";
    }


    @Override
    protected void initView() {
        FrameLayout.inflate(getContext(), getLayoutId(), this);
        this.contentLayout = findViewById(R.id.content_layout);
        this.iconView = findViewById(R.id.app_icon_imgview);
        this.waveView = findViewById(R.id.app_icon_waveview);
        this.bottomView = findViewById(R.id.bottom_layout);
        this.titleView = findViewById(R.id.world_title);
        this.stoneView = findViewById(R.id.world_icon_stone);
        // Null-checked so that a layout without the bottom bar still inflates without error.
        if (bottomView != null) {
            int radius = (int) UIUtil.getHomeUnitSize(50);
            bottomView.setBackground(KidsDrawableUtil.getItemTitleBackground(bottomView, radius));
        }
    }

    protected int getLayoutId() {
        return R.layout.world_view_item_normal;
    }

    private void setTitle(String title) {
        titleView.setText(title);
    }

    private void setFree(boolean isFree) {
        stoneView.setVisibility(isFree ? GONE : VISIBLE);
    }


    @Override
    protected void refreshUI(BaseGameInfo data) {
        if (data == null) {
            return;
        }
        setTitle(data.getName());
        // The marker is hidden only when the game is free and not a trial; a free game in trial
        // still shows it.
        setFree(WorldGameManager.isFree(data) && !WorldGameManager.getInstance().isTrial(data));
        GameAndVideoBean mInfo = data.getGameAndVideoBean();
        // Without a bean, only the plain logo is loaded, with defaultId as the fallback.
        if (mInfo == null) {
            KidsGlideImageLoader.get().loadImage(iconView, data.getLogo(), defaultId);
            return;
        }
        // Local games use the sub-package logos. The loader receives the static icon and the gif
        // icon together.
        String icon = data.isLocal() ? mInfo.getSubPackageLogo() : mInfo.getLogo();
        String iconGif = data.isLocal() ? mInfo.getSubPackageLogoGif() : mInfo.getLogo_gif();
        KidsGlideImageLoader.get().loadImage(iconView, icon, iconGif, defaultId);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    @Override
    protected void setProgress(int progress) {
        if (waveView == null) {
            return;
        }
        // At 100 the wave is hidden after it receives its final value. Values from 0 to 99 show
        // the wave, and negative values leave it unchanged.
        if (progress == 100) {
            waveView.setVisibility(GONE);
            waveView.setProgress(progress);
        } else if (progress >= 0) {
            waveView.setVisibility(VISIBLE);
            waveView.setProgress(progress);
        }
    }
}
