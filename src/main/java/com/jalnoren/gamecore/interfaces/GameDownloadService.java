/*
 * Contract for a download backend that exposes its download info and starts or checks downloads by
 * id.
 */
package com.jalnoren.gamecore.interfaces;

import com.jalnoren.gamecore.bean.GameDownloadInfo;

/**
 * 游戏下载的具体实现接口
 */
public interface GameDownloadService {
    GameDownloadInfo getDownloadInfo();

    void startDownload(String id);

    boolean isDownloaded(String id);
}
