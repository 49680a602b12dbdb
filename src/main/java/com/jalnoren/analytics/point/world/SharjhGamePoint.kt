/*
 * Reports game download, launch and play-time events, each on a new SharjahPoint with common
 * parameters. Two pieces of state are shared: downloadGameMap keeps, per game ident, whether the
 * latest start or failure call was a start and the step it named, and gameStartTime holds the
 * launch timestamp. downloadGameStart records a start, downloadGameFaied reports a failure only
 * once until the next start, and downloadGameSuccess appends the recorded step. gameStartCountTime
 * must run before gameDuration, which then clears the timer.
 */
package com.jalnoren.analytics.point.world

import android.text.TextUtils

import com.jalnoren.analytics.point.SharjahEvent
import com.jalnoren.analytics.point.SharjahPoint
import com.jalnoren.gamecore.manager.WorldDataManager

import java.util.concurrent.ConcurrentHashMap

import kotlin.jvm.JvmStatic

/**
 * @desc 沙迦游戏相关埋点
 */
object SharjhGamePoint {

    // 游戏启动时间，用于统计游戏时间使用
    private var gameStartTime: Long = 0

    // 游戏下载端情况 <packageIdent,(是否启动下载成功，步骤)
    private val downloadGameMap = ConcurrentHashMap<String, Pair<Boolean, String>>()

    /**
     * 游戏下载失败
     *
     * @param packageID    packageID
     * @param packageIdent 游戏包名，如：superwings20
     */
    @JvmStatic
    fun downloadGameFaied(packageID: String?, packageIdent: String?) {
        var packageID = packageID
        if (TextUtils.isEmpty(packageIdent).not()) {
            // A false flag means a failure was already reported since the last start, so repeats
            // are dropped. The new entry keeps the stored step for downloadGameSuccess.
            if (downloadGameMap.containsKey(packageIdent!!) && downloadGameMap[packageIdent]!!.first == false) {
                // 如果已走过失败方法，后续调用过滤掉，不再记录
                return
            }
            // 记录是否走过失败方法，避免多次触发
            downloadGameMap[packageIdent] = Pair(false, if (downloadGameMap[packageIdent] != null) downloadGameMap[packageIdent]!!.second else "")
        }
        // An empty or "0" packageID is resolved from the ident through WorldDataManager, and with
        // no ident either, no event is sent. downloadGameRequest, downloadGameStart and
        // downloadGameSuccess use the same rule.
        if (TextUtils.isEmpty(packageID) || TextUtils.equals("0", packageID)) {
            if (TextUtils.isEmpty(packageIdent)) {
                return
            }
            packageID = WorldDataManager.getInstance().getPackageID(packageIdent).toString()
        }
        SharjahPoint(SharjahEvent.GAME_DOWNLOAD)
            .setAddCommonParam(true)
            .addParam("PackageID", packageID)
            .addParam("PackageIdent", packageIdent)
            .addParam("step", "下载失败")
            .report()
    }

    /**
     * 游戏下载请求
     *
     * @param packageID    packageID
     * @param packageIdent 游戏包名，如：superwings20
     * @param step         步骤
     */
    @JvmStatic
    fun downloadGameRequest(packageID: String?, packageIdent: String?, step: String) {
        var packageID = packageID
        if (TextUtils.isEmpty(packageID) || TextUtils.equals("0", packageID)) {
            if (TextUtils.isEmpty(packageIdent)) {
                return
            }
            packageID = WorldDataManager.getInstance().getPackageID(packageIdent).toString()
        }
        SharjahPoint(SharjahEvent.GAME_DOWNLOAD)
            .setAddCommonParam(true)
            .addParam("PackageID", packageID)
            .addParam("PackageIdent", packageIdent)
            .addParam("step", step)
            .report()
    }

    /**
     * 游戏下载开始
     *
     * @param packageID    packageID
     * @param packageIdent 游戏包名，如：superwings20
     * @param step         步骤
     */
    @JvmStatic
    fun downloadGameStart(packageID: String?, packageIdent: String?, step: String) {
        var packageID = packageID
        // Recording true here re-arms failure reporting for this ident and stores the step that a
        // later success report appends.
        if (TextUtils.isEmpty(packageIdent).not()) {
            downloadGameMap[packageIdent!!] = Pair(true, step)
        }
        if (TextUtils.isEmpty(packageID) || TextUtils.equals("0", packageID)) {
            if (TextUtils.isEmpty(packageIdent)) {
                return
            }
            packageID = WorldDataManager.getInstance().getPackageID(packageIdent).toString()
        }
        SharjahPoint(SharjahEvent.GAME_DOWNLOAD)
            .setAddCommonParam(true)
            .addParam("PackageID", packageID)
            .addParam("PackageIdent", packageIdent)
            .addParam("step", "开始下载-$step")
            .report()
    }

    /**
     * 游戏下载完成
     *
     * @param packageID    packageID
     * @param packageIdent 游戏包名，如：superwings20
     * @param time         下载耗时
     */
    @JvmStatic
    fun downloadGameSuccess(packageID: String?, packageIdent: String?, time: Long = 0) {
        var packageID = packageID
        if (TextUtils.isEmpty(packageID) || TextUtils.equals("0", packageID)) {
            if (TextUtils.isEmpty(packageIdent)) {
                return
            }
            packageID = WorldDataManager.getInstance().getPackageID(packageIdent).toString()
        }
        // Step comes from the last downloadGameStart or is kept by a failure. E.g. step "wifi"
        // gives "下载成功-wifi", while no entry or an empty step gives "下载成功".
        val step =
            if (downloadGameMap[packageIdent] != null) downloadGameMap[packageIdent]!!.second
            else null
        // time arrives in milliseconds and is sent as whole seconds, e.g. 12_345 becomes "12". It
        // defaults to 0.
        SharjahPoint(SharjahEvent.GAME_DOWNLOAD)
            .setAddCommonParam(true)
            .addParam("PackageID", packageID)
            .addParam("PackageIdent", packageIdent)
            .addParam("step", if (step == null || step.isEmpty()) "下载成功" else "下载成功-$step")
            .addParam("time", time / 1000)
            .report()
    }

    /**
     * 游戏时间统计
     *
     * @param packageID    packageID
     * @param packageIdent 游戏包名，如：superwings20
     */
    @JvmStatic
    fun gameDuration(packageID: String?, packageIdent: String?) {
        // Seconds since gameStartCountTime, e.g. a start 95_800 ms ago gives "95". Without a prior
        // start, gameStartTime is 0 and the difference is taken from 0.
        SharjahPoint(SharjahEvent.GAME_DURATION)
            .setAddCommonParam(true)
            .addParam("PackageID", packageID)
            .addParam("PackageIdent", packageIdent)
            .addParam("time", (System.currentTimeMillis() - gameStartTime) / 1000)
            .report()
        // Clearing the timer means a second call without a new gameStartCountTime measures from 0
        // rather than from the old launch.
        gameStartTime = 0
    }

    /**
     * 游戏启动上报
     *
     * @param packageID    packageID
     * @param packageIdent 游戏包名，如：superwings20
     * @param source       来源
     */
    @JvmStatic
    fun startGame(packageID: String?, packageIdent: String?, source: String) {
        // Launch reporting leaves gameStartTime alone, and timing starts only through
        // gameStartCountTime.
        SharjahPoint(SharjahEvent.GAME_START)
            .setAddCommonParam(true)
            .addParam("PackageID", packageID)
            .addParam("PackageIdent", packageIdent)
            .addParam("Source", source)
            .report()
    }

    /**
     * 游戏启动计时
     */
    @JvmStatic
    fun gameStartCountTime() {
        gameStartTime = System.currentTimeMillis()
    }

}
