/*
 * Caches remote images as local files whose paths come from getPreloadFile(url), by one of three
 * routes: a direct OkHttp download, a Glide downloadOnly request followed by a file copy, or, for
 * .svga URLs, a copy of an entry already held in the platform HttpResponseCache. A shared
 * in-flight URL list, guarded by its own monitor, makes a second request for a URL that is still
 * loading fail at once instead of starting another load. The routes add the URL before work starts
 * and remove it when the work ends. All work runs on one cached thread pool that is also the
 * executor of OkHttp's dispatcher, and every PreloadCallback result is posted to the main looper.
 * The single instance is created lazily through a nested holder class.
 */
package com.jalnoren.utils.imageloader;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.utils.kidsthread.ThreadFactoryBuilder;
import com.jalnoren.utils.log.KidsLogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.FutureTarget;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.CacheResponse;
import java.net.URI;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * 图片加载Glide预热管理器
 */
public final class PreloadImageCacheHandler {

    private static final String TAG = "ImagePreload";
    /**
     * Compared with the lowercased URL, so "x.SVGA" matches as well as "x.svga".
     */
    private static final String SVGA_EXT = ".svga";
    /**
     * URLs whose load is in progress; read and written from caller threads and pool threads, so
     * every access synchronizes on the list itself.
     */
    private final ArrayList<String> mPreloadDownloadUrls = new ArrayList<>();
    /**
     * Every PreloadCallback call is posted through this handler, so callbacks run on the main
     * thread whichever thread finished the work.
     */
    private final Handler mMainHandler;
    private final ThreadFactory mThreadFactory;

    /**
     * 预加载任务线程池，同时作为 OkHttp 的调度线程池。
     */
    private final ExecutorService mPreloadCacheExecutor;
    private final OkHttpClient mOkHttpClient;

    private PreloadImageCacheHandler() {
        this.mMainHandler = new Handler(Looper.getMainLooper());
        // Pool threads are named kids-preimage-1, kids-preimage-2 and so on, and an uncaught
        // exception on one is logged with the thread name.
        this.mThreadFactory = new ThreadFactoryBuilder()
                .setUncaughtExceptionHandler((t, error) -> {
                    // 捕获预加载线程的未处理异常
                    Timber.tag("ImagePreload").i("【图片预加载】线程：t = %s, error.message = %s", t.getName(), error.getMessage());
                    KidsLogUtil.printStackTrace(error);
                })
                .setNameFormat("kids-preimage-%d")
                .build();
        // Core size 0, unbounded maximum and a SynchronousQueue: each task is handed straight to
        // an idle thread or a new thread is created, nothing waits in a queue, and idle threads
        // end after 60 seconds.
        mPreloadCacheExecutor = new ThreadPoolExecutor(0
                , Integer.MAX_VALUE
                , 60L, TimeUnit.SECONDS
                , new SynchronousQueue<>()
                , mThreadFactory) {
            // Runs on the worker thread before every task, so background priority is applied again
            // each time; this also undoes the DEFAULT priority a HIGH Glide task may have left on
            // a reused thread.
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                // 统一设置预加载的任务线程优先级
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.beforeExecute(t, r);
            }
        };
        // OkHttp's asynchronous calls, and their Callback methods, run on this same
        // background-priority pool.
        Dispatcher dispatcher = new Dispatcher(mPreloadCacheExecutor);
        // Only the connect timeout is set here; the other timeouts keep the builder's defaults.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();
    }

    public static PreloadImageCacheHandler getInstance() {
        // INSTANCE is built when Holder is first loaded, which the JVM does once and thread-safely
        // on the first call here.
        return Holder.INSTANCE;
    }

    private void addPreloadLoading(String url) {
        synchronized (mPreloadDownloadUrls) {
            mPreloadDownloadUrls.add(url);
        }
    }

    private void removeInLoading(String url){
        synchronized (mPreloadDownloadUrls) {
            // ArrayList.remove(Object) drops only the first equal entry.
            mPreloadDownloadUrls.remove(url);
        }
    }

    /**
     * 列表检测 是否在队列中
     * <p>
     * 已经在缓存队列中，不再继续添加缓存
     */
    private boolean checkInLoading(String url){
        synchronized (mPreloadDownloadUrls) {
            if (mPreloadDownloadUrls.indexOf(url) >= 0) {
                Timber.tag(TAG).i("【图片预加载】预加载图片 >> 预缓存队列中已经在缓存：%s", url);
                return true;
            }
        }
        return false;
    }
    /**
     * Callers check the cache file and the in-flight list first; this method marks the URL itself
     * and then enqueues the request, whose callbacks run on a pool thread.
     */
    private void downloadImage(final String url, final File preloadCacheFile, @Nullable final PreloadCallback callback){
        addPreloadLoading(url);
        Request request = new Request.Builder().url(url).get().build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：%s", e.getMessage());
                removeInLoading(url);
                postCallbackFailedInMain(callback, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                // A response with no body is reported as a failure without writing any file.
                if (body == null) {
                    Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：内容为空");
                    postCallbackFailedInMain(callback, "response is null");
                    return;
                }
                if (!response.isSuccessful()) {
                    Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：code = %s", response.code());
                    // Closing the response releases its connection before the in-flight mark is
                    // cleared and the failure is reported.
                    response.close();
                    removeInLoading(url);
                    postCallbackFailedInMain(callback, "response code " + response.code());
                    return;
                }
                // Any old file at this path is deleted before the write; a failed copy deletes its
                // partial file, so a later exists() check does not treat it as a finished download.
                FileUtils.createFileByDeleteOldFile(preloadCacheFile);
                // Both streams close through try-with-resources, and onSuccess is posted only
                // after the output stream has closed, so the file is complete when the callback
                // runs.
                try (InputStream inputStream = body.byteStream()) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(preloadCacheFile)) {
                        IOUtil.copyLarge(inputStream, fileOutputStream);
                    }
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onSuccess(url, preloadCacheFile));
                    }
                    Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载完成：%s", preloadCacheFile.getAbsolutePath());
                } catch (IOException e) {
                    Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：%s", e.getMessage());
                    preloadCacheFile.delete();
                    postCallbackFailedInMain(callback, e.getMessage());
                    e.printStackTrace();
                } finally {
                    // Runs on both success and IOException, so the URL can be requested again
                    // afterwards.
                    removeInLoading(url);
                }
            }
        });
    }



    /**
     * 预加载图片到缓存文件
     *
     * @param url 图片地址。注意失败不会重试
     */
    public void preloadImage(String url, @Nullable PreloadCallback callback) {
        // A null or empty URL fails at once through the callback, with no file lookup.
        if (StringUtils.isEmpty(url)) {
            Timber.tag(TAG).w("【图片预加载】预加载图片 >> url 为空");
            postCallbackFailedInMain(callback, "缓存url为空");
            return;
        }
        File preloadCacheFile = getPreloadFile(url);
        // An existing file means a hit; a failed write deletes its partial file.
        if (preloadCacheFile.exists()) {
            Timber.tag(TAG).i("【图片预加载】预加载图片 >> 文件：%s 已存在, 无需再次加载", preloadCacheFile.getAbsolutePath());
            if (callback != null) {
                mMainHandler.post(() -> callback.onSuccess(url, preloadCacheFile));
            }
            return;
        }
        // A URL that is already loading gets a failure callback; this call neither waits for the
        // running load nor starts a second one.
        if(checkInLoading(url)){
            Timber.tag(TAG).i("【图片预加载】预加载图片 >> 预缓存队列中已经在缓存：%s", url);
            postCallbackFailedInMain(callback, "已经在缓存下载中了");
            return;
        }
        Timber.tag(TAG).i("【图片预加载】预加载图片 >> 正在加载图片：%s", url);
        // svga 先检查 Http 缓存，存在则直接拷贝
        if(url.toLowerCase().endsWith(SVGA_EXT)) {
            try {
                URI uri = URI.create(url);
                CacheResponse cacheResponse = HttpResponseCache.getInstalled().get(uri, "GET", null);
                if(cacheResponse != null && cacheResponse.getBody() != null){
                    Timber.tag(TAG).i("【图片预加载】预加载svga图片 >> 检查到存在Http缓存中，不继续加载，将http缓存拷贝到文件缓存中");
                    // The URL is marked in flight here; the copy task removes it when done.
                    addPreloadLoading(url);
                    copyHttpCache2CacheDir(cacheResponse, preloadCacheFile, url, callback);
                    return;
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }

        // Used for every non-svga URL and for svga URLs that have no usable HTTP cache entry.
        downloadImage(url, preloadCacheFile, callback);
    }

    /**
     * 通知结束回调，不会重复添加缓存
     */
    public void preloadImageWithGlide(Context context, String url, Priority priority, @Nullable PreloadCallback callback) {
        // Same empty-URL, existing-file and in-flight checks as preloadImage, but the load goes
        // through Glide on the pool.
        if (StringUtils.isEmpty(url)) {
            Timber.tag(TAG).w("【图片预加载】预加载图片(Glide) >> url 为空");
            postCallbackFailedInMain(callback, "缓存url为空");
            return;
        }
        File preloadCacheFile = getPreloadFile(url);
        if (preloadCacheFile.exists()) {
            Timber.tag(TAG).i("【图片预加载】预加载图片(Glide) >> 文件：%s 已存在, 无需再次加载", preloadCacheFile.getAbsolutePath());
            if (callback != null) {
                mMainHandler.post(() -> callback.onSuccess(url, preloadCacheFile));
            }
            return;
        }
        if (checkInLoading(url)) {
            postCallbackFailedInMain(callback, "已经在缓存下载中了");
            return;
        }
        Timber.tag(TAG).i("【图片预加载】预加载图片(Glide) >> 正在加载图片：%s", url);
        // Marked on the calling thread before the task is handed off, so a repeat call that comes
        // straight after already sees it.
        addPreloadLoading(url);
        mPreloadCacheExecutor.execute(() -> {
            // 高优先级任务恢复默认线程优先级
            if (priority == Priority.HIGH) {
                // Raises only this task's thread; beforeExecute sets background priority again for
                // the next task on the same thread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            }
            try {
                FutureTarget<File> futureTarget = Glide.with(context)
                        .downloadOnly().load(url).priority(priority).submit();
                // Blocks this pool thread until Glide finishes; the file Glide returns lies in its
                // own cache, so it is copied to the path from getPreloadFile.
                File glideCacheFile = futureTarget.get();
                boolean copyFile = copyFile(glideCacheFile, preloadCacheFile);
                Timber.tag(TAG).e("【图片预加载】预加载图片(Glide) >> result = %s, 下载完成：%s", copyFile, preloadCacheFile.getAbsolutePath());
                if (callback != null) {
                    mMainHandler.post(() -> {
                        // A false result from copyFile is reported through onFailed rather than
                        // onSuccess.
                        if (copyFile) {
                            callback.onSuccess(url, preloadCacheFile);
                        } else {
                            callback.onFailed("renameTo failed");
                        }
                    });
                }
            } catch (Exception e) {
                Timber.tag(TAG).e("【图片预加载】预加载图片(Glide) >> 下载失败：%s", e.getMessage());
                e.printStackTrace();
                postCallbackFailedInMain(callback, e.getMessage());
            } finally {
                // The in-flight mark is cleared on success and on every caught exception.
                removeInLoading(url);
            }
        });
    }

    private static boolean copyFile(File src,File dst){
        File parentFile = dst.getParentFile();
        // Parent directories are created first; the result of mkdirs is not checked, so a failure
        // here shows up as a failed copy.
        if(parentFile != null && !parentFile.exists()){
            parentFile.mkdirs();
        }
        return FileUtils.copy(src, dst,null);
    }

    @Deprecated
    public void preloadSvgaWithSvgaParser(String url) {
        if (TextUtils.isEmpty(url) || !url.toLowerCase().endsWith(SVGA_EXT)) {
            Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 失败：非svga图片");
            return;
        }
        // An existing HTTP cache entry with a body makes the parse unnecessary, so the method
        // returns early.
        boolean svgaHttpCache = getSvgaHttpCache(url);
        if (svgaHttpCache) {
            Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 已经有缓存了");
            return;
        }
        Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 正在加载图片：%s", url);
        mPreloadCacheExecutor.submit(() -> {
            try {
                URI uri = URI.create(url);
                if (uri != null) {
                    final SVGAParser svgaParser = new SVGAParser(BBModuleManager.getContext());
                    svgaParser.parse(uri.toURL(), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                            Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 加载完成：%s", url);
                        }

                        @Override
                        public void onError() {
                            Timber.tag(TAG).e("【图片预加载】预加载图片(svga) >> 加载失败：%s", url);
                        }
                    });
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        });
    }


    /*** 通用的工具方法 ************************************************************************************************************ 🧰 */

    private void postCallbackFailedInMain(@Nullable PreloadCallback callback, String msg) {
        if (callback != null) {
            // A null message, for example from an exception whose getMessage() is null, reaches
            // onFailed as "".
            mMainHandler.post(() -> callback.onFailed(msg == null ? "" : msg));
        }
    }


    /*** 对外提供的能力 ************************************************************************************************************ 🚀 */

    public ExecutorService getPreloadExecutor() {
        return mPreloadCacheExecutor;
    }

    public File getPreloadFile(String url){
        // The file location used by every load route here, both for the existence check and as the
        // copy target.
        return KidsImageCacheUtil.getFile(url);
    }

    // svga文件缓存是否存在
    public boolean getSvgaFileCache(String url) {
        // Only checks that the preload file exists, for any URL; the extension is not checked.
        File preloadCacheFile = getPreloadFile(url);
        return preloadCacheFile.exists();
    }
    // http缓存是否存在且有内容
    public boolean getSvgaHttpCache(String url) {
        // Same lookup as preloadImage's svga branch; any exception, including a malformed URI or
        // no installed cache, gives false.
        try {
            URI uri = URI.create(url);
            CacheResponse cacheResponse = HttpResponseCache.getInstalled().get(uri, "GET", null);
            return cacheResponse != null && cacheResponse.getBody() != null;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }


    private void copyHttpCache2CacheDir(final CacheResponse response,
                                        final File preloadCacheFile,
                                        final String url,
                                        @Nullable final PreloadCallback callback){
        // The caller has already marked the URL in flight; this task clears it in finally on both
        // success and failure.
        mPreloadCacheExecutor.execute(() -> {
            // The cached body stream is closed by try-with-resources after the copy; a failure
            // posts onFailed with a "拷贝Svga Http缓存：" prefix.
            try (InputStream inputStream = response.getBody()) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(preloadCacheFile)) {
                    IOUtil.copyLarge(inputStream, fileOutputStream);
                }
                if (callback != null) {
                    mMainHandler.post(() -> callback.onSuccess(url, preloadCacheFile));
                }
            } catch (Exception e){
                postCallbackFailedInMain(callback, "拷贝Svga Http缓存：" + e.getMessage());
            } finally {
                // 从列表中移除一个下载
                removeInLoading(url);
            }
        });
    }

    /**
     * Holds the single instance, so it is not built until getInstance is first called.
     */
    private static class Holder{
        private static final PreloadImageCacheHandler INSTANCE = new PreloadImageCacheHandler();
    }
}
