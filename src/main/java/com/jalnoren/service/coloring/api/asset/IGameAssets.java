package com.jalnoren.service.coloring.api.asset;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.service.coloring.api.asset.bean.BundleDownloadInfo;

import java.util.List;

/**
 * desc
 * all game asset state
 */

public interface IGameAssets {
    /**
     * If this is false, callers should treat the other methods as no-ops. The fallback reports
     * false.
     */
    boolean isSupport();

    /**
     * 移除游戏
     *
     * @param game 游戏
     */
    void remove(String game);

    /**
     * 游戏是否已经下载完毕
     *
     * @param game
     */
    boolean isInstall(String game);

    /**
     * 游戏下载更新监听
     *
     * @param listener
     */
    void setOnStateUpdateListener(OnStateUpdateListener listener);

    /**
     * 下载任务，返回一个异步任务
     * 可以在调用方进行对任务是否完成或失败，进行对应用户反馈，如toast、弹窗等相关操作
     *
     * @param games
     */
    IGameAssetsTask download(String games);

    /**
     * 游戏检测，适合进入游戏前的检测
     *
     * @param games
     */
    IGameAssetsTask checkKeyList(List<String> games);

    /**
     * 暂停下载
     *
     * @param key
     */
    void pause(String key);

    /**
     * 取消下载
     *
     * @param key
     */
    @WorkerThread
    void cancel(String key);

    /**
     * This is null when the key has no local asset, and always null without the plugin.
     */
    @Nullable
    String getAssetPath(String key);

    @NonNull
    @WorkerThread
    BundleDownloadInfo getDownloadInfo(String game);
}
