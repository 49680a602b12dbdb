/*
 * Reports one app-start event per startup() call. Device type, SDK level, seconds since the stored
 * start time and the installed game count are read on the calling thread, then video cache size
 * and default page launch count are added inside a KidsThreadUtil.executeMore task before
 * reporting. installedGamesCount stays -1 until setGameInstalledCount runs, so an earlier startup
 * sends -1.
 */
package com.jalnoren.analytics.point.startup

import android.os.Build

import com.jalnoren.analytics.point.SharjahEvent
import com.jalnoren.analytics.point.SharjahPoint
import com.jalnoren.base.AppGlobal
import com.jalnoren.gamecore.manager.WorldDefaultPageManager
import com.jalnoren.service.api.video.VideoOlPao
import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.ralbetec.android.util.DeviceUtils

import kotlin.jvm.JvmStatic

/**
 * @desc 启动埋点
 */
object SharjahStartupPoint {
    /**
     * 当前设备已安装游戏数量
     */
    var installedGamesCount: Int = -1

    /**
     * 上报App启动
     */
    @JvmStatic
    fun startup() {
        // 基础信息
        val point = SharjahPoint(SharjahEvent.APP_START)
            .setAddCommonParam(true)
            .addParam("device", if (DeviceUtils.isTablet()) "pad" else "phone")
            .addParam("AndroidVersion", Build.VERSION.SDK_INT.toString())
            .addParam("time", ((System.currentTimeMillis() - AppGlobal.getLong("GLOBAL_APP_START_TIME")) / 1000).toString())
            .addParam("InstalledGames", installedGamesCount.toString())
        // 视频相关
        KidsThreadUtil.executeMore({
            // The point is reused inside the task, so both sets of parameters go out in a single
            // event.
            point
                .addParam("Downloadedvideos", VideoOlPao.getVideoCacheList().size.toString())
                .addParam("defaultpage", WorldDefaultPageManager.get().getDefaultPageLaunchCount().toString())
                .report()
        }, "SharjahStartupPoint#startup")
    }

    /**
     * 设置已安装游戏的数量
     */
    @JvmStatic
    fun setGameInstalledCount(installedGamesCount: Int) {
        this.installedGamesCount = installedGamesCount
    }
}
