/*
 * Runs a network speed test at most once a day by downloading a configured URL and reporting
 * begin, success or failure to two analytics points. runNetTest checks the remote config,
 * connectivity, the URL and the daily and total run limits. It then waits until the configured
 * number of seconds after app start before calling startDownload. startDownload moves to a worker
 * thread, prepares a fresh cache file, records the run in NetTestPrefs and starts the download.
 * Its listener reports the outcome on the analytics executor and removes the file or task.
 */
package com.ralbetec.jalnoren.world.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import timber.log.Timber;

import com.jalnoren.analytics.point.nettest.AioNetTestPoint;
import com.jalnoren.analytics.point.nettest.FbNetTestPoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.download.DownloadListener;
import com.jalnoren.download.DownloadTask;
import com.jalnoren.download.Downloader;
import com.jalnoren.download.prefs.NetTestPrefs;
import com.jalnoren.utils.DateUtil;
import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.FirebaseDeveloperConfig;
import com.jalnoren.utils.KidsThreadUtil;
import com.jalnoren.utils.NetUtil;
import com.ralbetec.android.base.AppContextProvider;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.io.File;

/**
 * 下载测试工具类
 */
public class DownTestUtil {
    public static final String TAG = "DownTestUtil";

    //测试模式
    private static boolean testMode = false;

    /**
     * Delays are posted to the main thread, and startDownload then hands the actual work to a
     * worker thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runNetTest() {
        FirebaseDeveloperConfig.NetworkTestConfig networkTestConfig = FirebaseDeveloperConfig.getInstance().getNetworkTestConfig();
        if (testMode) {
            networkTestConfig = new FirebaseDeveloperConfig.NetworkTestConfig();
            networkTestConfig.setRunNum(15);
            networkTestConfig.setSleepSecond(15);
            networkTestConfig.setUrl("https://netcheck.example/home/test");
        }
        if (networkTestConfig == null) {
            Timber.tag(TAG).d("不满足执行条件: networkTestConfig=null");
            return;
        }

        if (!NetUtil.isNetActive()) {
            Timber.tag(TAG).d("不满足执行条件: 网络状态=%s ", NetUtil.isNetActive());
            return;
        }

        String url = networkTestConfig.getUrl();
        if (TextUtils.isEmpty(url)) {
            Timber.tag(TAG).d("不满足执行条件: 配置Url为空");
            return;
        }

        // Both limits read counters that startDownload writes, so a run counts when it starts, not
        // when it succeeds.
        if (!testMode) {
            String lastExecuteDate = NetTestPrefs.getLastRunDate();
            if (TextUtils.equals(lastExecuteDate, DateUtil.getCurDate())) {
                Timber.tag(TAG).d("不满足执行条件: 当天已经执行过");
                return;
            }

            if (NetTestPrefs.getRunCount() >= networkTestConfig.getRunNum()){
                Timber.tag(TAG).d("不满足执行条件: 执行次数已到达配置限额");
                return;
            }
        }
        long configSleepSecond = networkTestConfig.getSleepSecond();
        //记录的启动时间
        long startTime = AppGlobal.getLong("GLOBAL_APP_START_TIME");
        //距离启动后现在的时差
        long diffMillis = System.currentTimeMillis() - startTime;
        //距离配置的延迟时间还差的毫秒数
        long diffMills = configSleepSecond * 1000 - diffMillis;
        // Example: sleepSecond 15 and an app start 4,000 ms ago give diffMills 11,000, so the
        // download is posted 11 seconds later. If the start time lies in the future or the delay
        // has already passed, it runs at once.
        if (diffMills > 0 && diffMillis > 0) {
            Timber.tag(TAG).d("启动到现在:%s毫秒，配置时间:%s秒, 延迟:%s毫秒执行网络测试", diffMillis, configSleepSecond, diffMills);
            mainHandler.postDelayed(() -> startDownload(url), diffMills);
        } else {
            startDownload(url);
        }
    }

    private static void startDownload(String netTestUrl) {
        KidsThreadUtil.executeMore(() -> {
            // Checked again because the delayed post may fire after connectivity is lost.
            if (!NetUtil.isNetActive()) {
                return;
            }
            /** 以地址的MD5作为文件名 */
            File cacheFile = new File(getCacheDir(), MD5.md5(netTestUrl));

            // Removes any leftover file from an earlier run so the reported size reflects only
            // this download.
            FileUtils.delete(cacheFile);

            reportDownBegin(netTestUrl);
            // The date and count are saved before the download begins, so a failed or
            // never-finished attempt still uses up today's run and one unit of the run limit.
            NetTestPrefs.setLastRunDate(DateUtil.getCurDate());
            NetTestPrefs.setRunCount(NetTestPrefs.getRunCount() + 1);

            final long startTime = System.currentTimeMillis();
            Downloader.getInstance(AppContextProvider.getContext()).download(netTestUrl, cacheFile.getAbsolutePath(), new DownloadListener() {
                @Override
                public void onProgress(long soFar, long total) {

                }

                @Override
                public void onFinish(File file) {
                    KidsThreadUtil.executeAnalysis(() -> {
                        // The size is read from cacheFile before the downloaded file is deleted,
                        // so the order of these two calls matters.
                        reportDownSuccess(netTestUrl, startTime, cacheFile);
                        FileUtils.delete(file);
                    });
                }

                @Override
                public void onFailure(String baseException, int errorCode) {
                    KidsThreadUtil.executeAnalysis(() -> {
                        onDownFailure(netTestUrl, startTime, cacheFile, baseException, errorCode);
                        // A failure reports the size of whatever partial file exists, then drops
                        // the downloader's task for this path.
                        Downloader.deleteTask(cacheFile.getAbsolutePath());
                    });
                }

                @Override
                public void onCancel(DownloadTask task) {
                }

                @Override
                public void onPause(DownloadTask task) {
                }
            });
        });
    }

    static void onDownFailure(String netTestUrl, long startTime, File cacheFile, String baseException, int errorCode) {
        reportDownFailure(netTestUrl, startTime, cacheFile, baseException, errorCode);
    }

    private static void reportDownFailure(String netTestUrl, long startTime, File cacheFile, String baseException, int errorCode) {
        Timber.tag(TAG).e("下载失败 netTestUrl=%s, error_msg=%s", netTestUrl, baseException);
        AioNetTestPoint.downFail(netTestUrl, startTime, FileUtils.getSize(cacheFile), errorCode, baseException);
        FbNetTestPoint.downFail(netTestUrl, startTime, FileUtils.getSize(cacheFile), errorCode, baseException);
    }

    private static File getCacheDir() {
        // The directory sits under external cache storage and is created on demand.
        File file = new File(AppContextProvider.getContext().getExternalCacheDir(), "downTestCacheFile");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;

    }

    private static void reportDownBegin(String netTestUrl) {
        Timber.tag(TAG).d("开始下载 netTestUrl=%s", netTestUrl);
        AioNetTestPoint.downBegin(netTestUrl);
        FbNetTestPoint.downBegin(netTestUrl);
    }

    private static void reportDownSuccess(String netTestUrl, long startTime, File cacheFile) {
        Timber.tag(TAG).d("下载成功 netTestUrl=%s", netTestUrl);
        AioNetTestPoint.downSuccess(netTestUrl, startTime, FileUtils.getSize(cacheFile));
        FbNetTestPoint.downSuccess(netTestUrl, startTime, FileUtils.getSize(cacheFile));
    }

}
