/*
 * Shows a popup offering one or two games from the NewPopHelper controller, with buttons that
 * switch between download, downloading, play and (in the international build only) subscribe
 * looks. initView creates both layout holders, initData reads the source extra and the game list,
 * and initSet picks the single or double layout, reports the exposure and subscribes to RxBus
 * action and download events; initSet dereferences the holders, so initView must already have run.
 * Download events go to both holders, and each holder ignores events whose key is not its own game
 * ident. Clicks go through onGameClicked to the controller's openPop, while the shouldFinish and
 * autoOpenScheduled flags block clicks and make onResume or onStop close the page. A
 * GameDownloadCompletedDeal limited to the shown idents is registered in onResume and unregistered
 * in onPause.
 */
package com.jalnoren.plugin.newgamepop.ui;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.analytics.SharjahAnalyticsManager;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.WorldSoundManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.WorldActionRxBean;
import com.jalnoren.gamecore.manager.GameDownloadCompletedDeal;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldImageUtil;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.managers.SoundManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.plugin.baseservice.PluginBaseService;
import com.jalnoren.plugin.newgamepop.NewPopAnalytics;
import com.jalnoren.plugin.newgamepop.R;
import com.jalnoren.plugin.newgamepop.helper.NewPopHelper;
import com.jalnoren.plugin.newgamepop.helper.PopDownloadEvent;
import com.jalnoren.plugins.pao.WorldPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.RxBus;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.widgets.WorldMainWaveView;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:新品弹窗页
 */
public class NewPopActivity extends BaseAppActivity {

    /**
     * Log tag shared with NewPopHelper, so this page's log lines appear under the helper's tag.
     */
    private static final String LOG_TAG = NewPopHelper.TAG;
    /**
     * Intent extra key for the caller's source label; when it is missing or empty, initData falls
     * back to a fixed Chinese label, and the value is passed on to openPop and WorldPao.openGame.
     */
    public static final String EXTRA_FROM = "from";
    String fromSource;

    // 弹窗游戏数据
    List<BaseGameInfo> gameList;
    // 内容区域根布局
    View singleLayout, doubleLayout;
    // 游戏处理类
    SingleItemHolder singleHolder;
    DoubleItemHolder doubleHolder;
    /**
     * Idents of the non-null games in gameList, filled once in initData; the download-completed
     * handler accepts only downloads whose key is in this list.
     */
    List<String> gameIdents = new ArrayList<>();

    // 下载更新
    Observable<GameDownloadInfo> downloadObservable;
    /**
     * Kept so onDestroy can unregister the exact observable registered under
     * WorldActionRxBean.TAG.
     */
    private Observable<WorldActionRxBean> actionObservable;

    // 游戏下载完成后处理
    private GameDownloadCompletedDeal downloadCompletedDeal;

    /**
     * True between onResume and onPause; download-state sounds and toasts, and the failure toast
     * in createDownloadCallback, are skipped while it is false.
     */
    private boolean resumed;

    @Override
    protected View initContentView() {
        // Inflated with a null parent, so the root element's layout parameters are not resolved
        // against any container here.
        return getLayoutInflater().inflate(R.layout.activity_new_pop, null);
    }

    @Override
    protected void initData() {
        super.initData();

        this.fromSource = getIntent().getStringExtra(EXTRA_FROM);
        if (TextUtils.isEmpty(fromSource)) {
            fromSource = "新品弹窗";
        }

        // May be null or empty; initSet then finishes the page at once.
        this.gameList = NewPopHelper.getController().getGameList();

        if (gameList != null && gameList.size() > 0) {
            for (BaseGameInfo game : gameList) {
                if (game == null) {
                    continue;
                }
                gameIdents.add(game.getIdent());
            }
        }

        // Created only once per instance, so every onResume and onPause works on the same handler.
        if (downloadCompletedDeal == null) {
            downloadCompletedDeal = new GameDownloadCompletedDeal() {
                @Override
                public boolean isAvailable(GameDownloadInfo downloadInfo) {
                    // Restricts completion handling to the games this popup shows; a download
                    // finishing for an ident not in gameIdents is ignored by this handler.
                    return gameIdents.contains(downloadInfo.key);
                }

                @Override
                protected String getStartGameType() {
                    return "新品弹窗启动";
                }

                @Override
                public String getOwnerActivityName() {
                    return NewPopActivity.this.getLocalClassName();
                }

                @Override
                public boolean needStartAnim() {
                    return false;
                }

                @Override
                protected void onGameStart() {
                    // After the base start handling, two analytics events are recorded in the
                    // domestic build only; the international build records nothing extra here.
                    super.onGameStart();
                    if (!ProjectUtil.isInternationalApp()) {
                        AiolosAnalysisManager.getInstance().recordEvent("ba0b782d-b877-4329-af68-f4510e76ae81");
                    }
                    if (!ProjectUtil.isInternationalApp()) {
                        AiolosAnalysisManager.getInstance().recordEvent("af547789-7d52-4244-a862-9cb4dc7cec9d");
                    }
                }
            };
        }
    }

    @Override
    protected void initSet() {
        super.initSet();

        // Layout choice: a null or empty list finishes without showing anything, exactly one game
        // uses the single layout, and two or more use the double layout with only the first two
        // games; a third game is neither shown nor reported.
        if (gameList == null || gameList.size() == 0) {
            // 没有数据，直接finish
            finish();
        } else if (gameList.size() == 1) {
            // 显示一个游戏
            singleLayout.setVisibility(View.VISIBLE);
            singleHolder.bindGame(gameList.get(0));
            // 上报曝光
            NewPopHelper.getController().reportShow(gameList.get(0).getIdent());
        } else {
            // 显示两个游戏
            doubleLayout.setVisibility(View.VISIBLE);
            doubleHolder.bindGames(gameList.get(0), gameList.get(1));
            // 上报曝光
            NewPopHelper.getController().reportShow(gameList.get(0).getIdent(), gameList.get(1).getIdent());
        }

        // 注册事件监听
        actionObservable = RxBus.get().register(WorldActionRxBean.TAG, WorldActionRxBean.class);
        // Action events arrive on the main thread; action 101 only sets shouldFinish, which blocks
        // further clicks and makes the next onResume or onStop close the page, rather than closing
        // it right away.
        actionObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBean -> {
                    if (rxBean == null) {
                        return;
                    }
                    if (rxBean.action == 101) {
                        shouldFinish = true;
                    }
                });

        // 游戏下载状态监听
        downloadObservable = RxBus.get().register("GameDownload",
                GameDownloadInfo.class);
        // Every download event reaches both holders, including the hidden one; the hidden holder
        // never had bindGame called, so its game is null and it returns at once.
        downloadObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(downloadInfo -> {
            singleHolder.onDownloadUpdate(downloadInfo);
            doubleHolder.onDownloadUpdate(downloadInfo);

        });
    }

    @Override
    protected void initView() {
        super.initView();

        singleLayout = findViewById(R.id.content_root_layout_single);
        doubleLayout = findViewById(R.id.content_root_layout_double);

        // Both holders are built regardless of game count, because initSet, onResume and the
        // download subscription call into both of them.
        singleHolder = new SingleItemHolder(singleLayout);
        doubleHolder = new DoubleItemHolder(doubleLayout);

        // The international build swaps the title and background images for its own drawables; the
        // domestic build keeps those from the layout file.
        if (ProjectUtil.isInternationalApp()) {
            View titleTop = findViewById(R.id.img_new_pop_icon_top);
            titleTop.setBackgroundResource(R.drawable.gp_new_pop_icon_top);
            ImageView titleCenter = findViewById(R.id.img_new_pop_icon_bottom);
            titleCenter.setImageResource(R.drawable.gp_new_pop_icon_bottom);
            View bg1 = findViewById(R.id.img_new_pop_bg_item1);
            bg1.setBackgroundResource(R.drawable.gp_new_pop_bg_item1);
            View bg2 = findViewById(R.id.img_new_pop_bg_item2);
            bg2.setBackgroundResource(R.drawable.gp_new_pop_bg_item2);
        }
    }

    // 双游戏布局
    private class DoubleItemHolder {

        /**
         * Both item holders are created eagerly and filled with views by bindFirstItem and
         * bindSecondItem, which differ only in the view ids they look up.
         */
        GameItemHolder firstItem = new GameItemHolder();
        GameItemHolder secondItem = new GameItemHolder();
        View closeButton;

        public DoubleItemHolder(View root) {
            closeButton = root.findViewById(R.id.close2);
            bindFirstItem(root);
            bindSecondItem(root);
            // Logs a close with the whole list size, which can exceed the two games shown, then
            // finishes.
            closeButton.setOnClickListener(v -> {
                NewPopAnalytics.logClose(gameList.size());
                finish();
            });
        }

        private void bindFirstItem(View root) {
            firstItem.icon = root.findViewById(R.id.item1_gameIcon);
            firstItem.waveView = root.findViewById(R.id.item1_wave);
            firstItem.nameText = root.findViewById(R.id.item1_name);

            firstItem.btnLayout = root.findViewById(R.id.item1_btn_layout);
            firstItem.btnIcon = root.findViewById(R.id.item1_btn_icon_download);
            firstItem.btnText = root.findViewById(R.id.item1_btn_txt);
            // Kids builds use one lock overlay layout, and other builds use a stone badge plus a
            // separate lock view; only one of the two sets is filled, which is why bindGame and
            // refreshButton null-check them.
            if (ProjectUtil.isKids()) {
                firstItem.lockLayout = root.findViewById(R.id.item_lock_layout1);
            } else {
                firstItem.stoneIcon = root.findViewById(R.id.item1_stone);
                firstItem.lockView = root.findViewById(R.id.item1_lock);
            }
            firstItem.bindClickListeners();
        }

        private void bindSecondItem(View root) {
            secondItem.icon = root.findViewById(R.id.item2_gameIcon);
            secondItem.waveView = root.findViewById(R.id.item2_wave);
            secondItem.nameText = root.findViewById(R.id.item2_name);

            secondItem.btnLayout = root.findViewById(R.id.item2_btn_layout);
            secondItem.btnIcon = root.findViewById(R.id.item2_btn_icon_download);
            secondItem.btnText = root.findViewById(R.id.item2_btn_txt);
            if (ProjectUtil.isKids()) {
                secondItem.lockLayout = root.findViewById(R.id.item_lock_layout2);
            } else {
                secondItem.stoneIcon = root.findViewById(R.id.item2_stone);
                secondItem.lockView = root.findViewById(R.id.item2_lock);
            }
            secondItem.bindClickListeners();
        }

        /**
         * Each item filters the event by its own game ident, so one event changes at most the
         * matching item.
         */
        public void onDownloadUpdate(GameDownloadInfo downloadInfo) {
            firstItem.onDownloadUpdate(downloadInfo);
            secondItem.onDownloadUpdate(downloadInfo);
        }

        public void bindGames(BaseGameInfo item1, BaseGameInfo item2) {
            firstItem.bindGame(item1);
            secondItem.bindGame(item2);
        }

        /**
         * Called from onResume so that install, unlock or subscription changes made while the page
         * was hidden show on return.
         */
        public void refreshButtons() {
            firstItem.refreshButton();
            secondItem.refreshButton();
        }
    }

    // 双游戏布局中的单个游戏项
    private class GameItemHolder {

        ImageView icon;
        WorldMainWaveView waveView;
        /**
         * Animation taken from the download icon drawable; it is non-null only from the first
         * in-progress event until the next finished or other-state event.
         */
        AnimationDrawable downloadAnim;
        TextView nameText;
        ImageView btnIcon;
        TextView btnText;
        View btnLayout;
        //石头脚标
        ImageView stoneIcon;
        //游戏锁标记
        View lockView;
        /**
         * Set in kids builds only; null otherwise.
         */
        AutoFrameLayout lockLayout;

        BaseGameInfo game;
        /**
         * True after an in-progress event below 100; while it is set, refreshButton updates the
         * lock markers but leaves the button alone, so the downloading look is kept.
         */
        boolean downloading = false;

        /**
         * Binding null clears the game and leaves the views unchanged; later refreshButton calls
         * and download events then do nothing for this item.
         */
        private void bindGame(BaseGameInfo baseGameInfo) {
            this.game = baseGameInfo;
            if (game == null) {
                return;
            }
            // Domestic builds use the CN stone image; the international build keeps the layout's
            // default.
            if (stoneIcon != null && !ProjectUtil.isInternationalApp()) {
                stoneIcon.setImageResource(R.drawable.world_icon_stone_cn);
            }
            WorldImageUtil.loadLogo(icon, baseGameInfo, R.drawable.replaceable_default_icon_bg,
                    true);
            nameText.setText(baseGameInfo.getName());

            if (stoneIcon != null) {
                // The stone badge is hidden only for a game that is free and not a trial; for
                // example, a free trial game still shows it.
                if (WorldGameManager.isFree(game) && !WorldGameManager.getInstance().isTrial(game)) {
                    stoneIcon.setVisibility(View.GONE);
                } else {
                    stoneIcon.setVisibility(View.VISIBLE);
                }
            }
            refreshButton();
        }

        public void onDownloadUpdate(GameDownloadInfo downloadInfo) {
            if (downloadInfo == null || game == null) {
                return;
            }
            // The same stream carries downloads for every game, so events for other idents are
            // dropped here.
            if (!game.getIdent().equals(downloadInfo.key)) {
                return;
            }
            // Sound or toast feedback is handled first and does not depend on the view update
            // below.
            handleDownloadState(game, downloadInfo);
            // State 2 shows progress only in the domestic build with the download page enabled;
            // for example, a state-2 event with progress 40 in the international build takes the
            // else branch and resets the button.
            final int downloadState = downloadInfo.state;
            // 这些状态下显示下载进度
            if (downloadState == 3
                    || downloadState == 1
                    || downloadState == 0
                    || downloadState == 4
                    || (downloadState == 2 && ConfigInitHelper.getInstance().isShowDownloadPage() && !ProjectUtil.isInternationalApp())) {
                // 进度变化
                waveView.setProgress(downloadInfo.getProgress());
                // 进度为100，刷新按钮状态
                if (downloadInfo.getProgress() != 100) {

                    downloading = true;
                    // 呈现下载按钮状态
                    btnText.setText(R.string.newpop_downloading);
                    waveView.setVisibility(View.VISIBLE);
                    // An alpha of 230 out of 255 marks the button as busy; the other branches
                    // restore it to 255.
                    btnLayout.getBackground().setAlpha(230);

                    // The animated icon is set up once per download, and later progress events
                    // only move the wave; if the drawable is not an AnimationDrawable,
                    // downloadAnim stays null and the next event tries again.
                    if (downloadAnim == null) {
                        btnIcon.setImageResource(R.drawable.stat_newpop_download);
                        Drawable downloadIcon = btnIcon.getDrawable();
                        if (downloadIcon instanceof AnimationDrawable) {
                            downloadAnim = (AnimationDrawable) downloadIcon;
                            downloadAnim.start();
                        }
                    }
                } else {
                    // 显示可玩状态
                    waveView.setProgress(100);
                    waveView.setVisibility(View.INVISIBLE);
                    btnLayout.getBackground().setAlpha(255);
                    if (downloadAnim != null) {
                        downloadAnim.stop();
                        downloadAnim = null;
                    }

                    // Must be cleared before refreshButton, which otherwise returns early and
                    // keeps the downloading look.
                    downloading = false;

                    refreshButton();
                }
            } else {
                // Any other state, such as state 2 in the international build, also ends the
                // downloading look and lets refreshButton choose the final button.
                waveView.setProgress(100);
                waveView.setVisibility(View.INVISIBLE);
                btnLayout.getBackground().setAlpha(255);
                if (downloadAnim != null) {
                    downloadAnim.stop();
                    downloadAnim = null;
                }

                downloading = false;

                refreshButton();
            }
            // Runs after every branch, so an installed game always ends with the play label; only
            // the text changes, not the icon or background.
            if (WorldGameManager.getInstance().isInstall(game.getIdent())) {
                btnText.setText(R.string.newpop_play);
            }
        }

        public void bindClickListeners() {
            // Both listeners read the game field at click time, so they act on whichever game
            // bindGame set last, without being rebound.
            btnLayout.setOnClickListener(v -> onGameClicked(game));
            icon.setOnClickListener(v -> onGameClicked(game));
        }

        /**
         * Lock markers are updated before the downloading check, so a lock change still shows
         * during a download; after that the button shows subscribe when the international build
         * reports the game locked, otherwise play if installed, else download.
         */
        public void refreshButton() {
            if (game == null) {
                return;
            }
            if (lockView != null) {
                // Outside the international build the lock view is always hidden.
                if (!ProjectUtil.isInternationalApp() || WorldGameManager.getInstance().isUnLock(game, true)) {
                    lockView.setVisibility(View.GONE);
                } else {
                    lockView.setVisibility(View.VISIBLE);
                }
            }
            // The kids overlay is visible only when the build is international and isUnLock
            // returns false.
            if (lockLayout != null) {
                if (ProjectUtil.isInternationalApp() && !WorldGameManager.getInstance().isUnLock(game, true)) {
                    lockLayout.setVisibility(View.VISIBLE);
                } else {
                    lockLayout.setVisibility(View.GONE);
                }
            }
            if (downloading) {
                return;
            }
            // Outside the international build the button always shows download or play. The
            // subscribe look is reached only in the international build when the game is locked.
            if (!ProjectUtil.isInternationalApp() || WorldGameManager.getInstance().isUnLock(game, true)) {
                if (lockLayout != null) {
                    lockLayout.setVisibility(View.GONE);
                }
                if (lockView != null) {
                    lockView.setVisibility(View.GONE);
                }
                if (WorldGameManager.getInstance().isInstall(game.getIdent())) {
                    // 游戏已经安装，呈现可玩状态
                    btnLayout.setBackgroundResource(R.drawable.new_pop_btn_play);
                    btnIcon.setImageResource(R.drawable.new_pop_icon_play);
                    btnText.setText(R.string.newpop_play);
                } else {
                    // 游戏尚未安装，呈现下载状态
                    btnLayout.setBackgroundResource(R.drawable.new_pop_btn_download);
                    btnIcon.setImageResource(R.drawable.stat_newpop_download);
                    btnText.setText(R.string.bb_download);
                }
            } else {
                // 游戏尚未购买，呈现订阅状态
                btnLayout.setBackgroundResource(R.drawable.new_pop_btn_buy);
                btnIcon.setImageResource(R.drawable.new_pop_icon_buy);
                btnText.setText(R.string.newpop_subs);
            }
        }
    }

    // 单游戏布局
    private class SingleItemHolder {

        ImageView landscapeIcon;
        ImageView logoIcon;
        WorldMainWaveView waveView;
        AnimationDrawable downloadAnim;
        TextView nameText;
        TextView downloadText;
        ImageView downloadIcon;
        View downloadLayout;
        View closeButton;
        TextView titleText;
        //石头脚标
        ImageView stoneIcon;
        //游戏锁标记
        View lockView;
        AutoFrameLayout lockLayout;

        BaseGameInfo game;
        /**
         * Same role as in GameItemHolder: while it is true, refreshButton keeps the downloading
         * look.
         */
        boolean downloading = false;

        /**
         * Looks up all views, makes the close button visible, applies the domestic title and stone
         * image, and wires the click listeners; game stays null until bindGame.
         */
        public SingleItemHolder(View root) {

            titleText = root.findViewById(R.id.new_game_title);
            landscapeIcon = root.findViewById(R.id.img_landscape);
            logoIcon = root.findViewById(R.id.gameIcon);
            waveView = root.findViewById(R.id.wave);
            nameText = root.findViewById(R.id.name);
            downloadLayout = root.findViewById(R.id.download_layout);
            downloadIcon = root.findViewById(R.id.icon_download);
            downloadText = root.findViewById(R.id.downloadTxt);
            closeButton = root.findViewById(R.id.close1);
            closeButton.setVisibility(View.VISIBLE);
            if (ProjectUtil.isKids()) {
                lockLayout = root.findViewById(R.id.item_lock_layout1);
            } else {
                stoneIcon = root.findViewById(R.id.stone);
                lockView = root.findViewById(R.id.lock);
            }

            // The domestic build sets a fixed Chinese title; the stone image is swapped only where
            // the stone view exists, that is outside kids builds.
            if (!ProjectUtil.isInternationalApp()) {
                titleText.setText("新品试玩");
                if (!ProjectUtil.isKids() && stoneIcon != null) {
                    stoneIcon.setImageResource(R.drawable.world_icon_stone_cn);
                }
            }

            setClickListeners();
        }

        public void setClickListeners() {
            // Image clicks record the domestic analytics event even when onGameClicked ignores the
            // click because autoOpenScheduled or shouldFinish is set.
            landscapeIcon.setOnClickListener(v -> {
                onGameClicked(game);
                if (!ProjectUtil.isInternationalApp()) {
                    AiolosAnalysisManager.getInstance().recordEvent("11d00653-1226-4104-972f-b7df9f13cd55", "图片");
                }
            });
            logoIcon.setOnClickListener(v -> {
                onGameClicked(game);
                if (!ProjectUtil.isInternationalApp()) {
                    AiolosAnalysisManager.getInstance().recordEvent("11d00653-1226-4104-972f-b7df9f13cd55", "图片");
                }
            });
            downloadLayout.setOnClickListener(v -> {
                // Unlike the image clicks, the button checks the flags itself, so its analytics
                // event is recorded only when the click actually reaches openPop.
                if (!autoOpenScheduled && !shouldFinish) {
                    onGameClicked(game);
                    if (!ProjectUtil.isInternationalApp()) {
                        AiolosAnalysisManager.getInstance().recordEvent("11d00653-1226-4104-972f-b7df9f13cd55", "按钮");
                    }
                }
            });
            closeButton.setOnClickListener(v -> {
                // Logs the close with the list size and, in the domestic build, an extra analytics
                // event tagged with the close label, before finishing.
                NewPopAnalytics.logClose(gameList.size());
                if (!ProjectUtil.isInternationalApp()) {
                    AiolosAnalysisManager.getInstance().recordEvent("11d00653-1226-4104-972f-b7df9f13cd55", "关闭");
                }
                finish();
            });
        }

        /**
         * Follows the same rules as GameItemHolder.refreshButton, but the download look uses a
         * different icon drawable and, in the domestic build, a fixed Chinese label instead of the
         * string resource.
         */
        public void refreshButton() {
            if (game == null) {
                return;
            }
            if (lockLayout != null) {
                if (ProjectUtil.isInternationalApp() && !WorldGameManager.getInstance().isUnLock(game, true)) {
                    lockLayout.setVisibility(View.VISIBLE);
                } else {
                    lockLayout.setVisibility(View.GONE);
                }
            }
            if (lockView != null) {
                if (ProjectUtil.isInternationalApp() && !WorldGameManager.getInstance().isUnLock(game, true)) {
                    lockView.setVisibility(View.VISIBLE);
                } else {
                    lockView.setVisibility(View.GONE);
                }
            }
            if (downloading) {
                return;
            }
            if (ProjectUtil.isInternationalApp() && !WorldGameManager.getInstance().isUnLock(game, true)) {
                downloadLayout.setBackgroundResource(R.drawable.new_pop_btn_buy);
                downloadIcon.setImageResource(R.drawable.new_pop_icon_buy);
                downloadText.setText(R.string.newpop_subs);
            } else if (WorldGameManager.getInstance().isInstall(game.getIdent())) {
                // 游戏已经安装，呈现可玩状态
                downloadLayout.setBackgroundResource(R.drawable.new_pop_btn_play);
                downloadIcon.setImageResource(R.drawable.new_pop_icon_play);
                downloadText.setText(R.string.newpop_play);
            } else {
                // 游戏尚未安装，呈现下载状态
                downloadLayout.setBackgroundResource(R.drawable.new_pop_btn_download);
                downloadIcon.setImageResource(R.drawable.stat_newpop_download_8);
                if (ProjectUtil.isInternationalApp()) {
                    downloadText.setText(R.string.bb_download);
                } else {
                    downloadText.setText("立即下载");
                }
            }
        }

        public void onDownloadUpdate(GameDownloadInfo downloadInfo) {
            if (downloadInfo == null || game == null) {
                return;
            }
            if (!game.getIdent().equals(downloadInfo.key)) {
                return;
            }

            handleDownloadState(game, downloadInfo);
            // Uses the same state filter as GameItemHolder; for example, state 4 with progress 55
            // sets the wave to 55 and shows the downloading label.
            final int downloadState = downloadInfo.state;
            // 这些状态下显示下载进度
            if (downloadState == 3
                    || downloadState == 1
                    || downloadState == 0
                    || downloadState == 4
                    || (downloadState == 2 && ConfigInitHelper.getInstance().isShowDownloadPage() && !ProjectUtil.isInternationalApp())) {
                // 进度变化
                waveView.setProgress(downloadInfo.getProgress());
                // 进度为100，刷新按钮状态
                if (downloadInfo.getProgress() != 100) {

                    downloading = true;
                    // 呈现下载按钮状态
                    downloadText.setText(R.string.newpop_downloading);
                    downloadLayout.getBackground().setAlpha(230);
                    waveView.setVisibility(View.VISIBLE);

                    // The unchecked cast sits inside the try block; if the drawable is not an
                    // AnimationDrawable, the exception is logged, downloadAnim stays null and the
                    // next event tries again.
                    try {
                        if (downloadAnim == null) {
                            downloadIcon.setImageResource(R.drawable.stat_newpop_download);
                            downloadAnim = (AnimationDrawable) downloadIcon.getDrawable();
                            if (downloadAnim != null) {
                                downloadAnim.start();
                            }
                        }
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                } else {
                    // 显示可玩状态
                    downloadText.setText(R.string.newpop_play);
                    // At 100 the label is set to play first, and refreshButton then picks the
                    // final background, icon and text.
                    downloadLayout.getBackground().setAlpha(255);
                    waveView.setProgress(100);
                    if (downloadAnim != null) {
                        downloadAnim.stop();
                        downloadAnim = null;
                    }

                    // Cleared before refreshButton so it does not return early.
                    downloading = false;

                    refreshButton();
                }

            } else {
                waveView.setProgress(100);
                waveView.setVisibility(View.INVISIBLE);
                downloadLayout.getBackground().setAlpha(255);
                if (downloadAnim != null) {
                    downloadAnim.stop();
                    downloadAnim = null;
                }

                // Cleared before refreshButton for the same reason as in the progress branch.
                downloading = false;

                refreshButton();
            }
            // Runs after every branch, so an installed game always ends with the play label.
            if (WorldGameManager.getInstance().isInstall(game.getIdent())) {
                downloadText.setText(R.string.newpop_play);
            }
        }

        public void bindGame(BaseGameInfo baseGameInfo) {
            this.game = baseGameInfo;
            if (game == null) {
                return;
            }

            // Loads both the landscape banner and the logo for the bound game.
            WorldImageUtil.loadLandscape(landscapeIcon, baseGameInfo, true);
            WorldImageUtil.loadLogo(logoIcon, baseGameInfo, R.drawable.replaceable_default_icon_bg,
                    true);
            nameText.setText(baseGameInfo.getName());

            // Hidden only for free, non-trial games; in kids builds stoneIcon is null and this is
            // skipped.
            if (stoneIcon != null) {
                if (WorldGameManager.getInstance().isFree(game) && !WorldGameManager.getInstance().isTrial(game)) {
                    stoneIcon.setVisibility(View.GONE);
                } else {
                    stoneIcon.setVisibility(View.VISIBLE);
                }
            }
            refreshButton();
        }
    }

    /**
     * Called from onResume in the international build only; an empty pending ident means nothing
     * is waiting. Otherwise it queries that game's info, opens the pop for the first returned bean
     * when WorldGameManager confirms the reward belongs to that ident, then clears the waiting
     * info; the callback returns false on every path.
     */
    private void checkWaitToDownloadPack() {
        String waitToDownloadIdent = WorldGameManager.getInstance().getWaitToDownloadKey();
        if (TextUtils.isEmpty(waitToDownloadIdent)) {
            AppLogger.log(LOG_TAG, "等待下载子包ident为空，说明激励视频没看完");
            return;
        }
        // 查询该子包信息,并判断是否是该视频奖励的子包
        WorldDataManager.getInstance().getGameInfoList(waitToDownloadIdent, gameVideoArrayList -> {

            // An empty result or an incomplete bean returns before clearWaitToDownloadInfo, so the
            // pending ident is kept and checked again on the next onResume.
            if (gameVideoArrayList == null || gameVideoArrayList.isEmpty()) {
                return false;
            }
            GameAndVideoBean gvBean = gameVideoArrayList.get(0);

            if (gvBean == null || TextUtils.isEmpty(gvBean.getIdent())) {
                AppLogger.log(LOG_TAG, "子包信息不全");
                return false;
            }

            // 如果要触发下载，需要判定是否是该子包奖励的视频，如果是才能触发下载
            boolean isRewardSelfPack = WorldGameManager.getInstance().isRewardSelfPack(waitToDownloadIdent);
            // The waiting info is cleared below whether or not the reward matched, so a mismatch
            // is dropped rather than retried.
            if (isRewardSelfPack) {
                NewPopHelper.getController().openPop(gvBean, fromSource, gameList.size(), createDownloadCallback());
            }

            // 清空等待下载信息
            WorldGameManager.getInstance().clearWaitToDownloadInfo();
            return false;
        });
    }

    /**
     * Every game click ends here; the click is ignored while an auto-open is pending or the page
     * is set to finish, and each call builds a fresh download callback.
     */
    private void onGameClicked(BaseGameInfo game) {
        if (autoOpenScheduled || shouldFinish) {
            return;
        }
        NewPopHelper.getController().openPop(game, fromSource, gameList.size(), createDownloadCallback());
    }

    /**
     * Set by action event 101 or by an auto-open; it blocks clicks and makes onResume and onStop
     * finish the page.
     */
    boolean shouldFinish = false;
    /**
     * True while the delayed auto-open task is pending, blocking clicks during the 3000 ms wait;
     * the task clears it when it runs, unless the task throws first.
     */
    boolean autoOpenScheduled = false;
    /**
     * Records an analytics event before checking the flags, so the event is recorded even when a
     * repeated call is ignored. After 3000 ms the task records a second event and, only when
     * UserManager.isAuto() is true, opens the game through WorldPao, records a game start and sets
     * shouldFinish.
     */
    private void scheduleAutoOpen(String gameIdent) {
        if (!ProjectUtil.isInternationalApp()) {
            AiolosAnalysisManager.getInstance().recordEvent("ba0b782d-b877-4329-af68-f4510e76ae81");
        }
        if (shouldFinish || autoOpenScheduled) {
            return;
        }
        autoOpenScheduled = true;
        UIUtil.postTaskDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!ProjectUtil.isInternationalApp()) {
                        AiolosAnalysisManager.getInstance().recordEvent("af547789-7d52-4244-a862-9cb4dc7cec9d");
                    }
                    // 判断是否处于自动播放状态
                    if (UserManager.isAuto()) {
                        // 打开子游戏
                        WorldPao.get().openGame(gameIdent, fromSource, 0);
                        WorldCommonAnalyticsManager.recordGameStart("newpop");
                        // 标记已自动开启游戏，页面随后关闭
                        shouldFinish = true;
                    }
                    autoOpenScheduled = false;
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        }, 3000);
    }

    /**
     * Gives sound or toast feedback for this game's downloads only, and only when the download
     * page is enabled, the page is resumed, the event asks for notice, a current activity exists
     * and that activity is not the download page.
     */
    private void handleDownloadState(BaseGameInfo mGame, GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null || mGame == null || TextUtils.isEmpty(mGame.getIdent())) {
            return;
        }
        //不是当前游戏的下载信息
        if (!TextUtils.equals(gameDownloadInfo.key, mGame.getIdent())) {
            return;
        }
        //不提示下载完成
        if (!ConfigInitHelper.getInstance().isShowDownloadPage()) {
            return;
        }
        if (!resumed) {
            return;
        }

        if (!gameDownloadInfo.openNotice) {
            return;
        }
        Activity curActivity = ActivityManager.getDefault().getCurActivity();
        if (curActivity == null) {
            return;
        }
        // Compared by simple class name, so any activity with that simple name suppresses the
        // feedback.
        if (TextUtils.equals("DownloadPageActivity", curActivity.getClass().getSimpleName())) {
            //当前处于下载页的话不播报
            return;
        }

        // Only states 3 and 10 produce feedback; every other state passes silently.
        int downloadState = gameDownloadInfo.state;

        if (downloadState == 3) {
            //下载完成
            //播报声音
            SoundManager.get().playEffectOnlySpeciallyActivity(2, curActivity.getLocalClassName(), null);
        } else if (downloadState == 10) {
            //下载失败
            //Toast提示
            if (!NetUtil.isNetActive()) {
                // The toast names the network when it is inactive and otherwise reports a generic
                // failure; these baseservice strings have the same names as the plugin strings
                // used by the download callback.
                ToastUtil.showToastShort(com.jalnoren.baseservice.R.string.setting_net);
            } else {
                ToastUtil.showToastShort(com.jalnoren.baseservice.R.string.download_failed);
            }
            //播放错误音效
            SoundManager.get().playEffectOnlyWorldMainActivity(3);
        }
    }

    /**
     * Empty override without a super call, so this page applies no rotation setting of its own.
     */
    @Override
    protected void setScreenRotation() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so feedback stops as soon as the page pauses; the completion handler is
        // unregistered to match its registration in onResume.
        resumed = false;

        WorldSoundManager.getInstance().onActivityPause(this);
        downloadCompletedDeal.unRegisterGameDownload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending finish takes priority: local data is flagged for refresh and the page closes
        // without refreshing buttons or registering the completion handler.
        if (shouldFinish) {
            AppGlobal.setRefreshLocalData(true);
            finish();
            return;
        }

        resumed = true;
        // Both holders refresh; the unbound one returns at once because its game is null.
        singleHolder.refreshButton();
        doubleHolder.refreshButtons();

        // 海外版在此触发等待中的子包下载
        if (ProjectUtil.isInternationalApp()) {
            // 开始下载操作逻辑
            checkWaitToDownloadPack();
        }

        // Logs one status per non-null game: the subscribe label when locked, play when installed,
        // else download.
        if (gameList != null && gameList.size() > 0) {
            for (BaseGameInfo game : gameList) {
                if (game == null) {
                    continue;
                }
                if (!WorldGameManager.getInstance().isUnLock(game, true)) {
                    NewPopAnalytics.logStatus(game.getIdent(), "购买会员");
                } else {
                    if (WorldGameManager.getInstance().isInstall(game.getIdent())) {
                        NewPopAnalytics.logStatus(game.getIdent(), "游玩");
                    } else {
                        NewPopAnalytics.logStatus(game.getIdent(), "下载");
                    }
                }
            }
            // The layout value is the list size modulo 3; for example, 1 game logs 1, 2 games log
            // 2 and 3 games log 0.
            NewPopAnalytics.logLayout(gameList.size() % 3);
        }

        // Configured before registration, so every completion this handler receives uses this
        // setting.
        downloadCompletedDeal.setStartGameAfterActivityFinish(true);
        downloadCompletedDeal.registerGameDownload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered under the same tags used for registration; the null checks cover a page
        // where initSet never subscribed.
        if (actionObservable != null) {
            RxBus.get().unregister(WorldActionRxBean.TAG, actionObservable);
        }
        if (downloadObservable != null) {
            RxBus.get().unregister("GameDownload", downloadObservable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes once the page stops after an auto-open or action event, so returning to it does
        // not show the popup again.
        if (shouldFinish) {
            finish();
        }
    }

    /**
     * A fresh callback is built for each openPop call: onSuccess records download-start analytics,
     * onFail gives failure feedback, and onToDownloadPage forwards the request through RxBus.
     */
    private ResDownUtil.SubPackageUrlCallback createDownloadCallback() {
        return new ResDownUtil.SubPackageUrlCallback() {
            @Override
            public void onSuccess(GameAndVideoBean gvBean) {
                // 埋点
                AiolosAnalysisManager.getInstance().recordEvent("027adc6c-9eb8-413b-b1c3-2003a3507ea2");
                // Tags the package id, its type from WorldDataManager and a fixed source label.
                Map<String, String> parameter = new HashMap<>();
                parameter.put("PackageID", gvBean.getId());
                parameter.put("PackageType", WorldDataManager.getInstance().getPackageType(gvBean));
                parameter.put("PkgDownloadSource", "新品推荐");
                SharjahAnalyticsManager.eventPot("子包-子包下载-开始下载", parameter);
            }

            @Override
            public void onFail(GameAndVideoBean game, String message) {

                // Failure feedback appears only when the download page is enabled and this page is
                // resumed; the error sound additionally needs PluginBaseService.isForeground.
                if (!ConfigInitHelper.getInstance().isShowDownloadPage() || !resumed) {
                    return;
                }

                if (!NetUtil.isNetActive()) {
                    ToastUtil.showToastShort(com.jalnoren.plugin.newgamepop.R.string.setting_net);
                } else {
                    ToastUtil.showToastShort(com.jalnoren.plugin.newgamepop.R.string.download_failed);
                }

                if (PluginBaseService.isForeground) {
                    SoundManager.get().playEffectOnlyWorldMainActivity(3);
                }
            }

            @Override
            public void onToDownloadPage(boolean isContinue, GameAndVideoBean game) {
                // The event carries the continue flag and the game; subscribers to PopDownloadInfo
                // handle the switch to the download page.
                RxBus.get().post("PopDownloadInfo", new PopDownloadEvent(isContinue, game));
            }
        };
    }
}
