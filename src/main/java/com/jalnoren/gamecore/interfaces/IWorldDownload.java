/*
 * Contract for one download implementation: isSupport tells whether it handles a game bean, and
 * the other methods start, pause, cancel or remove a download by game name or GameDownloadInfo, or
 * return its WorldBaseDownloadInfo.
 */
package com.jalnoren.gamecore.interfaces;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.download.WorldBaseDownloadInfo;

/**
 * 描述：游戏下载 游戏资源类型，下载标识，下载实现方式
 */
public interface IWorldDownload {

    boolean isSupport(GameAndVideoBean gameBean);

    boolean download(GameDownloadInfo gameInfo);

    void pause(String gameName);

    void pause(GameDownloadInfo gameInfo);

    void cancel(String gameName, GameDownloadInfo gameInfo);

    void remove(String gameName);

    WorldBaseDownloadInfo getWorldBaseDownloadInfo(String gameName);
}
