package com.jalnoren.gamecore.packagedown;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.packagedown.ResDownUtil.SubPackageUrlCallback;

/**
 * 包体下载监听通知 Helper 类
 */
public final class PackageDownNotifier {

    /**
     * 通知监听中心 包体下载完成
     * @param callback 下载的回调
     * @param gameBean 游戏信息
     */
    public static void notifyDownloadComplete(@Nullable SubPackageUrlCallback callback, GameAndVideoBean gameBean) {}

    /**
     * 通知监听中心 包体下载停止
     * @param callback 下载的回调
     * @param downBean 下载的资源
     * @param completed 是否完成
     * @param canceled 是否取消
     */
    public static void notifyDownloadFinished(@Nullable SubPackageUrlCallback callback,GameAndVideoBean downBean, boolean completed, boolean canceled) {}

    /**
     * 通知监听中心 包体下载状态改变
     * @param callback 下载的回调
     * @param completed 是否完成
     * @param gameBean 游戏信息
     */
    public static void notifyDownloadStateChanged(@Nullable SubPackageUrlCallback callback,boolean completed, GameAndVideoBean gameBean) {}

}
