/*
 * Renders one carousel page for a game or video entry: a banner image, a title bar, a stone marker
 * and a wave-style download progress view. refreshUI fills the title, shows or hides the stone
 * marker based on free and trial status, and loads a static image plus an animated image from a
 * chain of fallback URLs. A click reports a carousel analytics event whose id is chosen by the
 * entry type. setProgress shows the wave only while a download is in progress.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.utils.drawable.KidsDrawableUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.glide.KidsImageView;
import com.jalnoren.widgets.WorldMainWaveView;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.jalnoren.plugin.world.R;

/*
 * 主页轮播图item
 */
public class WorldScrollItemView extends BaseItemView {
    KidsImageView ivIconView;
    ImageView stoneView;

    TextView titleView;
    /**
     * This title bar is hidden entirely when the entry has no name.
     */
    View bottomView;
    /**
     * 下载进度
     */
    private WorldMainWaveView waveView;

    public WorldScrollItemView(Context context) {
        this(context, null);
    }

    public WorldScrollItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(item -> {
            // Reads data when the click happens, so the id reflects whatever entry the page
            // currently shows.
            if (data == null) {
                return;
            }
            // The id defaults to "其他" and is replaced by type: type 1 uses the ident, types 3 and
            // 7 use the bean id, and type 2 uses the search album id. Types 4 and 8 use the bean
            // id, except that a VIP or subscribe link becomes "订阅页"; for example, a bean id
            // containing "action=vip" is reported as "订阅页".
            String id = "其他";
            if (data.getType() == 1) {
                id = data.getIdent();
            } else if (data.getType() == 3 ||
                    data.getType() == 7) {
                GameAndVideoBean gameAndVideoBean = data.getGameAndVideoBean();
                id = gameAndVideoBean != null ? gameAndVideoBean.id : "其他";
            } else if (data.getType() == 2) {
                id = data.getSearchAlbumId();
            } else if (data.getType() == 4 || data.getType() == 8) {
                GameAndVideoBean gameAndVideoBean = data.getGameAndVideoBean();
                if (gameAndVideoBean != null && !TextUtils.isEmpty(gameAndVideoBean.getId())) {
                    id = gameAndVideoBean.getId();
                    if (id.contains("action=vip") || id.contains("jalnoren://world/gotoSubscribe")) {
                        id = "订阅页";
                    }
                }
            }
            AioCommonPoint.homeScrollAreaClick("点击图片", id);
        });
    }

    @Override
    protected void setProgress(int progress) {
        // At 100 the wave is hidden but still set to full. Negative values change nothing, so any
        // earlier wave state stays.
        if (progress == 100) {
            waveView.setVisibility(GONE);
            waveView.setProgress(100);
        } else if (progress >= 0) {
            waveView.setVisibility(VISIBLE);
            waveView.setProgress(progress);
        }
    }

    @Override
    protected void initView() {
        FrameLayout.inflate(getContext(), R.layout.world_layout_scroll_banner_image, this);
        ivIconView = (KidsImageView) findViewById(R.id.banner_iv);
        waveView = (WorldMainWaveView) findViewById(R.id.app_icon_waveview);
        bottomView = findViewById(R.id.bottom_layout);
        titleView = (TextView) findViewById(R.id.world_title);
        stoneView = (ImageView) findViewById(R.id.world_icon_stone);
        if (bottomView != null) {
            // The title bar background is built from the bottom view itself, with 0 passed as its
            // colour argument.
            bottomView.setBackground(KidsDrawableUtil.getItemTitleBackground(bottomView, 0));
        }
    }

    @Override
    protected void refreshUI(BaseGameInfo data) {
        if (data == null) {
            return;
        }
        //标题
        setTitle(data.getName());
        // The stone marker is hidden only when the game is free and not in trial; a free game in
        // trial still shows it.
        setFree(WorldGameManager.isFree(data) && !WorldGameManager.getInstance().isTrial(data));
        GameAndVideoBean gameAndVideoBean = data.getGameAndVideoBean();
        // Without a GameAndVideoBean, the title and stone marker are updated but the previous
        // image stays.
        if (gameAndVideoBean == null) {
            return;
        }
        // The static URL falls back from imgUrl to indexPicUrl to verticalImage, and the animated
        // URL from webpUrl to indexWebpUrl to verticalImage_gif. For example, an empty imgUrl with
        // a set indexPicUrl uses indexPicUrl.
        String icon = gameAndVideoBean.getImgUrl();
        String gif = gameAndVideoBean.getWebpUrl();
        if (TextUtils.isEmpty(icon)) {
            icon = gameAndVideoBean.getIndexPicUrl();
        }
        if (TextUtils.isEmpty(gif)) {
            gif = gameAndVideoBean.getIndexWebpUrl();
        }
        String staticUrl = TextUtils.isEmpty(icon) ? gameAndVideoBean.getVerticalImage() : icon;
        String gifUrl = TextUtils.isEmpty(gif) ? gameAndVideoBean.getVerticalImage_gif() : gif;
        // The static and animated URLs are loaded together, with the default banner drawable as
        // the fallback; the MagicHelper device check is passed along as a flag.
        KidsGlideImageLoader.get().loadImage(ivIconView, staticUrl, gifUrl, R.drawable.replaceable_default_icon_bg,
                MagicHelper.getInstance().isDeviceEnable(), true);
    }

    private void setFree(boolean isFree) {
        stoneView.setVisibility(isFree ? GONE : VISIBLE);
    }

    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            // With an empty title, the bar is hidden and the previous text is left in place.
            bottomView.setVisibility(GONE);
            return;
        } else {
            bottomView.setVisibility(VISIBLE);
        }
        titleView.setText(title);
    }

    @Override
    protected String getImageType() {
        // Returns the fixed "轮播图" label that identifies the image type of this item.
        return "轮播图";
    }

    @Override
    protected void refreshTag() {
    }
}
