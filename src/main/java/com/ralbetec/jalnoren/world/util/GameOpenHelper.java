/*
 * Routes a request to open a game package through the checks it needs before launch. openGame
 * sends graft packages straight to GraftPao, then looks up the package info asynchronously. A
 * locked package either stops, when opened from a push, or opens the reward or subscribe page and
 * waits on KidsRxBus for a purchase followed by the page closing, which retries openGame. An
 * installed package is opened, or shown through the update lifecycle if it is out of date, and
 * anything else goes to downloadGame, which opens the game when the download succeeds. The single
 * instance owns the update lifecycle and the retry flag that the two bus listeners share.
 */
package com.ralbetec.jalnoren.world.util;

import android.app.Activity;
import android.text.TextUtils;

import com.jalnoren.analytics.point.app.AioPushPoint;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldGameUpdateManager;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.gamecore.packagedown.PackageDownNotifier;
import com.jalnoren.managers.SubscribeManager;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.service.api.world.bean.GameUpdateBean;
import com.jalnoren.service.api.world.interfaces.IGameUpdate;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.rxbus.event.SubscribePageEvent;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.world.activity.GameDownloadActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 打开权限控制单例工具类
 */
public class GameOpenHelper {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile GameOpenHelper INSTANCE;

    /**
     * Created once in the constructor and reused for every out-of-date package this helper shows.
     */
    private final IGameUpdate gameUpdateLifecycle;
    /**
     * Set by the purchase listener and consumed by the page-exit listener, so a purchase leads to
     * a reopen only after the subscribe page has closed.
     */
    private boolean openGameAfterExitSubscribe;

    private GameOpenHelper() {
        gameUpdateLifecycle = WorldGameUpdateManager.get().create();
    }

    public static GameOpenHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (GameOpenHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GameOpenHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是嫁接包时打开嫁接包
     *
     * @param ident      唯一标识
     * @param classifyId 来源ID
     * @return 是否是嫁接包
     */
    private boolean openGraft(String ident, String classifyId) {
        // A package counts as graft only when GraftPao reports a non-empty graft type for its
        // ident; otherwise nothing is opened and false is returned.
        if (TextUtils.isEmpty(GraftPao.getGraftType(ident))) {
            return false;
        }

        GraftPao.openPackage(BBHelper.getAppContext(), ident, null, classifyId);
        return true;
    }

    public void openGame(GameOpenParam param) {
        // Null params and empty idents are ignored; every later step is keyed by the package
        // ident.
        if (param == null || TextUtils.isEmpty(param.getPackageIdent())) {
            return;
        }

        String ident = param.getPackageIdent();

        //解註册，停止等待平台是否可以订阅的回调
        KidsRxBus.unregisterAll(this);

        // Listeners left by an earlier locked attempt have just been dropped, so no old retry
        // stays pending; graft packages then skip the lookup and the unlock, install and update
        // checks.
        if (GraftPao.isGraftPackage(ident)) {
            openGraft(ident, param.getClassifyId());
            return;
        }

        // The result arrives in a callback and only its first entry is used; a null or empty list
        // ends the request silently.
        WorldDataManager.getInstance().getGameInfoList(ident, gameInfoList -> {
            if (gameInfoList == null || gameInfoList.isEmpty()) {
                return;
            }
            GameAndVideoBean result = gameInfoList.get(0);
            if (!WorldGameManager.getInstance().isUnLock(result)) {
                //移动端推送页面打开APP,但子包有付费,无法直接打开
                if (param.isPush()) {
                    // A push launch cannot show the paywall, so the failed start is reported to
                    // analytics and nothing opens.
                    AioPushPoint.onGameStart(false, "子包未解锁");
                    return;
                }

                //如果支持订阅，尝试打开订阅页，如果不支持，尝试打开打赏弹窗
                //同时委托平台回调，是否能够订阅成功，如果能，就可以尝试继续打开子包
                String identOrPkg = result == null ? null : result.getIdent();
                // A null first entry gives the reward page a null ident and non-VIP.
                boolean vip = result != null && result.isVip();
                // The subscribe page is shown only when toRewardActivity returns false; in both
                // cases the listeners below are registered on this singleton.
                if (!SubscribeManager.toRewardActivity(ActivityManager.getDefault().getCurAct(), identOrPkg, vip)) {
                    SubscribeManager.toSubscribeActivity(ActivityManager.getDefault().getCurAct(), "子包内购", ident);
                }

                //委托平台通知是否格子谷歌支付了会员
                KidsRxBus.register(this, GooglePayPurchaseResultEvent.class, event -> {
                    // Only a notified success sets the flag; other purchase results leave it as it
                    // is.
                    if (event.isNotify() && event.getAction() == GooglePayPurchaseResultEvent.Action.Success) {
                        openGameAfterExitSubscribe = true;
                    }
                });

                //通知是否退出了订阅页面
                KidsRxBus.register(this, SubscribePageEvent.class, event -> {
                    if (event.getAction() == SubscribePageEvent.Action.PageExit) {
                        // The flag is cleared before the recursive call, which unregisters these
                        // listeners and may register new ones if the package is still locked.
                        if (openGameAfterExitSubscribe) {
                            openGameAfterExitSubscribe = false;
                            openGame(param);
                        }
                        // Any page exit ends the wait, whether or not a purchase happened.
                        KidsRxBus.unregisterAll(this);
                    }
                });
                return;
            }
            if (WorldGameManager.getInstance().isInstall(ident)) {
                if (WorldGameManager.getInstance().isUpToDate(ident)) {
                    WorldUtil.openGame(param);
                } else {
                    // The update request combines the looked-up ident and logo with the caller's
                    // classify id and world model type, and the stale package is not opened.
                    GameUpdateBean bean = new GameUpdateBean();
                    bean.setIdent(result.getIdent());
                    bean.setLogo(result.getLogo());
                    bean.setClassifyID(param.getClassifyId());
                    bean.setWorldModelType(param.getWorldModelType());
                    gameUpdateLifecycle.show(bean);
                }
                return;
            }
            // The package is unlocked but not installed, so it has to be downloaded first.
            downloadGame(param);
        });
    }

    /**
     * 下载包
     */
    private void downloadGame(GameOpenParam param) {
        if (param == null || TextUtils.isEmpty(param.getPackageIdent())) {
            return;
        }
        // The activity is held weakly so the pending download does not keep it alive. It is
        // captured before the lookup so that success can check the user is still on the same
        // screen.
        WeakReference<Activity> reference = new WeakReference<>(ActivityManager.getDefault().getCurAct());
        // downloadGame runs its own lookup by ident instead of reusing the entry openGame found.
        WorldDataManager.getInstance().getGameInfoList(param.getPackageIdent(), gameAndVideoBeans -> {
            if (gameAndVideoBeans == null || gameAndVideoBeans.isEmpty()) {
                return;
            }
            GameAndVideoBean bean = gameAndVideoBeans.get(0);
            if (bean == null) {
                return;
            }
            ResDownInfoParam.Builder builder = new ResDownInfoParam.Builder(bean, param.getClassifyId(), param.getWorldModelType());
            // The click position comes from the bean's own classify id, while the builder's
            // classify id comes from the open request.
            builder.setClickPosition(bean.getClassifyId());
            builder.setSubPackageUrlCallback(new ResDownUtil.SubPackageUrlCallback() {
                @Override
                public void onStartGetDownUrl(GameAndVideoBean bean) {
                    //准备下载
                    PackageDownNotifier.notifyDownloadComplete(this, bean);
                }

                @Override
                public void onSuccess(GameAndVideoBean gameAndVideoBean) {
                    //下载成功
                    Activity activity = reference.get();
                    // The game opens only if the activity that started the download still exists
                    // and is the current one.
                    if (activity == null || activity != ActivityManager.getDefault().getCurAct()) {
                        return;
                    }
                    WorldUtil.openGame(param);
                }

                @Override
                public void onTrafficVerifyFail(GameAndVideoBean bean, boolean isPkg, boolean isDeleteMode) {
                    //流量限制
                    PackageDownNotifier.notifyDownloadFinished(this, bean, isPkg, isDeleteMode);
                }

                @Override
                public void onFail(GameAndVideoBean bean, String errorMessage) {
                    //下载失败
                }

                @Override
                public void onToDownloadPage(boolean isKnowCopyright, GameAndVideoBean bean) {
                    //是否跳转下载页
                    if (param.isOpenDownloadActivity()) {
                        // The download screen opens only when the request asked for it, and it
                        // receives the same param.
                        GameDownloadActivity.start(param);
                    }
                }
            });
            // The download starts here; the callbacks above may run after this method has
            // returned.
            ResDownUtil.startDown(builder.create());
        });
    }
}
