/*
 * Contract callers use to drive game downloads: initData prepares state, Builder creates a
 * DownloadBuilder for a game, download starts one and returns an int result, and the rest pause,
 * remove or query downloads by game name.
 */
package com.jalnoren.gamecore.interfaces;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.download.DownloadBuilder;

import java.util.List;
import java.util.Map;

/**
 * 描述：游戏下载接口
 */
public interface IWorldDownloadManager {

    void initData();

    /**
     * 是否忙碌中
     */
    boolean isBusy();

    /**
     * 根据游戏名称检测下载状态
     */
    boolean isDownloading(String gameName);

    DownloadBuilder Builder(GameAndVideoBean gameBean);

    DownloadBuilder Builder(GameAndVideoBean gameBean, boolean intercept);

    /**
     * 游戏下载
     * @param gameBean
     * @param hashMap 业务处理参数，传递给具体下载实现方
     * @param isToast 是否提示
     */
    int download(GameAndVideoBean gameBean, Map<String, Object> hashMap, boolean isToast);

    void pause(String gameName);

    /**
     * Returns a boolean result, unlike removeAsync, which returns nothing.
     */
    boolean remove(String gameName);

    /**
     * 异步删除
     */
    void removeAsync(String gameName);

    /**
     * 更新信息
     *
     * @param gameName 包名
     * @param remove   是否是删除结束的
     */
    void updateProgress(String gameName, boolean remove);

    /**
     * Both lookups may return null, so callers must check before use.
     */
    @Nullable
    List<GameDownloadInfo> getDownloadList();

    @Nullable
    GameDownloadInfo getDownloadInfo(String gameName);

    /**
     * 获取正在下载的信息
     */
    @Nullable
    GameDownloadInfo getDownloadingInfo(String gameName);
}
