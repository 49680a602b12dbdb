/*
 * Portrait home item that shows a game's artwork, title, corner logo, a stone badge for non-free
 * games and a wave overlay for progress. initView inflates whatever getLayoutId returns, binds the
 * child views into the package fields and rounds the bottom bar. refreshUI then fills the title
 * from mGameInfo and the images from the passed info. setProgress drives the wave. Those fields
 * stay null until initView has run, so refreshUI, setFree and setProgress depend on it having run
 * first.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 首页竖版 item
 */
public class WorldLargeItemView extends BaseItemView {


    /**
     * Bound by id in initView. Any layout returned by getLayoutId must contain these ids, because
     * later methods dereference the views without null checks.
     */
    RelativeLayout contentLayout;
    KidsImageView iconView;
    WorldMainWaveView waveView;
    ImageView stoneView;
    TextView titleView;
    View titleLayout;
    ViewGroup bottomLayout;
    View smallIconLayout;
    ImageView smallIconView;

    public WorldLargeItemView(Context context) {
        this(context, null);
    }

    public WorldLargeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subclasses override this to reuse the same binding with a different layout.
     */
    protected int getLayoutId() {
        return R.layout.world_view_item_large;
    }

    @Override
    protected String getImageType() {
        if (data == null) {
            return null;
        }
        if (data.getGameAndVideoBean() != null
                && !TextUtils.isEmpty(data.getGameAndVideoBean().getVerticalImage_gif())) {
            return "竖屏动图";
        } else {
            return "纵向宣传图";
        }
    }

    @Override
    protected void initView() {
        // Inflates the layout directly into this view, so the findViewById calls below search the
        // new children.
        FrameLayout.inflate(getContext(), getLayoutId(), this);

        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        iconView = (KidsImageView) findViewById(R.id.app_icon_imgview);
        waveView = (WorldMainWaveView) findViewById(R.id.app_icon_waveview);
        titleLayout = findViewById(R.id.title_layout);
        titleView = (TextView) findViewById(R.id.world_title);
        stoneView = (ImageView) findViewById(R.id.world_icon_stone);
        bottomLayout = (ViewGroup) findViewById(R.id.bottom_layout);
        smallIconLayout = findViewById(R.id.smallIcon_layout);
        smallIconView = (ImageView) findViewById(R.id.smallIcon);

        // The corner radius is 46 AutoLayout units, truncated to int. For example, a unit size of
        // 1.5 gives 69 px.
        int radius = (int) (AutoLayout.getUnitSize() * 46);
        bottomLayout.setBackground(KidsDrawableUtil.getItemTitleBackground(bottomLayout, radius));

    }

    /**
     * Only a missing bean falls back to the plain vertical image. A bean without animated URLs
     * still takes the two-URL path, and targetUrl is then whatever getVerticalImage_gif returns.
     */
    protected void loadPortraitGif(KidsImageView iv, BaseGameInfo gameInfo) {
        if (gameInfo == null) return;

        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        if (gameAndVideoBean == null) {
            KidsGlideImageLoader.get().loadImage(iv, gameInfo.getVerticalImage(), defaultId);
            return;
        }

        // The reserve URL prefers the index picture over the vertical image, and the target URL
        // prefers the WebP over the vertical GIF.
        String reserveUrl = TextUtils.isEmpty(gameAndVideoBean.getIndexPicUrl()) ?
                gameInfo.getVerticalImage() : gameAndVideoBean.getIndexPicUrl();

        String targetUrl = TextUtils.isEmpty(gameAndVideoBean.getIndexWebpUrl()) ?
                gameAndVideoBean.getVerticalImage_gif() : gameAndVideoBean.getIndexWebpUrl();

        KidsGlideImageLoader.get().loadImage(iv, reserveUrl, targetUrl, defaultId);
    }

    @Override
    protected void refreshUI(BaseGameInfo info) {
        // The title comes from the bound mGameInfo, while the images come from the info argument,
        // so the two sources can differ.
        WorldViewItem mGameInfo = this.mGameInfo;
        if (mGameInfo == null) {
            return;
        }
        setTitle(mGameInfo.gameInfo.getName());
        setImageUrl(info);
        // The stone is hidden only when the game is free and not a trial. A free game in trial
        // mode therefore still shows the stone.
        setFree(WorldGameManager.isFree(this.mGameInfo.gameInfo) && !WorldGameManager.getInstance().isTrial(this.mGameInfo.gameInfo));
    }

    protected void setFree(boolean isFree) {
        stoneView.setVisibility(isFree ? View.GONE : View.VISIBLE);
    }

    protected void setImageUrl(BaseGameInfo info) {
        if (info != null) {
            loadPortraitGif(iconView, info);

            String smallIconUrl = info.getLogo();
            GameAndVideoBean gameAndVideoBean = info.getGameAndVideoBean();
            // A present bean always replaces the logo with its corner logo, even when that corner
            // URL is empty.
            if (gameAndVideoBean != null) {
                smallIconUrl = gameAndVideoBean.getLogoCorner();
            }
            KidsGlideImageLoader
                    .get()
                    .loadImage(smallIconView, smallIconUrl, null, com.ralbetec.jalnoren.plugin.world.R.drawable.world_ic_placeholder);
        }
    }

    protected void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * At 100 the wave is hidden with its progress pinned at 100. Values from 0 to 99, and also
     * values above 100, show the wave. Negative values change nothing, so the previous state
     * stays.
     */
    @Override
    protected void setProgress(int progress) {
        if (progress == 100) {
            waveView.setVisibility(View.GONE);
            waveView.setProgress(100);
        } else if (progress >= 0) {
            waveView.setVisibility(View.VISIBLE);
            waveView.setProgress(progress);
        }
    }

    /**
     * Only delegates to the parent.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
    }

}
