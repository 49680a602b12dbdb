/*
 * Shows a game's update popup and acts on the user's choice. show() filters repeated or unneeded
 * requests, decides whether the update is forced, stores the bean in updateBean and posts
 * showPopup to the UI thread. Confirm starts the package download through ResDownUtil, and
 * "continue" opens the game as is. Every path ends in onDismiss, which clears updateBean, the
 * popup and the manager's showing flag, so a non-null updateBean means a popup is pending or open
 * and blocks further show() calls. The instance also observes the current activity's lifecycle so
 * that pausing closes the popup.
 */
package com.ralbetec.jalnoren.world.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldGameUpdateManager;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.plugin.xpopup.core.PopupCallBack;
import com.jalnoren.plugin.xpopup.popup.GameUpdatePopup;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.world.bean.GameUpdateBean;
import com.jalnoren.service.api.world.interfaces.IGameUpdate;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.WorldUtil;

import jonathanfinerty.once.KidsOnce;

/**
 * Describe：升级弹窗的实现类
 */
public class KidsGameUpdateImpl implements IGameUpdate, LifecycleObserver {

    private GameUpdatePopup gameUpdatePopup;
    /**
     * 保存当前升级的对应数据
     */
    private GameUpdateBean updateBean;
    /**
     * 用来区分用户是否操作弹窗了
     */
    private boolean isUserClickAction;

    // 添加生命周期监听
    private boolean hasLifecycle;


    /**
     * Besides logging, TAG serves as the KidsOnce key; the button handlers append a suffix so each
     * button is debounced on its own.
     */
    private static final String TAG = KidsGameUpdateImpl.class.getName();

    /**
     * 升级弹窗的展示
     */
    private static final String SHOW = "M8A49DA3C_982F_9B03_5BF4_53912F2BB1D1";
    /**
     * 弹窗上各个按钮的点击
     */
    private static final String CLICK = "V5A9329EF_7357_5DBE_6B5A_452600130E55";
    /**
     * 继续游戏
     */
    private static final String CONTINUE = "Q5CF00B88_6A23_4306_2111_9D4BDB25EBCF";

    /**
     * Registers at most once per instance. hasLifecycle is never reset, so only the first
     * FragmentActivity seen gets this observer; if the current activity is not a FragmentActivity,
     * the flag stays false and the next showPopup tries again.
     */
    private void addLifeCycleObserver() {
        if (!hasLifecycle) {
            if (ActivityManager.getDefault().getCurAct() instanceof FragmentActivity) {
                ((FragmentActivity) ActivityManager.getDefault().getCurAct()).getLifecycle()
                        .addObserver(this);
                hasLifecycle = true;
            } else {
                L.e("KidsGameUpdateImpl 生命周期注册失败");
            }

        }
    }

    /**
     * 更新对应的包
     */
    private void downloadGame() {
        // If WorldDataManager has no game info for the ident, there is nothing to download, so the
        // game is opened directly instead.
        if (null != updateBean) {
            GameAndVideoBean gameAndVideoBean =
                    WorldDataManager.getInstance().getGameInfo(updateBean.getIdent());
            if (gameAndVideoBean == null) {
                startGame();
                return;
            }
            getPackageDownloadUrl(gameAndVideoBean);
        }
    }

    /**
     * 获取包和包的下载地址
     */
    private void getPackageDownloadUrl(GameAndVideoBean itemGame) {
        // Only type 1 items are downloaded; for any other type neither a download nor a game start
        // happens.
        if (null != itemGame && itemGame.getType() == 1) {

            if (!TextUtils.isEmpty(itemGame.getStage())) {
                // With a non-empty stage, the bean's id is overwritten with the package id before
                // the download parameters are built, which changes the object WorldDataManager
                // returned.
                itemGame.id = String.valueOf(WorldDataManager.getInstance().getPackageID(itemGame.getIdent()));
            }
            ResDownInfoParam.Builder builder =
                    new ResDownInfoParam.Builder(itemGame, updateBean.getClassifyID(),
                            updateBean.getWorldModelType());
            builder.setClickPosition("更新弹窗");
            ResDownUtil.startDown(builder.create());
        }
    }

    /**
     * 展示更新弹窗
     *
     * @param updateBean    更新的数据
     * @param forcedUpdate  是否是强制下载
     */
    private void showPopup(final GameUpdateBean updateBean, boolean forcedUpdate) {
        final Activity mActivity = ActivityManager.getDefault().getCurAct();
        // With no activity to attach to, updateBean is cleared; otherwise the guard at the top of
        // show() would reject every later request.
        if (null == mActivity) {
            this.updateBean = null;
            return;
        }

        AiolosSingleThread.recordEvent(SHOW, getGameTypeString(updateBean.getWorldModelType(), updateBean.getClassifyID()),
                updateBean.getIdent());

        // Paired with setShowing(false) in onDismiss, the only place it is reset.
        WorldGameUpdateManager.get().setShowing(true);

        // 先添加生命周期监听
        addLifeCycleObserver();

        // 重置标记
        isUserClickAction = false;

        final boolean isForceUpdate = forcedUpdate;
        if (gameUpdatePopup != null && gameUpdatePopup.isShowing()) {
            //关闭弹窗之前的先关闭
            gameUpdatePopup.dismiss();
        }
        gameUpdatePopup = new GameUpdatePopup(mActivity);
        gameUpdatePopup.setIconUrl(this.updateBean.getLogo());
        gameUpdatePopup.setContent(mActivity.getString(R.string.world_update_txt_update_tips));
        gameUpdatePopup.setConfirm(mActivity.getString(R.string.world_update_txt_update));
        gameUpdatePopup.setCancel(mActivity.getString(R.string.world_update_txt_continue));
        gameUpdatePopup.showCancel(!forcedUpdate);
        // 设置自动更新的倒计时
        gameUpdatePopup.setCountDownTime(5000);
        gameUpdatePopup.setCancelable(true);
        gameUpdatePopup.setCanceledOnTouchOutside(true);
        gameUpdatePopup.setCallBack(new PopupCallBack<GameUpdatePopup>() {
            @Override
            public void onShow(GameUpdatePopup basePopup) {
            }

            @Override
            public void onDismiss(GameUpdatePopup basePopup) {
                // A dismissal without any button press, such as a touch outside, back, or onPause,
                // is recorded as "close".
                if (!isUserClickAction) {
                    recordClick("close");
                }
                // Clearing updateBean here is what lets show() accept the next request.
                KidsGameUpdateImpl.this.updateBean = null;
                gameUpdatePopup = null;
                WorldGameUpdateManager.get().setShowing(false);
            }
        });
        gameUpdatePopup.setOnButtonListener(new GameUpdatePopup.OnButtonListener() {
            @Override
            public void onConfirmClick(GameUpdatePopup popup, boolean isAuto) {
                isUserClickAction = true;
                // isUserClickAction is set before the debounce check, so even an ignored repeat
                // tap stops onDismiss from recording an extra "close".
                if (KidsOnce.beenDoneOrMark(TAG + "_Confirm", 500)) {
                    return;
                }
                // 更新
                if (isAuto) {
                    // An automatic confirm is logged directly as "autoUpdate" instead of going
                    // through recordClick.
                    if (KidsGameUpdateImpl.this.updateBean != null) {
                        AiolosSingleThread.recordEvent(CLICK, "autoUpdate", KidsGameUpdateImpl.this.updateBean.getIdent());
                    }
                } else {
                    recordClick("update");
                }

                // Must run before dismiss, because onDismiss sets updateBean to null and
                // downloadGame reads it.
                downloadGame();
                // 统一收口在onDismiss
                popup.dismiss();
            }

            @Override
            public void onCancelClick(GameUpdatePopup popup) {
                isUserClickAction = true;
                if (KidsOnce.beenDoneOrMark(TAG + "_Cancel", 500)) {
                    return;
                }
                // 继续
                if (!isForceUpdate) {
                    recordClick("continue");
                    if (KidsGameUpdateImpl.this.updateBean != null && !TextUtils.isEmpty(KidsGameUpdateImpl.this.updateBean.getIdent())) {
                        AiolosSingleThread.recordEvent(CONTINUE, "click", KidsGameUpdateImpl.this.updateBean.getIdent());
                    }
                    // As with downloadGame, startGame must run before dismiss clears updateBean.
                    startGame();
                } else {
                    recordClick("close");
                }

                // 统一收口在onDismiss
                popup.dismiss();
            }

            @Override
            public void onCloseClick(GameUpdatePopup popup) {
                isUserClickAction = true;
                if (KidsOnce.beenDoneOrMark(TAG + "_Close", 500)) {
                    return;
                }
                recordClick("close");
                // 统一收口在onDismiss
                popup.dismiss();
            }
        });
        gameUpdatePopup.show();
    }


    /**
     * Does nothing when updateBean is null or has an empty ident, so it must be called before
     * onDismiss clears the bean.
     */
    private void recordClick(String support) {
        if (updateBean != null && !TextUtils.isEmpty(updateBean.getIdent())) {
            AiolosSingleThread.recordEvent(CLICK, support,
                    updateBean.getIdent());
        }
    }

    /**
     * Any exception from opening the game is logged and swallowed, so the popup callbacks always
     * reach dismiss.
     */
    private void startGame() {
        if (updateBean != null) {
            try {
                WorldUtil.openGame(new GameOpenParam(updateBean.getIdent(),
                        updateBean.getClassifyID(), updateBean.getWorldModelType()));
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

    }


    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (gameUpdatePopup != null) {
            // The countdown is stopped before dismissing so it cannot fire an automatic confirm
            // during the pause; the dismiss still goes through onDismiss, which records "close"
            // because no button was pressed.
            gameUpdatePopup.stopCountDown();
            gameUpdatePopup.dismiss();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @Override
    public void show(GameUpdateBean updateBean) {
        // Rejects a new request while one is pending, when the bean is null, while that package is
        // already downloading, or when a call came within the KidsOnce window.
        if (this.updateBean != null) {
            return;
        }
        if (null == updateBean) {
            return;
        }
        if (WorldGameManager.getInstance().isDownloading(updateBean.getIdent())) {
            return;
        }
        if (KidsOnce.beenDoneOrMark(TAG, 500)) {
            return;
        }
        boolean isForceUpdate = false;
        CheckUpdateResponseBean.PackageInfoListBean updatePackageInfoListBean =
                WorldDataManager.getInstance()
                        .getUpdatePackageInfoListBean(updateBean.getIdent());
        // Forced if the server package info says so, or if WorldLocalImpl flagged the local game
        // as missing resources (unCompleteForceUpdate).
        if (updatePackageInfoListBean != null) {
            isForceUpdate = updatePackageInfoListBean.isForcedUpdate();
        }

        LocalGameInfo localGameInfo =
                WorldGameManager.getInstance().getLocalGameInfo(updateBean.getIdent());
        if (localGameInfo != null) {
            //用户已经删除了资源
            if (localGameInfo.unCompleteForceUpdate) {
                isForceUpdate = true;
            }
        }

        // Stored before posting to the UI thread, so a second show() arriving before the popup
        // appears is already rejected.
        this.updateBean = updateBean;
        final boolean forceUpdate = isForceUpdate;
        Utils.runOnUiThread(() -> showPopup(updateBean, forceUpdate));
    }

    /**
     * Returns the analytics label: an empty or "0" classify id gives the first label regardless of
     * type; otherwise type 3 gives the course label and any other type the classify label, e.g.
     * ("5", 3) gives "课程".
     */
    private String getGameTypeString(int type, String classifyID) {
        if (TextUtils.isEmpty(classifyID) || "0".equals(classifyID)) {
            return "我的";
        }
        return type == 3 ? "课程" : "分类";
    }
}
