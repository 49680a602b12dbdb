/*
 * Shows download progress for one game and opens the game when the download finishes. start writes
 * a GameOpenParam as JSON into the launch intent, and onCreate parses it back, shows the game's
 * logo and subscribes to download-info events on the main thread. Each event goes through
 * updateProgress. That method keeps only events for this param's package, stores the state, and
 * switches the screen between the progress view and the error layout with its retry button. On
 * completion the game is opened and the page closes, and finish reports the last state when the
 * page was reached from a push.
 */
package com.ralbetec.jalnoren.world.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.jalnoren.analytics.point.app.AioPushPoint;
import com.jalnoren.app.IPageIdentify;
import com.jalnoren.base.BaseAppActivity;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.plugin.world.R;
import com.ralbetec.jalnoren.world.util.GameOpenHelper;
import com.ralbetec.jalnoren.world.view.loading.GameLoadingView;

/**
 * Description：下载游戏页面
 */
public class GameDownloadActivity extends BaseAppActivity implements IPageIdentify.IPageDownload {

    /**
     * Extra key under which start stores the JSON form of the parameters and onCreate reads it
     * back.
     */
    private static final String INTENT_PARAM = "Param";

    /**
     * 下载进度条
     */
    private GameLoadingView loadingView;
    /**
     * 下载失败页面
     */
    private ViewGroup errorLayout;

    /**
     * 请求下载的参数
     */
    private GameOpenParam param;
    /**
     * 最后一个下载状态
     */
    private int downloadState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置相关属性
        setContentView(R.layout.world_activity_game_download);
        loadingView = findViewById(R.id.loading_view);
        errorLayout = findViewById(R.id.error_layout);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        // 解析参数
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // A missing or unparsable extra yields null, so the page closes rather than run without
        // parameters that every later handler reads.
        param = KidsGsonUtil.fromJson(intent.getStringExtra(INTENT_PARAM), GameOpenParam.class);
        if (param == null) {
            finish();
            return;
        }
        // 显示icon
        GameAndVideoBean gameInfo = WorldDataManager.getInstance().getGameInfo(param.getPackageIdent());
        if (gameInfo != null) {
            loadingView.setLogoUrl(gameInfo.getLogo());
        }

        // 注册进度条消息
        KidsRxBus.registerMain(this, KidsEvent.GAME_DOWNLOAD_INFO, (GameDownloadInfo info) -> {
            updateProgress(info);
        });
    }

    /**
     * 下载的状态更新
     */
    private void updateProgress(GameDownloadInfo info) {
        if (info == null) {
            return;
        }
        // Events for other packages are dropped by comparing this page's package ident with
        // info.key.
        if (!TextUtils.equals(param.getPackageIdent(), info.key)) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Stored before the switch so that finish can report the last state, including codes that
        // match no case here.
        downloadState = info.state;
        switch (info.state) {
            // 下载中
            case 0:
            case 1:
            case 4:
                onDownloading(info);
                break;
            // 下载失败
            case 2:
            case 5:
            case 10:
                onDownloadFail();
                break;
            // 下载完成
            case 3:
                onDownloadCompleted();
                break;
            default:
                break;
        }
    }

    /**
     * 下载中的状态
     */
    private void onDownloading(GameDownloadInfo info) {
        errorLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        int progress = info.getProgress();
        // 进度为89时显示为99
        if (progress == 89) {
            progress = 99;
        }
        loadingView.setProgress(progress, 300L);
    }

    /**
     * 下载失败
     */
    private void onDownloadFail() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        // The retry listener is set again on each failure. A retry restarts the download with the
        // same three parameters, and the screen returns to the progress view only when the next
        // downloading event arrives.
        findViewById(R.id.error_retry_layout).setOnClickListener(v -> {
            ResDownUtil.startDown(param.getPackageIdent(), param.getClassifyId(), param.getWorldModelType());
        });
    }

    /**
     * 下载完成
     */
    private void onDownloadCompleted() {
        loadingView.setProgress(100);
        // Opening the game and closing this page are posted to the main thread after the bar has
        // been set to 100.
        KidsThreadUtil.executeMain(() -> {
            GameOpenHelper.getInstance().openGame(param);
            finish();
        });
    }

    /**
     * 打开这个页面
     */
    public static void start(GameOpenParam param) {
        Context context = BBModuleManager.getContext();
        Intent intent = new Intent(context, GameDownloadActivity.class);
        // The context is the module-level one, not this screen, so the new-task flag lets the
        // launch work from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(INTENT_PARAM, KidsGsonUtil.toJson(param));
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Only push-opened pages record an exit event. Example: leaving before any event keeps
        // downloadState at 0, which records the downloading exit. State 2, and state 3 reached
        // through onDownloadCompleted, fall to default and record nothing.
        if (param != null && param.isPush()) {
            // 如果是推送到该页面的，需要增加行为统计
            switch (downloadState) {
                case 5:
                case 10:
                    AioPushPoint.onGameStart(false, "下载失败退出");
                    break;
                case 0:
                case 1:
                case 4:
                    AioPushPoint.onGameStart(false, "下载中退出");
                    break;
                default:
                    break;
            }
        }
    }
}
