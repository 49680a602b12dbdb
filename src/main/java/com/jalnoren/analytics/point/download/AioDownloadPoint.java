/*
 * Reports game download lifecycle events: start click, start failure, normal and silent
 * completion, fast-follow completion, failed-file cleanup, sound-pack verification and a timed
 * span. Each helper builds one point on a fixed event, with the id as the first parameter and an
 * optional message or channel as the second, then reports it. timeStart and timeEnd share
 * DOWNLOAD_TIME, opening and closing it with startEvent and endEvent.
 */
package com.jalnoren.analytics.point.download;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * 描述：Download统计
 */
public class AioDownloadPoint extends AiolosPoint {

    protected AioDownloadPoint(AiolosEvent aioloEvent) {
        super(aioloEvent);
    }

    /**
     * 下载成功
     *
     * @param id           作品ID
     * @param errorMessage 错误信息
     */
    public static void complete(String id, String errorMessage) {
        // The completion report still carries the error-message slot, passed through as is.
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_COMPLETE)
                .addParam1(id)
                .addParam2(errorMessage)
                .report();
    }

    /**
     * 下载失败
     *
     * @param id           作品ID
     * @param errorMessage 错误信息
     */
    public static void fail(String id, String errorMessage) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_FAIL)
                .addParam1(id)
                .addParam2(errorMessage)
                .report();
    }

    /**
     * 下载的异常文件清除
     */
    public static void failedClear(String id) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_FAILED_CLEAR)
                .addParam1(id)
                .report();
    }

    /**
     * 快速追赶包下载完成
     */
    public static void fastFollowComplete(String id) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_FAST_FOLLOW_COMPLETE)
                .addParam1(id)
                .report();
    }

    /**
     * 静默下载成功
     *
     * @param id 作品ID
     */
    public static void silentComplete(String id) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_SILENT_COMPLETE)
                .addParam1(id)
                .report();
    }

    /**
     * 静默下载-开始
     */
    public static void silentStart(String id) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_SILENT_START)
                .addParam1(id)
                .report();
    }

    /**
     * 音效包下载后验证结果
     *
     * @param id      音效包ID
     * @param message 错误信息
     */
    public static void soundResult(String id, String message) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_SOUND_RESULT)
                .addParam1(id)
                .addParam2(message)
                .report();
    }

    /**
     * 开始下载
     *
     * @param id         作品ID
     * @param appChannel app channel
     */
    public static void start(String id, String appChannel) {
        // The start of a download is reported under DOWNLOAD_CLICK, with the app channel as the
        // second parameter.
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_CLICK)
                .addParam1(id)
                .addParam2(appChannel)
                .report();
    }

    /**
     * 开始下载失败
     *
     * @param id      作品ID
     * @param message 错误信息
     */
    public static void startFail(String id, String message) {
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_START_FAIL)
                .addParam1(id)
                .addParam2(message)
                .report();
    }

    /**
     * 下载时长
     */
    public static void timeEnd(String id, String message) {
        // Closes the DOWNLOAD_TIME span opened by timeStart; both pass the id and message in the
        // same positions.
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_TIME)
                .addParam1(id)
                .addParam2(message)
                .endEvent();
    }

    /**
     * 下载时长
     */
    public static void timeStart(String id, String message) {
        // Opens the DOWNLOAD_TIME span that timeEnd later closes on the same event.
        new AioDownloadPoint(AiolosEvent.DOWNLOAD_TIME)
                .addParam1(id)
                .addParam2(message)
                .startEvent();
    }
}
