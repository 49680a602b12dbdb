/*
 * Runs the launch screen. If the launch flow has already completed, it re-runs initialisation and
 * closes; otherwise it plays a launch video and hands off to ProcessController once the video
 * reports done or the intent asks to skip it. Two seconds after playback starts it runs app
 * initialisation, starts consent and animation setup, and queues a UI task for background
 * housekeeping. Bus events posted elsewhere remove the video view or finish the activity, and
 * onDestroy drops those subscriptions.
 */
package com.ralbetec.jalnoren;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.jalnoren.app.IPageIdentify;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.gamecore.download.bundle.GoogleBundleManager;
import com.jalnoren.gamecore.manager.ProcessController;
import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.RestTimeHelper;
import com.jalnoren.managers.SchemeManager;
import com.opensource.svgaplayer.SVGAParser;
import com.jalnoren.plugin.rest.R;
import com.jalnoren.plugin.videoview.activity.LaunchVideoView;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.pay.GooglePayPao;
import com.jalnoren.service.api.verify.UmpPao;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsUIManager;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.BarUtils;
import com.ralbetec.jalnoren.world.impl.BaseWorldMainImpl;

import jonathanfinerty.once.Once;

public class SplashAct extends FragmentActivity implements IPageIdentify.IPageSplash {

    private LaunchVideoView videoView;
    private KidsUIManager.KidsUiTask loadUiDataTask;
    private boolean hasToMain = false;

    public SplashAct() {
        // Built in the constructor so playLaunchVideo can queue it 2 s after the video starts.
        loadUiDataTask = () -> {
            // The housekeeping runs on a worker thread, while BaseWorldMainImpl is obtained on
            // whichever thread runs the UI task.
            KidsThreadUtil.executeMore(() -> {
                SchemeManager
                        .getInstance()
                        .onSplash(getIntent());
                migrateOldOperation();
                GoogleBundleManager
                        .getInstance()
                        .refreshFailDownloadInfo();
                MagicHelper.getInstance().setLowMemPhone(ConfigInitHelper.isConfigLowMemPhoneFromSp());
                // 后台静默去连接一下支付
                GooglePayPao.startConnect();
                // The getting flag stays true only while the realGetUserTimerEnable call runs.
                RestTimeHelper.INSTANCE.setUserTimeEnableGetting(true);
                RestTimeHelper.realGetUserTimerEnable();
                RestTimeHelper.INSTANCE.setUserTimeEnableGetting(false);
            }, "SplashAct#playLaunchVideo");
            BaseWorldMainImpl.getInstance();
        };
    }

    /**
     * 修复Android N系统Window背景色导致启动时窗口的黑白闪问题
     */
    private void fixBackgroundInAndroidN() {
        // Applies only to API 24 exactly; if the splash drawable cannot be set, a plain white
        // background is used instead. It is called before super.onCreate so the background is in
        // place before anything draws.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            try {
                getWindow().setBackgroundDrawableResource(
                        R.drawable.app_theme_splash);
            } catch (Exception e) {
                getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.WHITE));
            }
        }
    }

    /**
     * Only installs whose version code is below the fixed threshold run the cache cleanup, and
     * Once limits that cleanup to a single run per key. The subscribe-plugin check runs on every
     * call.
     */
    private void migrateOldOperation() {
        // 处理增量数据下载错乱
        if (KidsAppUtil.getInstallVersionCode() < 8393480) {
            String key = "migrate_old_operation";
            if (!Once.beenDone(0, key)) {
                Once.markDone(key);
                VideoOlPao.deleteVideoCache(VideoOlPao.getVideoCacheList());
                WorldMainCacheManager.getInstance().deleteCacheData();
            }
        }
        // 处理前置订阅
        BBHelper.hasSubscribePlugin();
    }

    /**
     * 开始播放片头视频
     */
    @SuppressLint("CheckResult")
    private void playLaunchVideo() {
        Runnable toMain = this::toMain;
        final Intent intent = getIntent();
        if (intent != null) {
            // A "url" extra that contains "direct=1" skips the video and goes straight to toMain;
            // e.g. a url ending in "?direct=1" never plays the video.
            String url = intent.getStringExtra("url");
            if (!TextUtils.isEmpty(url) && url.contains("direct=1")) {
                toMain.run();
                return;
            }
        }
        videoView = findViewById(com.ralbetec.jalnoren.world.R.id.video_view);
        // The listener ignores its argument, so any completion report from the video leads to
        // toMain.
        videoView.setVideoListener(done -> toMain.run());
        videoView.play();
        // Posted to the main thread with a 2000 ms delay. The UMP consent update and the SVGA
        // parser init run on the analysis thread.
        KidsThreadUtil.executeMainDelay(() -> {
            //2秒后开始加载一些UI业务数据
            BBHelper.initApp(2);
            // 异步做其他事情
            KidsThreadUtil.executeAnalysis(() -> {
                // 请求 GDPR 信息
                UmpPao.requestConsentInfoUpdate(this);
                // 初始化动画播放器
                SVGAParser.Companion.shareParser().init(BBModuleManager.getContext());
            });
            if (loadUiDataTask != null) {
                KidsUIManager.addUiTask(loadUiDataTask);
            }
        }, 2000L);
    }

    /**
     * 跳转到主页面
     */
    private void toMain() {
        // hasToMain makes the hand-off run at most once, even if both the skip path and the video
        // listener call it.
        if (hasToMain) {
            return;
        }
        hasToMain = true;
        // 提前做部分的初始化处理
        BBHelper.initApp(2);
        // 将存储的推送消息 push 到 GA
        FirebasePao.saveMessage(getIntent());
        ProcessController.continueProcess(0, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 处理刘海屏
        NotchScreenUtil.updateCutModeHeight(this);
    }

    /**
     * 重写back key，视频播放时不响应返回
     */
    @Override
    public void onBackPressed() {
        // Back presses are ignored while the video plays; otherwise the default behaviour applies.
        if (videoView != null && videoView.isPlaying()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 临时修复Android N(7.0)上出现的黑白屏
        fixBackgroundInAndroidN();
        super.onCreate(savedInstanceState);
        // 开启刘海屏适配
        NotchScreenUtil.openNotchSupport(this);
        // 初始化参数
        MainApplication.get(this);
        // 流程已执行完，只需处理唤醒即可
        if (ProcessController.hasDone()) {
            // With the flow already done, the splash only re-runs AppInit and routes the intent's
            // scheme when no game is running. It then posts the update-window event and closes
            // itself; exceptions are logged so finish still runs.
            try {
                AppInit
                        .getInstance(MainApplication.get())
                        .init(2);
                if (!KidsAppUtil.isGameStarted()) {
                    SchemeManager.getInstance().startAppToHandleScheme(getIntent());
                }
                KidsRxBus.post(KidsEvent.APP_UPDATE_WINDOW_FINISH);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
            finish();
            return;
        }
        setContentView(com.ralbetec.jalnoren.world.R.layout.activity_splash);
        playLaunchVideo();
        // RELEASE_SPLASH_VIDEO detaches the video view from its parent when both exist, and
        // SPLASH_FINISH closes the activity.
        KidsRxBus.registerMain(
                this,
                KidsEvent.RELEASE_SPLASH_VIDEO,
                event -> {
                    // 移除片头视频
                    if (videoView != null) {
                        ViewGroup parent = (ViewGroup) videoView.getParent();
                        if (parent != null) {
                            parent.removeView(videoView);
                        }
                    }
                });
        KidsRxBus.registerMain(
                this,
                KidsEvent.SPLASH_FINISH,
                event -> finish());
        // The stored flag is cast to Boolean, and when it is true, WebView remote debugging is
        // turned on for the process.
        if ((Boolean) KidsSpUtil.get(SpKey.AppWebViewDebug)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the subscriptions registered in onCreate; on the early-finish path none were
        // registered.
        KidsRxBus.unregisterAll(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 处理导航栏
        BarUtils.setNavBarVisibility(this, false);
    }
}
