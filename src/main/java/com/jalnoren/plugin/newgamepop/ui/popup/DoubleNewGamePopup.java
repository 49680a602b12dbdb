/*
 * Two-game variant: fills two item slots from the first two list entries, picks a background for
 * tablet or phone, takes the title from the position's config, and forwards download and refresh
 * events to both slots. Each slot's button sends its own game to onGameClick.
 */
package com.jalnoren.plugin.newgamepop.ui.popup;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.NewPopConfigBean;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.plugin.newgamepop.ui.view.NewGameItemView;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.sound.WorldSoundManager;

import java.util.List;

/**
 * @Description 新品弹窗
 */
public class DoubleNewGamePopup extends BaseNewGamePopup {
    private NewGameItemView itemView1;
    private NewGameItemView itemView2;
    private TextView titleTv;

    public DoubleNewGamePopup(AppCompatActivity activity, int position) {
        super(activity, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_game_popup_double;
    }

    @Override
    protected void loadGameInfo(List<BaseGameInfo> gameInfoList) {
        // At least two games are needed; a null or shorter list closes the popup without building
        // any slot.
        if (gameInfoList == null || gameInfoList.size() < 2) {
            dismiss();
            return;
        }

        ViewGroup contentLayout = getView(R.id.popup_content_layout);
        // A failure setting the background is printed and skipped, so the title, buttons and slots
        // still load.
        try {
            if (UIUtil.isTablet()) {
                contentLayout.setBackgroundResource(R.drawable.new_game_bg_double_pad);
            } else {
                contentLayout.setBackgroundResource(R.drawable.new_game_bg_double);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleTv = getView(R.id.title_tv);
        // A non-empty configured title for this position wins; otherwise the default string is
        // shown.
        NewPopConfigBean configBean = ConfigInitHelper.getInstance().getNewPopConfigBean(position);
        if (configBean != null && !TextUtils.isEmpty(configBean.getTitle())) {
            titleTv.setText(configBean.getTitle());
        } else {
            titleTv.setText(R.string.newpop_new_game);
        }

        // 关闭按钮
        ImageView closeIv = getView(R.id.close_iv);
        // Close reports the event, plays the close sound, then dismisses.
        closeIv.setOnClickListener(v -> {
            new SharjahPopPoint(PopFrom.NewPop).report("关闭");
            WorldSoundManager.getInstance().playClose();
            dismiss();
        });
        itemView1 = getView(R.id.itemView1);
        itemView2 = getView(R.id.itemView2);
        // The item layout must be set on each slot before loadGameInfo fills it.
        itemView1.setLayoutID(R.layout.new_game_view_item_double);
        itemView2.setLayoutID(R.layout.new_game_view_item_double);
        // The second game loads first so its discount state is known; if it is discounting,
        // discount display is disabled on the first slot before that slot loads.
        itemView2.loadGameInfo(gameInfoList.get(1), position);

        if (itemView2.isDiscounting()) {
            itemView1.setDiscountEnable(false);
        }
        itemView1.loadGameInfo(gameInfoList.get(0), position);

        // Each listener uses a fixed list index, so slot one always opens entry 0 and slot two
        // entry 1, through onGameClick's guards.
        itemView1.setBtnOnClickListener(v -> onGameClick(v, gameInfoList.get(0)));
        itemView2.setBtnOnClickListener(v -> onGameClick(v, gameInfoList.get(1)));
    }

    @Override
    protected void onDownload(GameDownloadInfo downloadInfo) {
        // Slots stay null if loadGameInfo returned early on a short list, yet initPopup still
        // registers for events, so each slot is checked.
        if (itemView1 != null) {
            itemView1.onDownload(downloadInfo);
        }
        if (itemView2 != null) {
            itemView2.onDownload(downloadInfo);
        }
    }

    @Override
    protected void refreshGameState() {
        if (itemView1 != null) {
            itemView1.refreshGameState();
        }
        if (itemView2 != null) {
            itemView2.refreshGameState();
        }
    }

}
