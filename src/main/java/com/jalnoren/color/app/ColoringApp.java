/*
 * Drives the app's start-up as a lazily created singleton and then receives every activity
 * lifecycle event. attachBaseContext stores the Application before routing is initialised.
 * onAppCreate or onSdkCreate then run onCreate, which sets up core helpers, preferences, logging,
 * network headers, the nested product id in a graft process, test-mode domains, WebView and the
 * route modules. Only at the end does onCreate register the instance for lifecycle callbacks. Each
 * callback updates ActivityManager's main and current activity and forwards the event to the
 * modules that ARouteModuleManager lists, while curLanguage serves as the baseline that
 * onConfigurationChanged compares against.
 */
package com.jalnoren.color.app;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnoren.color.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.color.net.ColoringBusinessAesHeader;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.AppUtil;
import com.jalnoren.color.utils.ChannelUtil;
import com.jalnoren.color.utils.FixSpAnrUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.utils.KidsUIUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.crash.ExceptionManager;
import com.jalnoren.color.utils.developkit.bean.DevelopKitAppDebug;
import com.jalnoren.color.utils.developkit.bean.DevelopKitDeviceRegister;
import com.jalnoren.color.utils.developkit.bean.DevelopKitDomainStaging;
import com.jalnoren.color.utils.developkit.bean.DevelopKitPreviewMode;
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.log.TimberDebugTree;
import jonathanfinerty.once.Once;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.learnenglish.utils.kids.KidsAppEnvironment;
import com.jalnoren.service.coloring.api.develop.DevelopAirTestPao;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringSamplePao;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.log.BBLogger;
import com.ralbetec.android.sign.BBSignature;
import com.ralbetec.android.util.Utils;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.BBInitHelper;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.graft.BBGraftManager;
import com.ralbetec.jalnoren.ipc.IPCInitHelper;
import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.ProjectHelper;
import com.superdo.magina.autolayout.AutoLayout;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * App
 */
public class ColoringApp implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by attachBaseContext and again by onCreate. initARouter, the AutoLayout task and the
     * module setup all read it, so none of them may run before one of those two calls.
     */
    private Application app;
    /**
     * Declared volatile so the double-checked lock in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile ColoringApp INSTANCE = null;
    /**
     * Captured at the end of onCreate and refreshed on pause in the main process;
     * onConfigurationChanged compares the current language against this value.
     */
    private String curLanguage;
    /**
     * Stored by onSdkCreate and onAppCreate before onCreate runs, so that initModule can pass it
     * to initSign.
     */
    private boolean isDebug = false;

    /**
     * 单例模式 ==> DCL
     */
    public static ColoringApp getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (ColoringApp.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ColoringApp();
                }
            }
        }
        return INSTANCE;

    }

    /**
     * Attach Base Context
     */
    public void attachBaseContext(Application application) {
        // The Application is stored first because initARouter passes app to ARouter.init.
        this.app = application;
        BBInitHelper.onAttachBaseContext(app);
        // isSDKMode is hard-coded to return true, so this branch runs on every call.
        if (isSDKMode()) {
            initARouter();
            GraftColoringSamplePao.attachBaseContext(application);
        }
    }

    /**
     * Always runs the full onCreate, whereas onAppCreate may stop early.
     */
    public void onSdkCreate(Application application, boolean isDebug) {
        this.isDebug = isDebug;
        onCreate(application, isDebug);
    }

    public void onAppCreate(Application application, boolean isDebug) {
        this.isDebug = isDebug;
        if (isSDKMode()) {
            // When GraftColoringSamplePao.onAppCreate returns true, only the signature helper is
            // set up and the rest of onCreate is skipped, including lifecycle registration.
            if (GraftColoringSamplePao.onAppCreate(application)) {
                initSign(isDebug);
                return;
            }
        }
        onCreate(application, isDebug);

    }

    private void onCreate(Application application, boolean isDebug) {
        this.app = application;
        BBInitHelper.onApplicationCreate(application, isDebug);
        KidsAppEnvironment.setBuildConfigDebug(isDebug);
        // A debug build forces test mode directly. A release build instead lets
        // BBHelper.initDebugMode run on a background thread named "init", so start-up is not
        // blocked.
        if (isDebug) {
            KidsAppEnvironment.setAppTestMode(true);
        } else {
            KidsThreadUtil.executeMore(() -> {
                BBHelper.initDebugMode();
            }, "init");
        }
        KidsAppUtil.isAppTestMode();
        KidsAppUtil.init(app);
        initARouter();
        // Preferences are initialised before the graft branch below reads and writes
        // SpKey.NESTED_PRODUCT_ID.
        KidsSpUtil.init();
        initTimber();
        // The logger starts only in the main process and never in a graft process.
        if (!GraftColoringPao.isGraftProcess() && KidsAppUtil.isMainProcess()) {
            BBLogger.getInstance(app, KidsAppUtil.isAppTestMode()).init(1, KidsAppUtil.isAppTestMode(), "");
        }
        // The header is registered on BBNetwork before KidsNetwork is created further down.
        BBNetwork.getInstance().addCustomHeader(new ColoringBusinessAesHeader());
        // In a graft process, the product id comes from BBGraftManager's header map, and a
        // non-empty value is saved. If a later start has no header, or the header lacks an id, the
        // saved value is used instead. For example, "p1" seen once is saved and then reused when
        // the header is null.
        if (GraftColoringPao.isGraftProcess()) {
            //嵌套模式初始化
            ProjectHelper.setProjectID(KidsAppUtil.getProjectID());
            ProjectHelper.setBusinessProductID(KidsAppUtil.getProductID());
            String productIDKey = "ProductID";
            Map<String, String> header = BBGraftManager.getInstance().getHeader();
            String productID = null;
            if (header != null) {
                productID = header.get(productIDKey);
                if (!TextUtils.isEmpty(productID)) {
                    KidsSpUtil.set(SpKey.NESTED_PRODUCT_ID, productID);
                }
            }
            if (TextUtils.isEmpty(productID)) {
                productID = (String) KidsSpUtil.get(SpKey.NESTED_PRODUCT_ID);
            }
            ProjectHelper.setNestedProductV2(productID, DeviceHelper.getVerID(), DeviceHelper.getVerName(), KidsAppUtil.getBusinessSecretKey());
        }
        if (KidsAppUtil.isAppTestMode()) {
            // Development kit values are read only in test mode; each kit's getData returns its
            // boxed type.
            DevelopKitDeviceRegister deviceRegister = new DevelopKitDeviceRegister();
            AppUtil.getDefault().setDebugDeviceRegister(deviceRegister.getData());
            DevelopKitAppDebug develop = new DevelopKitAppDebug();
            KidsAppUtil.setDomainDebug(develop.getData());
            DevelopKitPreviewMode preview = new DevelopKitPreviewMode();
            KidsAppUtil.setDomainPreview(preview.getData());
            DevelopKitDomainStaging staging = new DevelopKitDomainStaging();
            KidsAppUtil.setDomainStaging(staging.getData());
            // Runs after setDomainDebug, so BBHelper receives the value that was just read from
            // the development kit.
            BBHelper.setDebug(KidsAppUtil.isDomainDebug());
        }
        Once.initialise(app);
        IPCInitHelper.init(app);
        initWebView();
        KidsNetwork.getInstance();
        // initData only schedules AutoLayout on a worker thread, so the layout scale may not be
        // set yet when onCreate returns.
        initData();
        initModule();
        // Registered near the end so that lifecycle callbacks, which query ARouteModuleManager,
        // start only after initModule has configured the module info.
        application.registerActivityLifecycleCallbacks(this);
        FixSpAnrUtil.fixSpAnr();
        curLanguage = UIUtil.getLanguage(true);
        DevelopAirTestPao.initAirTest();
    }

    public boolean isSDKMode() {
        return true;
    }

    private void initWebView() {
        //多进程使用WebView时按进程区分数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setDataDirectorySuffix is only allowed before WebView is first used in this process.
            // Any exception it throws is printed and start-up continues.
            try {
                WebView.setDataDirectorySuffix(BBHelper.getProcessName() + "webview");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * initTimber
     */
    private void initTimber() {
        Timber.plant(new TimberDebugTree());
    }

    private void initARouter() {
        // If the first ARouter.init throws, debug mode is switched on and init is tried once more.
        // A second failure is not caught and propagates to the caller.
        try {
            ARouter.init(app);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            Timber.e("初始化奔溃重新加载Debug");
            ARouter.openDebug();
            ARouter.init(app);
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        initAutoLayout();
    }

    private boolean initModule() {
        ProjectHelper.setChCode(ChannelUtil.getChannel());
        LanguageUtil.setAppLanguage(UIUtil.getLanguage());
        LanguageUtil.setDefaultLanguage(UIUtil.getLanguage());
        initSign(isDebug);
        // A failure while setting up the image loader is printed and does not stop the remaining
        // module setup.
        try {
            ImageLoaderManager.getInstance().init(app);
            //禁止图片加载默认图
            ImageLoaderManager.getInstance().setShowDefaultPic(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        KidsGlideImageLoader.init(app);
        Utils.init(app);
        ARouteModuleManager.get().setBaseFuncCall(new ARouteModuleManager.BaseFuncCall() {
            @Override
            public void initARouter() {
                ColoringApp.this.initARouter();
            }

            @Override
            public boolean isHomePage(Activity activity) {
                // A page counts as the home page only when its activity implements the marker
                // interface IPageIdentify.IPageMain.
                if (activity instanceof IPageIdentify.IPageMain) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The module info is set before the two init calls that follow, and application modules
        // are initialised before permission-agree modules.
        ARouteModuleManager.get().setARouteModuleInfo(new ModulePathInfo());
        ARouteModuleManager.get().applicationInitModule();
        ARouteModuleManager.get().permissionAgreeInitModule();
        ExceptionManager.getInstance().init();
        // Reports only from the main process. The throwable's message is put in front of msg, and
        // the thread name in front of that: "timeout" and "load" on thread "main" give
        // "main;timeout;load". Other processes only log.
        ExceptionManager.getInstance().setExceptionUploader((thread, throwable, msg) -> {
            if (KidsAppUtil.isMainProcess()) {
                String errMsg = msg;
                if (throwable != null) {
                    String errMessage = throwable.getMessage();
                    errMsg = errMessage + ";" + errMsg;
                }
                KidsLogUtil.releaseLogI("ExceptionManager 主进程=" + errMsg);
                // UnknownHostException and SocketTimeoutException are logged above but not
                // reported. Every other throwable, including a null one, is reported.
                if (throwable instanceof UnknownHostException || throwable instanceof SocketTimeoutException) {
                    //网络异常不上报
                } else {
                    AioDevelopAppPoint.exception(thread.getName() + ";" + errMsg);
                }
            } else {
                KidsLogUtil.releaseLogI("ExceptionManager 非主进程直接退出");
            }
        });
        // Always returns true, and onCreate ignores the result.
        return true;
    }


    /**
     * 初始化 AutoLayout
     */
    private void initAutoLayout() {
        //子线程初始化
        KidsThreadUtil.executeMore(() -> {
            AutoLayout.init(app, 1920, 1080);
            AutoLayout.setScreenOrientation(AutoLayout.ScreenOrientation.LANDSCAPE);
            AutoLayout.setPhoneSize(KidsUIUtil.getScreenHeight(), KidsUIUtil.getScreenWidth());
            // x is the extra height in AutoLayout units, truncated to an int. Above 100, the
            // "world_item" scale becomes (845 + x) / 845; for example, x = 169 gives 1014 / 845 =
            // 1.2. A value of 100 or less leaves that scale unset.
            int x = (int) (AutoLayout.getHeightExtra() / AutoLayout.getUnitSize());
            if (x > 100) {
                float unitSize = (802 + x + 43) * 1.0f / 845.0f;
                AutoLayout.setScale("world_item", unitSize);
            }
        }, "MainApplication#initAutoLayout");
    }

    /**
     * 初始化 Sign
     */
    private void initSign(boolean isDebug) {
        // Called from initModule and, on the early-return path of onAppCreate, on its own.
        BBSignature.getInstance(app, isDebug).init();
    }

    /**
     * On stop (isHidden true), the window's soft-input mode is saved as a tag on the decor view
     * and the keyboard is forced hidden. On resume, the saved mode is restored 100 ms later on the
     * UI thread. A resume with no saved Integer tag, such as the first one after creation, changes
     * nothing.
     */
    private void processHideSoftInputOnActivityDestroy(Activity activity, boolean isHidden) {
        if (isHidden) {
            int softInputMode = activity.getWindow().getAttributes().softInputMode;
            activity.getWindow().getDecorView().setTag(-123, softInputMode);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            Object tag = activity.getWindow().getDecorView().getTag(-123);
            if (!(tag instanceof Integer)) {
                return;
            }
            Utils.runOnUiThreadDelayed(() -> {
                Window window = activity.getWindow();
                if (window != null) {
                    // The tag is read before the delay, and the window is checked again inside the
                    // task, because the activity may no longer have a window when the task runs.
                    window.setSoftInputMode((int) tag);
                }
            }, 100);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // The main and current activity are recorded before the null check; only the steps after
        // it depend on that check.
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            ActivityManager.getDefault().setMainActivity(activity);
        }
        ActivityManager.getDefault().setCurActivity(activity);
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        ActivityManager.getDefault().addActivity(activity);
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivityCreated(activity, bundle);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            ActivityManager.getDefault().setMainActivity(activity);
        }
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (ActivityManager.getDefault().isMainActivity(activity)) {
            ActivityManager.getDefault().setMainActivity(activity);
            // The main activity's resume fills curLanguage if it is still empty, so that
            // onConfigurationChanged has a baseline to compare against.
            if (TextUtils.isEmpty(curLanguage)) {
                curLanguage = UIUtil.getLanguage(true);
            }
        }
        ActivityManager.getDefault().setCurActivity(activity);
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivityResumed(activity);
        }
        // Restores the mode saved in onActivityStopped, after the modules have handled the resume.
        processHideSoftInputOnActivityDestroy(activity, false);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        // Only the main process refreshes the baseline language on pause.
        if (KidsAppUtil.isMainProcess()) {
            curLanguage = UIUtil.getLanguage(true);
        }
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivityStopped(activity);
        }
        // Saves the soft-input mode and hides the keyboard after the modules have handled the
        // stop.
        processHideSoftInputOnActivityDestroy(activity, true);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivitySaveInstanceState(activity, bundle);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (!checkDeliverActivityLifecycle(activity)) {
            return;
        }
        ActivityManager.getDefault().activityDestroy(activity);
        List<IARouteActivityLifecycle> models = ARouteModuleManager.get().getActivityLifecycleModule();
        for (IARouteActivityLifecycle model : models) {
            model.onActivityDestroyed(activity);
        }
    }

    /**
     * The first call with no recorded language only records it. A later call whose language
     * differs, for example "en" recorded and "fr" now, finishes every activity and kills the
     * process. A matching language changes nothing.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        String language = UIUtil.getLanguage(true);
        if (TextUtils.isEmpty(curLanguage)) {
            curLanguage = language;
        } else if (!TextUtils.equals(language, curLanguage)) {
            ActivityManager.getDefault().finishAllActivity();
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * Rejects only null; every non-null activity is passed on to the modules.
     */
    private boolean checkDeliverActivityLifecycle(Activity activity) {
        if (activity == null) {
            return false;
        }
        return true;
    }
}
