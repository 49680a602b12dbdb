/*
 * Reports bundle download start, complete, fail and timing events, with a queue for deferred start
 * reports. downloadStart adds the pair to downloadList when the list already holds entries;
 * otherwise it reports the start at once. Complete and fail first start any queued entry with
 * their id, so the start precedes the outcome report. Then they start the oldest remaining queued
 * entry.
 */
package com.jalnoren.analytics.point.download;

import android.text.TextUtils;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 描述：Bundle下载统计
 *
 */
public class AioBundlePoint extends AiolosPoint {

    /**
     * This is a FIFO list of downloads whose start report is deferred; index 0 starts next.
     */
    private final static List<DownloadParam> downloadList = new CopyOnWriteArrayList<>();

    protected AioBundlePoint(AiolosEvent aioloEvent) {
        super(aioloEvent);
    }

    /**
     * 下载成功
     *
     * @param id      模块ID
     * @param network 网络
     */
    public static void downloadComplete(String id, String network) {
        // This must run before the complete report, so a still-queued id gets its time-start and
        // start reported ahead of its completion.
        checkDownloadStarted(id);
        new AioBundlePoint(AiolosEvent.BUNDLE_DOWNLOAD_COMPLETE)
                .addParam1(id)
                .addParam2(network)
                .report();
        // Only the success path ends the BUNDLE_DOWNLOAD_TIME event for this id.
        downloadTimeEnd(id, network);
        // Starts the head of the queue after this download's reports.
        nextDownloadStart();
    }

    /**
     * 下载失败
     *
     * @param id      模块ID
     * @param network 网络
     */
    public static void downloadFail(String id, String network) {
        checkDownloadStarted(id);
        new AioBundlePoint(AiolosEvent.BUNDLE_DOWNLOAD_FAIL)
                .addParam1(id)
                .addParam2(network)
                .report();
        nextDownloadStart();
    }

    /**
     * 下载开始
     *
     * @param id      模块ID
     * @param network 网络
     */
    public static void downloadStart(String id, String network) {
        if (!downloadList.isEmpty()) {
            downloadList.add(new DownloadParam(id, network));
        } else {
            downloadStartForce(id, network);
        }
    }

    /**
     * 下载开始（强制执行）
     *
     * @param id      模块ID
     * @param network 网络
     */
    private static void downloadStartForce(String id, String network) {
        // The timed event opens before the start report, with the same id and network.
        downloadTimeStart(id, network);
        new AioBundlePoint(AiolosEvent.BUNDLE_DOWNLOAD_START)
                .addParam1(id)
                .addParam2(network)
                .report();
    }

    private static void checkDownloadStarted(String id) {
        Iterator<DownloadParam> iterator = downloadList.iterator();
        while (iterator.hasNext()) {
            DownloadParam param = iterator.next();
            // TextUtils.equals treats two nulls as equal. Only the first matching entry is
            // handled, because of the break.
            if (TextUtils.equals(id, param.key)) {
                iterator.remove();
                downloadStartForce(param.key, param.network);
                break;
            }
        }
    }

    /**
     * 下载结束
     */
    private static void downloadTimeEnd(String id, String network) {
        new AioBundlePoint(AiolosEvent.BUNDLE_DOWNLOAD_TIME)
                .addParam1(id)
                .addParam2(network)
                .endEvent();
    }

    /**
     * 下载开始
     */
    private static void downloadTimeStart(String id, String network) {
        new AioBundlePoint(AiolosEvent.BUNDLE_DOWNLOAD_TIME)
                .addParam1(id)
                .addParam2(network)
                .startEvent();
    }

    private static void nextDownloadStart() {
        // 开始排队中的下一个下载任务
        List<DownloadParam> downloadList = AioBundlePoint.downloadList;
        if (downloadList.isEmpty()) {
            return;
        }
        // Takes the oldest entry, so queued starts come out in arrival order.
        DownloadParam remove = downloadList.remove(0);
        if (remove != null) {
            downloadStartForce(remove.key, remove.network);
        }
    }

    /**
     * Holds the id, kept as key, and the network for a start report that was deferred.
     */
    static class DownloadParam {
        String key;
        String network;

        public DownloadParam(String id, String network) {
            this.key = id;
            this.network = network;
        }
    }
}
