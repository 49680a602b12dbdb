/*
 * Base popup that shows new games and handles clicks, event-bus subscriptions and activity
 * lifecycle, leaving layout, download updates and refresh to subclass hooks. initPopup fetches the
 * available games for the position, closes at once if there are none, and hands the list to
 * loadGameInfo. It then marks the games shown, subscribes to game-enter, download and reward-video
 * events, and starts observing the activity. onDismiss removes the subscriptions and the observer
 * and clears isShow. After a game-enter event, the next resume or stop closes the popup; otherwise
 * resume refreshes state and retries a game unlocked by reward.
 */
package com.jalnoren.plugin.newgamepop.ui.popup;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.analytics.point.pop.PopFrom;
import com.jalnoren.analytics.point.pop.SharjahPopPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.plugin.newgamepop.NewGamePopManager;
import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopup;
import com.jalnoren.plugin.xpopup.core.xpopup.BaseXPopupView;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdRewardVideoLoadEvent;

import java.util.List;

/**
 * @Description 新品弹窗基类
 */
public abstract class BaseNewGamePopup extends BaseXPopup implements LifecycleObserver {

    /**
     * Static, so it is shared by every instance; set at the end of a successful initPopup and
     * cleared in onDismiss.
     */
    public static boolean isShow = false;
    protected int position;
    private List<BaseGameInfo> gameInfoList;
    private final AppCompatActivity activity;
    /**
     * Set by the GAME_ENTER event; it blocks further clicks and makes onResume and onStop dismiss
     * the popup.
     */
    boolean isEnterGame = false;

    /**
     * While true, onGameClick ignores every click.
     */
    boolean openGameCtrl = false;

    public BaseNewGamePopup(AppCompatActivity activity, int position) {
        super(activity);
        this.activity = activity;
        this.position = position;
        setCanceledOnTouchOutside(false);
    }

    /**
     * Ident of the last clicked game, kept so checkUnlock can retry that game when the activity
     * resumes.
     */
    private String lastClickIdent;

    /**
     * 解锁后直接进入游戏
     */
    private void checkUnlock() {
        if (TextUtils.isEmpty(lastClickIdent)) {
            return;
        }
        // Continues only for idents that isRewardSelfPack reports true for.
        if (!WorldGameManager.getInstance().isRewardSelfPack(lastClickIdent)) {
            return;
        }
        WorldDataManager.getInstance().getGameInfoList(lastClickIdent, list -> {
            if (list == null || list.isEmpty()) {
                return;
            }
            // Only the first entry is used, and it must be a GameAndVideoBean for this cast.
            GameAndVideoBean gameAndVideoBean = (GameAndVideoBean) list.get(0);
            if (gameAndVideoBean == null || TextUtils.isEmpty(gameAndVideoBean.getIdent())) {
                KidsLogUtil.d(KidsLogTag.NEW_GAME_POP, "checkUnlock: 子包信息不全");
                return;
            }
            // The original click view is not kept, so the btn_layout view is passed in its place.
            NewGamePopManager.getInstance().onGameItemClick(getView(R.id.btn_layout), gameAndVideoBean, "新品弹窗", position);
        });
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removing the observer and the bus registrations stops lifecycle and event callbacks from
        // reaching a dismissed popup.
        if (activity != null) {
            activity.getLifecycle().removeObserver(this);
        }
        KidsRxBus.unregisterAll(this);
        isShow = false;
    }

    /**
     * 点击游戏
     */
    public void onGameClick(View view, BaseGameInfo gameInfo) {
        if (openGameCtrl) {
            return;
        }
        if (isEnterGame) {
            return;
        }
        if (gameInfo == null) {
            return;
        }
        // Recorded before forwarding so a later resume can check whether this game was unlocked
        // meanwhile.
        lastClickIdent = gameInfo.getIdent();
        NewGamePopManager.getInstance().onGameItemClick(view, gameInfo, "新品弹窗", position);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResume() {
        // Returning from a game closes the popup instead of refreshing it.
        if (isEnterGame) {
            dismiss();
        } else {
            refreshGameState();
            checkUnlock();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStop() {
        // Also closes on stop, so a popup left behind by an entered game is dismissed even without
        // a resume.
        if (isEnterGame) {
            dismiss();
        }
    }

    @Override
    public void initPopup(BaseXPopupView xPopupView) {
        gameInfoList = NewGamePopManager.getInstance().getAvailableGameList(position);
        // A null or empty list closes the popup before any registration, so isShow stays false.
        if (gameInfoList == null || gameInfoList.isEmpty()) {
            dismiss();
            return;
        }

        // At most the first two idents are passed to setShow; any further entries are loaded but
        // not marked shown.
        if (gameInfoList.size() == 1) {
            loadGameInfo(gameInfoList);
            NewGamePopManager.getInstance().setShow(gameInfoList.get(0).getIdent());
        } else {
            loadGameInfo(gameInfoList);
            BaseGameInfo info1 = gameInfoList.get(0);
            BaseGameInfo info2 = gameInfoList.get(1);
            NewGamePopManager.getInstance().setShow(info1.getIdent(), info2.getIdent());
        }

        // GAME_ENTER only flips isEnterGame; onResume and onStop act on it.
        KidsRxBus.registerMain(this, KidsEvent.GAME_ENTER, param -> isEnterGame = true);
        KidsRxBus.registerMain(this, KidsEvent.GAME_DOWNLOAD_INFO, this::onDownload);
        KidsRxBus.register(this, AdRewardVideoLoadEvent.class, (param) -> {
            // VIP accounts ignore reward-video loads; for others a successful load refreshes game
            // state and a failed one does nothing.
            if (AccountPao.isVip()) {
                return;
            }

            if (!param.success) {
                // 加载失败
            } else {
                // 加载成功，刷新
                refreshGameState();
            }
        });
        // Observing the activity is what drives onResume, onPause and onStop here.
        if (activity != null) {
            activity.getLifecycle().addObserver(this);
        }
        isShow = true;
        // Reports an appearance event for the new-game popup.
        new SharjahPopPoint(PopFrom.NewPop).participate().report("出现");
    }

    /**
     * 加载游戏信息
     */
    protected abstract void loadGameInfo(List<BaseGameInfo> gameInfoList);

    /***
     * 发生下载信息变化的时候
     */
    protected abstract void onDownload(GameDownloadInfo downloadInfo);

    /***
     * 刷新状态
     */
    protected abstract void refreshGameState();


}
