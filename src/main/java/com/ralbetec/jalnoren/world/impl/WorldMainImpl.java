/*
 * Runs the main "world" screen for a host activity: it inflates a hidden layout and wires a fixed
 * tab strip and a horizontally scrolling content list, both filled from WorldDataManager.
 * initViews looks views up through the activity, so the layout returned by getContentView must
 * already be the activity's content when onCreate runs. onCreate subscribes to RxBus topics and
 * starts the splash. The "END_SPLASH" event reveals the layout, fills the lists, starts looping
 * background music and, once the start-window step calls back, marks the welcome scene as shown.
 * onResume refreshes billing state, replays unlock animations or deferred refreshes, and reacts to
 * a return from a game, with wasLoggedIn, splashFinished and needRefresh carrying state between
 * these callbacks.
 */
package com.ralbetec.jalnoren.world.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.GpBillingRxBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.WorldRxBean;
import com.jalnoren.gamecore.manager.AdManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldNetImageManager;
import com.jalnoren.managers.GpBillingManager;
import com.jalnoren.managers.PluginManager;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.NewGamePopPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.StartupViewPao;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.plugins.pao.VerifyPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.LoadingDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.activity.WorldMainActivity;
import com.ralbetec.jalnoren.world.adapter.TabIndexRecyclerAdapter;
import com.ralbetec.jalnoren.world.adapter.WorldMainRecycleAdapter;
import com.ralbetec.jalnoren.world.manager.AnalyticsManager;
import com.ralbetec.jalnoren.world.manager.RewardedVideoTemporaryManager;
import com.ralbetec.jalnoren.world.manager.SlideTipManager;
import com.ralbetec.jalnoren.world.manager.StartWindowsLinksManger;
import com.ralbetec.jalnoren.world.manager.WorldNetImageManagerImpl;
import com.ralbetec.jalnoren.world.pojo.UnLockAniRxBean;
import com.ralbetec.jalnoren.world.service.WorldMainService;
import com.ralbetec.jalnoren.world.util.WorldRateUtil;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.ralbetec.jalnoren.world.view.UnLockAniView;
import com.ralbetec.jalnoren.world.view.WorldNoNetTipView;

import java.io.File;

import jonathanfinerty.once.Once;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class WorldMainImpl implements WorldMainService {

    /**
     * Log tag taken from the simple name of WorldMainActivity, not from this class.
     */
    private static final String tag = WorldMainActivity.class.getSimpleName();
    private static final String exitAction = "WORLD_EXIT_APP";

    private Activity activity;
    private ViewGroup rootLayout;
    /**
     * Set to true only in updateNetTip, which runs after the splash and the start-window step;
     * onResume reads it to decide whether to retry the slide tip.
     */
    private boolean welcomeSceneShown = false;
    private Observable<WorldRxBean> worldRxObservable;
    private RecyclerView worldMainRecycler;
    private RecyclerView tabIndexRecycler;
    private TabIndexRecyclerAdapter tabIndexAdapter;
    private WorldMainRecycleAdapter recycleAdapter;
    private View settingBtnLayout, vipLayout;
    private LoadingDialog loadingDialog;
    private int purchaseState;//0表示未连接google服务，1表示已支付，3表示已支付等待确认，-2表示没有订阅插件
    private Observable<GpBillingRxBean> gpBillingObservable;
    private Observable<String> splashEndObservable;
    private WorldNoNetTipView noNetTipView;
    private MediaPlayer bgMusicPlayer;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs
     * this object; it only carries the delayed analytics runnable.
     */
    private Handler handler = new Handler();
    /**
     * Non-null while an analytics runnable is queued; onPause removes and clears it so the next
     * onResume can queue a fresh one.
     */
    private Runnable delayedViewRunnable;
    private Observable<UnLockAniRxBean> unLockObservable;
    private UnLockAniView unLockAniView;
    private View tabRootLayout;
    private ImageView vipIcon;
    private String language;//语言，用于检测app语言是否被改变，如果被改变，则重新加载数据，跟新相应语言的素材

    @Override
    public View getContentView(Activity activity) {
        // Only the first activity passed in is kept; a later call with a different activity leaves
        // the stored one unchanged.
        if (this.activity == null) {
            this.activity = activity;
        }

        // Inflated once and cached, so repeated calls return the same view; it stays INVISIBLE
        // until onSplashEnd shows it.
        if (rootLayout == null) {
            rootLayout = (ViewGroup) getContext().getLayoutInflater().inflate(R.layout.world_main_activity, null);
            rootLayout.setVisibility(View.INVISIBLE);
        }
        return rootLayout;
    }

    public Activity getContext() {
        return activity;
    }

    @Override
    public boolean isIntoWelcomeScene() {
        return welcomeSceneShown;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreate(Activity activity) {
        if (this.activity == null) {
            this.activity = activity;
        }
        // 初始化View
        initViews();
        // 绑定事件
        bindListeners();

        //监听rxbus
        worldRxObservable = RxBus.get().register("rxbus_tag_world_activity", WorldRxBean.class);
        // Delivery is moved to the main thread because every branch of
        // WorldMainActivityRxBusAction touches views or adapters.
        worldRxObservable.observeOn(AndroidSchedulers.mainThread())
                .onBackpressureDrop()//背压：如果处理不完背压，则事件丢掉
                .subscribe(new WorldMainActivityRxBusAction());
        //监听解锁动画
        unLockObservable = RxBus.get().register(UnLockAniRxBean.TAG, UnLockAniRxBean.class);
        // This subscription has no observeOn, so onNext runs on whatever thread posts the bean;
        // handleUnlockOnResume is one poster of action 4.
        unLockObservable.subscribe(new Subscriber<UnLockAniRxBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UnLockAniRxBean bean) {
                if (bean == null) {
                    return;
                }
                // For action 4 the list is redrawn first, then a non-empty key either opens the
                // installed game or starts its download; an empty key only redraws.
                if (bean.action == 4) {//解锁动画后的事件，用于刷新荣耀界面,同时自动跳转
                    recycleAdapter.notifyDataSetChanged();
                    //自动下载或者自动跳转
                    String key = bean.key;
                    String moduleId = bean.moduleId;
                    if (!TextUtils.isEmpty(key)) {
                        if (WorldGameManager.getInstance().isInstall(key)) {//跳转游戏
                            WorldUtil.openGame(key, moduleId);
                        } else {//点亮后自动下载
                            WorldGameManager.getInstance().startDownload(key, moduleId);
                        }
                    }
                } else if (bean.action == 5) {//解锁动画后的事件，用于刷新荣耀界面
                    recycleAdapter.notifyDataSetChanged();
                }
            }
        });
        LogUtil.e("WorldApp", " WorldMainActivity onCreate = " + UIUtil.getLanguage());
        // Registers for the splash-end event and launches the startup view; the content stays
        // hidden until that event arrives.
        startSplash();

        //记录当前语言
        language = UIUtil.getLanguage();
        //记录当前登录状态
        wasLoggedIn = AccountPao.isLogin();
    }

    /**
     * Unregisters only the world topic and releases the player; a later playBgMusic would see null
     * and prepare a new player.
     */
    @Override
    public void onDestroy() {
        if (worldRxObservable != null) {
            // Nulling the field keeps a second onDestroy from unregistering again.
            RxBus.get().unregister("rxbus_tag_world_activity", worldRxObservable);
            worldRxObservable = null;
        }
        try {
            if (bgMusicPlayer != null) {
                bgMusicPlayer.stop();
                bgMusicPlayer.release();
                bgMusicPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        RewardedVideoTemporaryManager.unregisterRewardedVideoLoadStatusObservable();

    }

    /**
     * Only the left and right insets are applied; top and bottom are ignored, and the tab row and
     * main list get the same horizontal padding.
     */
    @Override
    public void onNotchUpdate(int left, int top, int right, int bottom) {
        //适配刘海屏
        tabRootLayout.setPadding(left, 0, right, 0);
        worldMainRecycler.setPadding(left, 0, right, 0);
    }

    /**
     * Stops the timer, pauses music without releasing it, cancels any pending analytics runnable
     * and drops the billing subscription; player and bus errors are caught so the eye-care and
     * sound calls below still run.
     */
    @Override
    public void onPause() {
        TimerPao.stopTime();
        try {
            if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
                bgMusicPlayer.pause();
            }
            if (delayedViewRunnable != null) {
                // Removing the callback means the "欢迎页面" view event fires only if the screen stays
                // resumed for the full second.
                handler.removeCallbacks(delayedViewRunnable);
                delayedViewRunnable = null;
            }
            RxBus.get().unregister(GpBillingRxBean.TAG, gpBillingObservable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ParentCenterPao.hideEyecareModel(getContext());
        //通知声音管理器
        WorldSoundManager.getInstance().worldMainActivityOnPause();
    }

    /**
     * Snapshot of the login state, set in onCreate and compared in handleUnlockOnResume on
     * non-international builds only.
     */
    boolean wasLoggedIn = false;//记录登录状态
    /**
     * Gate for playBgMusic; set just before onSplashEnd starts the music, so resumes during the
     * splash play nothing.
     */
    boolean splashFinished = false;//闪屏是否已结束
    /**
     * Set when a refresh-data event arrives while the screen is in the background;
     * handleUnlockOnResume consumes it, and the unlock path clears it unused.
     */
    boolean needRefresh = false;//是否需要刷新数据


    /**
     * Order matters: billing and unlock or refresh handling come before music and analytics, and
     * the return-from-game block runs last so it can scroll the already refreshed list.
     */
    @Override
    public void onResume() {
        LogUtil.e("WorldApp", " WorldMainActivity onResume mCurLanguage = " + UIUtil.getLanguage());
        TimerPao.startTime();//开启时间线程
        //每次界面激活，都重新刷新订阅状态
        refreshBillingState(false);

        //处理解锁动画及数据刷新
        handleUnlockOnResume();
        //注册RxBus
        if (GpBillingManager.getInstance().isSupport() && gpBillingObservable != null) {
            gpBillingObservable = RxBus.get().register(GpBillingRxBean.TAG, GpBillingRxBean.class);
            gpBillingObservable.subscribe(new Subscriber<GpBillingRxBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(GpBillingRxBean bean) {
                    if (bean == null) {
                        return;
                    }
                    // Only state 1 triggers a refresh, and it passes false so no toast is shown.
                    if (bean.getState() == 1) {//已支付
                        refreshBillingState(false);//刷新状态
                    }
                }
            });
        }

        // Does nothing until the splash has ended and the foreground flag is set; the first start
        // comes from onSplashEnd.
        try {
            playBgMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //统计
        if (settingBtnLayout != null) {
            AnalyticsManager.recordEvent("911c7566-d973-4f41-a15a-4bf48354f0e4", NetUtil.getNetString(), "欢迎页面");
        }

        //判断app语言是否被改变
        String currentLanguage = UIUtil.getLanguage();
        // The value recorded in onCreate is compared with the current language; on a change it is
        // updated first, so server data is reloaded only once per change.
        if (!language.equals(currentLanguage)) {
            language = currentLanguage;
            //语言被变动，重新加载数据
            WorldDataManager.getInstance().updateServerData();
        }

        //暂停静默下载
        WorldGameManager.getInstance().pauseSilentDownload();
        WorldUtil.startGameApplication();

        // Queued only when none is pending, so several resumes without a pause do not stack
        // analytics events.
        if (delayedViewRunnable == null) {
            delayedViewRunnable = new Runnable() {
                @Override
                public void run() {
                    AiolosAnalytics.get().viewActivating("欢迎页面");
                }
            };
            handler.postDelayed(delayedViewRunnable, 1000);
        }
        //每次走到这里，我们尝试显示滑动提示
        if (welcomeSceneShown) {
            SlideTipManager.showSlideTipView(rootLayout, 1);
        }
        //判断游戏是否启动了
        if (WorldUtil.isGameStart()) {
            if (ApkUtil.isInternationalApp()) {
                if (!WorldRateUtil.tryToShowRateView(getContext())) {
                    AdManager.showInterstitial("子包", AppGlobal.getString("GLOBAL_GAME_CUR_ID", ""));
                }
            } else {
                GameAndVideoBean bean = RewardedVideoTemporaryManager.getShowRewardedVideoRecommendData();
                if (bean != null) {
                    // Example: itemIndex 5 scrolls position 3 to the left edge; itemIndex 1 gives
                    // -1, which scrollToItem clamps to 0.
                    scrollToItem(bean.itemIndex - 2);//滑动时让推荐数据出现在第2个位置
                    RewardedVideoTemporaryManager.showRewardedVideoRecommendActivity(getContext(), bean);
                } else {
                    NewGamePopPao.showGamePop(getContext());
                }
            }
            // Cleared so this block runs once per game launch, then the local data is pushed to
            // the list so install and unlock state is current.
            WorldUtil.setGameStart(false);
            //刷新荣耀界面数据状态
            recycleAdapter.updateLoccalData(WorldDataManager.getInstance().getLocalData());
        }
    }

    /**
     * Chooses between replaying an unlock and the normal resume path; the unlock path runs when
     * the global unlock flag is set or the pending download key is a reward self pack, using
     * action 7 for the flag and 1 otherwise.
     */
    private void handleUnlockOnResume() {
        // Key and module id are captured in finals before clearWaitToDownloadInfo runs below, so
        // the delayed task still posts them.
        final String downloadKey = WorldGameManager.getInstance().getWaitToDownloadKey();
        final String moduleId = WorldGameManager.getInstance().getWaitToDownloadModuleId();
        int actionId = 1;
        if (AppGlobal.startUnLockAni || WorldGameManager.getInstance().isRewardSelfPack(downloadKey)) {
            if (AppGlobal.startUnLockAni) {
                actionId = 7;
            }
            // A deferred refresh is dropped here because the action-4 handling redraws the list
            // anyway.
            needRefresh = false;//不用再刷新了
            AppGlobal.startUnLockAni = false;
            WorldGameManager.getInstance().clearWaitToDownloadInfo();
            final int fAction = actionId;
            // After 500 ms, phones with level 9 or below get action 4 directly, which this class's
            // own subscriber handles by redrawing and opening or downloading; others get the
            // animation action and the unlock sound.
            UIUtil.postTaskDelay(() -> {
                if (UIUtil.getRunningPhoneLevel() <= 9) {
                    //低端手机不执行解锁动画，直接跳过
                    UnLockAniRxBean bean = new UnLockAniRxBean();
                    bean.action = 4;
                    bean.key = downloadKey;
                    bean.moduleId = moduleId;
                    RxBus.get().post(UnLockAniRxBean.TAG, bean);
                } else {
                    UnLockAniRxBean bean = new UnLockAniRxBean();
                    bean.action = fAction;
                    bean.key = downloadKey;
                    bean.moduleId = moduleId;
                    RxBus.get().post(UnLockAniRxBean.TAG, bean);
                    SoundUtil.get().playEffect(R.raw.world_unlock);
                }
            }, 500);
        } else {
            //隐藏解锁动画视图
            unLockAniView.setVisibility(View.GONE);
            RewardedVideoTemporaryManager.onActivityOnResume();
            //清除待下载信息
            WorldGameManager.getInstance().clearWaitToDownloadInfo();
            //检测登录状态变化
            if (!ApkUtil.isInternationalApp()) {
                // Only a change to logged in sets needRefresh; a logout just updates the snapshot.
                if (wasLoggedIn != AccountPao.isLogin()) {//登录状态发生变化
                    wasLoggedIn = AccountPao.isLogin();
                    if (wasLoggedIn) {//登录过了，标记为需要刷新
                        needRefresh = true;
                    }
                }
            }
            //判断是否需要刷新数据
            if (needRefresh) {//需要刷新数据
                needRefresh = false;
                // The old no-network tip is removed first so refreshData can decide again whether
                // a new one is needed.
                if (noNetTipView != null) {
                    rootLayout.removeView(noNetTipView);
                    noNetTipView = null;
                }
                refreshData(true);
            }
        }
    }

    /**
     * Only pauses music; any player exception is swallowed.
     */
    @Override
    public void onStop() {
        try {
            if (bgMusicPlayer != null) {
                bgMusicPlayer.pause();
            }
        } catch (Exception e) {

        }
    }

    private void startSplash() {
        if (bgMusicPlayer != null && !bgMusicPlayer.isPlaying()) {
            bgMusicPlayer.pause();
        }
        App.get().isOpenGame = true;
        // The listener is registered before the startup view launches, so an early end event
        // cannot be missed.
        splashEndObservable = RxBus.get().register("END_SPLASH", String.class);
        splashEndObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                onSplashEnd();
            }
        });
        StartupViewPao.INSTANCE.launch();
    }

    /**
     * 选择指定的tab
     */
    private void selectTab(int pos) {
        // Every tab is redrawn before scrolling the strip to the chosen index; callers store that
        // index in AppGlobal before calling.
        tabIndexAdapter.notifyDataSetChanged();
        tabIndexRecycler.scrollToPosition(pos);
    }


    /**
     * Fills both adapters from WorldDataManager, optionally scrolls to the first classify, and
     * adds or removes the no-network tip based on hasNetData; before initViews has set the views
     * it does nothing.
     */
    private void refreshData(boolean isReset) {
        if (tabIndexRecycler != null && recycleAdapter != null) {
            //初始化下标adapter
            tabIndexAdapter.setData(WorldDataManager.getInstance().getTagList());
            //初始化列表adapter
            recycleAdapter.setDataList(WorldDataManager.getInstance().getItemList(), WorldDataManager.getInstance().getLocalData(), WorldDataManager.getInstance().getTagList());
            if (isReset) {
                //滑动到第一个分类
                scrollToClassify(0);
            }

            if (!recycleAdapter.hasNetData()) {
                // The tip view is created once and reused, so repeated refreshes without data do
                // not stack several tips on the root.
                if (noNetTipView == null) {
                    noNetTipView = new WorldNoNetTipView(getContext());
                    noNetTipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a network the tap reloads server data; without one it shows a
                            // long toast and plays effect 3.
                            if (NetUtil.isNetActive()) {
                                WorldDataManager.getInstance().updateServerData();
                            } else {
                                ToastUtil.showToastLong(App.get().getString(R.string.bb_no_net));
                                //播放提示音
                                WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(3);
                            }
                        }
                    });
                    rootLayout.addView(noNetTipView);
                }
            } else {
                if (noNetTipView != null) {
                    rootLayout.removeView(noNetTipView);
                    noNetTipView = null;
                }
            }
        }
    }

    /**
     * 闪屏结束
     */
    private void onSplashEnd() {
        PluginManager.get().onWelcomeScene();
        App.get().removeSplashView();
        StartupViewPao.INSTANCE.removeStartupView();
        if (rootLayout != null) {
            rootLayout.setVisibility(View.VISIBLE);
        }
        refreshData(true);
        //闪屏停留时长
        AnalyticsManager.endEvent("121a2a55-34c4-48ba-9cf8-46772f3722a4");
        // The bus listener is dropped after the first end event, so later "END_SPLASH" posts do
        // nothing here.
        if (splashEndObservable != null) {
            RxBus.get().unregister("END_SPLASH", splashEndObservable);
            splashEndObservable = null;
        }
        splashFinished = true;
        playBgMusic();
        // The callback goes through UIUtil.postTaskSafely; international builds show the new-game
        // popup, and every build then calls updateNetTip.
        new StartWindowsLinksManger(getContext(), new Runnable() {
            @Override
            public void run() {
                UIUtil.postTaskSafely(new Runnable() {
                    @Override
                    public void run() {
                        //国际版，弹出新游戏弹窗
                        if (ApkUtil.isInternationalApp()) {
                            NewGamePopPao.showNewPop(getContext());
                        }
                        updateNetTip();
                    }
                });
            }
        });
    }


    /**
     * Marks the welcome scene as reached, registers the rewarded-video observable after 500 ms,
     * then shows either the no-network tip or the slide tips depending on hasNetData.
     */
    private void updateNetTip() {
        welcomeSceneShown = true;
        //欢迎界面来了，开始注册激励视频脚本
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                RewardedVideoTemporaryManager.registerRewardedVideoLoadStatusObservable();
            }
        }, 500);
        if (!recycleAdapter.hasNetData()) {
            if (noNetTipView == null) {
                noNetTipView = new WorldNoNetTipView(getContext());
                noNetTipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetUtil.isNetActive()) {
                            WorldDataManager.getInstance().updateServerData();
                        } else {
                            ToastUtil.showToastLong(App.get().getString(R.string.bb_no_net));
                            //播放提示音
                            WorldSoundManager.getInstance().playEffectOnlyWorldMainActivity(3);
                        }
                    }
                });
                // Same add-once rule as in refreshData: a tip already present is left in place.
                rootLayout.addView(noNetTipView);
            }
        } else {
            showSlideTip();
        }
    }

    /**
     * Slide tips 1 and 2 are shown only after onSplashEnd has made the root visible; an earlier
     * call returns without showing anything.
     */
    private void showSlideTip() {
        if (rootLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (rootLayout != null) {
            //可以试图显示提示框
            SlideTipManager.showSlideTipView(rootLayout, 1);
            SlideTipManager.showSlideTipView(rootLayout, 2);
        }
    }


    /**
     * Needs both the ended splash and the foreground flag; the player is lazily prepared and
     * started on a ThreadManager thread, because prepare reads the asset synchronously.
     */
    private void playBgMusic() {
        //如果闪屏结束了，那么开始播长声音
        if (!splashFinished || !AppGlobal.isMainActivityOnForeground) {
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                // Prepared only once; onDestroy nulls the field, so only a later call would
                // prepare again.
                if (bgMusicPlayer == null) {
                    prepareBgMusic();
                }
                try {
                    // A player that is already playing is left alone; an exception from start, for
                    // example after a failed prepare, is caught and printed.
                    if (!bgMusicPlayer.isPlaying()) {
                        bgMusicPlayer.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The asset is read through an AssetFileDescriptor with its start offset and length, because
     * the file sits inside the APK; the descriptor is closed once the data source is set, then the
     * player is prepared synchronously and set to loop.
     */
    private void prepareBgMusic() {
        try {
            bgMusicPlayer = new MediaPlayer();
            AssetFileDescriptor fd = getContext().getAssets().openFd("world_main/world_main_bg_music.ogg");
            bgMusicPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            bgMusicPlayer.prepare();
            bgMusicPlayer.setLooping(true);
        } catch (Exception e) {
            System.out.println("===================");
            System.out.println("长声音播放异常！");
            System.out.println("===================");
            e.printStackTrace();
        }

    }

    /**
     * Negative positions clamp to 0, so callers may pass computed offsets such as itemIndex - 2
     * without checking.
     */
    private void scrollToItem(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) worldMainRecycler.getLayoutManager();
        //将指定item滑动到对应的居左坐标，参数2是居左坐标偏移量
        layoutManager.scrollToPositionWithOffset(pos, 0);//这里的0表示该item距RecyclerView左边缘距离0
    }

    /**
     * Picks the fallback drawable by device kind and, when the screen ratio exceeds the configured
     * pad or phone ratio, the larger iv_bg_large view; then loads online image 0 if it has a local
     * path, else the fallback.
     */
    private void loadBackground() {
        int resId = R.drawable.world_main_background_ipad;
        int viewResId = R.id.iv_bg;
        if (UIUtil.isTablet()) {
            resId = R.drawable.world_main_background_ipad;
            // ipad
            if (App.getPhoneConf().getRatio() > App.getPhoneConf().getPadratio()) {
                viewResId = R.id.iv_bg_large;
            }
        } else {
            resId = R.drawable.world_main_background_phone;
            // 手机
            if (App.getPhoneConf().getRatio() > App.getPhoneConf().getPhoneratio()) {
                viewResId = R.id.iv_bg_large;
            }
        }
        // Found through the activity, so this works only after the inflated layout is the
        // activity's content.
        ImageView ivBg = getContext().findViewById(viewResId);
        ivBg.setVisibility(View.VISIBLE);

        //加载素材管理器中，资源id为0的背景图片
        String localPath = WorldNetImageManager.getInstance().getImagePath(0);
        // The image id only labels the analytics event; an empty id records nothing on a
        // successful load.
        String imageID = WorldNetImageManager.getInstance().getImageID(0);
        if (!TextUtils.isEmpty(localPath)) {
            LogUtil.e(tag, "设置在线背景图：" + WorldNetImageManagerImpl.getInstance().toString());
            //设置背景
            if (App.getPhoneConf().getRatio() > App.getPhoneConf().getPhoneratio()) {
                // Without centerCrop in this branch (ratio above the phone ratio); both branches
                // decode ARGB_8888 and fall back to resId on error.
                Glide.with(getContext()).load(Uri.fromFile(new File(localPath))).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .error(resId).listener(new RequestListener<Uri, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Uri uri, Target<Bitmap> target, boolean isFirstResource) {
                        AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", "默认");
                        // Returning false lets Glide still apply the error drawable after the "默认"
                        // event is recorded.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Uri uri, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null != bitmap) {
                            //数据统计
                            if (!TextUtils.isEmpty(imageID)) {
                                AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", imageID);
                            }
                        } else {
                            AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", "默认");
                        }

                        // Returning false lets Glide put the bitmap into the view as usual.
                        return false;
                    }
                }).into(ivBg);
            } else {
                Glide.with(getContext()).load(Uri.fromFile(new File(localPath))).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                        .centerCrop().error(resId).listener(new RequestListener<Uri, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, Uri uri, Target<Bitmap> target, boolean isFirstResource) {
                        AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", "默认");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Uri uri, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (null != bitmap) {
                            //数据统计
                            if (!TextUtils.isEmpty(imageID)) {
                                AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", imageID);
                            }
                        } else {
                            AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", "默认");
                        }

                        return false;
                    }
                }).into(ivBg);
            }
        } else {
            // With no local file, the fallback drawable is set directly and "默认" is recorded.
            AiolosAnalytics.get().recordEvent("fd93a4a4-d03d-4b32-9a7a-8a00200b4c17", "默认");
            ivBg.setImageResource(resId);
        }

    }

    /**
     * 滑到分类
     */
    private void scrollToClassify(int pos) {
        //通过分类的索引，获取对应分类开头的item的位置
        int itemPosition = recycleAdapter.getItemPositionByClassifyPos(pos);
        // The adapter maps a classify index to the position of its first item; scrollToItem then
        // clamps any negative result to 0.
        scrollToItem(itemPosition);
    }

    /**
     * Runs only on international builds; if subscriptions are unsupported, the VIP entry is
     * hidden. The AppGlobal VIP flag is checked before purchaseState, so it wins over any state.
     * State 3 leaves visibility unchanged, -2 and 0 hide the entry, 0 also retries the connection,
     * and any other value shows the normal icon; every call in this class passes false.
     */
    private void refreshBillingState(boolean showMsg) {
        //判断是否国际版
        if (!ApkUtil.isInternationalApp()) {
            return;
        }
        if (!GpBillingManager.getInstance().isSupport()) {//不支持订阅功能
            vipLayout.setVisibility(View.GONE);
            LogUtil.e(tag, "GpBillingManager : 不支持订阅类型");
            return;
        }

        //正常开启订阅流程
        purchaseState = GpBillingManager.getInstance().getPurchaseState();
        if (AppGlobal.isWorldVip()) {//已经支付
            LogUtil.e(tag, "GpBillingManager : 已支付，且订单已确认");
            vipIcon.setImageResource(R.drawable.remove_ad_ok);

            vipLayout.setVisibility(View.VISIBLE);

            AnalyticsManager.recordBpBillingBtnShow(true);
            if (showMsg) {
                ToastUtil.showToastShort(R.string.subs_purchase_success);
            }
            // Both the paid and unpaid branches share this Once tag, so whichever branch runs
            // first records its label and the other is then skipped within that scope.
            if (!Once.beenDone(2, "e4ae08ac-327d-4f80-b365-9bf900c184ac")) {
                Once.markDone("e4ae08ac-327d-4f80-b365-9bf900c184ac");
                AiolosAnalytics.get().recordEvent("e4ae08ac-327d-4f80-b365-9bf900c184ac", "付费");
            }
        } else if (purchaseState == 3) {//已支付并等待确认
            LogUtil.e(tag, "GpBillingManager : 已支付，订单等待确认");
            //等待订单确认，不隐藏入口
        } else if (purchaseState == -2) {//没有订阅插件
            vipLayout.setVisibility(View.GONE);
            LogUtil.e(tag, "GpBillingManager : 没打插件");
        } else if (purchaseState == 0) {//服务未连接
            LogUtil.e(tag, "GpBillingManager : 服务未连接");
            vipLayout.setVisibility(View.GONE);
            // After the retry the entry stays hidden until a later resume or a billing event calls
            // this again.
            GpBillingManager.getInstance().tryConnection();
        } else {//未支付
            LogUtil.e(tag, "GpBillingManager : 未支付");
            vipIcon.setImageResource(R.drawable.remove_ad_normal);

            vipLayout.setVisibility(View.VISIBLE);

            AnalyticsManager.recordBpBillingBtnShow(false);
            if (showMsg) {
                ToastUtil.showToastShort(R.string.subs_purchase_failed);
            }
            if (!Once.beenDone(2, "e4ae08ac-327d-4f80-b365-9bf900c184ac")) {
                Once.markDone("e4ae08ac-327d-4f80-b365-9bf900c184ac");
                AiolosAnalytics.get().recordEvent("e4ae08ac-327d-4f80-b365-9bf900c184ac", "未付费");
            }
        }
    }

    /**
     * Tracks the horizontal scroll direction; each scroll-state change retries slide tip 2, and
     * when scrolling settles the adapter derives the tab index from the fully visible range, which
     * is stored in AppGlobal and selected.
     */
    private void bindListeners() {
        worldMainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //记录用户的滑动方向，用于设置tabindex的下标
            boolean scrolledDown = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //每次滑动后，尝试显示滑动提示
                SlideTipManager.showOnce(2);

                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //计算第一个完整可见item的位置
                    int firstPosition = llm.findFirstCompletelyVisibleItemPosition();
                    int lastPosition = llm.findLastCompletelyVisibleItemPosition();
                    //根据滑动的方向，计算当前应该选中的tab的下标
                    int curIndex = recycleAdapter.getTabIndex(firstPosition, lastPosition, scrolledDown);
                    //保存当前分类索引
                    AppGlobal.setInt("WorldDataManager.AppGlobal_Key_Classify_Selected", curIndex);
                    LogUtil.e("WorldTest", "curIndex = " + curIndex);
                    //选中指定的索引
                    selectTab(curIndex);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Despite its name, the flag is true when the last horizontal step moved toward
                // later items, e.g. dx = 12 gives true and dx = -5 gives false.
                scrolledDown = dx > 0;
            }
        });
        // Records the click, opens the verification gate with VerifyPao.showVerify, then logs the
        // view event.
        settingBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.recordEvent("f7545d09-2f28-421e-accb-57a759092d84", NetUtil.getNetString(), "欢迎页面");
                //打开家长中心
                VerifyPao.showVerify(2, 8411, "家长中心");
                //数据统计
                AiolosAnalytics.get().viewActivating("欢迎页面", "点击家长中心按钮");
            }
        });
        // Without a network only a toast appears; otherwise state 1 shows the already-subscribed
        // toast and anything else opens the subscription page.
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetUtil.isNetActive()) {//无网络，toast：当前无网络，为了正常的使用，请连接网络
                    ToastUtil.showToastShort(R.string.net_nonet_try);
                } else {
                    // purchaseState is set only in refreshBillingState, so it stays at its default
                    // 0 until that method gets past the support checks.
                    if (purchaseState == 1) {//已支付
                        ToastUtil.showToastShort(R.string.subs_purchased);
                    } else {
                        WorldUtil.gotoSubscribeDetailForResult(getContext(), "首页标识", null);
                    }
                }

            }
        });
    }

    /**
     * Looks up the views, sets up both horizontal lists, scales the main list, and loads the
     * background; onNotchUpdate relies on tabRootLayout and worldMainRecycler being set here.
     */
    private void initViews() {
        settingBtnLayout = getContext().findViewById(R.id.setting_btn_layout);
        vipLayout = getContext().findViewById(R.id.setting_vip_layout);
        vipIcon = (ImageView) getContext().findViewById(R.id.setting_vip_icon);
        tabIndexRecycler = getContext().findViewById(R.id.tab_index_recyclerview);
        unLockAniView = getContext().findViewById(R.id.unlockAniView);
        worldMainRecycler = getContext().findViewById(R.id.world_main_recyclerview);

        //初始化横向下标列表
        LinearLayoutManager tabLLm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                // The tab strip refuses horizontal scrolling, so user drags do not move it; it
                // follows the main list through selectTab.
                return false;
            }
        };
        tabIndexRecycler.setLayoutManager(tabLLm);
        tabIndexAdapter = new TabIndexRecyclerAdapter();
        tabIndexRecycler.setAdapter(tabIndexAdapter);

        //初始化主列表
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                if (unLockAniView != null) {
                    // The main list stops scrolling while the unlock animation plays, so an unlock
                    // cannot be scrolled away mid-animation.
                    return !unLockAniView.isPlayAnimation();
                }
                return true;
            }
        };
        worldMainRecycler.setLayoutManager(llm);
        worldMainRecycler.setNestedScrollingEnabled(false);
        recycleAdapter = new WorldMainRecycleAdapter();
        worldMainRecycler.setAdapter(recycleAdapter);
        // Example: a phone ratio of 1.8 over a screen ratio of 1.6 gives 1.125, so the list is
        // scaled up; a quotient of 1 or less leaves it unscaled.
        float scaleXY = App.getPhoneConf().getPhoneratio() / App.getPhoneConf().getRatio();
        if (scaleXY > 1) {//全面屏适配放大
            worldMainRecycler.setScaleX(scaleXY);
            worldMainRecycler.setScaleY(scaleXY);
        }

        tabRootLayout = getContext().findViewById(R.id.tab_root_layout);

        loadBackground();
    }

    /**
     * 处理世界首页的RxBus事件
     */
    private class WorldMainActivityRxBusAction extends Subscriber<WorldRxBean> {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        /**
         * Dispatches on the action string; an unknown action does nothing.
         */
        @Override
        public void onNext(WorldRxBean bean) {
            if ("rxbus_content_refresh_data".equals(bean.action)) {
                // In the foreground the lists refresh now and any deferred flag is cleared;
                // otherwise needRefresh makes handleUnlockOnResume refresh on the next resume.
                if (AppGlobal.isMainActivityOnForeground) {
                    needRefresh = false;
                    refreshData(true);
                    showSlideTip();
                } else {
                    //界面不在前台，回到前台时再刷新
                    needRefresh = true;
                }
            } else if ("rxbus_content_tabclick".equals(bean.action)) {
                // The list jumps to the tapped classify and the strip is redrawn; the strip itself
                // is not scrolled here.
                scrollToClassify(bean.tabIndex);
                tabIndexAdapter.notifyDataSetChanged();
            } else if ("rxbus_content_refresh_my".equals(bean.action)) {
                LogUtil.e("===world===", "有新应用安装，刷新了我的模块");
                recycleAdapter.updateLoccalData(WorldDataManager.getInstance().getLocalData());
            } else if ("rxbus_show_loading".equals(bean.action)) {
                // The dialog is created once and reused for later show events.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog.Builder().create(getContext());
                }
                loadingDialog.showWithMsg(getContext().getString(R.string.loading));
            } else if ("rxbus_hide_loading".equals(bean.action) && loadingDialog != null
                    && loadingDialog.isShowing()) {
                // A hide event is ignored when no dialog exists or it is not showing.
                loadingDialog.dismiss();
            }
        }
    }

}
