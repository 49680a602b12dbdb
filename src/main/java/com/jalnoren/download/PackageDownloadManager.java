/*
 * Runs HTTP file downloads over OkHttp, with one manager per PackageDownloadInstanceEnum name held
 * in a static map. Each manager keeps two URL-keyed maps: unfinished entries and completed
 * entries. Both are loaded through PackageDownloadPrefsUtil when the manager is built and written
 * back after each state change. download() skips a URL that is already queued or running, reports
 * an existing completed file, and otherwise either resumes from a ".cache" file with a RANGE
 * header or starts over, then enqueues the call. pause() and cancel() both cancel calls by their
 * URL tag and differ only in the state they record; the response handler later reads that state on
 * the main thread to choose onPause, onCancel or onFailure.
 */
package com.jalnoren.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalnoren.dns.HostNameDnsInterceptor;
import com.jalnoren.download.helper.PackageDownloadPrefsUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.downloadutils.https.SSLSocketClient;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.network.sampling.ISampling;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PackageDownloadManager {

    /**
     * Managers keyed by getInstanceName(); a ConcurrentHashMap lets getInstance do its first
     * lookup without taking the lock.
     */
    private static final Map<String, PackageDownloadManager> downManagerInstanceMap = new ConcurrentHashMap<>();

    /**
     * The response handler reads PAUSE and CANCLE to tell whether a canceled call reports onPause
     * or onCancel. Of these values, this class itself assigns WAITING, PAUSE, CANCLE, FINISH and
     * FAIL.
     */
    public static final int DOWNLOAD_STATE_WAITING = 0;     //等待中
    public static final int DOWNLOAD_STATE_DOWNLOADING = 1; //下载中
    public static final int DOWNLOAD_STATE_PAUSE = 2;       //暂停中
    public static final int DOWNLOAD_STATE_CANCLE = 3;      //取消
    public static final int DOWNLOAD_STATE_FINISH = 4;      //下载完成
    public static final int DOWNLOAD_STATE_FAIL = 5;        //下载失败
    public static final int DOWNLOAD_STATE_RESTART = 6;        //自动重试
    public static final int DOWNLOAD_STATE_GET_URL = 7;        //获取真实地址

    /**
     * Timeouts in seconds, read once in each constructor when that manager's client is built.
     */
    private static long connectTimeout = 10;
    private static long readTimeout = 10;
    private static long writeTimeout = 10;

    /**
     * Shared by every manager; this class only stores and returns it.
     */
    private static ISampling sampling;

    /**
     * Reassigned by every constructor, so they hold the keys of the most recently created manager,
     * e.g. "<instanceName>_DOWNLOAD_MAPS".
     */
    public static String DOWNLOAD_MAPS;
    public static String COMPLETE_MAPS;

    /**
     * Base client. Each download derives a per-call client from it with newBuilder(), which shares
     * this client's dispatcher, so queuedCalls()/runningCalls() here see every download of this
     * manager.
     */
    private OkHttpClient mClient;
    /**
     * Main-thread handler; every response-handler outcome, and the map updates tied to it, runs
     * through it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private PackageDownloadInstanceEnum downInstanceEnum;

    /**
     * Per-instance keys under which the two maps are read and written through
     * PackageDownloadPrefsUtil.
     */
    private String downloadMapsKey;
    private String completeMapsKey;

    private int maxRequests;

    private KidsLogTag logTag;

    /**
     * Partial data is written to the target path plus ".cache", e.g. "a.apk" becomes
     * "a.apk.cache", and is renamed to the target only when the body has been fully read.
     */
    public static String getCacheFileName(String filePath) {
        return filePath + ".cache";
    }

    public static void deleteCacheFileName(String filePath) {
        FileUtils.delete(getCacheFileName(filePath));
    }

    /**
     * downloadInfos holds entries not yet finished (waiting, paused, canceled or failed) keyed by
     * URL; completeInfos holds finished ones, also keyed by URL.
     */
    private Map<String, PackageDownloadInfo> downloadInfos;
    private Map<String, PackageDownloadInfo> completeInfos;

    /**
     * Linear scan that returns the first entry with a known size, the same target path, and a
     * destFileMd5 equal to the second argument (callers pass the MD5 there). A null map, no match,
     * or any exception during the scan all yield null.
     */
    private PackageDownloadInfo findDownInfoByMd5(Map<String, PackageDownloadInfo> downInfoMaps, String downLoadUrl, String targetUrl) {
        try {
            if (downInfoMaps != null) {
                Iterator iter = downInfoMaps.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    PackageDownloadInfo vargInfo = (PackageDownloadInfo) entry.getValue();
                    // Requiring total > 0 means only entries whose full size was already learned
                    // can match, since only those can be resumed.
                    if (vargInfo.getTotal() > 0
                            && TextUtils.equals(vargInfo.getTargetUrl(), targetUrl)
                            && TextUtils.equals(vargInfo.getDestFileMd5(), downLoadUrl)) {
                        return vargInfo;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ISampling getSampling() {
        return sampling;
    }

    public static void setSampling(ISampling sampling) {
        PackageDownloadManager.sampling = sampling;
    }

    /**
     * Default manager, using the PACKAGE_DOWN configuration.
     */
    public static PackageDownloadManager getInstance() {
        return getInstance(PackageDownloadInstanceEnum.PACKAGE_DOWN);
    }

    /**
     * Double-checked creation: check, lock on the class, check again, so concurrent first callers
     * for the same name get one shared manager.
     */
    protected static PackageDownloadManager getInstance(PackageDownloadInstanceEnum enums) {
        String name = enums.getInstanceName();
        PackageDownloadManager instance = downManagerInstanceMap.get(name);
        if (instance == null) {
            synchronized (PackageDownloadManager.class) {
                instance = downManagerInstanceMap.get(name);
                if (instance == null) {
                    instance = new PackageDownloadManager(enums);
                    downManagerInstanceMap.put(name, instance);
                }
            }
        }
        return instance;
    }

    /**
     * Derives the keys, builds the client, then loads both maps. A missing stored map becomes an
     * empty ConcurrentHashMap, so the map fields are non-null from here on.
     */
    private PackageDownloadManager(PackageDownloadInstanceEnum enums) {
        this.downInstanceEnum = enums;
        maxRequests = this.downInstanceEnum.getMaxRequests();
        logTag = this.downInstanceEnum.getLogTag();
        downloadMapsKey = this.downInstanceEnum.getInstanceName() + "_DOWNLOAD_MAPS";
        completeMapsKey = this.downInstanceEnum.getInstanceName() + "_COMPLETE_MAPS";
        DOWNLOAD_MAPS = downloadMapsKey;
        COMPLETE_MAPS = completeMapsKey;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)//连接失败后是否重新连接
                .eventListenerFactory(PackageDownEventListener.FACTORY_RES)
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), (X509TrustManager) SSLSocketClient.getTrustManager()[0])
                .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        // A fresh HostNameDnsInterceptor is always set just before the null check, so it is always
        // added here. A later setHostNameDnsInterceptor call does not change mClient, which is
        // already built.
        setHostNameDnsInterceptor(new HostNameDnsInterceptor());
        if (hostNameDnsInterceptor != null) {
            builder.addInterceptor(hostNameDnsInterceptor);
        }
        mClient = builder.build();

        // Caps concurrent calls on the shared dispatcher; calls beyond the cap wait in
        // queuedCalls() and still count in getActiveDownSize().
        mClient.dispatcher().setMaxRequests(maxRequests);//最大并发请求数
        downloadInfos = PackageDownloadPrefsUtil.getMap(downloadMapsKey);
        if (downloadInfos == null) {
            downloadInfos = new ConcurrentHashMap<>();
        }
        completeInfos = PackageDownloadPrefsUtil.getMap(completeMapsKey);
        if (completeInfos == null) {
            completeInfos = new ConcurrentHashMap<>();
        }
    }

    /**
     * Because the per-call clients share this dispatcher, the new cap applies at once to downloads
     * already enqueued.
     */
    public void setMaxRequests(int maxRequests) {
        this.maxRequests = maxRequests;
        if (mClient != null) {
            mClient.dispatcher().setMaxRequests(maxRequests);//最大并发请求数
        }
    }

    /**
     * The CANCLE state is recorded and written back before the calls are canceled, so the
     * handler's later check sees CANCLE and reports onCancel rather than onPause. Only the target
     * file is deleted here; the ".cache" file is left in place.
     */
    public void cancel(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PackageDownloadInfo downloadInfo = downloadInfos.get(url);
        if (downloadInfo != null) {
            downloadInfo.setDownloadState(DOWNLOAD_STATE_CANCLE);
            downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
        }
        if (mClient != null) {
            // Calls are matched by their request tag, which download() sets to the entry's URL.
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(url))
                    call.cancel();
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(url))
                    call.cancel();
            }
        }
        if (downloadInfo != null) {
            File fileLocal = new File(downloadInfo.getTargetUrl());
            if (fileLocal.exists() && fileLocal.isFile()) {
                KidsLogUtil.d(logTag, "【取消下载】*** 删除文件= %s", fileLocal.getAbsolutePath());
                FileUtils.delete(fileLocal);
            }
        }
    }

    /**
     * Cancels each queued and running call through cancel(), using the call's tag as the URL, so
     * each one also gets its state recorded and its target file deleted.
     */
    public void cancelAll() {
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
     * Same steps as cancel(), but it records PAUSE and deletes no file, so the ".cache" data stays
     * and a later download() can resume from it.
     */
    public void pause(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PackageDownloadInfo downloadInfo = downloadInfos.get(url);
        if (downloadInfo != null) {
            downloadInfo.setDownloadState(DOWNLOAD_STATE_PAUSE);
            downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
        }

        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(url))
                    call.cancel();
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(url))
                    call.cancel();
            }
        }
    }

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
     * 获取正在下载和等待下载的请求数
     */
    public int getActiveDownSize() {
        // Counts queued plus running calls on the shared dispatcher; returns 0 when there is no
        // client.
        int size = 0;
        if (mClient == null) {
            return size;
        }
        size = mClient.dispatcher().queuedCalls().size() + mClient.dispatcher().runningCalls().size();
        return size;
    }

    /**
     * 下载资源
     *
     * @param url 绝对地址
     * @param filePath 本地路径
     */
    public void download(final String url, final String filePath) {
        // Starts the download with a callback that ignores every event.
        download(url, filePath, new PackageDownloadCallback() {
            public void onFinish(PackageDownloadInfo downloadInfo, File file) {
            }

            public void onProgress(long progress, long total) {
            }

            public void onFailure(String error_msg, int errorCode) {
            }

            public void onPause(PackageDownloadInfo downloadInfo) {
            }

            public void onCancel(PackageDownloadInfo downloadInfo) {
            }
        });
    }

    /**
     * 下载资源
     *
     * @param url      绝对地址
     * @param filePath 本地路径
     */
    public void download(final String url, final String filePath, final PackageDownloadCallback callback) {
        // Wraps the URL and local path in a new info and hands it to the main overload.
        PackageDownloadInfo downloadInfo = new PackageDownloadInfo(url);
        downloadInfo.setTargetUrl(filePath);
        download(downloadInfo, callback);
    }

    /**
     * 下载资源
     */
    public void download(final PackageDownloadInfo downloadInfo) {
        // Starts the download with a callback that ignores every event.
        download(downloadInfo, new PackageDownloadCallback() {
            public void onFinish(PackageDownloadInfo downloadInfo, File file) {
            }

            public void onProgress(long progress, long total) {
            }

            public void onFailure(String error_msg, int errorCode) {
            }

            public void onPause(PackageDownloadInfo downloadInfo) {
            }

            public void onCancel(PackageDownloadInfo downloadInfo) {
            }
        });
    }

    /**
     * 下载资源
     *
     * @param downloadInfo 下载请求消息
     * @param callback     下载回调
     */
    public void download(final PackageDownloadInfo downloadInfo, final PackageDownloadCallback callback) {
        // A call already tagged with this URL, whether queued or running, makes this request a
        // silent no-op: no callback fires.
        if (mClient != null) {
            for (Call call : mClient.dispatcher().queuedCalls()) {
                if (call.request().tag().equals(downloadInfo.getUrl()))
                    return;
            }
            for (Call call : mClient.dispatcher().runningCalls()) {
                if (call.request().tag().equals(downloadInfo.getUrl()))
                    return;
            }
        }

        // Completed entries are looked up first by MD5 plus target path, then by URL.
        PackageDownloadInfo completeInfo = null;
        if (!TextUtils.isEmpty(downloadInfo.getDestFileMd5())) {
            completeInfo = findDownInfoByMd5(completeInfos, downloadInfo.getDestFileMd5(), downloadInfo.getTargetUrl());
        }
        // An empty URL is replaced so the maps and the request tag get a non-empty key.
        if (TextUtils.isEmpty(downloadInfo.getUrl())) {
            downloadInfo.setUrl("nullUrl");
        }
        if (completeInfo == null) {
            completeInfo = completeInfos.get(downloadInfo.getUrl());
        }
        // A completed entry counts only if its file still exists and it has the same target path.
        // onFinish is then called synchronously on the caller's thread, not through mHandler.
        if (completeInfo != null) {
            File file = new File(completeInfo.getTargetUrl());
            if (file.exists() && TextUtils.equals(completeInfo.getTargetUrl(), downloadInfo.getTargetUrl())) {
                callback.onFinish(downloadInfo, file);
                return;
            }
        }

        PackageDownloadInfo existDownInfo = null;
        if (!TextUtils.isEmpty(downloadInfo.getDestFileMd5())) {
            existDownInfo = findDownInfoByMd5(downloadInfos, downloadInfo.getDestFileMd5(), downloadInfo.getTargetUrl());
            // A partial entry with the same MD5 and target path is taken over by the new request:
            // it is removed under its old URL, its progress and total are copied into the new
            // info, and the new info stands in for it. This lets a different URL continue the same
            // partial file.
            if (existDownInfo != null) {
                KidsLogUtil.d(logTag, "【断点续传】%s 找到md5和存储目标相同的文件：%s 找到 %s, ", downloadInfo.getTitle(), downloadInfo.getUrl(), existDownInfo);
                //文件不一样，md5 相同 数据也一样
                //URL不同XXX.apk存储位置相同则认为URL相同
                downloadInfos.remove(existDownInfo.getUrl());
                //这里认为存储是相同的比较合理。
                downloadInfo.setProgress(existDownInfo.getProgress());
                downloadInfo.setTotal(existDownInfo.getTotal());
                existDownInfo = downloadInfo;
            }
        }

        // Without an MD5 match, fall back to an unfinished entry stored under the same URL.
        if (existDownInfo == null) {
            existDownInfo = downloadInfos.get(downloadInfo.getUrl());
        }

        //支持断点续传：总文件大小大于零，且与本地文件名相同
        boolean supportBreakpointResume = false;
        // Resume needs both a known total size and an unchanged target path; anything else starts
        // from zero.
        if (existDownInfo != null && existDownInfo.getTotal() > 0) {
            supportBreakpointResume = true;
        }
        if (supportBreakpointResume) {
            supportBreakpointResume = TextUtils.equals(existDownInfo.getTargetUrl(), downloadInfo.getTargetUrl());
        }
        // Cancels any call still tagged with the existing entry's URL and records PAUSE for that
        // entry, before the state is set back to WAITING below.
        if (existDownInfo != null) {
            this.pause(existDownInfo.getUrl());
        }
        Request request = null;
        if (supportBreakpointResume) {
            // A finished file only appears after the rename, so a target file found for an
            // unfinished entry is stale and is removed; new bytes go to the cache file.
            File fileLocal = new File(existDownInfo.getTargetUrl());
            if (fileLocal.exists()) {
                //这里表示到了未完成的区域找到了文件，先清理掉。
                KidsLogUtil.e(logTag, "【断点续传】%s 未完成的队列中TargetUrl已存在直接删除文件：%s", downloadInfo.getTitle(), fileLocal.getAbsolutePath());
                fileLocal.delete();
            }
            String cacheFileStr = getCacheFileName(downloadInfo.getTargetUrl());
            File fileCache = new File(cacheFileStr);
            boolean isReset = false;
            //缓存文件存在,但是总大小异常,则会异常，此时需要做清除;
            if (fileCache.exists()) {
                // Progress comes from the cache file's actual length. For example, with total 1000
                // and a 400-byte cache, onProgress(400, 1000) fires and the request asks for
                // bytes=400-1000. With a cache of 1000 bytes or more, the cache is deleted and
                // progress and total are reset to 0.
                existDownInfo.setProgress(fileCache.length());
                if (existDownInfo.getProgress() < existDownInfo.getTotal()) {
                    callback.onProgress(existDownInfo.getProgress(), existDownInfo.getTotal());
                } else {
                    KidsLogUtil.e(logTag, "【断点续传】%s 已下载大小:%s,大于文件总大小:%s 判定无效文件重新下载！"
                            , downloadInfo.getTitle()
                            , existDownInfo.getProgress(), existDownInfo.getTotal());
                    isReset = true;
                    fileCache.delete();
                    existDownInfo.setProgress(0);
                    existDownInfo.setTotal(0);
                }
            } else {
                //缓存文件不存在时重置进度
                existDownInfo.setProgress(0);
                existDownInfo.setTotal(0);
                isReset = true;
                KidsLogUtil.e(logTag, "【断点续传】%s 断点文件不存在,无法续传 ！! %s",downloadInfo.getTitle(), fileCache.getAbsolutePath());
            }
            // The entry is stored under its own URL in the WAITING state and written back before
            // the request is built.
            existDownInfo.setDownloadState(DOWNLOAD_STATE_WAITING);
            downloadInfos.put(existDownInfo.getUrl(), existDownInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
            try {
                // After a reset, or with an unknown total, a plain full request is sent; otherwise
                // a RANGE header starts from the bytes already cached.
                if (isReset || existDownInfo.getTotal() == 0) {
                    request = new Request.Builder().url(existDownInfo.getUrl()).tag(existDownInfo.getUrl()).build();
                } else {
                    KidsLogUtil.d(logTag, "【断点续传】%s @@@@ 开始断点下载: URL=%s RANGE=bytes=%s-%s",
                            downloadInfo.getTitle(),
                            existDownInfo.getUrl(),
                            existDownInfo.getProgress(), existDownInfo.getTotal());
                    request = new Request.Builder()
                            .addHeader("RANGE", "bytes=" + existDownInfo.getProgress() + "-" + existDownInfo.getTotal())
                            .url(existDownInfo.getUrl()).tag(existDownInfo.getUrl()).build();
                }
            } catch (Exception e) {
                // Request.Builder.url throws IllegalArgumentException for an unparsable URL. The
                // entry is then dropped and onFailure fires synchronously with code 0.
                downloadInfos.remove(downloadInfo.getUrl());
                KidsLogUtil.e(logTag,
                        "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s",
                        existDownInfo.getTitle(),
                        e.toString(), 0, existDownInfo);
                callback.onFailure(e.toString(), 0);
                return;
            }
        } else {
            // A fresh start removes any old cache and target file so stale bytes are never
            // appended.
            FileUtils.delete(getCacheFileName(downloadInfo.getTargetUrl()));
            FileUtils.delete(downloadInfo.getTargetUrl());
            downloadInfo.setDownloadState(DOWNLOAD_STATE_WAITING);
            // Without a file name, one is taken from the last path segment: "dir/a.apk" gives
            // "/a.apk", then "a.apk". A lone "/" is kept as it is.
            if (TextUtils.isEmpty(downloadInfo.getFileName())) {
                String fileName = downloadInfo.getTargetUrl().substring(downloadInfo.getTargetUrl().lastIndexOf("/"));
                if (fileName.startsWith("/") && fileName.length() > 1) {
                    fileName = fileName.substring(1);
                }
                downloadInfo.setFileName(fileName);
            }
            downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
            try {
                request = new Request.Builder().url(downloadInfo.getUrl()).tag(downloadInfo.getUrl()).build();
            } catch (Exception e) {
                downloadInfos.remove(downloadInfo.getUrl());
                KidsLogUtil.e(logTag,
                        "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s",
                        downloadInfo.getTitle(),
                        e.toString(), 0, downloadInfo);
                callback.onFailure(e.toString(), 0);
                return;
            }
        }
        // Dumps the whole unfinished map as JSON, only in test mode.
        if (KidsAppUtil.isAppTestMode()) {
            KidsLogUtil.d(logTag, "【队列内容】size=%s : %s", downloadInfos.size(), KidsGsonUtil.toJsonInLog(downloadInfos));
        }
        //续传时使用已有的下载信息，否则使用本次传入的下载信息
        PackageDownloadInfo taskInfo = supportBreakpointResume ? existDownInfo : downloadInfo;
        // The network interceptor wraps each response body in ResponseProgressBody, which receives
        // the callback, the task info and the map key.
        mClient.newBuilder().addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ResponseProgressBody(response.body(), callback, taskInfo, downloadMapsKey))
                        .build();
            }
        }).build().newCall(request).enqueue(new PackageDownloadResponseHandler(callback, taskInfo));
    }

    /**
     * Translates OkHttp outcomes into state changes, persisted maps and callbacks. The target path
     * is captured when the handler is created.
     */
    private class PackageDownloadResponseHandler implements Callback {
        private PackageDownloadCallback callback;
        private PackageDownloadInfo downloadInfo;
        private String targetUrl;

        public PackageDownloadResponseHandler(PackageDownloadCallback callback, PackageDownloadInfo downloadInfo) {
            this.callback = callback;
            this.targetUrl = downloadInfo.getTargetUrl();
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onFailure(final Call call, final IOException exception) {
            // Runs on the main thread after 100 ms. A canceled call reports onPause or onCancel
            // depending on the state recorded by pause() or cancel(); any other IOException sets
            // FAIL. In every case the entry is put back into the unfinished map and written back.
            mHandler.postDelayed(() -> {
                if (call.isCanceled()) {
                    if (downloadInfo.getDownloadState() == DOWNLOAD_STATE_PAUSE) {
                        KidsLogUtil.e(logTag,
                                "【下载暂停】%s @@@@ filePath=%s, url=%s ",
                                downloadInfo.getTitle(), downloadInfo.getTargetUrl(), downloadInfo.getUrl());
                        callback.onPause(downloadInfo);
                    } else {
                        KidsLogUtil.e(logTag,
                                "【下载取消】%s @@@@ filePath=%s, url=%s ",
                                downloadInfo.getTitle(), downloadInfo.getTargetUrl(), downloadInfo.getUrl());
                        callback.onCancel(downloadInfo);
                    }
                } else {
                    KidsLogUtil.e(logTag,
                            "【下载失败】%s error_msg=%s errorCode=%s, downloadInfo=%s",
                            downloadInfo.getTitle(), exception.getMessage(), 0, downloadInfo);
                    downloadInfo.setDownloadState(DOWNLOAD_STATE_FAIL);
                    callback.onFailure(exception.toString(), 0);
                }
                downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
                PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
            }, 100);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                try {
                    File file = saveFile(response, targetUrl);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            KidsLogUtil.d(logTag,
                                    "【下载完成】%s @@@@ filePath=%s, url=%s ",
                                    downloadInfo.getTitle(),
                                    downloadInfo.getTargetUrl(),
                                    downloadInfo.getUrl());
                            // On success the entry moves from the unfinished map to the completed
                            // map, and both maps are written back after onFinish returns.
                            downloadInfo.setDownloadState(DOWNLOAD_STATE_FINISH);
                            callback.onFinish(downloadInfo, file);
                            downloadInfos.remove(downloadInfo.getUrl());
                            completeInfos.put(downloadInfo.getUrl(), downloadInfo);
                            PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
                            PackageDownloadPrefsUtil.putMap(completeMapsKey, completeInfos);
                        }
                    });
                } catch (Exception e) {
                    // Canceling a running call makes the body read in saveFile throw, so the
                    // recorded state decides the report. The pause and cancel branches do not
                    // write the maps back, because pause() and cancel() already did.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            //暂停或取消导致的异常不视为下载失败
                            int state = downloadInfo.getDownloadState();
                            switch (state) {
                                case DOWNLOAD_STATE_PAUSE:
                                    KidsLogUtil.e(logTag,
                                            "【下载暂停】%s @@@@ code=%s filePath=%s, url=%s ",
                                            downloadInfo.getTitle(),
                                            response.code(),
                                            downloadInfo.getTargetUrl(), downloadInfo.getUrl());
                                    callback.onPause(downloadInfo);
                                    break;
                                case DOWNLOAD_STATE_CANCLE:
                                    KidsLogUtil.e(logTag,
                                            "【下载取消】%s @@@@ code=%s filePath=%s, url=%s ",
                                            downloadInfo.getTitle(),
                                            response.code(),
                                            downloadInfo.getTargetUrl(), downloadInfo.getUrl());
                                    callback.onCancel(downloadInfo);
                                    break;
                                default:
                                    KidsLogUtil.e(logTag,
                                            "【下载失败】onResponse.isSuccessful code=%s exception= %s",
                                            response.code(), e.getMessage());
                                    downloadInfo.setDownloadState(DOWNLOAD_STATE_FAIL);
                                    callback.onFailure("onResponse saveFile fail. progress=" + downloadInfo.getProgress() + ";" + e.toString(), response.code());
                                    downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
                                    PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
                                    break;
                            }
                        }
                    });
                }
            } else {
                // Any non-2xx status is a failure, reported with the HTTP status code as the error
                // code.
                KidsLogUtil.e(logTag, "【下载失败】onResponse fail status %s", response.code());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadInfo.setDownloadState(DOWNLOAD_STATE_FAIL);
                        callback.onFailure("fail status=" + response.code(), response.code());
                        downloadInfos.put(downloadInfo.getUrl(), downloadInfo);
                        PackageDownloadPrefsUtil.putMap(downloadMapsKey, downloadInfos);
                    }
                });
            }
        }
    }

    /**
     * 写入缓存文件，完成后重命名为目标文件
     */
    private File saveFile(Response response, String filePath) throws IOException {
        // Returns at once, without reading the body, when the target already exists. Otherwise it
        // streams the body into the cache file in 2048-byte chunks and then renames the cache file
        // to the target.
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File result = new File(filePath);
        File fileCache = new File(getCacheFileName(filePath));
        if (result.exists()) {
            return result;
        }
        try {
            is = response.body().byteStream();
            //文件夹不存在时创建
            File dir = fileCache.getParentFile();
            // Creates missing parent directories so the FileOutputStream can open the cache file.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // A 206 Partial Content reply appends to the existing cache bytes. Any other success
            // code truncates the cache first, so a server that ignores RANGE and sends the whole
            // body with 200 rewrites it from the start.
            fos = new FileOutputStream(fileCache, response.code() == 206);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            fileCache.renameTo(result);
        } finally {
            // Both streams are closed even when writing fails; exceptions from close() are
            // swallowed so the original exception propagates.
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }
        return result;
    }

    /**
     * Returns the live map, so changes by the caller affect this manager.
     */
    public Map<String, PackageDownloadInfo> getCompleteInfos() {
        return completeInfos == null ? new ConcurrentHashMap<>() : completeInfos;
    }

    /**
     * Returns the live map, so changes by the caller affect this manager.
     */
    public Map<String, PackageDownloadInfo> getDownloadInfos() {
        return downloadInfos == null ? new ConcurrentHashMap<>() : downloadInfos;
    }

    /**
     * Unfinished entries take precedence over completed entries for the same URL; an empty URL
     * returns null.
     */
    public PackageDownloadInfo getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        PackageDownloadInfo info;
        info = downloadInfos.get(url);
        if (info != null)
            return info;
        return completeInfos.get(url);
    }

    /**
     * Searches unfinished entries first, then completed ones, matching on the exact target path.
     */
    public PackageDownloadInfo getDownloadInfoByFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        PackageDownloadInfo info = null;
        info = findDownInfoByFilePath(downloadInfos, filePath);
        if (info != null && TextUtils.equals(filePath, info.getTargetUrl())) {
            return info;
        }
        info = findDownInfoByFilePath(completeInfos, filePath);
        if (info != null && TextUtils.equals(filePath, info.getTargetUrl())) {
            return info;
        }
        return null;
    }

    /**
     * Returns the first entry whose target path matches exactly, skipping null values; order
     * follows the map's iteration.
     */
    private PackageDownloadInfo findDownInfoByFilePath(Map<String, PackageDownloadInfo> infoMaps, String filePath) {
        for (PackageDownloadInfo item : infoMaps.values()) {
            if (item != null && TextUtils.equals(filePath, item.getTargetUrl())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Read only by the constructor when it builds mClient.
     */
    private Interceptor hostNameDnsInterceptor;

    public void setHostNameDnsInterceptor(Interceptor interceptor) {
        hostNameDnsInterceptor = interceptor;
    }
}
