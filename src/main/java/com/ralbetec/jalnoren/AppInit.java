/*
 * Runs app startup once per process as a singleton, driven by the scene passed to init. The
 * Application scene first runs initBefore, then tries graft init and stops there if it succeeds;
 * otherwise it sets up persist and sp storage and may defer the rest until the first non-splash
 * activity is created. The remaining work runs in initDelay: logging, foreground and background
 * hooks, the router, IPC, modules, crash upload, and developer tools, in that order. After that,
 * this object receives activity lifecycle events, records them in ActivityManager and forwards
 * them to router modules. It also restarts the process when the language changes.
 */
package com.ralbetec.jalnoren;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.app.IPageIdentify;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.download.HttpDnsHelper;
import com.jalnoren.download.PackageDownloadManager;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.OnlineSoundManager;
import com.jalnoren.plugin.graft.core.GraftApp;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.ad.AdBasePao;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.develop.DevelopAirTestPao;
import com.jalnoren.service.api.webview.WebViewManager;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.ChannelUtil;
import com.jalnoren.utils.FixSpAnrUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.KidsSoundUtil;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.crash.ExceptionManager;
import com.jalnoren.utils.developkit.bean.DevelopKitAppDebug;
import com.jalnoren.utils.developkit.bean.DevelopKitDeviceRegister;
import com.jalnoren.utils.developkit.bean.DevelopKitDomainStaging;
import com.jalnoren.utils.developkit.bean.DevelopKitPreviewMode;
import com.jalnoren.utils.https.TakeSampleUtils;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.imageloader.KidsImageCacheUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.log.TimberDebugTree;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.jalnoren.color.utils.watch.GcWatchDog;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.bumptech.glide.Glide;
import com.didichuxing.doraemonkit.DoKit;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.log.BBLogger;
import com.ralbetec.android.sign.BBSignature;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.debug.DebugSystem;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.ipc.IPCInitHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
import com.ralbetec.jalnoren.persist.core.PersistConfig;
import com.ralbetec.jalnoren.world.activity.Main;

import java.util.List;

import jonathanfinerty.once.Once;

import timber.log.Timber;

/**
 * The instance is registered as lifecycle callbacks either by initGraft or by initDelay; within
 * one init run these two paths exclude each other, because a successful graft init returns before
 * initDelay.
 */
public class AppInit implements Application.ActivityLifecycleCallbacks {
    private final Application app;
    /**
     * Becomes true only after a successful graft init or just before initDelay. It stays false
     * while init is deferred to activity creation, so the later OnActivityCreate call can pass the
     * guard in init.
     */
    private boolean hasInit;
    /**
     * Language snapshot taken at the end of initDelay and refreshed on main-process pauses.
     * onConfigurationChanged compares against it to detect a language switch.
     */
    private String mCurLanguage;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppInit INSTANCE = null;

    /**
     * Only the first call's Application is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static AppInit getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (AppInit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppInit(application);
                }
            }
        }
        return INSTANCE;
    }

    private AppInit(Application application) {
        this.app = application;
    }

    /**
     * Plain annotation holding the scene constants. Only Application gets special handling in
     * init; Splash and OnActivityCreate go straight to initDelay.
     */
    public @interface Scene {
        int Application = 1;
        int Splash = 2;
        int OnActivityCreate = 3;
    }

    public void init(@Scene int scene) {
        if (hasInit) {
            //不重复初始化
            return;
        }
        // Scenes other than Application skip initBefore and graft init entirely, so they rely on
        // an earlier Application call having done that setup.
        if (scene == Scene.Application) {
            //最先初始化参数
            initBefore();
            //默认用图形化初始化
            boolean init = initGraft();
            if (init) {
                //图形化初始化成功 退出
                hasInit = true;
                return;
            }
            // Covers graft-capable processes after graft init failed, since initBefore skipped
            // them. In both cases, sp is initialised before GameStarted is read below.
            if (BBGraftManager.isAvailableProcess()) {
                //持久化服务初始化
                if (!BBHelper.isMainProcess()) {
                    PersistConfig.init();
                }
                //sp初始化
                KidsSpUtil.init();
            }
            //主进程且游戏未启动时 根据配置决定是否推迟到Activity创建时再初始化
            if (BBHelper.isMainProcess() && !(boolean) KidsSpUtil.get(SpKeyGame.GameStarted)) {
                // Deferral happens only in the main process, while the game has not started, and
                // only when the develop config disables init in Application.
                boolean initInApplication = ConfigInitHelper.getInstance().getDevelopConfigBean().isAppInitInApplication();
                if (!initInApplication) {
                    // Returns without setting hasInit, so the init(Scene.OnActivityCreate) call
                    // fired by the registered callback still runs initDelay.
                    initOnActivityCreate();
                    return;
                }
            }
        }
        //继续延时初始化
        hasInit = true;
        // hasInit is set before initDelay runs, so any init call that re-enters during initDelay
        // returns at the guard.
        initDelay();
    }

    private void initBefore() {
        //默认关闭测试模式
        KidsAppUtil.setAppTestMode(false);

        // In graft-capable processes the persist and sp setup is left to initGraft when graft init
        // succeeds, and to init right after it otherwise.
        if (!BBGraftManager.isAvailableProcess()) {
            //持久化服务初始化
            if (!BBHelper.isMainProcess()) {
                PersistConfig.init();
            }
            //sp初始化
            KidsSpUtil.init();
        }

        // WorldSPUtil and the color-package KidsAppUtil are set up only in the main process.
        if (BBHelper.isMainProcess()) {
            WorldSPUtil.onApplicationCreate();
            // the world's messages (color.utils.ToastUtil) show only while this counts a started activity
            com.jalnoren.color.utils.KidsAppUtil.init(app);
        }

        //测试模式下同步开发者配置
        if (KidsAppUtil.isAppTestMode()) {
            KidsAppUtil.setDomainDebug(new DevelopKitAppDebug().getData());
            KidsAppUtil.setDomainPreview(new DevelopKitPreviewMode().getData());
            KidsAppUtil.setDomainStaging(new DevelopKitDomainStaging().getData());
            AppUtil.getDefault().setDebug(new DevelopKitAppDebug().getData());
            AppUtil.getDefault().setDebugDeviceRegister(new DevelopKitDeviceRegister().getData());
        }

        //传入路由初始化和首页判断
        ARouteModuleManager.get().setBaseFuncCall(new ARouteModuleManager.BaseFuncCall() {

            @Override
            public void initARouter() {
                // Lets ARouteModuleManager trigger the same RouteRegister.registerAll plus
                // ARouter.init sequence that initGraft and initDelay run.
                AppInit.this.initARouter();
            }

            @Override
            public boolean isHomePage(Activity activity) {
                // The home page check is a plain instanceof, so subclasses of Main also count as
                // the home page.
                return activity instanceof Main;
            }
        });

        //工具类初始化
        KidsAppUtil.init(app);

        //webview解决多进程问题
        initWebView();

        //适配库初始化
        initAutoLayout();

        //签名
        initSign();

    }

    //图形化初始化 成功返回true
    private boolean initGraft() {
        // Debug is switched off on GraftApp before onAppCreate decides whether graft init applies.
        boolean result = false;
        GraftApp.setDebugApp(false);
        result = GraftApp.onAppCreate(app);
        // On success, PersistConfig.init runs in every process, including the main one; the
        // non-graft paths skip it in the main process.
        if (result) {
            //持久化服务初始化
            PersistConfig.init();
            //sp初始化
            KidsSpUtil.init();
            //日志初始化
            initLog();
            //工具类初始化
            KidsAppUtil.init(app);
            //初始化路由
            initARouter();
            // Runs after initARouter and before this object is registered for activity events.
            GraftApp.initAiolos(app);
            //注册界面
            app.registerActivityLifecycleCallbacks(this);
        }

        // False leaves storage setup and the rest of startup to init.
        return result;
    }

    /**
     * 延时初始化
     */
    private void initDelay() {
        //初始化日志
        initLog();

        // Foreground re-enables magic image playback and notifies ads and the web interstitial.
        // Background disables playback, releases local and online sounds, and frees Glide memory.
        KidsAppUtil.addProcessStatusCallBack(new KidsAppUtil.ProcessStatusCallBack() {
            @Override
            public void onProcessForeground() {
                AdBasePao.sendOnForeground();
                WebViewManager.get().showInterstitialAd();

                MagicHelper.getInstance().setPlayEnable(true);
            }

            @Override
            public void onProcessBackground() {
                AdBasePao.sendOnBackground();
                MagicHelper.getInstance().setPlayEnable(false);
                KidsSoundUtil.getInstance().releaseAll();
                OnlineSoundManager.get().release();
                // Glide memory is cleared only in the main process, although initModule also sets
                // up ImageLoaderManager in the game process.
                if (BBHelper.isMainProcess()) {
                    Glide.get(app).clearMemory();
                }
            }
        });
        //初始化路由
        initARouter();
        //初始化 Once
        Once.initialise(app);

        //进程通信注册 只主进程和游戏需要
        if (BBHelper.isMainProcess() || BBHelper.isGameProcess()) {
            // IPC registration happens only in the main and game processes; other processes skip
            // it.
            IPCInitHelper.init(app);
        }

        //初始化模块
        initModule();

        //解决sp ANR问题
        FixSpAnrUtil.fixSpAnr();
        // Read after initModule has applied the app language through LanguageUtil, so this is the
        // baseline for onConfigurationChanged.
        mCurLanguage = UIUtil.getLanguage(true);
        //注册界面监听
        app.registerActivityLifecycleCallbacks(this);

        //开发者工具
        initDeveloper();
    }

    /**
     * 开发者工具
     */
    private void initDeveloper() {
        //gc
        GcWatchDog.start();
        //doKit
        if (KidsAppUtil.isAppTestMode()) {
            // DoKit is built only in test mode, which initBefore switches off.
            new DoKit.Builder(app)
                    .productId("YOUR_DOKIT_PRODUCT_ID")
                    .build();
        }
        //airTest
        DevelopAirTestPao.initAirTest();
        //调试包初始化调试控制台
        if (BBHelper.isDebug()) {
            // Uses the channel code that initModule stored with ProjectHelper.setChCode, so
            // initDeveloper must run after initModule.
            DebugSystem.getDebugSystemControl().init(app, BBHelper.isDebugApp()).setChannel(ProjectHelper.getChCode());
        }
    }

    /**
     * 初始化日志
     */
    private void initLog() {
        //日志初始化
        Timber.plant(new TimberDebugTree());
        // BBLogger runs only in the main process; every process that reaches initLog gets a Timber
        // tree.
        if (BBHelper.isMainProcess()) {
            BBLogger.getInstance(app, KidsAppUtil.isAppTestMode()).init(1, KidsAppUtil.isAppTestMode(), "");
        }
    }


    /**
     * 初始化模块
     */
    private void initModule() {
        //采样结果
        PackageDownloadManager.setSampling(TakeSampleUtils.getSampling());

        // 初始化HttpDns
        HttpDnsHelper.getInstance();

        //支持下载
        ProjectHelper.setChCode(ChannelUtil.getChannel());

        //设置全局语言
        LanguageUtil.setAppLanguage(UIUtil.getLanguage());
        // 允许在 game 进程和主进程使用 ImageLoaderManager
        boolean isAllowUseImageLoader = BBHelper.isMainProcess() || BBHelper.isGameProcess();
        // Processes other than main and game return here, skipping image loading, module init and
        // the ExceptionManager setup below.
        if (!isAllowUseImageLoader) return;

        //Glide初始化
        ImageLoaderManager.getInstance().init(app);
        //统一去除loading
        ImageLoaderManager.getInstance().setShowDefaultPic(false);

        // 仅在主进程初始化
        if (BBHelper.isMainProcess()) {
            //图片缓存初始化
            KidsImageCacheUtil.init(app);
            //Glide加载
            KidsGlideImageLoader.init(app);
            //utilCode
            Utils.init(app);
        }

        //设置模块信息
        ARouteModuleManager.get().setARouteModuleInfo(new ModulePathInfo());
        //初始化模块
        ARouteModuleManager.get().applicationInitModule();
        //同意隐私协议后初始化模块
        ARouteModuleManager.get().permissionAgreeInitModule();

        //捕获错误
        ExceptionManager.getInstance().init();
        //这里是收集错误信息
        ExceptionManager.getInstance().setExceptionUploader((thread, t, ex) -> {
            //只在主进程上传崩溃数据
            if (BBHelper.isMainProcess()) {
                // With a throwable whose message is "boom" and ex "trace", msg becomes
                // "boom;trace", and the point reports "main;boom;trace" for a thread named main.
                // Without a throwable, msg is just ex.
                String msg;
                if (t != null) {
                    msg = t.getMessage() + ";" + ex;
                } else {
                    msg = ex;
                }
                KidsLogUtil.releaseLogI("ExceptionManager 主进程=" + msg);
                //开发者异常收集
                AioDevelopAppPoint.exception(thread.getName() + ";" + msg);
            } else {
                // Crashes in other processes are only logged, not reported.
                KidsLogUtil.releaseLogI("ExceptionManager 非主进程直接退出");
            }
        });
    }

    private void initWebView() {
        //解决多进程读写同一个webview的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                // WebView allows this suffix only before any WebView is used in the process, which
                // is why it runs early in initBefore. Each process gets its own data directory
                // named after the process plus "webview". A failure is printed and startup
                // continues.
                WebView.setDataDirectorySuffix(BBHelper.getProcessName() + "webview");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void initARouter() {
        RouteRegister.registerAll();
        // registerAll has to run before ARouter.init. If the first init throws, it retries once
        // with debug enabled; a second failure is not caught.
        try {
            ARouter.init(app);
        } catch (Exception e) {
            Timber.e("初始化奔溃重新加载Debug");
            ARouter.openDebug();
            ARouter.init(app);
        }
    }

    /**
     * ========================注册界面begin=========================
     */

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // Tracks the main activity, the current activity and the activity list before modules see
        // the event.
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            ActivityManager.getDefault().setMainActivity(activity);
        }
        ActivityManager.getDefault().setCurActivity(activity);
        ActivityManager.getDefault().addActivity(activity);
        //调试模式下界面加上调试控制台入口（界面内容设置之后）
        if (BBHelper.isDebug()) {
            activity.getWindow().getDecorView().post(() -> DebugSystem.getDebugSystemControl().addDebugLayout(activity));
        }

        //路由懒加载 模块监听activity变化
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        // The module list is fetched on every event, so modules added after registration still get
        // later callbacks.
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            ActivityManager.getDefault().setMainActivity(activity);
        }
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            ActivityManager.getDefault().setMainActivity(activity);
            // An empty snapshot is filled in only when the main activity resumes.
            if (TextUtils.isEmpty(mCurLanguage)) {
                mCurLanguage = UIUtil.getLanguage(true);
            }
        }
        ActivityManager.getDefault().setCurActivity(activity);
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivityResumed(activity);
        }

        //非游戏界面才记录当前界面
        if (!(activity instanceof IPageIdentify.IPageGame)) {
            // Game pages leave the last non-game page name in the "activity" key.
            FirebasePao.setCustomKey("activity",activity.getClass().getName());
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Refreshing on pause means a change made while the app is in the background is caught.
        // For example, the snapshot is "en" at pause, the user picks "fr", and
        // onConfigurationChanged then sees "fr" against "en" and restarts.
        if (BBHelper.isMainProcess()) {
            mCurLanguage = UIUtil.getLanguage(true);
        }
        //路由懒加载 模块监听activity变化
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        //路由懒加载 模块监听activity变化
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Removes the activity from ActivityManager's tracking before modules are told.
        ActivityManager.getDefault().activityDestroy(activity);
        //路由懒加载 模块监听activity变化
        List<IARouteActivityLifecycle> iarViews = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle iarView : iarViews) {
            iarView.onActivityDestroyed(activity);
        }
    }

    /**
     * ========================注册界面end=========================
     */

    /**
     * 语言切换监听
     *
     * @param newConfig 配置信息
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes are ignored until init has completed, including the period while
        // init is deferred.
        if (!hasInit) {
            return;
        }
        String curLanguage = UIUtil.getLanguage(true);
        // An empty snapshot only takes the current value; the restart needs a non-empty snapshot
        // that differs from the new language.
        if (TextUtils.isEmpty(mCurLanguage)) {
            mCurLanguage = curLanguage;
        } else if (!TextUtils.equals(curLanguage, mCurLanguage)) {
            //语言修改
            ActivityManager.getDefault().finishAllActivity();
            // All activities are finished, then the process kills itself so the next launch starts
            // with the new language.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    //初始化适配库
    private void initAutoLayout() {
        //放到线程池中初始化
        KidsThreadUtil.executeMore(() -> KidsUIUtil.initAutoLayout(app), "AppInit#initAutoLayout");
    }

    //等待非启动页的Activity创建后再初始化
    private void initOnActivityCreate() {
        // Never unregistered; after the first non-splash creation, each later creation calls init
        // again, which returns at the hasInit guard.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                String name = activity.getClass().getSimpleName();
                //有activity就初始化
                if (!name.contains("SplashAct")) {
                    init(Scene.OnActivityCreate);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    private void initSign() {
        // The signature helper is set up from initBefore, which only the Application scene runs.
        BBSignature bbSignature = BBSignature.getInstance(app, false);
        bbSignature.init();
    }
}
