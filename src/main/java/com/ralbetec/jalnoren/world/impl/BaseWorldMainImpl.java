/*
 * Drives the home screen of the main activity as a process-wide singleton that sits between a view
 * (HomeView) and a model (WorldMainModelImpl), forwarding the activity lifecycle to both. onCreate
 * runs init, which subscribes to bus events, starts the home flow and builds the game-download
 * handler. The callback handed to StartWindowsLinksManger fills the model on a single background
 * thread and then tells the view to reload. Events that arrive while the activity is in the
 * background only set flags (needReloadData, needRequestData, showVipSubscribePopup), and onResume
 * consumes them. onPause and onResume also pair the download-listener registration.
 */
package com.ralbetec.jalnoren.world.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.analytics.point.ad.AioAdCmpPoint;
import com.jalnoren.analytics.point.startup.SharjahStartupPoint;
import com.jalnoren.analytics.point.world.AioAgePoint;
import com.jalnoren.analytics.point.world.AioCommonPoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.gamecore.manager.GameDownloadCompletedDeal;
import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldGameResourceManager;
import com.jalnoren.managers.PageRewardManager;
import com.jalnoren.managers.RestTimeHelper;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.xpopup.core.chain.PopupChain;
import com.jalnoren.plugin.xpopup.core.chain.PopupChainSyncCondition;
import com.jalnoren.plugin.xpopup.core.chain.PopupChainSyncHelper;
import com.jalnoren.plugin.xpopup.ui.loading.LoadingPopup;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.plugins.pao.NewGamePopPao;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.account.event.AccountVipEvent;
import com.jalnoren.service.api.act005.Act005Pao;
import com.jalnoren.service.api.act006.Act006Pao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.parent.ParentCenterPao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.HomeBgmManager;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.color.utils.KidsUIManager;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AdRewardVideoLoadEvent;
import com.jalnoren.utils.rxbus.event.GooglePayPurchaseResultEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.world.manager.StartWindowsLinksManger;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.service.WorldMainService;
import com.ralbetec.jalnoren.world.util.WorldLocalDeleteModeHelper;
import com.ralbetec.jalnoren.world.util.WorldRateUtil;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.ralbetec.jalnoren.world.view.anim.ViewGuideControl;
import com.ralbetec.jalnoren.world.view.home.HomeView;
import com.ralbetec.jalnoren.world.view.popup.SubscribeAnimPopup;
import com.ralbetec.jalnoren.world.view.popup.UserAgePopup;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.KidsOnce;
import jonathanfinerty.once.Once;

/**
 * Serves both as the service the activity calls and as the callback the view calls back into; the
 * constructor passes this as that callback.
 */
public class BaseWorldMainImpl implements WorldMainService, WorldMainService.ViewServiceCallback {

    /*******************方法*******************/

    public static final String TAG = "BaseWorldMainImpl";

    /**
     * The singleton holds an Activity through mContext, hence the lint suppression; onDestroy sets
     * mContext back to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static BaseWorldMainImpl INSTANCE;

    /**
     * Builds the shared instance lazily with a check, a lock on the class and a second check under
     * the lock, so this method constructs it only once even when two threads race on the first
     * call.
     */
    public static BaseWorldMainImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseWorldMainImpl.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseWorldMainImpl();
                }
            }
        }
        return INSTANCE;
    }

    /*******************字段*******************/

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Taken from the first getContentView or onCreate call while empty; later calls leave it
     * unchanged, and it is null between onDestroy and the next of those calls.
     */
    Activity mContext;
    WorldMainService.ViewService viewImpl;
    WorldMainService.ModelService modelImpl;
    boolean hasStartWorld = false;
    /**
     * Set when a RefreshData event finishes while the activity is in the background; onResume
     * clears it and reloads the view.
     */
    boolean needReloadData = false;
    /**
     * 切换设置等 需要后台请求数据
     */
    private boolean needRequestData = false;
    private HomeBgmManager bgmManager;
    private final PageRewardManager pageRewardManager = new PageRewardManager();
    boolean isContentScrolling = false;
    private boolean isIntoWelcomeScene = false;// 是否进入过欢迎页
    /**
     * True only from the start of onResume until the next onPause; it gates reward-ad reloads from
     * the load event, which is not delivered on the main thread.
     */
    private boolean isResumeDone = false;

    /**
     * MainActivity是否处在前台状态
     */
    private boolean isMainActivityOnForeground = false;
    /**
     * 上一次尝试显示奖励视频按钮动画的时间
     */
    private long lastTryToPostRewardAdLoadedAniTime;

    /**
     * One popup instance is reused by showLoading and hideLoading; each show sets a new title
     * before displaying it.
     */
    private final LoadingPopup loadingPopup = new LoadingPopup();
    /**
     * 订阅成功后是否需要显示会员提示弹窗，主要用于Google支付，调起后台成功后，需要等回到前台再显示，因此需要等到 onResume 的时候显示 {@link #onResume()}
     */
    private boolean showVipSubscribePopup = false;
    /**
     * 游戏下载完成处理
     */
    private GameDownloadCompletedDeal downloadCompletedDeal;
    /**
     * 多语言
     */
    private String language;

    /**
     * Wires the shared HomeView and a new model, and registers this as the view's callback so view
     * events come back here.
     */
    public BaseWorldMainImpl() {
        viewImpl = HomeView.getInstance();
        modelImpl = new WorldMainModelImpl();
        viewImpl.setCallback(this);
    }

    /**
     * Runs on every onCreate, so the subscriptions and the home flow are set up again for each
     * created activity, while the download handler is built only the first time.
     */
    private void init() {
        initEvent();
        startSplash();
        // Baseline language that onResume compares against to spot a language change.
        language = UIUtil.getLanguage();
        //记录是否已经进入过游戏
        KidsSpUtil.setAsync(SpKeyGame.GameStarted, false);
        // The null check keeps the first handler across later onCreate calls on this singleton.
        if (downloadCompletedDeal == null) {
            downloadCompletedDeal = new GameDownloadCompletedDeal() {

                @Override
                protected String getStartGameType() {
                    // While the new-game popup is showing, the start type is reported with the
                    // popup launch label; otherwise the base class value is kept.
                    return NewGamePopPao.isShow() ? "新品弹窗启动" : super.getStartGameType();
                }

                @Override
                public String getOwnerActivityName() {
                    String activityName = "";
                    // When the activity is gone, getContext() returns null and the call throws
                    // NullPointerException, which is logged and leaves the name empty.
                    try {
                        activityName = BaseWorldMainImpl.this.getContext().getLocalClassName();
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                    return activityName;
                }

                @Override
                public boolean isAvailable(GameDownloadInfo downloadInfo) {
                    return WorldGameManager.getInstance().isAvailable(downloadInfo.key);
                }

                @Override
                public boolean needStartAnim() {
                    // The start animation is suppressed under the same condition that changes the
                    // start type above.
                    return !NewGamePopPao.isShow();
                }
            };
        }
    }

    /**
     * Every subscription uses this as owner, matching unregisterAll(this) in onDestroy; all but
     * the reward-ad subscription are delivered on the main thread.
     */
    private void initEvent() {

        // 主页相关事件
        KidsRxBus.registerMain(this, WorldHomeEvent.class, new Consumer<WorldHomeEvent>() {
            @Override
            public void accept(WorldHomeEvent event) {
                KidsLogUtil.d(KidsLogTag.Home, "【事件】" + event);
                // A delayed event is posted back to this same consumer after its delay with delay
                // reset to zero, so the second pass handles it at once: for a delay of 500 the
                // action runs about 500 ms later, not 1000.
                if (event.delay > 0) {
                    // 清零后再延迟处理，避免重复延迟
                    long delay = event.delay;
                    event.delay = 0;
                    KidsThreadUtil.executeMainDelay(() -> this.accept(event), delay);
                    return;
                }
                if (event.action == WorldHomeEvent.Action.RefreshData) {
                    // The model is refreshed on the single background thread; the view is touched
                    // only in onSuccess, and only in the foreground, otherwise the reload waits
                    // for onResume.
                    ThreadUtils.executeBySingle(new KidsSimpleTask() {
                        @Override
                        public void onRun() {
                            modelImpl.setDataChange();
                        }

                        @Override
                        public void onSuccess(Object result) {
                            if (isMainActivityOnForeground) {
                                needReloadData = false;
                                viewImpl.reloadAllData();
                            } else {
                                needReloadData = true;
                            }
                        }
                    });
                } else if (event.action == WorldHomeEvent.Action.RefreshState) {
                    pageRewardManager.refreshItemState();
                } else if (event.action == WorldHomeEvent.Action.RefreshRecent) {
                    refreshLocalDataAsync();
                } else if (event.action == WorldHomeEvent.Action.RefreshServerData) {
                    // In the foreground the server refresh starts at once behind a loading popup;
                    // in the background it is remembered in needRequestData and started by the
                    // next onResume without the popup.
                    if (isMainActivityOnForeground) {
                        viewImpl.showLoading("");
                        WorldDataManager.getInstance().updateServerData();
                    } else {
                        needRequestData = true;
                    }
                } else if (event.action == WorldHomeEvent.Action.ShowLoading) {
                    viewImpl.showLoading("");
                } else if (event.action == WorldHomeEvent.Action.HideLoading) {
                    viewImpl.hideLoading();
                } else if (event.action == WorldHomeEvent.Action.TabClick) {
                    viewImpl.scrollTagByID(event.tabID);
                } else if (event.action == WorldHomeEvent.Action.RefreshRecommend) {
                    viewImpl.refreshRecommendData();
                }
            }
        });

        // 激励视频加载完成（不注册到主线程）
        KidsRxBus.register(this, AdRewardVideoLoadEvent.class, event -> {
            // Ignored between onPause and the next onResume, so no ad reload is attempted while
            // the page is not resumed.
            if (isResumeDone) {
                pageRewardManager.reloadRewardAD();
            }
        });

        // 谷歌订阅成功，延迟到回主页后再显示会员提示弹窗
        KidsRxBus.registerMain(this, GooglePayPurchaseResultEvent.class,
                event -> {
                    // Only notified successes arm the subscribe popup, which onResume shows once
                    // the user is a member; the view's VIP state is refreshed for every result.
                    if (event.isNotify() && event.getAction() == GooglePayPurchaseResultEvent.Action.Success) {
                        showVipSubscribePopup = true;
                    }
                    viewImpl.refreshVip();
                }
        );

        // 会员信息变化时，刷新会员状态
        KidsRxBus.registerMain(this, AccountVipEvent.class, event -> viewImpl.refreshVip());

        // The GC warning subscription exists only in test mode and only logs and shows a toast.
        if (KidsAppUtil.isAppTestMode()) {
            KidsRxBus.registerMain(this, KidsEvent.GC_FREQUENTLY, new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    KidsLogUtil.e(KidsLogTag.Home, "收到GC频繁的消息，此处可做引导用户重启或者自动重启的操作，避免ANR");
                    ToastUtil.showToastLong("当前GC过于频繁");
                }
            });
        }
    }

    private void refreshAllData() {
        if (null != viewImpl) {
            viewImpl.refreshAllData();
        }
    }

    /**
     * 启动欢迎页
     */
    private void startSplash() {
        // 继续启动进程流程
        ProcessController.continueProcess(2, getContext());
        startWorld();
    }

    /**
     * Marks the world started, records the page-show and startup points, then hands
     * StartWindowsLinksManger the callback that does the actual home setup.
     */
    private void startWorld() {
        hasStartWorld = true;

        AioAdCmpPoint.mainPageShow();
        SharjahStartupPoint.startup();

        StartWindowsLinksManger startWindowsLinksManger = new StartWindowsLinksManger(() -> {
            //页面已销毁时不再继续
            if (getContext() == null) {
                // mContext is cleared in onDestroy, so a callback that runs after the activity is
                // gone ends here.
                return;
            }

            //设置是否已经进入过首页
            isIntoWelcomeScene = true;
            AppGlobal.isIntoWelcomeScene = true;
            // beenDoneOrMark lets the first-launch popup chain and VIP-expiry check run once for
            // this tag: the first call finds it unmarked, marks it and enters; later calls skip
            // the block.
            if (!KidsOnce.beenDoneOrMark("world.main.started")) {

                AppCompatActivity context = ((AppCompatActivity) getContext());
                new PopupChain(context)
                        .addChain(null, () -> {
                            // The age popup's result is also passed to ViewGuideControl, so guide
                            // display is flagged as delayed whenever the age popup is shown.
                            final boolean isShow = UserAgePopup.checkAndShow(getContext());
                            ViewGuideControl.setIsDelayShow(isShow);
                            return isShow;
                        })
                        .addChain(null, () -> Act006Pao.checkAndShowPopup(getContext()))
                        .addChain(null, () -> Act006Pao.checkAndShowRemainPopup(getContext()))
                        .addChain(null, new PopupChainSyncCondition() {

                            // This step checks its condition through PopupChainSyncHelper and, in
                            // conditionSync, asks NewGamePopPao to show and report back through
                            // the callback.
                            @Override
                            public boolean condition() {
                                return PopupChainSyncHelper.isConditionMet(this);
                            }

                            @Override
                            public void conditionSync(@NonNull ModuleCallBack<Boolean> callback) {
                                NewGamePopPao.show(BaseWorldMainImpl.this.getContext(), 1, callback);
                            }
                        })
                        .addChain(null, () -> ParentCenterPao.showInsertPicture(4))
                        .start();

                // 延迟检查会员是否过期
                KidsThreadUtil.executeMainDelay(() -> WorldPao.showVipExpired(), 300);
            }

            //提示用户，用户的首页数据在加载中，无任何异常，请耐心等待
            final Runnable hideRunnable = () -> showLoading("");
            // hideRunnable shows the loading popup, and only if the model has not finished within
            // 300 ms; onSuccess removes it, so a load done in 200 ms never shows the popup, while
            // one taking 800 ms shows it for about 500 ms.
            handler.postDelayed(hideRunnable, 300);
            ThreadUtils.executeBySingle(new KidsSimpleTask() {
                @Override
                public void onRun() {
                    modelImpl.setDataChange();
                }

                @Override
                public void onSuccess(Object result) {
                    handler.removeCallbacks(hideRunnable);
                    hideLoading();
                    // The view reloads once the model is ready; ad SDK init then follows 3000 ms
                    // later off the main thread.
                    viewImpl.reloadAllData();
                    // 延迟初始化广告SDK
                    KidsThreadUtil.exeSubDelay(() -> AdBasePao.initAdSdk("首页"), 3000);
                }
            });
            // Auto login starts as soon as the callback runs, without waiting for the data load
            // above.
            AccountPao.loginAuto(false);
        });
    }

    /*******************Life*******************/

    @Override
    public View getContentView(Activity context) {
        // Fills mContext only when empty, as onCreate does, so whichever of the two runs first for
        // a new activity sets it.
        if (this.mContext == null) {
            this.mContext = context;
        }
        return viewImpl.getContentView(context);
    }

    @Override
    public void onContentScrollStateChanged(RecyclerView view, int newState) {
        // 1：拖动中，0：停止滚动
        if (newState == 1) {
            // Values follow RecyclerView's scroll states, 1 for dragging and 0 for idle; any other
            // state, such as settling, leaves the flag unchanged.
            isContentScrolling = true;
        } else if (newState == 0) {
            isContentScrolling = false;
            // 限制重新加载激励视频的频率
            if (System.currentTimeMillis() - lastTryToPostRewardAdLoadedAniTime > (UIUtil.isLowDevice() ? 60000 : 10000)) {
                // Reloads the reward ad when scrolling stops, at most once per 60 s on low-end
                // devices or 10 s otherwise; the timestamp starts at 0, so the first stop always
                // passes, while a stop 4 s after a reload on a normal device is skipped.
                pageRewardManager.reloadRewardAD();
                lastTryToPostRewardAdLoadedAniTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Sets the foreground flag itself because onResume has not run yet, builds a new
     * HomeBgmManager for each created activity, and skips the whole analytics block on low-end
     * devices.
     */
    @Override
    public void onCreate(@NonNull Activity context) {
        if (this.mContext == null) {
            this.mContext = context;
        }
        isMainActivityOnForeground = true;
        init();
        viewImpl.onCreate();
        // music
        bgmManager = new HomeBgmManager(context);
        bgmManager.setPlayUrlGetter(new HomeBgmManager.DefaultPlayUrlGetter());
        if (!UIUtil.isLowDevice()) {
            //低端机不开启统计
            KidsUIManager.addUiTask(() -> {
                // The age point waits 10 minutes off the main thread, then fires at most once a
                // day through Once.
                KidsThreadUtil.exeSubDelay(() -> {
                    //年龄埋点
                    if (!Once.beenDone(TimeUnit.DAYS, 1, "AiolosAge")) {
                        //埋 奥点
                        int age = UserManager.getAge();
                        //年龄设置
                        AioAgePoint.launch(age);
                        Once.markDone("AiolosAge");
                    }
                }, TimeUnit.MINUTES.toMillis(10));
                // The use-time point is limited to once a day, while the storage event and all
                // custom keys are sent on every onCreate outside low-end devices.
                KidsThreadUtil.executeAnalysis(() -> {
                    final int age = UserManager.getAge();
                    //使用时间和定时器开启打点,一天一次
                    if (!Once.beenDone(TimeUnit.DAYS, 1, "AiolosUseTime")) {
                        //使用时间
                        AioCommonPoint.settingUseTime(RestTimeHelper.getUserTimerEnable(), RestTimeHelper.INSTANCE.getDailyRestTime());
                        Once.markDone("AiolosUseTime");
                    }
                    //SD卡可用空间
                    final String SDAvailableSize = SdUtil.getFormatSizeForAnalysis(SdUtil.getSDAvailableSizeByte());
                    AiolosSingleThread.recordEvent(WorldCommonAnalyticsManager.SDCARD_AVAILABLE_SIZE, SDAvailableSize);
                    // Free storage goes to both the analytics event and a custom key; the age key
                    // after it maps code 1 to "0-5", 2 to "5+", and any other value to the
                    // all-ages label.
                    FirebasePao.setCustomKey("设备-可用空间", SDAvailableSize);
                    // 添加firebase自定义字段
                    FirebasePao.setCustomKey("用户-年龄", age == 1 ? "0-5" : age == 2 ? "5+" : "通龄");
                    FirebasePao.setCustomKey("设备-首次安装版本", KidsAppUtil.getInstallVersionCode() + "");//首次安装的版本号
                    FirebasePao.setCustomKey("用户-ID", DeviceHelper.getPseudoUniqueID());
                    FirebasePao.setCustomKey("设备-地区和语言", Locale.getDefault().getCountry() + "_" + UIUtil.getLanguage());
                    FirebasePao.setCustomKey("设备-网络", KidsNetUtil.getConnectTypeAnalysis());//网络类型
                    FirebasePao.setCustomKey("设备-低端机", UIUtil.needLimitMemoryUsage() ? "是" : "否");//用户是否低端机
                    FirebasePao.setCustomKey("用户-订阅", AccountPao.isVip() ? "已订阅" : "未订阅");
                    // Resolution is written as width x height, for example 1080x2340.
                    FirebasePao.setCustomKey("设备-分辨率", KidsUIUtil.getScreenWidth() + "x" + KidsUIUtil.getScreenHeight());
                });
            });
        }
    }

    @Override
    public void onDestroy() {
        // init registers the subscriptions again on the next onCreate, so dropping them all here
        // keeps one set per created activity.
        KidsRxBus.unregisterAll(this);
        viewImpl.onDestroy();
        mContext = null;
    }

    @Override
    public void onNotchUpdate(int left, int top, int right, int bottom) {
        viewImpl.onNotchUpdate(left, top, right, bottom);
        // The handler's lifecycle may be null, so notch insets are forwarded to it only when
        // present.
        if (null != downloadCompletedDeal && null != downloadCompletedDeal.getLifecycle()) {
            downloadCompletedDeal.getLifecycle().onNotchUpdate(left, top, right, bottom);
        }
    }

    @Override
    public void onPause() {
        // Both foreground flags are cleared first, so events arriving from now on are deferred or
        // ignored; unregistering downloads pairs with registerGameDownload in onResume.
        isMainActivityOnForeground = false;
        isResumeDone = false;
        pageRewardManager.onPause();
        viewImpl.onPause();
        if (null != downloadCompletedDeal) {
            downloadCompletedDeal.unRegisterGameDownload();
        }
    }

    @Override
    public void onResume() {
        // Flags are set before any pending work, so events raised while this method runs are
        // handled directly instead of being deferred again.
        isResumeDone = true;
        AppGlobal.autoOpenGame = true;
        isMainActivityOnForeground = true;
        //查询购买状态
        GooglePayPao.startQueryPurchaseState(false);
        // 需要时重新从服务器拉取数据
        if (needRequestData) {
            // Runs the server refresh that a background RefreshServerData event put off.
            needRequestData = false;
            WorldDataManager.getInstance().updateServerData();
        }
        if (needReloadData) {
            // Runs the view reload that a background RefreshData event put off.
            needReloadData = false;
            viewImpl.reloadAllData();
        }
        pageRewardManager.onResume();
        // 语言发生变化时，需要重新从服务器拉取数据
        String curLanguage = UIUtil.getLanguage();
        // language was captured in init; a different value, such as after the device language
        // changed while away, is stored and triggers a server refetch, which can come on top of
        // the deferred refresh above.
        if (!BaseWorldMainImpl.this.language.equals(curLanguage)) {
            BaseWorldMainImpl.this.language = curLanguage;
            WorldDataManager.getInstance().updateServerData();
        }
        WorldGameManager.getInstance().pauseSilentDownload();
        WorldUtil.startGameApplication();

        AiolosSingleThread.viewActivating("欢迎页面");
        // The started-game flag is cleared right after the chain is built, so these popups and
        // checks run once per return from a game; returning from video instead gets only the
        // insert picture.
        if (WorldUtil.isGameStarted()) {
            AppCompatActivity context = ((AppCompatActivity) getContext());
            new PopupChain(context)
                    //弹插屏
                    .addChain(null, () -> ParentCenterPao.showInsertPicture(7))
                    // 追加 FB 推送弹窗
                    .addChain(null, FirebasePao::checkAndShowPushPop)
                    .addChain(null, Act005Pao::checkAndShowPopup)
                    .addChain(null, () -> WorldRateUtil.checkAndShowDefaultRate(getContext()))
                    .addChain(null, () -> WorldRateUtil.checkAndShowRate(getContext(), 1))
                    //处理通用新品Pop的逻辑
                    .addChain(null, new PopupChainSyncCondition() {

                        @Override
                        public boolean condition() {
                            return PopupChainSyncHelper.isConditionMet(this);
                        }

                        @Override
                        public void conditionSync(@NonNull ModuleCallBack<Boolean> callback) {
                            NewGamePopPao.show(BaseWorldMainImpl.this.getContext(), 2, callback);
                        }
                    })
                    //弹插页广告
                    .addChain(null, () -> AdBasePao.isInterstitialLoaded() && AdManager.showInterstitial("子包", AppGlobal.getString("GLOBAL_GAME_CUR_ID", "")))
                    .start();

            WorldUtil.setGameStarted(false);
            final String gameKey = AppGlobal.getGameKey();
            // 加载游戏时一旦有错误直接强制更新
            if (WorldGameResourceManager.getInstance().checkGameForceUpdate(gameKey)) {
                // A true result from checkGameForceUpdate only shows a debug toast here.
                ToastUtil.debugToast("游戏：" + gameKey + "出现错误");
            }
            refreshLocalDataAsync();
            // The game config is cleared only after the game key has been read above.
            AppGlobal.setGameConfig(null, null);
        } else {
            if (VideoOlPao.isBackFromVideo()) {
                //弹插屏
                ParentCenterPao.showInsertPicture(7);
            }
        }
        viewImpl.onResume();
        // Download listening restarts after the view resumes and lasts until onPause.
        if (null != downloadCompletedDeal) {
            downloadCompletedDeal.registerGameDownload();
        }
        // 由于谷歌实际支付流程发生在应用后台，所以延迟到 onResume 的时候显示会员提示弹窗
        if (showVipSubscribePopup && AccountPao.isVip()) {
            // If the user is not yet a member at this resume, the flag stays set and the popup is
            // tried again on a later resume.
            showVipSubscribePopup = false;
            new SubscribeAnimPopup(getContext()).show();
        }
    }

    @Override
    public void onStop() {
        viewImpl.onStop();
        // Local delete mode is left whenever the activity stops, after the view handles its own
        // stop.
        WorldLocalDeleteModeHelper.getInstance().exit();
    }

    /**
     * 显示进度
     */
    @Override
    public void showLoading(String message) {
        loadingPopup.setTitle(message);
        // The popup is shown on the main activity from ActivityManager rather than on mContext.
        loadingPopup.show(ActivityManager.getDefault().getMainActivity());
    }

    private Activity getContext() {
        return mContext;
    }

    /**
     * These getters delegate straight to the model, which setDataChange and setLocalDataChange
     * update on the single background thread.
     */
    @Override
    public WorldClassifyItem getLocalData() {
        return modelImpl.getLocalData();
    }

    @Override
    public List<WorldClassifyItem> getNetDataList() {
        return modelImpl.getNetDataList();
    }

    @Override
    public WorldClassifyItem getRecommendData() {
        return modelImpl.getRecommendData();
    }

    @Override
    public List<ClassifyTagInfo> getTagList() {
        return modelImpl.getTagList();
    }

    /**
     * 隐藏进度
     */
    @Override
    public void hideLoading() {
        loadingPopup.dismiss();
    }

    @Override
    public boolean isIntoWelcomeScene() {
        return isIntoWelcomeScene;
    }

    @Override
    public boolean isMainActivityOnForeground() {
        return isMainActivityOnForeground;
    }

    /**
     * 从本地DB拉取最新的最近游玩列表数据
     */
    private void refreshLocalDataAsync() {
        // Uses the same single-thread executor as the full refresh, so the two model updates are
        // queued one after the other, and onSuccess refreshes only the view's local section.
        ThreadUtils.executeBySingle(new KidsSimpleTask() {
            @Override
            public void onRun() {
                modelImpl.setLocalDataChange();
            }

            @Override
            public void onSuccess(Object result) {
                viewImpl.refreshLocalData();
            }
        });
    }
}
