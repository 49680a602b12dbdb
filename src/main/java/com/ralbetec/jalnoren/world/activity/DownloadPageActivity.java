/*
 * Shows a full-screen loading page while a game sub-package downloads, and launches the game once
 * progress reaches 100. startDownload picks one of three states (no network, not enough storage,
 * or downloading). updateCurrentStatus then switches between the progress layout and the error
 * layout and plays a voice prompt. Progress events from the RxBus "GameDownload" channel go
 * through onDownloadProgress into updateProgressValue, which runs a simulated unzip countdown from
 * 90 up to 99. Idle, download, unzip, back-button and finish CountDownTimers share one Handler and
 * decide when recommendation tiles appear. onStop saves downloadStatus into lastStatus, and
 * onRestart resumes from it.
 */
package com.ralbetec.jalnoren.world.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.SharjahAnalyticsManager;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.gamecore.manager.WorldCleanManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.interfaces.IPlaySoundStateChangeListener;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.plugins.pao.TimerPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.color.utils.ClickUtils;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.utils.SoundUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.bumptech.glide.Glide;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundImageView;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.manager.UnlockTipManager;
import com.ralbetec.jalnoren.world.util.WorldUtil;
import com.ralbetec.jalnoren.world.view.CustomThumbProgressBar;
import com.superdo.magina.autolayout.widget.AutoLinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 下载加载界面
 */
@Deprecated
public class DownloadPageActivity extends BaseAppActivity implements View.OnClickListener {
    // 推荐相关
    private static final int MAX_RECOMMEND_COUNT = 4;
    /**
     * Intent extra keys. toActivity writes them and initData reads them, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_DOWNLOAD_INFO = "downloadInfo";
    private static final String EXTRA_MODULE_ID = "moduleId";
    private static final String EXTRA_CHECK_STORAGE = "checkStorage";
    private static final String TAG = "DownloadPageActivity";
    /**
     * Values held by downloadStatus and lastStatus. The initial value 0 matches no case in
     * updateCurrentStatus and falls into its empty default branch.
     */
    private static final int STATUS_NOT_NET_WORK = 1;
    private static final int STATUS_SPACE_NOT_ENOUGH = 2;
    private static final int STATUS_DOWNLOADING = 3;
    private static final int STATUS_DOWNLOAD_ERROR = 4;
    private ImageView backButton;
    private AutoLinearLayout normalLayout, errorLayout;
    /**
     * Five image and layout slots exist. hideRecommendations and showRecommendList only change the
     * visibility of the first four. The fifth layout only gets a click handler for index 4 and the
     * refreshing stopAnim call at the end of the tile animation chain.
     */
    private AutoRoundImageView normalImage, recommendImage1, recommendImage2, recommendImage3, recommendImage4, recommendImage5;
    private AutoLinearLayout recommendLayout1, recommendLayout2, recommendLayout3, recommendLayout4, recommendLayout5;
    // 普通状态
    private CustomThumbProgressBar progressBar;
    private TextView progressText;
    // 异常状态
    private ImageView errorImage;
    private TextView errorTitleText, errorDetailText;
    private Button errorButton;
    /**
     * Shared by every animation on the page. Each new animation overwrites it, so cancelAnimator
     * in showRecommendations and onStop only cancels the one started most recently.
     */
    AnimatorSet currentAnimator;
    /**
     * Created by initTimers or showRecommendList, and set to null in onPause. Methods that post
     * delayed work check it for null and skip the post while it is null.
     */
    Handler handler;
    /**
     * Kept in fields so that cancelPendingTasks can remove each one from the handler queue by
     * identity. A runnable re-created before removal replaces the reference, and the older queued
     * instance can then no longer be removed.
     */
    Runnable startBundleRunnable, allBundlesDoneRunnable, pendingTaskA, pendingTaskB, afterStopRunnable;
    /**
     * Created lazily by initTimers, each only when its field is null. Cancelling a timer keeps the
     * instance, so it can be started again later without being rebuilt.
     */
    CountDownTimer downloadTimer, idleTimer, unzipTimer,
            backButtonTimer, finishTimer;
    /**
     * currentGame is the game whose progress and cover are on screen. pendingGame is the target of
     * the next startDownload. When pendingGame is null, startDownload enters downloading mode for
     * currentGame directly. When it is set, the request goes through ResDownUtil, and onSuccess
     * promotes it to currentGame.
     */
    private GameAndVideoBean currentGame; // 当前游戏
    private GameAndVideoBean pendingGame; // 最新点击的游戏
    /**
     * Registered in onResume and unregistered and reset to null in onStop. The null check in
     * onResume keeps a second resume from subscribing twice.
     */
    private Observable<GameDownloadInfo> gameDownloadObservable;
    private String moduleId;
    boolean checkStorage; // 是否检查存储

    private int downloadSource = 1; // 下载来源：1：初次进入加载页，2：点击推荐下载，3：失败反馈页

    private static final int SOURCE_INIT = 1;
    private static final int SOURCE_LOADING_PAGE = 2;
    private static final int SOURCE_FAILED_PAGE = 3;

    /**
     * Gates the idle timer's automatic recommendation display. It is set true by a tile click or a
     * retry, and reset to false each time an error status is shown.
     */
    private boolean userActed = false; // 是否有用户操作
    /**
     * Set once the user taps the clean-up button and never reset here. It silences the idle
     * timer's "try another" prompt while storage is short, and it changes which branch
     * updateCurrentStatus takes in the storage case.
     */
    private boolean cleanClicked = false; // 是否点击去清理
    private int downloadStatus = 0; // 当前加载页状态 0 默认 1 无网络，2 空间不足，3 下载中 4 下载失败
    /**
     * Snapshot of downloadStatus taken in onStop. onRestart reads it to decide how to resume.
     */
    private int lastStatus = 0; // 最后的状态 0 默认 1 无网络，2 空间不足，3 下载中 4 下载失败
    /**
     * Set when a timer has shown the recommendation tiles, and cleared on retry, tile click or
     * download success. updateCurrentStatus uses it to choose between an immediate prompt and a
     * prompt followed by the idle countdown.
     */
    private boolean recommendShown = false; // 是否已展示过子包推荐
    /**
     * Keeps updateProgressValue from restarting the unzip countdown on every progress step from 90
     * upward. It is cleared by openGame, retry, tile clicks and every error status.
     */
    private boolean unzipStarted = false; // 是否已开启解压计时器
    /**
     * Last value shown on the progress bar. updateProgressValue only lets it grow, except that
     * zero resets it.
     */
    private long progress = 0; // 当前进度数值

    /**
     * True only while a ResDownUtil request started by startDownload is in flight. openGame
     * returns early while it is set.
     */
    boolean downloading = false; // 是否正在下载
    /**
     * Cleared in onPause and set again in onResume or onRestart. playSound drops every prompt
     * while the page is in the background.
     */
    boolean isForeground = true; // 当前页面是否在前台
    /**
     * Set from the traffic-verification callback. If it is already true when startDownload reaches
     * its last step, the final updateCurrentStatus is skipped and the callback's own status
     * stands.
     */
    boolean isTrafficLocked = false; // 是否计费锁了
    /**
     * recommendCandidates is the ordered pool built by loadRecommendations. displayedRecommends
     * holds its first four entries, at most, as currently shown. downloadedGames counts downloads
     * started from tiles, and once it reaches two, loadRecommendations stops adding module
     * recommendations.
     */
    List<GameAndVideoBean> recommendCandidates = new ArrayList<>(); // 推荐候选池
    List<GameAndVideoBean> displayedRecommends = new ArrayList<>(); // 已展示推荐
    List<GameAndVideoBean> downloadedGames = new ArrayList<>(); // 点击下载的子包记录
    /**
     * Reset in onResume and on each tile click. reportStayDuration subtracts it from the current
     * time to get whole seconds.
     */
    private long pageStartTime; // 页面启动时间，用于统计停留时长
    /**
     * Together with ClickUtils.isFastDoubleClick, this lets playSound drop a repeat of the same
     * prompt requested in quick succession.
     */
    private int lastSoundResId = 0;

    @Override
    protected View initContentView() {
        return View.inflate(this, R.layout.activity_download_page, null);
    }

    @Override
    protected void initData() {
        super.initData();
        // The download info is the JSON of a GameAndVideoBean written by toActivity. Without it
        // the page has nothing to download and closes itself.
        String downloadInfo = getIntent().getStringExtra(EXTRA_DOWNLOAD_INFO);
        moduleId = getIntent().getStringExtra(EXTRA_MODULE_ID);
        // 是否检查存储空间
        checkStorage = getIntent().getBooleanExtra(EXTRA_CHECK_STORAGE, true);
        AppLogger.log(TAG, downloadInfo);
        if (TextUtils.isEmpty(moduleId)) {
            AppLogger.log(TAG, moduleId);
        }
        if (TextUtils.isEmpty(downloadInfo)) {
            finish();
            return;
        }
        // Cleared on the deserialized copy, which is the bean every later callback compares
        // against.
        currentGame = GsonUtils.fromJson(downloadInfo, GameAndVideoBean.class);
        currentGame.isPlayDownLoadSound = false;
        //  初始化推荐
        loadRecommendations(currentGame.worldModelType);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backButton.setOnClickListener(this);
        errorButton.setOnClickListener(this);
        normalImage.setOnClickListener(view ->
                playSound(R.raw.click_sound_effect, false));
        errorImage.setOnClickListener(view ->
                playSound(R.raw.click_sound_effect, false));
        // A tile's position is used directly as an index into recommendCandidates.
        // showRecommendations copies the first entries of that list into the tiles, so the two
        // line up until the pool is rebuilt.
        recommendLayout1.setOnClickListener((view) -> {
            openRecommend(0);
        });
        recommendLayout2.setOnClickListener((view) -> {
            openRecommend(1);
        });
        recommendLayout3.setOnClickListener((view) -> {
            openRecommend(2);
        });
        recommendLayout4.setOnClickListener((view) -> {
            openRecommend(3);
        });
        recommendLayout5.setOnClickListener((view) -> {
            openRecommend(4);
        });

        // A page finished in initData for lack of download info has no game to show.
        if (currentGame == null) {
            return;
        }
        // pendingGame is still null here, so startDownload takes the direct downloading path for
        // currentGame when the network and storage checks pass. The cached progress is then
        // restored. Zero always passes the guard in updateProgressValue and resets the bar.
        startDownload(SOURCE_INIT, true);
        long tempProgress = AppGlobal.getDownloadProgress(currentGame.getIdent());
        if (tempProgress > 0) {
            updateProgressValue(tempProgress);
        } else {
            updateProgressValue(0);
        }
    }

    @Override
    protected void initSet() {
        super.initSet();
        // initTimers only creates what is missing, so calling it again after initView does not
        // replace running timers.
        initTimers();
        if (currentGame == null) {
            return;
        }
        long tempProgress = AppGlobal.getDownloadProgress(currentGame.getIdent());
        AppLogger.log(TAG, "本地缓存中获取的进度tempProgress:" + tempProgress);
        // A cached value from 90 to 99 means the previous visit reached the simulated unzip phase.
        // The old unzip timer is discarded, and initTimers builds a fresh one so the countdown
        // restarts from its full nine seconds.
        if (tempProgress >= 90 && tempProgress < 100) {
            if (unzipTimer != null) {
                unzipTimer.cancel();
                unzipTimer = null;
            }
            if (unzipTimer == null) {
                initTimers();
            }
            AppLogger.log(TAG, "解压倒计时启动");
            unzipTimer.start();
            updateProgressValue(tempProgress);
        } else if (tempProgress == 100) {
            AppGlobal.setDownloadProgress(currentGame.getIdent(), 100);
            openGame(currentGame);
        } else {
            updateProgressValue(tempProgress);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        // The view fields must be bound here, before listeners are attached or timers touch the
        // back button.
        backButton = findViewById(R.id.activity_download_page_back);
        normalLayout = findViewById(R.id.download_normal);
        normalImage = findViewById(R.id.download_normal_image);
        progressBar = findViewById(R.id.download_normal_progress_bar);
        progressText = findViewById(R.id.download_normal_text);
        errorLayout = findViewById(R.id.download_error);
        errorImage = findViewById(R.id.download_error_img);
        errorTitleText = findViewById(R.id.download_error_text1);
        errorDetailText = findViewById(R.id.download_error_text2);
        errorButton = findViewById(R.id.download_error_btn);
        recommendImage1 = findViewById(R.id.download_page_recommand_iv1);
        recommendImage2 = findViewById(R.id.download_page_recommand_iv2);
        recommendImage3 = findViewById(R.id.download_page_recommand_iv3);
        recommendImage4 = findViewById(R.id.download_page_recommand_iv4);
        recommendImage5 = findViewById(R.id.download_page_recommand_iv5);
        recommendLayout1 = findViewById(R.id.download_page_recommand_ll1);
        recommendLayout2 = findViewById(R.id.download_page_recommand_ll2);
        recommendLayout3 = findViewById(R.id.download_page_recommand_ll3);
        recommendLayout4 = findViewById(R.id.download_page_recommand_ll4);
        recommendLayout5 = findViewById(R.id.download_page_recommand_ll5);
        //初始化计时器
        initTimers();
        // 开启返回按钮计时器
        backButtonTimer.start();
    }

    /**
     * 加载封面图
     */
    protected void loadCoverImage(ImageView imageView, String logoPath, int placeHolderId, boolean isSquare) {
        // Crop type 0 is used for square images and 1 otherwise. A path ending in ".webp" goes
        // through the animated WebP loader unless UIUtil reports that memory use must be limited.
        // For example, "a.webp" on a limited device is loaded as a plain bitmap, and so is an
        // empty path.
        ImageLoadConfig.Builder builder = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(placeHolderId)
                .setErrorResId(placeHolderId);
        if (isSquare) {
            builder.setCropType(0);
        } else {
            builder.setCropType(1);
        }
        if (!TextUtils.isEmpty(logoPath) && logoPath.endsWith(".webp") && !UIUtil.needLimitMemoryUsage()) {
            builder.setAsWebp(true);
            ImageLoadConfig config = builder.build();
            ImageLoaderManager.getInstance().loadWebp(imageView, logoPath, config, null);
        } else {
            builder.setAsBitmap(true);
            ImageLoadConfig config = builder.build();
            ImageLoaderManager.getInstance().loadImage(imageView, logoPath, config, null);
        }
    }

    @Override
    public void onClick(View view) {
        // The back button always closes the page, after cancelling the idle timer and reporting
        // stay time. The error button acts on the current state: retry when there is no network,
        // open the parent center's space page when storage is short, and close on a download
        // error. In the downloading state it does nothing.
        int id = view.getId();
        if (id == R.id.activity_download_page_back) {
            cancelTimer(idleTimer);
            reportStayDuration("点击返回");
            Map<String, String> clickQuitPageParams = new HashMap<>();
            clickQuitPageParams.put("Position", "左上角返回");
            if (downloadStatus == STATUS_DOWNLOADING) {
                SharjahAnalyticsManager.eventPot("子包-子包下载-加载页点击", clickQuitPageParams);
            } else if (downloadStatus == STATUS_DOWNLOAD_ERROR) {
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页点击", clickQuitPageParams);
            }
            finish();
        } else if (id == R.id.download_error_btn) {
            cancelTimer(idleTimer);
            if (downloadStatus == STATUS_NOT_NET_WORK) { // 无网络
                Map<String, String> clickRetryParams = new HashMap<>();
                clickRetryParams.put("Position", "重试按钮");
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页点击", clickRetryParams);
                retryDownload();
            } else if (downloadStatus == STATUS_SPACE_NOT_ENOUGH) { // 空间不足
                // Set before leaving the page, so the storage prompts and idle recommendations
                // behave differently when the user comes back.
                cleanClicked = true;
                Map<String, String> clickCleanParams = new HashMap<>();
                clickCleanParams.put("Position", "去清理");
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页点击", clickCleanParams);
                Intent intent = new Intent(this, WorldParentCenterActivity.class);
                intent.putExtra("intentFragment", "space");
                startActivity(intent);
            } else if (downloadStatus == STATUS_DOWNLOAD_ERROR) { // 下载失败
                Map<String, String> clickBackParams = new HashMap<>();
                clickBackParams.put("Position", "返回按钮_网络错误");
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页点击", clickBackParams);
                finish();
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(int source, boolean allowPlay) {
        // downloading and isTrafficLocked are reset on every call, so values from a previous
        // request cannot block openGame or suppress the final status update.
        downloadSource = source;
        downloading = false;
        isTrafficLocked = false;
        if (!NetUtil.isNetActive()) { // 网络不可用
            AppLogger.log(TAG, "网络不可用");
            downloadStatus = STATUS_NOT_NET_WORK;
            userActed = false;
            ToastUtil.showToastShort(AppContextProvider.getApp().getString(R.string.world_no_network));
        } else if (!WorldCleanManager.getInstance().isDownloadSizeAvailable() && checkStorage) { // 空间不足
            downloadStatus = STATUS_SPACE_NOT_ENOUGH;
            userActed = false;
        } else { // 下载中
            // With a pending target, the request is handed to ResDownUtil, and the callbacks below
            // decide the resulting state. The status at the end of this method uses the no-network
            // or storage value, or the value left by any callback that has already run.
            if (pendingGame != null) {
                downloading = true;
                ResDownInfoParam.Builder builder = new ResDownInfoParam.Builder(pendingGame, null, 0);
                // Only sources 2 and 3 set a click position. Source 1 and the value 4 used by
                // onCreate and onRestart send none.
                if (source == SOURCE_LOADING_PAGE) {
                    builder.setClickPosition("下载加载页");
                } else if (source == SOURCE_FAILED_PAGE) {
                    builder.setClickPosition("下载失败页");
                }
                builder.setSubPackageUrlCallback(new ResDownUtil.SubPackageUrlCallback() {
                    @Override
                    public void onTrafficVerifyFail(GameAndVideoBean isSuccessGame, boolean isUseTraffic, boolean isLock) {
                        isTrafficLocked = isLock;
                        downloading = false;
                        if (isSuccessGame != null && currentGame != null) {
                            if (!TextUtils.equals(isSuccessGame.getIdent(), currentGame.getIdent())) {
                                if (WorldGameManager.getInstance().isInstall(currentGame.getIdent())) {
                                    openGame(currentGame);
                                }
                                return;
                            }
                            AppLogger.log(TAG, "流量验证失败");
                            AppLogger.log(TAG, "流量验证失败isLock：" + isLock);
                            hideRecommendations();
                            cancelTimer(idleTimer);
                            userActed = false;
                            // The network dropped during verification. When the retry came from
                            // the failure page, the no-network page is shown right away. The
                            // prompt and recommendations are included only when traffic use is on
                            // and not locked. Other sources fall through to the shared update
                            // below.
                            if (!NetUtil.isNetActive()) {
                                downloadStatus = STATUS_NOT_NET_WORK; // 无网络
                                //检测中途无网的情况
                                if (source == SOURCE_FAILED_PAGE) {
                                    // 当前流量开关开着且未被锁
                                    if (NetUtil.isUseTraffic() && !isLock) {
                                        updateCurrentStatus(downloadStatus, pendingGame.getLogo(), true);
                                        showRecommendations(true);
                                        return;
                                    } else {
                                        updateCurrentStatus(downloadStatus, pendingGame.getLogo(), false);
                                        return;
                                    }
                                }
                            } else { // 有网络
                                // With the network up, a failure-page retry while traffic use is
                                // on is still shown as no network, with a freshly reloaded
                                // recommendation list. Every other case becomes a plain download
                                // error.
                                downloadStatus = STATUS_DOWNLOAD_ERROR; // 下载失败
                                // 失败页且使用流量时，切换为无网络状态并展示推荐
                                if (source == SOURCE_FAILED_PAGE && NetUtil.isUseTraffic()) {
                                    downloadStatus = STATUS_NOT_NET_WORK;
                                    updateCurrentStatus(downloadStatus, pendingGame.getLogo(), false);
                                    hideRecommendations();
                                    loadRecommendations(currentGame.worldModelType);
                                    showRecommendations(true);
                                    return;
                                }
                            }
                            AppLogger.log(TAG, " 是否允许播放：" + allowPlay);
                            updateCurrentStatus(downloadStatus, pendingGame.getLogo(), allowPlay);
                        }
                    }

                    @Override
                    public void onToDownloadPage(boolean isShowInDownloadPage, GameAndVideoBean bean) {
                        // The callback's flag replaces checkStorage for the rest of the page's
                        // life. The state changes only when space is short and the check is now
                        // on.
                        checkStorage = isShowInDownloadPage;
                        if (WorldCleanManager.getInstance().isDownloadSizeAvailable()) { // 空间充足
                        } else { // 空间不足
                            if (checkStorage) {
                                downloadStatus = STATUS_SPACE_NOT_ENOUGH;
                                updateCurrentStatus(downloadStatus, pendingGame.getLogo(), allowPlay);
                            }
                        }
                    }

                    @Override
                    public void onStartGetDownUrl(GameAndVideoBean bean) {
                        // The literals 2 and 3 equal SOURCE_LOADING_PAGE and SOURCE_FAILED_PAGE,
                        // so only downloads started from a tile or a retry report a start event.
                        if (source == 2) {
                            reportDownloadStart(bean, "下载加载页");
                        } else if (source == 3) {
                            reportDownloadStart(bean, "下载失败页");
                        }
                    }

                    @Override
                    public void onSuccess(GameAndVideoBean bean) {
                        // The bar is reset to zero before the swap, so the new game's cached
                        // progress can then be applied from scratch. Recommendations are rebuilt
                        // for the new game's world type before pendingGame is cleared, because
                        // that call still reads it.
                        downloading = false;
                        downloadStatus = STATUS_DOWNLOADING;
                        updateProgressValue(0);
                        showVipTip(AppContextProvider.getApp().getString(R.string.world_download_vip));
                        recommendShown = false;
                        // 记录加载页点击下载的子包
                        if (source == SOURCE_LOADING_PAGE) {
                            // Only tile-started downloads are counted. Once two are recorded,
                            // loadRecommendations no longer adds module recommendations.
                            downloadedGames.add(pendingGame);
                        }
                        loadRecommendations(pendingGame.worldModelType);
                        // 更新当前游戏
                        currentGame = pendingGame;
                        pendingGame = null;
                        currentGame.isPlayDownLoadSound = false;
                        long tempProgress = AppGlobal.getDownloadProgress(currentGame.getIdent());
                        if (tempProgress > 0) {
                            updateProgressValue(tempProgress);
                        } else {
                            updateProgressValue(0);
                        }
                        updateCurrentStatus(downloadStatus, currentGame.getLogo(), true);
                        if (downloadStatus == STATUS_DOWNLOADING) {
                            AppLogger.log(TAG, "onSuccess点击子包下载：播放download_page_start");
                            playSound(R.raw.download_page_start, false);
                        }
                        // The request succeeded but the network is gone. The page switches to the
                        // no-network state with the prompt instead of waiting for progress.
                        if (!NetUtil.isNetActive()) { // 无网络
                            downloadStatus = STATUS_NOT_NET_WORK;
                            ToastUtil.showToastShort(AppContextProvider.getApp().getString(R.string.world_no_network));
                            userActed = false;
                            updateCurrentStatus(downloadStatus, currentGame.getLogo(), allowPlay);
                            return;
                        }
                        // 从候选池中移除当前游戏
                        if (recommendCandidates != null && recommendCandidates.size() > 0) {
                            Iterator<GameAndVideoBean> iterator = recommendCandidates.iterator();
                            while (iterator.hasNext()) {
                                GameAndVideoBean element = iterator.next();
                                if (element != null && !TextUtils.isEmpty(element.getIdent())
                                        && currentGame != null && !TextUtils.isEmpty(currentGame.getIdent())) {
                                    if (element.id.equals(currentGame.getIdent())) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                            if (downloadTimer == null) {
                                initTimers();
                            }
                            if (!recommendShown) {
                                AppLogger.log(TAG, "启动下载倒计时");
                                downloadTimer.start();
                            }
                        }
                    }

                    @Override
                    public void onFail(GameAndVideoBean isSuccessGame, String error) {
                        downloading = false;
                        AppLogger.log(TAG, "错误消息：" + error);
                        if (isSuccessGame != null && currentGame != null) {
                            if (!TextUtils.equals(isSuccessGame.getIdent(), currentGame.getIdent())) {
                                return;
                            }
                            hideRecommendations();
                            cancelTimer(idleTimer);
                            userActed = false;
                            if (!NetUtil.isNetActive()) {
                                downloadStatus = STATUS_NOT_NET_WORK; // 无网络
                                //检测中途无网的情况
                                if (source == SOURCE_FAILED_PAGE) {
                                    if (NetUtil.isUseTraffic()) {
                                        updateCurrentStatus(downloadStatus, isSuccessGame.getLogo(), true);
                                        return;
                                    } else {
                                        updateCurrentStatus(downloadStatus, isSuccessGame.getLogo(), false);
                                        return;
                                    }
                                }
                            } else { // 有网络
                                downloadStatus = STATUS_DOWNLOAD_ERROR; // 下载失败
                            }
                            if (WorldCleanManager.getInstance().isDownloadSizeAvailable()) { // 空间充足
                            } else { // 空间不足
                                if (checkStorage) {
                                    downloadStatus = STATUS_SPACE_NOT_ENOUGH;
                                }
                            }
                            updateCurrentStatus(downloadStatus, isSuccessGame.getLogo(), allowPlay);
                        }
                    }
                });
                ResDownUtil.startDown(builder.create());
            } else { // 直接进入下载中模式。
                // Direct mode shows currentGame's cached progress and cover. It plays the start
                // prompt and arms the ten-second download countdown, unless recommendations were
                // already shown.
                downloading = false;
                downloadStatus = STATUS_DOWNLOADING;
                long tempProgress = AppGlobal.getDownloadProgress(currentGame.getIdent());
                if (tempProgress > 0) {
                    updateProgressValue(tempProgress);
                } else {
                    updateProgressValue(0);
                }
                updateCurrentStatus(downloadStatus, currentGame.getLogo(), true);
                AppLogger.log(TAG, "进入下载：播放download_page_start");
                playSound(R.raw.download_page_start, false);
                if (downloadTimer == null) {
                    initTimers();
                }
                if (!recommendShown) {
                    AppLogger.log(TAG, "启动下载倒计时");
                    downloadTimer.start();
                }
            }
        }
        // The click-download event is reported only for tile and retry sources. It uses
        // currentGame, which is the game on screen when this runs.
        if (source == SOURCE_LOADING_PAGE || source == SOURCE_FAILED_PAGE) {
            Map<String, String> downloadParams = new HashMap<>();
            downloadParams.put("BabyAge", PreferenceHelper.getInstance().getString("user_age", "未设置"));
            downloadParams.put("SetAge", UserManager.getSetAge());
            downloadParams.put("PkgDownloadSource",
                    source == SOURCE_LOADING_PAGE ? "子包下载加载页" : "子包下载失败页");
            downloadParams.put("PackageID", currentGame.getId());
            downloadParams.put("PkgIdent", currentGame.getIdent());
            downloadParams.put("PackageType", WorldDataManager.getInstance().getPackageType(currentGame));
            SharjahAnalyticsManager.eventPot("子包-子包下载-点击下载", downloadParams);
        }
        // A traffic lock has already rendered its own state, so repainting it with the generic
        // status is skipped.
        if (isTrafficLocked) {
            return;
        }
        // Repaints the state chosen above with currentGame's logo. In direct mode this runs a
        // second time after the call in the else branch, reloading the cover image.
        updateCurrentStatus(downloadStatus, currentGame.getLogo(), allowPlay);
    }

    /**
     * 释放View
     */
    private void clearView(View view) {
        // Stops any view animation and drops its drawing cache. onPause uses this on the tiles and
        // the cover image.
        if (view == null) {
            return;
        }
        view.clearAnimation();
        view.destroyDrawingCache();
    }

    /**
     * 打开推荐游戏
     */
    private void openRecommend(int index) {
        // Indexes recommendCandidates, not displayedRecommends. A tile tapped after the pool
        // shrank, or an empty slot, does nothing.
        if (recommendCandidates.size() <= index) {
            return;
        }
        GameAndVideoBean recommend = recommendCandidates.get(index);
        if (recommend == null) {
            return;
        }
        AppLogger.log(TAG, "点击子包推荐");
        unzipStarted = false;
        userActed = true;
        playSound(R.raw.click_sound_effect, false);
        // 上报停留时长
        reportStayDuration("点击推荐");
        // 上报点击推荐
        Map<String, String> clickRecommendParams = new HashMap<>();
        clickRecommendParams.put("Position", "子包推荐");
        if (downloadStatus == STATUS_DOWNLOADING) {
            SharjahAnalyticsManager.eventPot("子包-子包下载-加载页点击", clickRecommendParams);
        } else if (downloadStatus == STATUS_DOWNLOAD_ERROR) {
            SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页点击", clickRecommendParams);
        }
        // 重置启动时间，作为下一个子包的起始页面
        pageStartTime = System.currentTimeMillis();
        // 取消计时器
        cancelTimer(idleTimer);
        cancelTimer(downloadTimer);
        recommendShown = false;
        // 隐藏所有推荐
        showRecommendations(false);
        // 默认关卡游戏点击，仅仅作为打开功能，不进行下载
        boolean isDefaultGame = WorldDataManager.getInstance().isDefaultGame(recommend.getIdent());
        // 未下载点击
        boolean isUninstall = !WorldGameManager.getInstance().isInstall(recommend.getIdent());
        // 下载中点击
        boolean isDownloading = WorldGameManager.getInstance().isDownloading(recommend.getIdent());
        // Default-level games and games that are installed and not downloading are launched at
        // once, with progress cached as 100. Anything else becomes pendingGame, and a download
        // with source 2 starts.
        if (isDefaultGame || (!isUninstall && !isDownloading)) { // 直接启动
            currentGame = recommend;
            // 保存进度
            AppGlobal.setDownloadProgress(currentGame.ident, 100);
            openGame(currentGame);
        } else { // 重新点击下载
            pendingGame = recommend;
            startDownload(SOURCE_LOADING_PAGE, true);
        }
    }

    /**
     * 进入推荐栏位动效播放
     */
    private void playBundleEnterAnim(View view) {
        // Work is posted through runOnUiThread because it touches views. A failure to inflate the
        // animator is logged, and the animation is then skipped by the null check. The hardware
        // layer lasts only for the animation and is dropped on end or cancel.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    currentAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(DownloadPageActivity.this, R.animator.download_page_remand_start);
                    currentAnimator.removeAllListeners();
                    currentAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
                if (view != null && currentAnimator != null && view.getVisibility() == View.VISIBLE) {
                    AppLogger.log(TAG, "开始动画");
                    view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    currentAnimator.setTarget(view);
                    currentAnimator.start();
                }
            }
        });
    }

    /**
     * Animates tiles one at a time. Each end callback starts the next index, so slots 1 to 4 pulse
     * in turn until a hidden slot or index 4 is reached. For example, with three visible tiles the
     * chain runs indices 0, 1 and 2, then index 3 finds a GONE view and takes the finishing
     * branch.
     */
    private void playBundleAnim(int index) {
        View view = null;
        boolean hasNext = false;
        if (index == 0) { // 第一项
            view = recommendLayout1;
        } else if (index == 1) { // 第二项
            view = recommendLayout2;
        } else if (index == 2) { // 第三项
            view = recommendLayout3;
        } else if (index == 3) { // 第四项
            view = recommendLayout4;
        }
        if (view != null && view.getVisibility() != View.GONE) {
            hasNext = true;
        }
        AppLogger.log(TAG, "开始子包动画:" + index + ",next:" + hasNext);
        if (hasNext) {
            playSingleBundleAnim(view, true, bundleAnimStatus -> {
                // 链式调用
                if ("true".equals(bundleAnimStatus)) {
                    playBundleAnim(index + 1);
                }
            });
        } else { // 没有更多的view，所有的动画都播放完了
            // After the last tile, the animation state is stopped on all slots. Only the fifth
            // slot is passed refreshView true, and that call schedules the next round.
            allBundlesDoneRunnable = new Runnable() {
                @Override
                public void run() {
                    AppLogger.log(TAG, "所有子包动画完成：");
                    // 清除所有动效
                    stopAnim(recommendLayout1, false);
                    stopAnim(recommendLayout2, false);
                    stopAnim(recommendLayout3, false);
                    stopAnim(recommendLayout4, false);
                    stopAnim(recommendLayout5, true);
                }
            };
            if (handler == null) {
                return;
            }
            // A null handler means the page was paused, so the chain ends without scheduling the
            // next round.
            handler.postDelayed(allBundlesDoneRunnable, 560);
        }
    }

    /**
     * 单个子包动画
     */
    private void playSingleBundleAnim(View view, boolean startNextBundle, BundleAnimStatusListener bundleAnimStatusListener) {
        // startNextBundle is only logged. The listener's "true" signal is what advances
        // playBundleAnim to the next tile.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        AppLogger.log(TAG, "单个子包动画：" + "是否重复：" + startNextBundle);
        currentAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.download_page_remand_bundle_scale_first);
        currentAnimator.removeAllListeners();
        currentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                AppLogger.log(TAG, "单个子包动画取消");
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AppLogger.log(TAG, "单个子包动画结束");
                if (bundleAnimStatusListener != null) {
                    bundleAnimStatusListener.bundleAnimStatus("true");
                }
                view.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        currentAnimator.setTarget(view);
        currentAnimator.start();
    }

    /**
     * Receives "true" from a tile's scale animation end. playBundleAnim reacts only to that exact
     * string.
     */
    private interface BundleAnimStatusListener {
        void bundleAnimStatus(String status);
    }

    /**
     * 停止所有动画
     */
    private void stopAnim(View view, boolean refreshView) {
        // With refreshView false, the method only logs for visible slots and returns early for
        // hidden ones. With refreshView true, it schedules the next round even for a GONE view.
        if (view == null) {
            return;
        }
        // 非刷新时，本来就没显示的栏位不用处理
        if (!refreshView && view.getVisibility() == View.GONE) {
            return;
        }
        AppLogger.log(TAG, "停止所有动画：");
        if (refreshView) {
            afterStopRunnable = new Runnable() {
                @Override
                public void run() {
                    // With more than four candidates, the next round rotates a new set of tiles in
                    // through showRecommendations. With four or fewer, the same tiles replay from
                    // the first. Either way the round starts 1080 ms after scheduling.
                    if (recommendCandidates.size() > 4) {
                        showRecommendations(true);
                    } else { // 不超过4个，从第一个重播
                        playBundleAnim(0);
                    }
                }
            };
            // The stop animation runs only when a rotation is coming. Its start callback posts the
            // next round, so the delay counts from when the animation begins.
            if (recommendCandidates.size() > 4) {
                // 有额外一个栏位，执行重刷新
                currentAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.download_page_remand_stop);
                currentAnimator.removeAllListeners();
                currentAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (handler == null) {
                            return;
                        }
                        handler.postDelayed(afterStopRunnable, 1080);
                    }
                });
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                currentAnimator.setTarget(view);
                currentAnimator.start();
            } else {
                // 没有额外一个栏位就执行重播动画即可
                if (handler == null) {
                    return;
                }
                handler.postDelayed(afterStopRunnable, 1080);
            }
        }
    }

    /**
     * 下载进度有变进入
     */
    private void onDownloadProgress(GameDownloadInfo downloadInfo) {
        // Progress events are matched by key against currentGame's ident. Events with an empty
        // key, or for another game, are dropped.
        AppLogger.log(TAG, "收到进度通知");
        if (downloadInfo != null && downloadInfo.gameBean != null) {
            if (currentGame == null) {
                return;
            }
            if (TextUtils.isEmpty(downloadInfo.key)) {
                return;
            }
            if (downloadInfo.key.equals(currentGame.ident)) {
                // 出错
                if (downloadInfo.state == 10 || downloadInfo.state == 5) {
                    if (NetUtil.isNetActive()) { // 有网络
                        downloadStatus = STATUS_DOWNLOAD_ERROR; // 下载失败
                    } else {
                        downloadStatus = STATUS_NOT_NET_WORK; // 无网络
                    }
                    if (WorldCleanManager.getInstance().isDownloadSizeAvailable()) { // 空间充足
                    } else { // 空间不足
                        if (checkStorage) {
                            downloadStatus = STATUS_SPACE_NOT_ENOUGH;
                        }
                    }
                    userActed = false;
                    updateCurrentStatus(downloadStatus, "", false);
                    //下载异常通知
                    if (downloadStatus == STATUS_SPACE_NOT_ENOUGH) {
                        AppLogger.log(TAG, "updateProgress下载进度失败：播放download_storage_full_error");
                        playSound(R.raw.download_storage_full_error, true);
                    } else if (downloadStatus == STATUS_DOWNLOAD_ERROR) {
                        AppLogger.log(TAG, "updateProgress下载进度失败：播放download_error_try_again");
                        playSound(R.raw.download_error_try_again, true);
                    } else {
                        AppLogger.log(TAG, "updateProgress下载进度失败：播放no_play_sound");
                        playSound(R.raw.no_play_sound, true);
                    }
                }
                // The key already matches inside this branch, so only a nonzero progress passes.
                // States 0, 1 and 3 with openNotice set forward the value, for example state 3 at
                // 45 shows 45. Any other combination pushes zero, which updateProgressValue
                // accepts and uses to reset the bar.
                if (downloadInfo.getProgress() != 0 || !downloadInfo.key.equals(currentGame.ident)) {
                    if (downloadInfo.state == 1 || downloadInfo.state == 3 || downloadInfo.state == 0) {
                        if (downloadInfo.openNotice) {
                            updateProgressValue(downloadInfo.getProgress());
                        } else {
                            updateProgressValue(0);
                        }
                    } else {
                        updateProgressValue(0);
                    }
                    if (downloadInfo.state == 4) {
                        if (downloadInfo.openNotice) {
                            updateProgressValue(0);
                        }
                    }
                    if (downloadInfo.state == 5) {
                        updateProgressValue(0);
                    }
                }
            }
        }
    }

    /**
     * 初始化倒计时
     */
    private void initTimers() {
        // Each timer is created only if its field is null, so repeated calls are cheap and never
        // replace a running timer. To restart one from scratch, a caller must cancel it and set
        // the field to null first, as initSet and updateProgressValue do with the unzip timer.
        if (handler == null) {
            handler = new Handler();
        }
        // 无操作倒计时
        if (idleTimer == null) {
            // Started after a prompt finishes. Three seconds later it reloads the pool and, if the
            // user has not acted and the pool is not empty, shows the tiles and plays the "try
            // another" prompt. That prompt is skipped when storage is short and the user already
            // tapped clean-up.
            idleTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    AppLogger.log(TAG, "无操作倒计时完成");
                    loadRecommendations(currentGame.worldModelType);
                    // 自动触发推荐
                    if (!userActed) {
                        if (recommendCandidates.size() > 0) {
                            AppLogger.log(TAG, " 无操作倒计时完成：播放download_try_other");
                            recommendShown = true;
                            hideRecommendations();
                            showRecommendations(true);
                            // 当前状态为空间不足，且用户已经点击过清理，则不需要播放下载推荐的声音
                            if (downloadStatus == STATUS_SPACE_NOT_ENOUGH && cleanClicked) {
                                return;
                            }
                            playSound(R.raw.download_try_other, false);
                        }
                    }
                }
            };
        }
        // 下载倒计时
        if (downloadTimer == null) {
            // Ten seconds into a download, the tiles are shown unless progress is from 90 to 98,
            // where the unzip countdown owns the page. For example, progress 95 leaves the page
            // alone, while progress 40 reloads and shows recommendations with the prompt.
            downloadTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    AppLogger.log(TAG, "下载倒计时完成");
                    if (progress >= 90 && progress < 99) {
                    } else {
                        AppLogger.log(TAG, "下载倒计时完成：进度不在90-99之间，显示推荐");
                        recommendShown = true;
                        hideRecommendations();
                        loadRecommendations(currentGame.worldModelType);
                        if (recommendCandidates.size() > 0) {
                            AppLogger.log(TAG, " 下载倒计时完成：播放download_try_other");
                            playSound(R.raw.download_try_other, false);
                            showRecommendations(true);
                        }
                    }
                }
            };
        }
        // 模拟解压缩倒计时
        if (unzipTimer == null) {
            // Advances the bar by one each tick, capped at 99, so about nine seconds carry 90
            // toward 99. onFinish pins the value at 99. Reaching 100 and launching the game is
            // left to real progress events.
            unzipTimer = new CountDownTimer(9000, 1000) {
                @Override
                public void onTick(long l) {
                    long temp = progress + 1;
                    if (temp > 99) {
                        temp = 99;
                    }
                    updateProgressValue(temp);
                }

                @Override
                public void onFinish() {
                    AppLogger.log(TAG, "解压倒计时完成");
                    updateProgressValue(99);
                    if (!recommendShown) {
                        loadRecommendations(currentGame.worldModelType);
                        playSound(R.raw.download_try_other, false);
                        showRecommendations(true);
                    }
                    recommendShown = true;
                }
            };
        }
        // 返回按钮显示
        if (backButtonTimer == null) {
            // Reveals the back button three seconds after it starts, with an appear animation. As
            // with the other animations, the hardware layer is dropped when it ends or is
            // cancelled.
            backButtonTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    backButton.setVisibility(View.VISIBLE);
                    currentAnimator = (AnimatorSet) AnimatorInflater.loadAnimator
                            (DownloadPageActivity.this,
                                    R.animator.download_page_back_appear);
                    currentAnimator.removeAllListeners();
                    currentAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            backButton.setLayerType(View.LAYER_TYPE_NONE, null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            backButton.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
                    backButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    currentAnimator.setTarget(backButton);
                    currentAnimator.start();
                }
            };
        }
        // 延时关闭页面
        if (finishTimer == null) {
            // Started by openGame, and closes the page one second later. onDestroy cancels it so a
            // finished activity does not call finish again.
            finishTimer = new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    finish();
                }
            };
        }
    }

    /**
     * 重试
     */
    private void retryDownload() {
        // A retry treats the current game as the pending target, so the request goes through
        // ResDownUtil with the failure-page source. The tiles and all download timers are cleared
        // first.
        unzipStarted = false;
        userActed = true;
        cancelDownloadTimers();
        recommendShown = false;
        // 隐藏推荐
        showRecommendations(false);
        pendingGame = currentGame;
        startDownload(SOURCE_FAILED_PAGE, true);
    }

    private void showVipTip(String tip) {
        // Shown only outside the international build, with the network up, for VIP users on a game
        // that is not free or is a trial. Any existing tip is removed first, so a repeat call
        // replaces it.
        if (ProjectUtil.isInternationalApp() || !NetUtil.isNetActive()) {
            return;
        }
        if (AppGlobal.isWorldVip()
                && (!WorldGameManager.isFree(currentGame)
                || WorldGameManager.getInstance().isTrial(currentGame))) {
            // 非普通免费游戏，VIP解锁
            UnlockTipManager.removeVipUnlockTip();
            UnlockTipManager.showVipUnlockTip(ActivityManager.getDefault().getCurAct(), tip, 400);
        }
    }

    /**
     * 显示或隐藏子包推荐
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showRecommendations(boolean isShow) {
        // Stops the idle timer, the latest animator and queued animation tasks before changing
        // tiles. Otherwise a callback from the previous round could start over the new tiles.
        AppLogger.log(TAG, "是否显示推荐：" + isShow);
        //立即销毁空闲倒计时
        cancelTimer(idleTimer);
        // 停止所有动效
        cancelAnimator(currentAnimator);
        // 取消所有待执行任务
        cancelPendingTasks();
        hideRecommendations();
        if (!isShow) {
            hideRecommendations();
            return;
        }
        //移除掉所有正在展示的候选池里的位
        removeDisplayedFromCandidates();
        //把已展示过但不在候选池里的加回到候选池里
        restoreDisplayedRecommends();
        // 计算本次展示数量
        int showCount = recommendCandidates.size() > MAX_RECOMMEND_COUNT ? MAX_RECOMMEND_COUNT : recommendCandidates.size();
        // 重建已展示列表
        displayedRecommends.clear();
        for (int i = 0; i < showCount; i++) {
            displayedRecommends.add(recommendCandidates.get(i));
        }
        showRecommendList();
        // 展示曝光上报
        for (int i = 0; i < displayedRecommends.size(); i++) {
            if (downloadStatus == STATUS_DOWNLOADING) {
                reportRecommendExposure("加载页面", displayedRecommends.get(i));
            } else if (downloadStatus == STATUS_DOWNLOAD_ERROR) {
                reportRecommendExposure("失败反馈页面", displayedRecommends.get(i));
            }
        }
    }

    /**
     * A recommendation counts as downloaded only when it is installed and no download is running
     * for it.
     */
    private void reportRecommendExposure(String position, GameAndVideoBean gameInfo) {
        Map<String, String> recommendParams = new HashMap<>();
        recommendParams.put("PackageID", gameInfo.id);
        recommendParams.put("PackType", position);
        if (WorldGameManager.getInstance().isInstall(gameInfo.getIdent())
                && !WorldGameManager.getInstance().isDownloading(gameInfo.getIdent())) {
            recommendParams.put("PkgDownloadStatus", "已下载");
        } else {
            recommendParams.put("PkgDownloadStatus", "未下载");
        }
        SharjahAnalyticsManager.eventPot("子包-子包下载-推荐子包曝光", recommendParams);
    }

    /**
     * 取消动画
     */
    private void cancelAnimator(AnimatorSet currentAnimator) {
        // Listeners are removed before cancel. Cancelling would otherwise run their end callbacks,
        // and a tile's end callback starts the next animation in the chain.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
    }

    private void cancelTimer(CountDownTimer timer) {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Removes every stored runnable from the handler queue. It does nothing when the handler is
     * null.
     */
    private void cancelPendingTasks() {
        removeCallback(startBundleRunnable);
        removeCallback(allBundlesDoneRunnable);
        removeCallback(pendingTaskA);
        removeCallback(pendingTaskB);
        removeCallback(afterStopRunnable);
    }

    /**
     * A null bean starts the page without extras, and initData then closes it. The flag is cleared
     * after serialization, so the JSON carries the earlier value, and initData clears it again on
     * its own copy.
     */
    public static void toActivity(Context context, GameAndVideoBean gameAndVideoBean, String moduleId, boolean checkStorage) {
        Intent intent = new Intent(context, DownloadPageActivity.class);
        if (gameAndVideoBean != null) {
            intent.putExtra(DownloadPageActivity.EXTRA_DOWNLOAD_INFO, GsonUtils.toJson(gameAndVideoBean));
            intent.putExtra(DownloadPageActivity.EXTRA_MODULE_ID, moduleId);
            intent.putExtra(DownloadPageActivity.EXTRA_CHECK_STORAGE, checkStorage);
            gameAndVideoBean.isPlayDownLoadSound = false;
        }
        context.startActivity(intent);
    }

    /**
     * Only the four tiles that can be shown, plus the cover image, are released. The fifth layout
     * is not.
     */
    private void clearAllRecommendViews() {
        clearView(recommendLayout1);
        clearView(recommendLayout2);
        clearView(recommendLayout3);
        clearView(recommendLayout4);
        clearView(normalImage);
    }

    private void cancelDownloadTimers() {
        cancelTimer(downloadTimer);
        cancelTimer(unzipTimer);
        cancelTimer(idleTimer);
    }

    /**
     * Adds games from the module whose id equals moduleId. A game qualifies when it is type 1, not
     * installed, not downloading, unlocked and not the current game. Each match breaks out after
     * three additions, or right after one entry with a stage. The world type is forced to 3 or 0.
     */
    private void addClassifyRecommends(List<GameClassifyBean> viewBeans, int worldModelType) {
        if (viewBeans != null && viewBeans.size() > 0 && !TextUtils.isEmpty(moduleId)) { // 有分类数据
            for (int i = 0; i < viewBeans.size(); i++) {
                GameClassifyBean viewBean = viewBeans.get(i);
                if (viewBean != null) {
                    int count = 0;
                    if (TextUtils.equals(viewBean.id, moduleId)) { // 匹配到当前分类栏位
                        List<GameAndVideoBean> classifies = viewBeans.get(i).getContent();
                        if (classifies != null && classifies.size() > 0) {
                            for (GameAndVideoBean gameBean : classifies) {
                                if (gameBean == null || TextUtils.isEmpty(gameBean.ident)) {
                                    continue;
                                }
                                if (count > 3) {
                                    break;
                                }
                                // 只推荐未安装的游戏
                                if ((gameBean.getType() == 1 && !WorldGameManager.getInstance().isInstall(gameBean.getIdent()))) {
                                    if (worldModelType == 3) {
                                        gameBean.worldModelType = 3;
                                    } else {
                                        gameBean.worldModelType = 0;
                                    }

                                    String id = gameBean.id;
                                    if (id != null && !TextUtils.isEmpty(id) || gameBean.ident != null) {
                                        if (!TextUtils.isEmpty(gameBean.ident) && !WorldGameManager.getInstance().isDownloading(gameBean.getIdent())
                                                && WorldGameManager.getInstance().isUnLock(gameBean)
                                                && !currentGame.getIdent().equals(gameBean.getIdent())) {
                                            AppLogger.log(TAG, "添加到子包推荐：类型3：" + gameBean.toString());
                                            recommendCandidates.add(gameBean);
                                            if (!TextUtils.isEmpty(gameBean.getStage())) {
                                                // 关卡子包只添加一个
                                                break;
                                            }
                                            count++;
                                            if (count > 2) {
                                                break; // 已经添加足够的分类游戏
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends, at the end of the pool and in their current order, any displayed item whose ident
     * is missing from it. Items without an ident are skipped, and an empty pool adds nothing. Any
     * exception is logged rather than thrown.
     */
    private void restoreDisplayedRecommends() {
        try {
            if (displayedRecommends == null) {
                return;
            }
            if (displayedRecommends.size() <= 0) {
                return;
            }
            Iterator<GameAndVideoBean> iterator = displayedRecommends.iterator();
            while (iterator.hasNext()) {
                GameAndVideoBean element = iterator.next();
                if (element != null && !TextUtils.isEmpty(element.getIdent())
                        && recommendCandidates != null && recommendCandidates.size() > 0) {
                    boolean isExist = false;
                    for (GameAndVideoBean gameBean : recommendCandidates) {
                        if (gameBean == null || TextUtils.isEmpty(gameBean.getIdent())) {
                            continue;
                        }
                        if (element.getIdent().equals(gameBean.getIdent())) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        recommendCandidates.add(element);
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Tolerates both a paused page, where the handler is null, and a runnable that was never
     * created.
     */
    private void removeCallback(Runnable runnable) {
        if (handler == null) {
            return;
        }
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Removes every candidate sharing an ident with a displayed item, including duplicates.
     * Entries without an ident stay. Any exception is logged rather than thrown.
     */
    private void removeDisplayedFromCandidates() {
        try {
            if (displayedRecommends == null) {
                return;
            }
            if (displayedRecommends.size() <= 0) {
                return;
            }
            for (GameAndVideoBean element : displayedRecommends) {
                if (element != null && !TextUtils.isEmpty(element.getIdent())
                        && recommendCandidates != null && recommendCandidates.size() > 0) {
                    Iterator<GameAndVideoBean> iterator = recommendCandidates.iterator();
                    while (iterator.hasNext()) {
                        GameAndVideoBean gameBean = iterator.next();
                        if (gameBean == null || TextUtils.isEmpty(gameBean.getIdent())) {
                            continue;
                        }
                        if (element.getIdent().equals(gameBean.getIdent())) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 加载推荐列表
     */
    private synchronized void loadRecommendations(int worldModelType) {
        // Both lists are cleared first, so any rotation order built by showRecommendations is lost
        // whenever the pool is rebuilt.
        recommendCandidates.clear();
        displayedRecommends.clear();
        // 步骤1：获取待处理数据源
        AppLogger.log(TAG, " 开始获取子包推荐");
        List<LocalGameInfo> unlockedUn = new ArrayList<>(); // 已打开过的子包
        boolean hasStage = false; // 控制是否只选一个关卡子包科目
        List<LocalGameInfo> localGames = WorldDataManager.getInstance().getLocalGameInfoForSpaceManager(true, AppGlobal.showExpiredGame(), true);
        // 步骤2：填充未打开过的子包
        for (int i = 0; i < localGames.size(); i++) {
            LocalGameInfo localGame = localGames.get(i);
            if (localGame == null) {
                continue;
            }
            if (TextUtils.isEmpty(localGame.key)) {
                continue;
            }
            // 未被点击过的栏位
            if (localGame.getOpenTime() == 0) {
                // 已是最新版本
                if (WorldGameManager.getInstance().isUpToDate(localGame.getIdent())) {
                    // 栏位必须不在下载中
                    if (!WorldGameManager.getInstance().isDownloading(localGame.getIdent())) {
                        // 栏位必须是解锁的
                        if (WorldGameManager.getInstance().isUnLock(localGame)) {
                            GameAndVideoBean gameBean = toGameAndVideoBean(localGame);
                            if (gameBean == null) {
                                continue;
                            }
                            if (hasStage && !TextUtils.isEmpty(gameBean.getStage())) {
                                continue;
                            }
                            gameBean.worldModelType = worldModelType;
                            if (gameBean.ident == null || TextUtils.isEmpty(gameBean.ident)) {
                                gameBean.ident = localGame.key;
                            }
                            recommendCandidates.add(gameBean);
                            if (!TextUtils.isEmpty(gameBean.getStage())) {
                                hasStage = true;
                            }
                        }
                    }
                }
            }
        }
        // 逆序操作
        Collections.reverse(recommendCandidates);
        for (int i = 0; i < recommendCandidates.size(); i++) {
            AppLogger.log(TAG, "添加到子包推荐：类型1：" + recommendCandidates.get(i).toString());
        }

        // 步骤3：填充已被点击过的栏位列表
        for (int i = 0; i < localGames.size(); i++) {
            LocalGameInfo localGame = localGames.get(i);
            if (localGame == null) {
                continue;
            }
            if (TextUtils.isEmpty(localGame.key)) {
                continue;
            }
            // 打开过且不是今天打开的
            if (localGame.getOpenTime() > 0 && WorldGameManager.getInstance().isUpToDate(localGame.getIdent())
                    && !DateUtil.isSameDay(new Date(localGame.getOpenTime()))) {
                // 下载中点击不算
                if (!WorldGameManager.getInstance().isDownloading(localGame.getIdent())) {
                    // 栏位必须是解锁的
                    if (WorldGameManager.getInstance().isUnLock(localGame)) {
                        // 课程不参与推荐
                        if (CourseManager.getInstance().isCourse(localGame)) {
                            continue;
                        }
                        if (WorldGameManager.getInstance().isUpToDate(localGame.getIdent())) {
                            unlockedUn.add(localGame);
                        }
                    }
                }
            }
        }
        // 按打开时间倒序排列
        Collections.sort(unlockedUn, new Comparator<LocalGameInfo>() {
            @Override
            public int compare(LocalGameInfo left, LocalGameInfo right) {
                // Puts the newest opening time first. Long.compare avoids the overflow that
                // subtracting two millisecond timestamps and casting to int could cause.
                return Long.compare(right.getOpenTime(), left.getOpenTime());
            }
        });
        // 步骤4：填充已打开过的子包
        int count = 0;
        boolean hasClickedStage = false; // 控制已打开过的子包中是否只选一个关卡
        // Takes up to three of the most recently opened games, at most one of them with a stage.
        // The count is checked after each addition, so the fourth is never reached.
        for (int i = 0; i < unlockedUn.size(); i++) {
            LocalGameInfo localGame = unlockedUn.get(i);
            if (localGame == null) {
                continue;
            }
            if (TextUtils.isEmpty(localGame.key)) {
                continue;
            }
            GameAndVideoBean gameBean = toGameAndVideoBean(localGame);
            if (gameBean == null) {
                continue;
            }
            if (hasClickedStage && !TextUtils.isEmpty(gameBean.getStage())) {// 只选一个关卡
                continue;
            }
            gameBean.worldModelType = worldModelType;
            if (gameBean.ident == null || TextUtils.isEmpty(gameBean.ident)) {
                gameBean.ident = localGame.key;
            }
            AppLogger.log(TAG, "添加到子包推荐：类型2：" + gameBean.toString());
            recommendCandidates.add(gameBean);
            if (!TextUtils.isEmpty(gameBean.getStage())) {
                hasClickedStage = true;
            }
            count++;
            if (count > 2) {
                break;
            }
        }
        // 点击下载的子包少于两个时，补充模块推荐
        if (downloadedGames.size() < 2) {
            if (downloadStatus == STATUS_DOWNLOADING || downloadStatus == STATUS_DOWNLOAD_ERROR) {
                // 步骤5：填充模块推荐
                List<GameClassifyBean> viewBeans = WorldDataManager.getInstance().getClassifyDataList(worldModelType);
                addClassifyRecommends(viewBeans, worldModelType);
            }
        }
    }

    /**
     * 创建一个GameAndVideoBean对象
     */
    private GameAndVideoBean toGameAndVideoBean(LocalGameInfo module) {
        // Normal modules come from the data manager by key, and the result may be null, which
        // callers skip. Default modules always get a new bean built from the local record's own
        // fields, replacing any lookup result.
        GameAndVideoBean gameBean = WorldDataManager.getInstance().getGameInfo(module.key);
        if (module.isDefault()) {
            gameBean = new GameAndVideoBean();
            gameBean.setId(module.key);
            gameBean.setLogo(module.getLogo());
            gameBean.setVerticalImage(module.getVerticalImage());
            gameBean.setName(module.getName());
            gameBean.setIdent(module.key);
            gameBean.setScene(module.getScene());
        }
        return gameBean;
    }

    /**
     * 隐藏所有推荐栏位
     */
    private void hideRecommendations() {
        // Hides only the first four slots. The fifth layout's visibility is not changed here.
        AppLogger.log(TAG, "显示推荐：" + "重置：");
        recommendLayout1.setVisibility(View.GONE);
        recommendLayout2.setVisibility(View.GONE);
        recommendLayout3.setVisibility(View.GONE);
        recommendLayout4.setVisibility(View.GONE);
    }

    /**
     * For each filled slot, the cover is loaded, the slot made visible with a software layer, and
     * the enter animation played. The pulse chain starts 1160 ms later. This is the one posting
     * method that recreates a missing handler instead of skipping.
     */
    private void showRecommendList() {
        int count = displayedRecommends.size();
        if (count < 1) {
            hideRecommendations();
            return;
        }
        if (count > 4) {
            hideRecommendations();
        }
        if (count >= 1) {
            loadCoverImage(recommendImage1, displayedRecommends.get(0).getLogo(), R.drawable.app_default_icon_bg_normal, false);
            recommendLayout1.setVisibility(View.VISIBLE);
            recommendLayout1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            playBundleEnterAnim(recommendLayout1);
            AppLogger.log(TAG, "显示推荐1：" + displayedRecommends.get(0).toString());
        }
        if (count >= 2) {
            loadCoverImage(recommendImage2, displayedRecommends.get(1).getLogo(), R.drawable.app_default_icon_bg_normal, false);
            recommendLayout2.setVisibility(View.VISIBLE);
            recommendLayout2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            playBundleEnterAnim(recommendLayout2);
            AppLogger.log(TAG, "显示推荐2：" + displayedRecommends.get(1).toString());
        }
        if (count >= 3) {
            loadCoverImage(recommendImage3, displayedRecommends.get(2).getLogo(), R.drawable.app_default_icon_bg_normal, false);
            recommendLayout3.setVisibility(View.VISIBLE);
            recommendLayout3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            playBundleEnterAnim(recommendLayout3);
            AppLogger.log(TAG, "显示推荐3：" + displayedRecommends.get(2).toString());
        }
        if (count >= 4) {
            loadCoverImage(recommendImage4, displayedRecommends.get(3).getLogo(), R.drawable.app_default_icon_bg_normal, false);
            recommendLayout4.setVisibility(View.VISIBLE);
            recommendLayout4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            playBundleEnterAnim(recommendLayout4);
            AppLogger.log(TAG, "显示推荐4：" + displayedRecommends.get(3).toString());
        }
        startBundleRunnable = new Runnable() {
            @Override
            public void run() {
                AppLogger.log(TAG, "准备开启子包动效：0");
                playBundleAnim(0);
            }
        };
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(startBundleRunnable, 1160);
    }

    /**
     * 更新当前状态
     */
    public void updateCurrentStatus(final int status, String logo, boolean allowPlay) {
        // The new status is stored before the switch, so a recursive call inside a case overwrites
        // it.
        downloadStatus = status;
        switch (downloadStatus) {
            case STATUS_NOT_NET_WORK: // 无网络
                hideRecommendations();
                AppLogger.log(TAG, "currentProgress:" + progress);
                // A stalled unzip phase is forgotten, and the cached progress is zeroed. The next
                // visit then does not resume the simulated countdown.
                if (progress >= 90) {
                    AppGlobal.setDownloadProgress(currentGame.ident, 0);
                    updateProgressValue(0);
                }
                reportDownloadNotStarted(currentGame, "无网络");
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.GAMEPACKAGE_DOWNLOAD_START_FAILED, "无网络");
                Map<String, String> clickNoNetParams = new HashMap<>();
                clickNoNetParams.put("Reason", "网络断开");
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页曝光", clickNoNetParams);
                unzipStarted = false;
                normalLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorTitleText.setText(R.string.bb_no_net);
                errorDetailText.setText(R.string.download_help_parent_not_network);
                Glide.with(AppContextProvider.getApp()).asBitmap()
                        .load(R.drawable.no_net_icon).into(errorImage);
                errorButton.setText(R.string.bb_retry);
                // The timers are cancelled but keep their instances, so initTimers here only
                // recreates the handler if onPause cleared it.
                cancelDownloadTimers();
                //再恢复
                initTimers();
                userActed = false;
                // With allowPlay false the state is shown silently. Otherwise, if recommendations
                // were already shown the prompt plays alone. If not, the pool is reloaded and the
                // prompt's end starts the idle countdown, which shows the tiles three seconds
                // later.
                if (!allowPlay) {
                    return;
                }
                if (recommendShown) { // 已经显示过推荐，则再次触发状态更新时，立刻播放声音
                    AppLogger.log(TAG, "STATUS_NOT_NET_WORK退到后台前展示过子包：" + "播放" + "no_play_sound");
                    playSound(R.raw.no_play_sound, false);
                } else {
                    loadRecommendations(currentGame.worldModelType);
                    AppLogger.log(TAG, "STATUS_NOT_NET_WORK退到后台前未展示过子包：" + "播放" + "no_play_sound");
                    playSound(R.raw.no_play_sound, true);
                }
                break;
            case STATUS_SPACE_NOT_ENOUGH: // 存储空间不足
                AppLogger.log(TAG, "currentProgress:" + progress);
                hideRecommendations();
                if (progress >= 90) {
                    AppGlobal.setDownloadProgress(currentGame.ident, 0);
                    updateProgressValue(0);
                }
                reportDownloadNotStarted(currentGame, "空间不足");
                Map<String, String> spaceFailParams = new HashMap<>();
                spaceFailParams.put("Reason", "空间不足");
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页曝光", spaceFailParams);
                unzipStarted = false;
                normalLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                errorTitleText.setText(R.string.download_space_is_not_enough);
                errorDetailText.setText(R.string.download_help_parent_space_is_not_enough);
                Glide.with(AppContextProvider.getApp()).asBitmap()
                        .load(R.drawable.download_space_no_enough).into(errorImage);
                errorButton.setText(R.string.download_go_clean);
                userActed = false;
                if (!allowPlay) {
                    return;
                }
                // After the user has gone to clean up, the reload-and-countdown branch is taken
                // even when tiles were shown before.
                if (recommendShown && !cleanClicked) { // 已经显示过推荐，则再次触发状态更新时，立刻播放声音
                    AppLogger.log(TAG, "STATUS_SPACE_NOT_ENOUGH退到后台前展示过子包：" + "播放" + "download_storage_full_error");
                    playSound(R.raw.download_storage_full_error, false);
                } else {
                    AppLogger.log(TAG, "STATUS_SPACE_NOT_ENOUGH退到后台前未展示过子包：" + "播放" + "download_storage_full_error");
                    loadRecommendations(currentGame.worldModelType);
                    playSound(R.raw.download_storage_full_error, true);
                }
                break;
            // Only the layouts and the cover change here. The progress bar keeps whatever
            // updateProgressValue last set.
            case STATUS_DOWNLOADING: // 下载中
                normalLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadCoverImage(normalImage, logo, R.drawable.app_default_icon_bg_normal, false);
                break;
            case STATUS_DOWNLOAD_ERROR: // 下载失败
                AppLogger.log(TAG, "currentProgress:" + progress);
                hideRecommendations();
                if (progress >= 90) {
                    AppGlobal.setDownloadProgress(currentGame.ident, 0);
                    updateProgressValue(0);
                }
                reportStayDuration("下载失败");
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.GAMEPACKAGE_DOWNLOAD_START_FAILED, "其他");
                Map<String, String> failReasonParams = new HashMap<>();
                failReasonParams.put("Reason", "网络错误");
                SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页曝光", failReasonParams);
                unzipStarted = false;
                normalLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                Glide.with(AppContextProvider.getApp()).asBitmap()
                        .load(R.drawable.no_net_icon).into(errorImage);
                errorButton.setText(R.string.download_back);
                userActed = false;
                // The error page is kept only while the network is up. Without a network, the call
                // recurses into the no-network state with the same logo and allowPlay.
                if (NetUtil.isNetActive()) {
                    errorTitleText.setText(R.string.download_error);
                    errorDetailText.setText(R.string.download_error_retry_delay);
                    if (!allowPlay) {
                        return;
                    }
                    if (recommendShown) { // 已经显示过推荐，则再次触发状态更新时，立刻播放声音
                        AppLogger.log(TAG, "STATUS_DOWNLOAD_ERROR退到后台前展示过子包：" + "播放" + "download_error_try_again");
                        playSound(R.raw.download_error_try_again, false);
                    } else {
                        loadRecommendations(currentGame.worldModelType);
                        AppLogger.log(TAG, "STATUS_DOWNLOAD_ERROR退到后台前未展示过子包：" + "播放" + "download_error_try_again");
                        playSound(R.raw.download_error_try_again, true);
                    }
                } else { // 没有网络，再次调用一次回调
                    downloadStatus = STATUS_NOT_NET_WORK;
                    updateCurrentStatus(STATUS_NOT_NET_WORK, logo, allowPlay);
                }
                //如果此时刚好出现空间不足情况
                if (!WorldCleanManager.getInstance().isDownloadSizeAvailable()) {
                    if (checkStorage) {
                        downloadStatus = STATUS_SPACE_NOT_ENOUGH;
                        updateCurrentStatus(STATUS_SPACE_NOT_ENOUGH, logo, allowPlay);
                    }
                }
                // Runs after any recursive repaint, so neither countdown can show recommendations
                // over the error page.
                cancelTimer(downloadTimer);
                cancelTimer(unzipTimer);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a download that never began. The source is fixed as the loading page, whichever path
     * led here.
     */
    private void reportDownloadNotStarted(GameAndVideoBean game, String ErrorType) {
        if (game == null) {
            return;
        }
        Map<String, String> failParams = new HashMap<>();
        failParams.put("PkgIdent", game.ident);
        failParams.put("PackageID", game.id);
        failParams.put("PkgDownloadSource", "下载加载页");
        failParams.put("ErrorType", ErrorType);
        failParams.put("PackageType", WorldDataManager.getInstance().getPackageType(game));
        SharjahAnalyticsManager.eventPot("子包-子包下载-点击未开始下载", failParams);
    }

    /**
     * Only a tile or retry download reports a start, through onStartGetDownUrl.
     */
    private void reportDownloadStart(GameAndVideoBean game, String sourcePage) {
        if (game == null) {
            return;
        }
        Map<String, String> startParams = new HashMap<>();
        startParams.put("PkgDownloadSource", sourcePage);
        startParams.put("PackageID", game.getId());
        startParams.put("PackageType", WorldDataManager.getInstance().getPackageType(game));
        SharjahAnalyticsManager.eventPot("子包-子包下载-开始下载", startParams);
    }

    /**
     * 打开游戏
     */
    private void openGame(GameAndVideoBean currentGame) {
        // Skipped while a ResDownUtil request is in flight. Otherwise the game is launched, stay
        // time is reported, the download timers are stopped, and the finish timer closes the page
        // one second later.
        if (downloading) {
            return;
        }
        unzipStarted = false;
        WorldCommonAnalyticsManager.recordGameStart(currentGame.getName(), "点击启动");
        WorldUtil.openGame(currentGame.getIdent(), currentGame.getClassifyId(), currentGame.worldModelType, "下载加载页");
        // 上报停留时长
        reportStayDuration("启动子包");
        cancelDownloadTimers();
        if (finishTimer == null) {
            initTimers();
        }
        finishTimer.start();
    }

    /**
     * Seconds are truncated. For example, a start 12 500 ms ago reports 12. Before pageStartTime
     * is first set it is 0, and the value becomes the whole epoch time in seconds cast to int.
     */
    private void reportStayDuration(String reason) {
        Map<String, String> stayParams = new HashMap<>();
        stayParams.put("PackageID", currentGame.id);
        int readSecond = (int) ((System.currentTimeMillis() - pageStartTime) / 1000);
        stayParams.put("ReadSecond", String.valueOf(readSecond));
        stayParams.put("Reason", reason);
        SharjahAnalyticsManager.customEventsReportWithTime("子包-子包下载-加载页停留时长", false, true,
                System.currentTimeMillis(), readSecond, stayParams);
    }

    /**
     * Prompts are dropped in the background, or when the same prompt repeats within the
     * fast-double-click window. When the flag is set, the idle countdown starts after the prompt
     * completes, fails, or throws. The recommendation step therefore still follows a prompt that
     * cannot play.
     */
    private synchronized void playSound(int soundResId, boolean playIdleAfterFinish) {
        if (!isForeground) {
            return;
        }
        if (lastSoundResId == soundResId && ClickUtils.isFastDoubleClick()) {
            return;
        }
        lastSoundResId = soundResId;
        AppLogger.log(TAG, "播放语音");
        try {
            SoundUtil.get().playEffect(soundResId, soundResId, new IPlaySoundStateChangeListener() {
                @Override
                public void playComplete() {
                    if (playIdleAfterFinish) {
                        if (idleTimer == null) {
                            initTimers();
                        }
                        AppLogger.log(TAG, "无操作倒计时启动");
                        idleTimer.start();
                    }
                }

                @Override
                public void playStart() {
                }

                @Override
                public void playInterrupt() {
                }

                @Override
                public void playError() {
                    if (playIdleAfterFinish) {
                        if (idleTimer == null) {
                            initTimers();
                        }
                        AppLogger.log(TAG, "无操作倒计时启动");
                        idleTimer.start();
                    }
                }
            });
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            if (playIdleAfterFinish) {
                if (idleTimer == null) {
                    initTimers();
                }
                AppLogger.log(TAG, "无操作倒计时启动");
                idleTimer.start();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the process was recreated, the saved key looks up the download's state. State 10
        // shows the error page. State 3 either fills the bar or retries. States 1 and 2 restart
        // the download with source 4, which sends no click position.
        super.onCreate(savedInstanceState);
        // 当被系统回收时
        if (savedInstanceState != null) {
            String saveKey = savedInstanceState.getString("downloadKey");
            if (!TextUtils.isEmpty(saveKey)) {
                GameDownloadInfo downloadInfo = WorldDownloadManager.get().getDownloadInfo(saveKey);
                if (downloadInfo != null) {
                    if (downloadInfo.state == 10) {
                        downloadStatus = STATUS_DOWNLOAD_ERROR;
                        updateCurrentStatus(STATUS_DOWNLOAD_ERROR, "", true);
                    } else if (downloadInfo.state == 3) {
                        // 先判断是否下载完成
                        if (WorldGameManager.getInstance().isInstall(currentGame.getIdent())
                                && !WorldGameManager.getInstance().isDownloading(currentGame
                                .getIdent())) {
                            updateProgressValue(100);
                        } else {
                            pendingGame = currentGame;
                            startDownload(SOURCE_FAILED_PAGE, true);
                        }
                    } else if (downloadInfo.state == 1) {
                        pendingGame = downloadInfo.getGameAndVideoBean();
                        startDownload(4, true);
                    } else if (downloadInfo.state == 2) {
                        pendingGame = currentGame;
                        startDownload(4, true);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending delayed close so it cannot fire after the activity is destroyed.
        super.onDestroy();
        cancelTimer(finishTimer);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is dropped so delayed tile animations, which check it for null, stop posting
        // while the page is hidden.
        isForeground = false;
        if (handler != null) {
            handler = null;
        }
        cancelPendingTasks();
        // 取消倒计时
        cancelTimer(backButtonTimer);
        cancelDownloadTimers();
        // 清除所有View
        clearAllRecommendViews();
        // 关闭音效
        try {
            // Releases the sound player. playSound later calls SoundUtil.get() again when the page
            // returns.
            SoundUtil.get().onDestroy();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop always sets pendingGame from currentGame, so it is normally non-null here. If
        // that game has finished installing in the meantime, it is launched instead of restoring
        // the page.
        isForeground = true;
        AppLogger.log(TAG, "onRestart");
        initTimers();
        // 显示返回按钮
        backButton.setVisibility(View.VISIBLE);
        if (pendingGame == null) {
            return;
        }
        boolean isDefaultGame = WorldDataManager.getInstance().isDefaultGame(pendingGame.getIdent());
        boolean isUninstall = !WorldGameManager.getInstance()
                .isInstall(pendingGame.getIdent());
        boolean isDownloading = WorldGameManager.getInstance()
                .isDownloading(pendingGame.getIdent());
        // 默认游戏或已安装完成的游戏直接启动
        if (isDefaultGame || (!isUninstall && !isDownloading)) {
            currentGame = pendingGame;
            AppGlobal.setDownloadProgress(currentGame.ident, 100);
            openGame(currentGame);
            pendingGame = null;
            return;
        }
        AppLogger.log(TAG, "app回到前台");
        hideRecommendations();
        // 根据退到后台前的状态恢复展示
        if (lastStatus == STATUS_NOT_NET_WORK || lastStatus == STATUS_SPACE_NOT_ENOUGH) {
            if (lastStatus == STATUS_NOT_NET_WORK) {
                AppLogger.log(TAG, "最后状态为无网络");
            }
            AppLogger.log(TAG, "最后状态为空间不足");
            if (NetUtil.isNetActive()) { // 有网络
                downloadStatus = STATUS_DOWNLOADING;
                loadRecommendations(currentGame.worldModelType);
                if (!recommendShown) { // 未显示过推荐
                    AppLogger.log(TAG, "有网络，开始下载，未展示过子包");
                    startDownload(4, true);
                } else {
                    AppLogger.log(TAG, "有网络，开始下载，展示过子包，马上展示");
                    showRecommendations(true);
                    startDownload(4, false);
                }
            } else {
                downloadStatus = STATUS_NOT_NET_WORK;
                loadRecommendations(pendingGame.worldModelType);
                if (!recommendShown) { // 未显示过推荐
                    AppLogger.log(TAG, "无网络，未展示过子包，播放失败语音，3s后展示推荐");
                    startDownload(4, true);
                } else {
                    AppLogger.log(TAG, "无网络，展示过子包，马上展示");
                    startDownload(4, false);
                    showRecommendations(true);
                }
            }
        } else if (lastStatus == STATUS_DOWNLOADING) { // 正在下载中退到后台
            AppLogger.log(TAG, "最后状态为有网络，正在下载中");
            if (NetUtil.isNetActive()) {
                AppLogger.log(TAG, "最后状态为有网络，当前有网络");
                currentGame = pendingGame;
                pendingGame = null;
                if (!recommendShown) { // 未显示过推荐
                    AppLogger.log(TAG, "最后状态为有网络，当前有网络，开始下载，未展示过子包");
                    startDownload(4, true);
                } else {
                    AppLogger.log(TAG, "最后状态为有网络，当前有网络，开始下载，展示过子包，马上展示");
                    loadRecommendations(currentGame.worldModelType);
                    showRecommendations(true);
                }
            } else {
                AppLogger.log(TAG, "最后状态为有网络，当前无网络");
                downloadStatus = STATUS_NOT_NET_WORK; // 无网络
                if (!recommendShown) { // 未显示过推荐
                    AppLogger.log(TAG, "最后状态为有网络，当前无网络,未展示过子包，播放失败语音，3s后展示推荐");
                    updateCurrentStatus(downloadStatus, pendingGame.getLogo(), true);
                } else {
                    AppLogger.log(TAG, "最后状态为有网络，当前无网络,展示过子包，马上展示");
                    loadRecommendations(currentGame.worldModelType);
                    showRecommendations(true);
                    updateCurrentStatus(downloadStatus, pendingGame.getLogo(), false);
                }
            }
        } else if (lastStatus == STATUS_DOWNLOAD_ERROR) {
            AppLogger.log(TAG, "最后状态为下载失败");
            if (NetUtil.isNetActive()) { // 有网络
                downloadStatus = STATUS_DOWNLOADING;
                if (!NetUtil.isUseTraffic()) {
                    AppGlobal.setDownloadProgress(pendingGame.ident, 0);
                    updateProgressValue(0);
                    recommendShown = false;
                }
                loadRecommendations(currentGame.worldModelType);
                if (!recommendShown) { // 未显示过推荐
                    AppLogger.log(TAG, "有网络，开始下载，未展示过子包");
                    startDownload(4, true);
                } else {
                    AppLogger.log(TAG, "有网络，开始下载，展示过子包，马上展示");
                    showRecommendations(true);
                    startDownload(4, false);
                }
            } else {
                downloadStatus = STATUS_NOT_NET_WORK;
                loadRecommendations(pendingGame.worldModelType);
                if (!recommendShown) { // 未显示过推荐
                    AppLogger.log(TAG, "无网络，未展示过子包，播放失败语音，3s后展示推荐");
                    startDownload(4, true);
                } else {
                    AppLogger.log(TAG, "无网络，展示过子包，马上展示");
                    startDownload(4, false);
                    showRecommendations(true);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exposure is reported on every resume. Any state other than downloading, including the
        // initial 0, is reported as the failure page.
        isForeground = true;
        showVipTip(AppContextProvider.getApp().getString(R.string.world_download_vip));
        // 统计App时间
        TimerPao.startTime();
        // 重置停留页面
        pageStartTime = System.currentTimeMillis();
        if (currentGame == null) {
            return;
        }
        Map<String, String> exposureParams = new HashMap<>();
        exposureParams.put("PackageID", currentGame.id);
        if (downloadStatus == STATUS_DOWNLOADING) {
            exposureParams.put("PkgDownloadSource", "下载加载页");
            SharjahAnalyticsManager.eventPot("子包-子包下载-下载加载页曝光", exposureParams);
        } else {
            exposureParams.put("PkgDownloadSource", "下载加载页");
            SharjahAnalyticsManager.eventPot("子包-子包下载-失败反馈页曝光", exposureParams);
        }
        if (gameDownloadObservable == null) {
            // Progress events are delivered on the main thread, because onDownloadProgress updates
            // views and starts timers.
            gameDownloadObservable = RxBus.get().register("GameDownload", GameDownloadInfo.class);
            gameDownloadObservable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(info -> onDownloadProgress(info));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 当前下载的key
        if (outState != null) {
            // The ident saved here is read back in onCreate to find the download's state after the
            // process is recreated.
            outState.putString("downloadKey", currentGame.ident);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page's state is snapshotted for onRestart. lastStatus keeps the displayed state, and
        // pendingGame keeps the game to resume. The recommendation lists are cleared, so they are
        // rebuilt after returning.
        cancelAnimator(currentAnimator);
        // 销毁进度条view
        progressBar.onDestory();
        // 上报停留时长
        Map<String, String> stayParams = new HashMap<>();
        stayParams.put("PackageID", currentGame.id);
        SharjahAnalyticsManager.eventPot("子包-子包下载-加载页停留时长", stayParams);
        if (gameDownloadObservable != null) {
            RxBus.get().unregister("GameDownload", gameDownloadObservable);
            gameDownloadObservable = null;
        }
        TimerPao.stopTime();
        AppLogger.log(TAG, "app进入后台");
        lastStatus = downloadStatus;
        pendingGame = currentGame;
        // 清理推荐缓存
        displayedRecommends.clear();
        recommendCandidates.clear();
    }

    /**
     * 更新下载进度值
     */
    public void updateProgressValue(long tempProgress) {
        // Non-zero values must exceed the current one. Zero is always accepted as a reset, and
        // anything above 100 is clamped to 99. For example, at 50, an event with 40 is ignored, 60
        // is shown, and 0 resets the bar. Reaching exactly 100 launches the game and closes the
        // page.
        if (tempProgress != 0 && progress >= tempProgress) {
            return;
        }
        progress = tempProgress;
        if (progress > 100) {
            progress = 99;
        }
        if (progress == 100) {
            hideRecommendations();
            normalLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            AppGlobal.setDownloadProgress(currentGame.getIdent(), 100);
            openGame(currentGame);
            finish();
            return;
        }
        // Posted to the UI thread because the unzip countdown and other callers feed this method
        // as well as the main-thread RxBus events.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(currentGame.ident, (int) progress);
                progressText.setText("" + getResources().getText(R.string.loading) + progress + "%");
            }
        });
        // On first entering 90 to 99, any existing unzip timer is replaced by a fresh one, so the
        // simulated countdown starts from its full length. unzipStarted then keeps later steps in
        // this range from restarting it.
        if (progress >= 90 && progress < 100) {
            if (!unzipStarted) {
                if (unzipTimer != null) {
                    unzipTimer.cancel();
                    unzipTimer = null;
                    initTimers();
                    unzipStarted = true;
                    unzipTimer.start();
                    return;
                }
            }
            if (!unzipStarted && unzipTimer == null) {
                initTimers();
                unzipStarted = true;
                unzipTimer.start();
            }
        }
    }

}
