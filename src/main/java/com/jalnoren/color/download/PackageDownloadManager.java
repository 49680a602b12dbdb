/*
 * Downloads whole package files over OkHttp and resumes partial downloads from a ".cache" file
 * next to the target path, with one manager per instance name. download() checks the records of
 * finished and unfinished downloads, either reports a finish at once or builds a plain or ranged
 * request, and enqueues it tagged with its URL. DownloadResponseCallback writes the body to the
 * cache file, renames it to the target, and posts state changes and callbacks to the main thread.
 * The URL tag lets pause(), cancel() and the bulk methods find calls in the shared dispatcher.
 * Both record maps are saved through PackageDownloadPrefsUtil after each change.
 */
package com.jalnoren.color.download;

import com.ralbetec.jalnoren.network.interceptor.ServerSettingInterceptor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.color.download.helper.PackageDownloadPrefsUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全量包 断点续传
 */
public class PackageDownloadManager {
    //下载等待
    public static final int DOWNLOAD_STATE_WAITING = 0;
    // 下载中
    public static final int DOWNLOAD_STATE_DOWNLOADING = 1;
    // 暂停中
    public static final int DOWNLOAD_STATE_PAUSE = 2;
    // 取消中
    public static final int DOWNLOAD_STATE_CANCLE = 3;
    // 下载完成
    public static final int DOWNLOAD_STATE_FINISH = 4;
    // 下载失败
    public static final int DOWNLOAD_STATE_FAIL = 5;
    // 重新开始
    public static final int DOWNLOAD_STATE_RESTART = 6;
    /**
     * Holds one manager per instance name, filled lazily by
     * getInstance(PackageDownloadInstanceEnum).
     */
    private static final Map<String, PackageDownloadManager> downManagerInstanceMap = new ConcurrentHashMap<>();

    /**
     * Timeouts are in seconds and are read only when a manager builds its client in the
     * constructor.
     */
    private static long connectTimeout = 30;
    private static long writeTimeout = 30;
    private static long readTimeout = 30;

    public static PackageDownloadManager getInstance() {
        return getInstance(PackageDownloadInstanceEnum.PACKAGE_DOWN);
    }

    /**
     * Double-checked creation: the unlocked map read skips the lock once an instance exists, and
     * the second read inside the class lock stops two threads from each building a manager for the
     * same name.
     */
    protected static PackageDownloadManager getInstance(PackageDownloadInstanceEnum downInstanceEnum) {
        String instanceName = downInstanceEnum.getInstanceName();
        PackageDownloadManager instance = downManagerInstanceMap.get(instanceName);
        if (instance == null) {
            synchronized (PackageDownloadManager.class) {
                instance = downManagerInstanceMap.get(instanceName);
                if (instance == null) {
                    instance = new PackageDownloadManager(downInstanceEnum);
                    downManagerInstanceMap.put(instanceName, instance);
                }
            }
        }
        return instance;
    }

    private OkHttpClient mClient;
    private Map<String, PackageDownloadInfo> downloadInfos;//下载中的 队列
    /**
     * Finished downloads keyed by URL; download() looks here first so that a file already on disk
     * is reported as finished without a request.
     */
    private Map<String, PackageDownloadInfo> completeInfos;
    /**
     * Bound to the main looper, so every callback and map update posted from the OkHttp callback
     * runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int maxRequests;
    private KidsLogTag logTag;
    private PackageDownloadInstanceEnum downInstanceEnum;
    private Interceptor hostNameDnsInterceptor;
    /**
     * These names are static, so each new instance overwrites them; the instance fields below keep
     * this instance's own prefs keys for later writes.
     */
    public static String DOWNLOAD_MAPS;
    public static String COMPLETE_MAPS;
    private String downloadMapsKey;
    private String completeMapsKey;


    private PackageDownloadManager(PackageDownloadInstanceEnum downInstanceEnum) {
        this.downInstanceEnum = downInstanceEnum;
        this.maxRequests = downInstanceEnum.getMaxRequests();
        this.logTag = this.downInstanceEnum.getLogTag();
        this.DOWNLOAD_MAPS = this.downInstanceEnum.getInstanceName() + "_DOWNLOAD_MAPS";
        this.COMPLETE_MAPS = this.downInstanceEnum.getInstanceName() + "_COMPLETE_MAPS";
        this.downloadMapsKey = this.downInstanceEnum.getInstanceName() + "_DOWNLOAD_MAPS";
        this.completeMapsKey = this.downInstanceEnum.getInstanceName() + "_COMPLETE_MAPS";
        // Connect, read and write timeouts of 30 seconds each; retryOnConnectionFailure lets
        // OkHttp retry a request whose connection failed.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .eventListenerFactory(PackageDownEventListener.FACTORY_RES);
        if (hostNameDnsInterceptor != null) {
            builder.addInterceptor(hostNameDnsInterceptor);
        }
        builder.addInterceptor(new ServerSettingInterceptor());
        mClient = builder.build();
        // Limits how many tagged download calls run at once; further calls wait in the
        // dispatcher's queue.
        mClient.dispatcher().setMaxRequests(maxRequests);
        // Records saved by an earlier run are reloaded here, so unfinished downloads can resume
        // after a restart; a missing entry starts as an empty map.
        downloadInfos = PackageDownloadPrefsUtil.getMap(DOWNLOAD_MAPS);
        if (downloadInfos == null) {
            downloadInfos = new ConcurrentHashMap<>();
        }
        completeInfos = PackageDownloadPrefsUtil.getMap(COMPLETE_MAPS);
        if (completeInfos == null) {
            completeInfos = new ConcurrentHashMap<>();
        }
    }

    /**
     * 取消,停止,暂停全部正在进行或者等待下载的任务
     */
    public void cancelAll() {
        // Each request is tagged with its URL string, so the tag's text is the key that cancel()
        // matches against the records and calls.
        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                cancel(call.request().tag().toString());
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                cancel(call.request().tag().toString());
            }
        }
    }

    /**
     * 暂停下载任务
     */
    public void pauseAll() {
        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                pause(call.request().tag().toString());
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                pause(call.request().tag().toString());
            }
        }
    }

    /**
     * Convenience overload whose callback ignores every event, for callers that read progress only
     * through the stored records.
     */
    public void download(String url, String path) {
        download(url, path, new PackageDownloadCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength) {

            }

            @Override
            public void onFinish(PackageDownloadInfo info, File file) {

            }

            @Override
            public void onPause(PackageDownloadInfo info) {

            }

            @Override
            public void onCancel(PackageDownloadInfo info) {

            }

            @Override
            public void onFailure(String errormsg, int errorCode) {

            }
        });
    }

    /**
     * 开始下载
     * @param url  下载的下载包路径
     * @param path 下载文件的存储路径与名字。如 /c52ac47887dd13012b22bd3a217caf9e
     */
    public void download(String url, String path
            , PackageDownloadCallback callback) {
        // The URL becomes the record's key and the call tag; path is the final file, and the
        // partial data goes to path + ".cache".
        PackageDownloadInfo downloadInfo = new PackageDownloadInfo(url);
        downloadInfo.setTargetUrl(path);
        download(downloadInfo, callback);
    }

    /**
     * 开始下载
     * @param downloadInfo 下载信息
     */
    public void download(PackageDownloadInfo downloadInfo) {
        download(downloadInfo, new PackageDownloadCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength) {
            }

            @Override
            public void onFinish(PackageDownloadInfo info, File file) {
            }

            @Override
            public void onPause(PackageDownloadInfo info) {
            }

            @Override
            public void onCancel(PackageDownloadInfo info
            ) {
            }

            @Override
            public void onFailure(String errormsg, int errorCode) {
            }
        });
    }

    /**
     * 开始下载
     * @param packageDownloadInfo 下载信息
     */
    public void download(PackageDownloadInfo packageDownloadInfo
            , PackageDownloadCallback callback) {
        // A call with the same URL tag that is already queued or running makes this a no-op, so
        // repeated taps do not start a second transfer of one file.
        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(packageDownloadInfo.getUrl())) {
                    return;
                }
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(packageDownloadInfo.getUrl())) {
                    return;
                }
            }
        }

        PackageDownloadInfo completeInfo = null;
        //通过md5文件名去找缓存文件，如果找到了把下载完了的info找出来返回
        if (TextUtils.isEmpty(packageDownloadInfo.getDestFileMd5()) == false) {
            //在已经下载完的列表当中去找相同md5值的包
            completeInfo = findDownInfoByMd5(completeInfos, packageDownloadInfo.getDestFileMd5(), packageDownloadInfo.getTargetUrl());
        }
        // Empty or null URLs are replaced with the literal key "nullUrl", so that the URL can
        // still key the record maps.
        if (TextUtils.isEmpty(packageDownloadInfo.getUrl())) {
            packageDownloadInfo.setUrl("nullUrl");
        }
        //直接根据地址在完成列表中找到了 返回
        if (completeInfo == null) {
            // Without an MD5 match, the finished record is looked up by URL alone.
            completeInfo = completeInfos.get(packageDownloadInfo.getUrl());
        }
        // Finishes at once only if the finished record's file still exists and points to the same
        // target as this request; otherwise the package is downloaded again.
        if (completeInfo != null && new File(completeInfo.getTargetUrl()).exists() && TextUtils.equals(completeInfo.getTargetUrl(), packageDownloadInfo.getTargetUrl())) {
            //已经下载完成了要更新进度。这样设置界面就会显示已经下载完了。
            callback.onFinish(packageDownloadInfo, new File(completeInfo.getTargetUrl()));
            return;
        }

        PackageDownloadInfo downloadInfo = null;
        //如果是断点续传，拿到向服务器提供的标识文件的md5
        if (TextUtils.isEmpty(packageDownloadInfo.getDestFileMd5()) == false) {
            //找到未下载完成的，是否有相同md5值的包
            PackageDownloadInfo info = findDownInfoByMd5(downloadInfos, packageDownloadInfo.getDestFileMd5(), packageDownloadInfo.getTargetUrl());
            // An unfinished record with the same MD5 and target but possibly a different URL
            // passes its progress and total to the new info. The old entry is removed under its
            // own key, so the same cache file continues under the new URL.
            if (info != null) {
                KidsLogUtil.d(logTag, "【断点续传】%s 找到md5和存储目标相同的文件：%s 找到 %s, ", packageDownloadInfo.getTitle(), packageDownloadInfo.getUrl(), info);
                //从未完成队列中移除旧记录
                downloadInfos.remove(info.getUrl());
                //设置文件大小，让他断点续传
                packageDownloadInfo.setProgress(info.getProgress());
                packageDownloadInfo.setTotal(info.getTotal());
                downloadInfo = packageDownloadInfo;
            }
        }

        if (downloadInfo == null) {
            downloadInfo = downloadInfos.get(packageDownloadInfo.getUrl());
        }
        // Resuming needs a known total from an earlier response and the same target path; a record
        // with total 0 or another target takes the fresh-download branch below.
        boolean isBreakpointResume = (downloadInfo != null && downloadInfo.getTotal() > 0);
        if (isBreakpointResume) {
            isBreakpointResume = TextUtils.equals(downloadInfo.getTargetUrl(), packageDownloadInfo.getTargetUrl());
        }
        //有相同的下载，暂停掉
        if (downloadInfo != null) {
            // Marks the existing record as paused, saves it and cancels any call tagged with its
            // URL before the record is queued again.
            pause(downloadInfo.getUrl());
        }

        final PackageDownloadInfo newDownLoadInfo = downloadInfo;
        final Request request;
        if (isBreakpointResume) {
            File destFile = new File(downloadInfo.getTargetUrl());
            // A finished file left at the target is removed, because saveFile() returns an
            // existing target as it is and would skip the new transfer.
            if (destFile.exists()) {
                KidsLogUtil.e(logTag, "【断点续传】%s 未完成的队列中TargetUrl已存在直接删除文件：%s", packageDownloadInfo.getTitle(), destFile.getAbsolutePath());
                destFile.delete();
            }
            boolean breakpointResumeRestart = false;
            String cacheFileName = getCacheFileName(packageDownloadInfo.getTargetUrl());
            File cacheFile = new File(cacheFileName);
            //有相同下载包存在就开启断点续传
            if (cacheFile.exists()) {
                // Progress is taken from the real size of the cache file, not the stored value.
                // For example, total 1000 with a 400-byte cache gives RANGE bytes=400-1000. A
                // 1000-byte cache reaches the total, so it is deleted and the download starts
                // over.
                downloadInfo.setProgress(cacheFile.length());
                //判断下载文件大小如果已经大于或等于总大小，说明文件无效，重新下载
                if (downloadInfo.getProgress() >= downloadInfo.getTotal()) {
                    KidsLogUtil.e(logTag, "【断点续传】%s 已下载大小:%s,大于文件总大小:%s 判定无效文件重新下载！", packageDownloadInfo.getTitle(), downloadInfo.getProgress(), downloadInfo.getTotal());
                    cacheFile.delete();
                    //重新下载
                    breakpointResumeRestart = true;
                    downloadInfo.setProgress(0);
                    downloadInfo.setTotal(0);
                } else {
                    //游标移动继续下载
                    callback.onProgress(downloadInfo.getProgress(), downloadInfo.getTotal());
                }

            } else {
                //文件不存在从头开始下载
                breakpointResumeRestart = true;
                downloadInfo.setProgress(0);
                downloadInfo.setTotal(0);
                KidsLogUtil.e(logTag, "【断点续传】%s 断点文件不存在,无法续传 ！! %s", packageDownloadInfo.getTitle(), cacheFile.getAbsolutePath());
            }
            // The record is saved as waiting before the request is built, so a failure in the
            // builder still leaves the saved map consistent.
            downloadInfo.setDownloadState(DOWNLOAD_STATE_WAITING);
            downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);

            try {
                // A restart has set total to 0, so both reasons lead to a plain request with no
                // RANGE header.
                if (breakpointResumeRestart || downloadInfo.getTotal() == 0) {//重新下载
                    request = new Request.Builder()
                            .url(downloadInfo.getUrl())
                            .tag(downloadInfo.getUrl()).build();
                } else {
                    KidsLogUtil.d(logTag, "【断点续传】%s @@@@ 开始断点下载: URL=%s RANGE=bytes=%s-%s", packageDownloadInfo.getTitle(), downloadInfo.getUrl(), downloadInfo.getProgress(), downloadInfo.getTotal());
                    request = new Request.Builder()
                            //确定下载的范围,添加此头,则服务器就可以跳过已经下载好的部分
                            .addHeader("RANGE", "bytes=" + downloadInfo.getProgress() + "-" + downloadInfo.getTotal())
                            .url(downloadInfo.getUrl())
                            .tag(downloadInfo.getUrl())//给任务一个标签
                            .build();
                }
                downloadInfo = newDownLoadInfo;
            } catch (Exception e) {
                // Reached if the request builder throws, for example on a URL OkHttp cannot parse;
                // the record is dropped and the caller gets error code 0.
                downloadInfos.remove(packageDownloadInfo.getUrl());

                KidsLogUtil.e(logTag, "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s", downloadInfo.getTitle(), e.toString(), 0, downloadInfo);
                callback.onFailure(e.toString(), 0);
                return;
            }

        } else {
            //重新下载,删除之前的文件，重新准备好downloadInfo信息
            //记录到下载队列
            FileUtils.delete(getCacheFileName(packageDownloadInfo.getTargetUrl()));
            FileUtils.delete(packageDownloadInfo.getTargetUrl());
            packageDownloadInfo.setDownloadState(DOWNLOAD_STATE_WAITING);

            //没传文件名的根据路径名截取一下
            if (TextUtils.isEmpty(packageDownloadInfo.getFileName())) {
                // Takes the text after the last slash as the file name, e.g. "/sdcard/pkg/abc"
                // gives "/abc" and then "abc"; a target that is just "/" keeps "/".
                String fileName = packageDownloadInfo.getTargetUrl().substring(packageDownloadInfo.getTargetUrl().lastIndexOf("/"));
                if (fileName.startsWith("/") && fileName.length() > 1) {
                    fileName = fileName.substring(1);
                }
                packageDownloadInfo.setFileName(fileName);
            }
            // Saved under the URL key, which replaces any older record for the same URL.
            downloadInfos.put(packageDownloadInfo.getUrl(), packageDownloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
            try {
                //没有缓存文件就直接开始下载
                request = new Request.Builder()
                        .url(packageDownloadInfo.getUrl())
                        .tag(packageDownloadInfo.getUrl())//给任务一个标签
                        .build();

                downloadInfo = packageDownloadInfo;
            } catch (Exception e) {
                downloadInfos.remove(packageDownloadInfo.getUrl());

                KidsLogUtil.e(logTag, "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s", packageDownloadInfo.getTitle(), e.toString(), 0, packageDownloadInfo);
                callback.onFailure(e.toString(), 0);
                return;
            }
        }
        // Dumps the whole record queue as JSON only in test mode, since it can be large.
        if (KidsAppUtil.isAppTestMode()) {
            KidsLogUtil.d(logTag, "【队列内容】size=%s : %s", downloadInfos.size(), KidsGsonUtil.toJsonInLog(downloadInfos));
        }
        final PackageDownloadInfo downloadInfo2 = downloadInfo;
        // newBuilder() keeps the same dispatcher, so this one-off client still counts toward
        // maxRequests and its call shows up in mClient's queuedCalls/runningCalls for pause and
        // cancel. The network interceptor wraps the body in a ResponseProgressBody that holds this
        // call's callback, record and prefs key, and saveFile() reads from that wrapped body.
        mClient.newBuilder().addNetworkInterceptor(
                new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        //将自定义的DownloadProgressResponseBody给Response.body赋值
                        return originalResponse.newBuilder().body(new ResponseProgressBody(originalResponse.body(), callback, downloadInfo2
                                , downloadMapsKey))
                                .build();
                    }
                }).build().newCall(request).enqueue(new DownloadResponseCallback(callback, downloadInfo));
    }

    /**
     * Returns the first entry in the map's iteration order whose target and MD5 both match.
     * Entries with total 0 are skipped because they have no usable length to resume from. Errors
     * during iteration are printed and give null.
     */
    private PackageDownloadInfo findDownInfoByMd5(Map<String, PackageDownloadInfo> downloadInfos, String md5, String destFileName) {
        if (downloadInfos == null)
            return null;
        PackageDownloadInfo downloadInfo = null;
        try {
            Iterator<Map.Entry<String, PackageDownloadInfo>> iterator1 = downloadInfos.entrySet().iterator();
            while (iterator1.hasNext()) {
                PackageDownloadInfo info = iterator1.next().getValue();
                //在下载过程中记录过长度信息
                if (info.getTotal() > 0) {
                    if (TextUtils.equals(info.getTargetUrl(), destFileName)
                            && TextUtils.equals(info.getDestFileMd5(), md5)) {
                        downloadInfo = info;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    /**
     * Counts both queued and running calls on the shared dispatcher, including those made through
     * the per-download clients built in download().
     */
    public int getActiveDownSize() {
        if (mClient == null)
            return 0;
        return mClient.dispatcher().queuedCalls().size() + mClient.dispatcher().runningCalls().size();
    }

    /**
     * 停止下载任务，并删除下载文件
     * @param url 下载包的路径最好是唯一性的标识
     */
    public void cancel(String url) {
        // The state is set to cancelled and saved before the call is cancelled, because the
        // callback reads the state to tell a cancel from a pause.
        if (TextUtils.isEmpty(url))
            return;

        PackageDownloadInfo downloadInfo = downloadInfos.get(url);
        if (downloadInfo != null) {
            downloadInfo.setDownloadState(DOWNLOAD_STATE_CANCLE);
            downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
        }
        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(url)) {
                    call.cancel();
                }
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(url)) {
                    call.cancel();
                }
            }
        }
        // Removes the target file only if it is a regular file.
        if (downloadInfo != null) {
            //删除文件
            File file = new File(downloadInfo.getTargetUrl());
            if (file.exists() && file.isFile()) {
                KidsLogUtil.d(logTag, "【取消下载】*** 删除文件= %s", file.getAbsolutePath());
                FileUtils.delete(file);
            }
        }
    }

    /**
     * 停止下载任务
     * @param url 下载包的路径最好是唯一性的标识
     */
    public void pause(String url) {
        // Works like cancel() but keeps the files, so a later download() of the same URL can
        // resume from the cache file.
        if (TextUtils.isEmpty(url))
            return;
        PackageDownloadInfo downloadInfo = downloadInfos.get(url);
        if (downloadInfo != null) {
            downloadInfo.setDownloadState(DOWNLOAD_STATE_PAUSE);
            downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
        }
        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(url)) {
                    call.cancel();
                }
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(url)) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * 根据下载包URL获取下载的对象
     * @param url 下载包的路径最好是唯一性的标识
     * @return 下载任务的下载基本信息
     */
    public PackageDownloadInfo getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        // The unfinished map is checked first, so a URL with records in both maps returns the one
        // in progress.
        PackageDownloadInfo downloadInfo = downloadInfos.get(url);
        if (downloadInfo != null) {
            return downloadInfo;
        }
        return completeInfos.get(url);
    }

    /**
     * 根据文件存储路径获取下载任务
     * @param targetUrle 下载文件的存储路径
     * @return 下载任务的下载基本信息
     */
    public PackageDownloadInfo getDownloadInfoByFilePath(String targetUrle) {

        if (TextUtils.isEmpty(targetUrle))
            return null;
        // Both maps are keyed by url, so the file path is matched against each entry's target.
        for (Map<String, PackageDownloadInfo> infos : Arrays.asList(downloadInfos, completeInfos)) {
            for (PackageDownloadInfo downloadInfo : infos.values()) {
                if (TextUtils.equals(targetUrle, downloadInfo.getTargetUrl())) {
                    return downloadInfo;
                }
            }
        }

        return null;
    }

    /**
     * Updates the shared dispatcher at once, so the new limit also covers calls already queued.
     */
    public void setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        if (mClient != null) {
            mClient.dispatcher().setMaxRequests(this.maxRequests);
        }
    }

    /**
     * Returns an existing target as it is. Otherwise it streams the body into the cache file in
     * 2048-byte reads and renames the cache to the target. A pause or cancel that cancels the call
     * during the read makes the stream throw, which ends up in the catch branch of onResponse().
     */
    private File saveFile(Response response, String targetUrl) throws IOException {

        File destFile = new File(targetUrl);
        File cachFile = new File(getCacheFileName(targetUrl));
        if (destFile.exists()) {
            return destFile;
        }

        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            File p = cachFile.getParentFile();
            if (p != null && !p.exists()) {
                p.mkdirs();
            }
            // Appends only on 206 Partial Content; a 200 means the server sent the whole file, so
            // the cache is written again from the start instead of adding a second copy after the
            // old bytes.
            fos = new FileOutputStream(cachFile, response.code() == 206);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // The target appears only once all bytes are flushed, so an existing target is taken
            // as complete by download() and saveFile().
            cachFile.renameTo(destFile);
            return destFile;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Turns OkHttp results into PackageDownloadCallback events on the main thread and moves the
     * record between the unfinished and finished maps.
     */
    private class DownloadResponseCallback implements Callback {

        private PackageDownloadCallback callback;
        private PackageDownloadInfo info;
        private String targetUrl;

        public DownloadResponseCallback(PackageDownloadCallback callback, PackageDownloadInfo info) {
            this.callback = callback;
            // The target path is captured when the call is enqueued; saveFile() writes to this
            // path even if the record changes later.
            this.targetUrl = info.getTargetUrl();
            this.info = info;
        }


        private void handleFailure(final Call call, final IOException e) {
            // pause() and cancel() both cancel the call, so the state they set beforehand decides
            // whether this is reported as a pause or a cancel; any other failure is marked failed
            // with code 0.
            if (call.isCanceled()) {
                if (info.getDownloadState() == DOWNLOAD_STATE_PAUSE) {
                    KidsLogUtil.e(logTag, "【下载暂停】%s @@@@ filePath=%s, url=%s ", info.getTitle(), info.getTargetUrl(), info.getUrl());
                    callback.onPause(info);
                } else {
                    KidsLogUtil.e(logTag, "【下载取消】%s @@@@ filePath=%s, url=%s ", info.getTitle(), info.getTargetUrl(), info.getUrl());
                    callback.onCancel(info);
                }
            } else {
                KidsLogUtil.e(logTag, "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s", info.getTitle(), e.getMessage(), 0, info);
                info.setDownloadState(DOWNLOAD_STATE_FAIL);
                callback.onFailure(e.toString(), 0);
            }
            // The record is saved whatever the result, so the stored state matches the last event.
            downloadInfos.put(info.getUrl(), info);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);

        }

        @Override
        public void onFailure(Call call, final IOException e) {
            //校正线程问题--> 在主线程处理回调
            PackageDownloadManager.this.mHandler.postDelayed(() -> handleFailure(call,e),100);
        }

        @Override
        public void onResponse(Call call, final Response response) throws IOException {
            // isSuccessful() covers every 2xx code, including the 206 answer to a RANGE request.
            if (response.isSuccessful()) {
                try {
                    final File file = saveFile(response, targetUrl);
                    PackageDownloadManager.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            KidsLogUtil.d(logTag, "【下载完成】%s @@@@ filePath=%s, url=%s ", info.getTitle(), info.getTargetUrl(), info.getUrl());
                            // The caller's onFinish() runs before the record moves from the
                            // unfinished to the finished map, and both maps are then saved.
                            info.setDownloadState(DOWNLOAD_STATE_FINISH);
                            callback.onFinish(info, file);
                            downloadInfos.remove(info.getUrl());
                            completeInfos.put(info.getUrl(), info);
                            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
                            PackageDownloadPrefsUtil.putMap(completeMapsKey, completeInfos);
                        }
                    });
                } catch (final Exception ex) {
                    PackageDownloadManager.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Pause and cancel already saved their state, so only the failure case
                            // saves the record again here, with the HTTP code as the error code.
                            switch (info.getDownloadState()) {
                                case PackageDownloadManager.DOWNLOAD_STATE_CANCLE:
                                    KidsLogUtil.e(logTag, "【下载取消】%s @@@@ code=%s filePath=%s, url=%s ", response.code(), info.getTitle(), info.getTargetUrl(), info.getUrl());
                                    callback.onCancel(info);
                                    break;
                                case PackageDownloadManager.DOWNLOAD_STATE_PAUSE:
                                    KidsLogUtil.e(logTag, "【下载暂停】%s @@@@ code=%s filePath=%s, url=%s ", response.code(), info.getTitle(), info.getTargetUrl(), info.getUrl());
                                    callback.onPause(info);
                                    break;
                                default:
                                    KidsLogUtil.e(logTag, "【下载失败】onResponse.isSuccessful code=%s exception= %s", response.code(), ex.getMessage());
                                    info.setDownloadState(DOWNLOAD_STATE_FAIL);
                                    callback.onFailure("onResponse saveFile fail. progress=" + info.getProgress() + ";" + ex.toString(), response.code());
                                    downloadInfos.put(info.getUrl(), info);
                                    PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
                                    break;
                            }
                        }
                    });
                }
            } else {
                KidsLogUtil.e(logTag, "【下载失败】onResponse fail status %s", response.code());
                PackageDownloadManager.this.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Non-2xx answers, such as 416 for a range the server cannot serve, mark
                        // the record failed and pass the status code to onFailure().
                        info.setDownloadState(DOWNLOAD_STATE_FAIL);
                        callback.onFailure("fail status=" + response.code(), response.code());
                        downloadInfos.put(info.getUrl(), info);
                        PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
                    }
                });
            }
        }
    }

    /**
     * Appends ".cache" to the target path, e.g. "/data/pkg/abc" becomes "/data/pkg/abc.cache";
     * download(), saveFile() and deleteCacheFileName() all build the name this way.
     */
    public static String getCacheFileName(String path) {
        return path + ".cache";
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller change this manager's
     * records.
     */
    public Map<String, PackageDownloadInfo> getDownloadInfos() {
        return downloadInfos == null ? new ConcurrentHashMap<>() : downloadInfos;
    }

    public Map<String, PackageDownloadInfo> getCompleteInfos() {
        return completeInfos == null ? new ConcurrentHashMap<>() : completeInfos;
    }

    /**
     * Rebuilds the client with the previous interceptor removed and the new one first in the
     * chain, ahead of ServerSettingInterceptor. The rebuilt client keeps the same dispatcher, so
     * calls already in flight can still be paused or cancelled, but they keep their old
     * interceptors; passing null only removes the current one.
     */
    public void setHostNameDnsInterceptor(Interceptor hostNameDnsInterceptor) {
        OkHttpClient.Builder builder = mClient.newBuilder();
        if (this.hostNameDnsInterceptor != null) {
            builder.interceptors().remove(this.hostNameDnsInterceptor);
        }
        if (hostNameDnsInterceptor != null) {
            builder.interceptors().add(0, hostNameDnsInterceptor);
        }
        mClient = builder.build();
        this.hostNameDnsInterceptor = hostNameDnsInterceptor;
    }

    /**
     * Deletes only the partial file for a target, leaving any finished file and stored record in
     * place.
     */
    public static void deleteCacheFileName(String targetUrl){
        FileUtils.delete(getCacheFileName(targetUrl));
    }

    /**
     * Static, so one sampler is shared by every manager instance.
     */
    private static ISampling sampling;

    public static ISampling getSampling() {
        return sampling;
    }

    public static void setSampling(ISampling sampling) {
        PackageDownloadManager.sampling = sampling;
    }
}
