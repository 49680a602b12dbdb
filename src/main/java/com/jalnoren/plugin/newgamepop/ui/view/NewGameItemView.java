/*
 * Shows one game tile: the game's icon and name, plus an action button whose text, background and
 * icon follow the game's unlock and install state, with an optional discount tag on locked games.
 * setLayoutID must run first, because it inflates the layout and looks up every child view that
 * the other methods use. After that, loadGameInfo binds a game and calls refreshGameState.
 * onDownload then feeds download updates into the wave progress view and the animated button icon,
 * and it calls refreshGameState when a state change needs the button rebuilt.
 */
package com.jalnoren.plugin.newgamepop.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.NewPopConfigBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.WorldImageUtil;
import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.widgets.WorldMainWaveView;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * Description：游戏Item
 */
public class NewGameItemView extends AutoRelativeLayout {

    private TextView nameTv;
    private ImageView iconIv;
    private ImageView btnIv;
    private TextView btnTv;
    private ViewGroup btnLayout;
    private WorldMainWaveView waveView;
    private BaseGameInfo gameInfo;
    private boolean isDownloading;
    private AnimationDrawable animationDrawable;

    private ViewGroup discountLayout;
    private TextView discountTv;
    private ImageView lockIv;

    private boolean isDiscounting;
    private boolean isDiscountEnable = true;
    private int position;

    public NewGameItemView(@NonNull Context context) {
        this(context, null);
    }

    public NewGameItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewGameItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets child views draw outside this layout's bounds and outside its padding area.
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * The same listener goes on both the button area and the icon, so tapping either does the same
     * thing; setLayoutID must have run or these fields are still null.
     */
    public void setBtnOnClickListener(OnClickListener onClickListener) {
        btnLayout.setOnClickListener(onClickListener);
        iconIv.setOnClickListener(onClickListener);
    }

    public void loadGameInfo(BaseGameInfo gameInfo, int position) {
        this.gameInfo = gameInfo;
        // The position is kept so refreshGameState can look up the per-position pop config that
        // supplies the discount tag.
        this.position = position;
        String logoUrl = WorldImageUtil.getLogoUrl(gameInfo);
        KidsGlideImageLoader.get().loadImage(iconIv, logoUrl, logoUrl,
                MagicHelper.getInstance().isDeviceEnable(), true, null, null);
        nameTv.setText(gameInfo.getName());
        refreshGameState();
    }

    /**
     * Updates that belong to another game are ignored. States 0, 1 and 4 mark the tile as
     * downloading and push the progress to the wave view. State 3 clears downloading but still
     * pushes its progress. Any other state clears downloading without touching progress. For
     * example, state 1 with progress 40 sets the wave to 40 and skips the refresh, so repeated
     * progress ticks do not rebuild the button.
     */
    public void onDownload(GameDownloadInfo downloadInfo) {
        if (gameInfo != null && downloadInfo != null && TextUtils.equals(gameInfo.getIdent(), downloadInfo.getIdent())) {
            if (downloadInfo.state == 3 || downloadInfo.state == 1 || downloadInfo.state == 0 || downloadInfo.state == 4) {
                isDownloading = downloadInfo.state != 3;
                if (null != waveView) {
                    int progress = downloadInfo.getProgress();
                    waveView.setProgress(progress);
                }
            } else {
                isDownloading = false;
            }
            if (downloadInfo.state != 1) {
                refreshGameState();
            }
        }
    }

    /**
     * Locked games get the Subscribe state, the lock icon and possibly the discount tag; unlocked
     * games get Play when installed, otherwise Download. The text and background always follow
     * that state, while the icon is replaced by the download animation whenever isDownloading is
     * true.
     */
    public void refreshGameState() {
        if (null == gameInfo) return;

        ButtonState buttonState = null;

        // Reset on every refresh so the flag is never left true after the game becomes unlocked or
        // the tag disappears.
        isDiscounting = false;
        if (!WorldGameManager.getInstance().isUnLock(gameInfo)) {//没解锁
            lockIv.setVisibility(VISIBLE);

            buttonState = ButtonState.Subscribe;
            NewPopConfigBean newPopConfigBean = ConfigInitHelper.getInstance().
                    getNewPopConfigBean(position);
            // The discount shows only if discounts are enabled on this view, a config exists for
            // this position and its tag is non-empty.
            if (isDiscountEnable && newPopConfigBean != null &&
                    !TextUtils.isEmpty(newPopConfigBean.getDiscountTag())) {//是否有折扣
                isDiscounting = true;
                discountLayout.setVisibility(VISIBLE);
                discountTv.setText(newPopConfigBean.getDiscountTag());
            } else {
                discountLayout.setVisibility(GONE);
            }
        } else {//解锁
            lockIv.setVisibility(GONE);
            discountLayout.setVisibility(GONE);
            if (WorldGameManager.getInstance().isInstall(gameInfo.getIdent())) {
                buttonState = ButtonState.Play;
            } else {
                buttonState = ButtonState.Download;
            }
        }
        btnLayout.setBackgroundResource(buttonState.backgroundID);
        btnTv.setText(buttonState.textID);

        if (isDownloading) {
            if (null != waveView) {
                waveView.setVisibility(View.VISIBLE);
            }
            try {
                // The animation is loaded and started only once; later refreshes while still
                // downloading leave the running animation alone.
                if (animationDrawable == null) {
                    btnIv.setImageResource(R.drawable.new_game_anim_download);
                    animationDrawable = (AnimationDrawable) btnIv.getDrawable();
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        } else {
            if (waveView != null) {
                waveView.setVisibility(View.GONE);
            }
            if (animationDrawable != null) {
                animationDrawable.stop();
                // Cleared so that the next download loads and starts a fresh animation.
                animationDrawable = null;
            }
            btnIv.setImageResource(buttonState.iconID);
        }
    }

    public void setLayoutID(int layoutID) {
        LayoutInflater.from(getContext()).inflate(layoutID, this);
        btnLayout = findViewById(R.id.btn_layout);
        btnIv = findViewById(R.id.btn_iv);
        btnTv = findViewById(R.id.btn_tv);
        iconIv = findViewById(R.id.icon_iv);
        nameTv = findViewById(R.id.name_tv);
        waveView = findViewById(R.id.waveView);
        discountLayout = findViewById(R.id.discount_layout);
        discountTv = findViewById(R.id.discount_tv);
        lockIv = findViewById(R.id.lock_iv);
    }

    public boolean isDiscounting() {
        return isDiscounting;
    }

    /**
     * Takes effect at the next refreshGameState call, not immediately.
     */
    public void setDiscountEnable(boolean discountEnable) {
        isDiscountEnable = discountEnable;
    }

    /**
     * Each constant holds, in order, the button text, the icon shown when not downloading, and the
     * button background.
     */
    enum ButtonState {
        Subscribe(R.string.newpop_subs, R.drawable.new_game_ic_btn_subscribe, R.drawable.new_game_bg_btn_subscribe),
        Download(R.string.bb_download, R.drawable.new_game_ic_btn_download, R.drawable.new_game_bg_btn_download),
        Play(R.string.newpop_play, R.drawable.new_game_ic_btn_play, R.drawable.new_game_bg_btn_play);

        int textID;
        int iconID;
        int backgroundID;

        ButtonState(int textID, int iconID, int backgroundID) {
            this.textID = textID;
            this.iconID = iconID;
            this.backgroundID = backgroundID;
        }
    }
}
