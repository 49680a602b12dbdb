/*
 * Single-game variant: shows the first list entry in one item slot above a picture area that is
 * either one static image or a banner carousel, depending on the position's config. Every click on
 * the picture, any banner page, or the button opens that same game through onGameClick.
 */
package com.jalnoren.plugin.newgamepop.ui.popup;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.NewPopConfigBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.WorldImageUtil;
import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.plugin.newgamepop.ui.view.NewGameItemView;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.sound.WorldSoundManager;

import java.util.List;

/**
 * @Description 新品弹窗
 */
public class SingleNewGamePopup extends BaseNewGamePopup {
    private NewGameItemView itemView;
    private TextView titleTv;
    private BaseGameInfo gameInfo;

    public SingleNewGamePopup(AppCompatActivity activity, int position) {
        super(activity, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_game_popup_single;
    }

    @Override
    protected void loadGameInfo(List<BaseGameInfo> gameInfoList) {
        titleTv = getView(R.id.title_tv);
        itemView = getView(R.id.itemView);
        // Only the first entry is used; initPopup calls this only with a non-empty list.
        gameInfo = gameInfoList.get(0);

        ViewGroup contentLayout = getView(R.id.popup_content_layout);
        // Tablets get the pad background, other devices the phone one.
        if (UIUtil.isTablet()) {
            contentLayout.setBackgroundResource(R.drawable.new_game_bg_single_pad);
        } else {
            contentLayout.setBackgroundResource(R.drawable.new_game_bg_single);
        }

        // 关闭按钮
        ImageView closeIv = getView(R.id.close_iv);
        closeIv.setOnClickListener(v -> {
            new SharjahPopPoint(PopFrom.NewPop).report("关闭");
            WorldSoundManager.getInstance().playClose();
            dismiss();
        });

        BGABanner bannerView = getView(R.id.banner_view);
        ImageView bannerIv = getView(R.id.single_banner_iv);

        NewPopConfigBean bean = ConfigInitHelper.getInstance().getNewPopConfigBean(position);
        // No config or an empty title falls back to the default string.
        if (bean == null || TextUtils.isEmpty(bean.getTitle())) {
            titleTv.setText(R.string.newpop_new_game);
        } else {
            titleTv.setText(bean.getTitle());
        }
        // No config, or showBanner false, shows the static image and hides the carousel.
        if (bean == null || !bean.showBanner()) {
            bannerView.setVisibility(View.GONE);
            bannerIv.setVisibility(View.VISIBLE);
            // The configured image is used only when config lists exactly one id and one image;
            // for example two ids and one image fall back to the game's landscape art.
            if (bean != null && bean.getIDList().size() == 1 && bean.getImageList().size() == 1) {
                KidsGlideImageLoader.get().loadImage(bannerIv, bean.getImageList().get(0), null, R.drawable.new_game_bg_single_placeholder, true);
            } else {
                WorldImageUtil.loadLandscape(bannerIv, gameInfo, true);
            }
            bannerIv.setOnClickListener(v -> {
                onGameClick(v, gameInfo);
            });
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerIv.setVisibility(View.GONE);
            List<String> imageList = bean.getImageList();
            // Each page model is an image URL string from imageList; the lambda parameters
            // itemView and position shadow the fields of the same names.
            bannerView.setAdapter((BGABanner.Adapter<View, Object>) (banner, itemView, model, position) -> {
                if (model != null) {
                    ImageView bannerIv1 = itemView.findViewById(R.id.banner_iv);
                    KidsGlideImageLoader.get().loadImage(bannerIv1, (String) model, (String) model, R.drawable.new_game_bg_single_placeholder, true);
                }
            });
            // Every banner page opens the same game, whatever page is tapped.
            bannerView.setDelegate((banner, itemView, model, position) -> {
                onGameClick(itemView, gameInfo);
            });
            // One new_game_layout_banner page is inflated per image URL and bound by the adapter
            // above.
            bannerView.setData(R.layout.new_game_layout_banner, imageList, null);
        }

        // The layout must be set before loadGameInfo fills the slot.
        itemView.setLayoutID(R.layout.new_game_view_item_single);
        itemView.loadGameInfo(gameInfo, position);
        itemView.setBtnOnClickListener(v -> onGameClick(v, gameInfo));
    }

    @Override
    protected void onDownload(GameDownloadInfo downloadInfo) {
        // No null check here: initPopup registers the events only after loadGameInfo has assigned
        // itemView.
        itemView.onDownload(downloadInfo);
    }

    @Override
    protected void refreshGameState() {
        itemView.refreshGameState();
    }
}
