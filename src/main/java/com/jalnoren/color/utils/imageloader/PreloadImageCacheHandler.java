/*
 * Preloads images and SVGA files into a local cache file chosen per URL, and reports each outcome
 * through an optional PreloadCallback posted to the main thread. One shared instance owns a
 * background thread pool that runs OkHttp's network calls, HTTP-cache copies and Glide downloads.
 * A synchronized list of in-flight URLs is filled before each job starts and emptied by the job's
 * completion handlers, so a repeat request for a listed URL fails at once instead of downloading
 * twice. For SVGA URLs, preloadImage first looks in the platform HttpResponseCache and copies a
 * cached body to the file without using the network.
 */
package com.jalnoren.color.utils.imageloader;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.utils.IOUtil;
import com.jalnoren.color.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.jalnoren.utils.kidsthread.ThreadFactoryBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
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

public final class PreloadImageCacheHandler {
    private static final String TAG = "ImagePreload";
    /**
     * Every callback, success or failure, is delivered through this handler, so PreloadCallback
     * implementations run on the UI thread.
     */
    private final Handler mMainHandler;
    /**
     * Cached pool: core size 0 and no practical upper bound, and idle threads exit after 60
     * seconds; the SynchronousQueue hands each task straight to an idle thread or makes a new one.
     */
    private final ExecutorService mPreloadCacheExecutor;
    private final ThreadFactory mThreadFactory;
    /**
     * URLs whose download or copy is in progress; every read and write synchronizes on the list
     * itself.
     */
    private final ArrayList<String> mPreloadDownloadUrls = new ArrayList<>();
    private final OkHttpClient mOkHttpClient;
    private static final String SVGA_EXT = ".svga";


    private PreloadImageCacheHandler() {
        //在线程中设置优先级，以免对UI线程的速度造成影响
        mMainHandler = new Handler(Looper.getMainLooper());
        mThreadFactory = new ThreadFactoryBuilder()
                .setUncaughtExceptionHandler((t, e) -> {
                    Timber.tag(TAG).i("【图片预加载】线程：t = %s, error.message = %s", t.getName(), e.getMessage());
                    KidsLogUtil.printStackTrace(e);
                })
                .setNameFormat("kids-preimage-%d")
                .build();
        // Shared by the OkHttp dispatcher and the direct execute calls below, so all preload work
        // uses the same named, background-priority threads.
        mPreloadCacheExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), mThreadFactory) {
            // Runs on the worker thread before each task. Pool threads are reused, so this also
            // drops a thread that a HIGH-priority Glide task raised back to background priority.
            @Override
            protected void beforeExecute(Thread t, Runnable r) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                super.beforeExecute(t, r);
            }
        };

        //设置OkHttpClient
        Dispatcher dispatcher = new Dispatcher(mPreloadCacheExecutor);
        // The dispatcher makes OkHttp run async calls and their callbacks on mPreloadCacheExecutor
        // rather than on its own default pool.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();
    }

    /**
     * Holder idiom: the JVM creates the instance only when getInstance first touches this class,
     * and class initialization makes that happen once across threads without explicit locking.
     */
    private static class InstanceHolder {
        private static final PreloadImageCacheHandler instance = new PreloadImageCacheHandler();
    }

    public static PreloadImageCacheHandler getInstance() {
        return PreloadImageCacheHandler.InstanceHolder.instance;
    }

    /**
     * Tasks submitted by callers share the pool and also start at background priority.
     */
    public ExecutorService getPreloadExecutor() {
        return mPreloadCacheExecutor;
    }

    /**
     * An existing file at this path is what marks a URL as already preloaded, both here and in
     * getSvgaFileCache.
     */
    public File getPreloadFile(String url) {
        return KidsImageCacheUtil.getFile(url);
    }

    private void postCallbackFailedInMain(@Nullable PreloadCallback callback, final String error) {
        if (callback != null) {
            // An exception with no message gives a null error; firstNonNull turns it into "" so
            // onFailed never receives null.
            mMainHandler.post(() -> callback.onFailed((String) ObjectUtils.firstNonNull(error, "")));
        }
    }

    /**
     * 添加预缓存中的图片
     */
    private void addPreloadLoading(String url) {
        synchronized (mPreloadDownloadUrls) {
            mPreloadDownloadUrls.add(url);
        }
    }

    /**
     * 判断是否在预缓存中
     */
    private boolean checkInLoading(String url) {
        synchronized (mPreloadDownloadUrls) {
            // indexOf compares with equals, so only the exact same string matches; URLs that
            // differ only in letter case count as different.
            if (mPreloadDownloadUrls.indexOf(url) >= 0) {
                Timber.tag(TAG).i("【图片预加载】预加载图片 >> 预缓存队列中已经在缓存：%s", url);
                return true;
            }
        }
        return false;
    }

    /**
     * 从预缓存中移除
     */
    private void removeInLoading(String url) {
        synchronized (mPreloadDownloadUrls) {
            // remove(Object) drops a single matching entry.
            mPreloadDownloadUrls.remove(url);
        }
    }


    /**
     * 预加载图片
     */
    public void preloadImage(@NonNull final String url, @Nullable PreloadCallback callback) {
        // Order of checks: empty URL, existing file, in-progress URL, SVGA HTTP cache, then
        // network download.
        if (StringUtils.isEmpty(url)) {
            Timber.tag(TAG).w("【图片预加载】预加载图片 >> url 为空");
            postCallbackFailedInMain(callback, "缓存url为空");
            return;
        }
        File file = getPreloadFile(url);
        // An existing file is reported as success at once, and no new download starts.
        if (file.exists()) {
            Timber.tag(TAG).i("【图片预加载】预加载图片 >> 文件：%s 已存在, 无需再次加载", file.getAbsolutePath());
            if (callback != null) {
                mMainHandler.post(() -> callback.onSuccess(url, file));
            }
            return;
        } else if (checkInLoading(url)) {
            Timber.tag(TAG).i("【图片预加载】预加载图片 >> 预缓存队列中已经在缓存：%s", url);
            postCallbackFailedInMain(callback, "已经在缓存下载中了");
            return;
        } else {
            Timber.tag(TAG).i("【图片预加载】预加载图片 >> 正在加载图片：%s", url);
        }

        //优化：如果是svga图片，且已经有http缓存了，直接复制到本地，不需要走网络请求
        if (url.toLowerCase().endsWith(SVGA_EXT)) {
            try {
                URI uri = URI.create(url);
                // If no HTTP cache is installed, getInstalled returns null; the resulting
                // exception is caught below and control falls through to downloadImage.
                HttpResponseCache installedCache = HttpResponseCache.getInstalled();
                CacheResponse cacheResponse = installedCache.get(uri, "GET", null);
                if (cacheResponse != null && cacheResponse.getBody() != null) {
                    //存在缓存，且不为空
                    Timber.tag(TAG).i("【图片预加载】预加载svga图片 >> 检查到存在Http缓存中，不继续加载，将http缓存拷贝到文件缓存中");
                    // The URL is marked before the copy is queued; the copy task removes the mark
                    // in its finally block.
                    addPreloadLoading(url);
                    copyHttpCache2CacheDir(cacheResponse, file, url, callback);
                    return;
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        downloadImage(url, file, callback);
    }

    /**
     * 将http缓存拷贝到文件缓存中
     */
    private void copyHttpCache2CacheDir(@NonNull final CacheResponse cacheResponse, @NonNull final File file,
                                        @NonNull final String url, @Nullable final PreloadCallback callback) {
        // The copy runs on the pool, so preloadImage returns at once and the result arrives later
        // through the callback.
        mPreloadCacheExecutor.execute(() -> {
            try {
                try (InputStream inputStream = cacheResponse.getBody()) {
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        IOUtil.copyLarge(inputStream, outputStream);
                    }
                    //下载完成
                    if (callback != null) {
                        mMainHandler.post(() -> callback.onSuccess(url, file));
                    }
                } catch (Exception e) {
                    postCallbackFailedInMain(callback, "拷贝Svga Http缓存：" + e.getMessage());
                }
            } finally {
                // Runs after success or failure, so a failed copy does not block later requests
                // for the same URL.
                removeInLoading(url);
            }
        });
    }

    /**
     * 获取 Svga 的 http缓存
     */
    public boolean getSvgaHttpCache(String url) {
        // Returns true only if the installed cache holds a GET response with a body for this URL;
        // any exception, including a missing cache, yields false.
        try {
            URI uri = URI.create(url);
            CacheResponse cacheResponse = HttpResponseCache.getInstalled().get(uri, "GET", null);
            if (cacheResponse != null && cacheResponse.getBody() != null) {
                return true;
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return false;
    }

    /**
     * 获取 Svga 的本地缓存
     */
    public boolean getSvgaFileCache(String url) {
        File file = getPreloadFile(url);
        return file.exists();
    }


    /**
     * The URL is marked before the request is enqueued, and each callback below runs on a pool
     * thread.
     */
    private void downloadImage(@NonNull final String url, @NonNull final File file, @Nullable PreloadCallback callback) {
        //添加到下载队列
        addPreloadLoading(url);

        // Builder 方式构建 Request
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：%s", e.getMessage());
                // The mark is cleared before the failure is posted, so a retry started from
                // onFailed is not rejected as in progress.
                removeInLoading(url);
                postCallbackFailedInMain(callback, e.getMessage());
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                ResponseBody body = response.body();
                if (body == null) {
                    Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：内容为空");
                    postCallbackFailedInMain(callback, "response is null");
                    return;
                }
                // A non-2xx status such as 404 closes the response and reports "response code
                // 404".
                if (!response.isSuccessful()) {
                    Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：code = %s", response.code());
                    response.close();
                    removeInLoading(url);
                    postCallbackFailedInMain(callback, "response code " + response.code());
                    return;
                }
                // 删除旧文件并重新创建
                FileUtils.createFileByDeleteOldFile(file);

                try {
                    // Closing the body stream also releases the response's connection.
                    try (InputStream inputStream = body.byteStream()) {
                        try (FileOutputStream outputStream = new FileOutputStream(file)) {
                            IOUtil.copyLarge(inputStream, outputStream);
                        }

                        //下载完成
                        if (callback != null) {
                            mMainHandler.post(() -> callback.onSuccess(url, file));
                        }

                        Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载完成：%s", file.getAbsolutePath());
                    } catch (IOException e) {
                        Timber.tag(TAG).e("【图片预加载】预加载图片 >> 下载失败：%s", e.getMessage());
                        // The partial file is deleted so that a later preloadImage call does not
                        // treat it as cached through file.exists().
                        file.delete();
                        postCallbackFailedInMain(callback, e.getMessage());
                        e.printStackTrace();
                    }
                } finally {
                    // Clears the mark after the copy, whether it succeeded or threw.
                    removeInLoading(url);
                }
            }
        });
    }


    /**
     * Same early checks as preloadImage, but the bytes come from Glide's downloadOnly into Glide's
     * own disk cache and are then copied to the preload file.
     */
    public void preloadImageWithGlide(Context context, String url, Priority priority, @Nullable PreloadCallback callback) {
        if (StringUtils.isEmpty(url)) {
            Timber.tag(TAG).w("【图片预加载】预加载图片(Glide) >> url 为空");
            postCallbackFailedInMain(callback, "缓存url为空");
            return;
        }
        final File file = getPreloadFile(url);
        if (file.exists()) {
            Timber.tag(TAG).i("【图片预加载】预加载图片(Glide) >> 文件：%s 已存在, 无需再次加载", file.getAbsolutePath());
            if (callback != null) {
                mMainHandler.post(() -> callback.onSuccess(url, file));
            }
            return;
        }
        if (checkInLoading(url)) {
            postCallbackFailedInMain(callback, "已经在缓存下载中了");
            return;
        } else {
            Timber.tag(TAG).i("【图片预加载】预加载图片(Glide) >> 正在加载图片：%s", url);
        }

        //添加到队列
        addPreloadLoading(url);
        mPreloadCacheExecutor.execute(() -> {
            //如果是线程优先级高的任务，则将线程优先级设置高一点，避免延迟
            if (priority == Priority.HIGH) {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            }
            try {
                // get() blocks this pool thread until Glide finishes; a failed load or an
                // interrupt throws and is handled in the catch below.
                File result = Glide.with(context)
                        .downloadOnly()
                        .load(url)
                        .priority(priority)
                        .submit()
                        .get();
                // The file is copied, not moved, so Glide's cached file stays; a false result
                // reaches the callback as onFailed("renameTo failed").
                boolean resultBoolean = copyFile(result, file);
                Timber.tag(TAG).e("【图片预加载】预加载图片(Glide) >> result = %s, 下载完成：%s", resultBoolean, file.getAbsolutePath());
                if (callback != null) {
                    //切换到主线程回调
                    mMainHandler.post(() -> {
                        if (resultBoolean) {
                            callback.onSuccess(url, file);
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
                removeInLoading(url);
            }
        });
    }

    @Deprecated
    /**
     * 预缓存SVGA动画资源
     * @param url 资源地址
     */
    public void preloadSvgaWithSvgaParser(String url) {
        // Accepts only URLs that end in ".svga", ignoring case.
        if (TextUtils.isEmpty(url) || !url.toLowerCase().endsWith(SVGA_EXT)) {
            Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 失败：非svga图片");
            return;
        }
        // Skips only when the HTTP cache already holds the URL; the local preload file is not
        // checked.
        boolean svgaHttpCache = getSvgaHttpCache(url);
        if (svgaHttpCache) {
            Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 已经有缓存了");
            return;
        } else {
            Timber.tag(TAG).i("【图片预加载】预加载图片(svga) >> 正在加载图片：%s", url);
        }
        // The parse result is only logged: there is no callback, and the URL is not added to
        // mPreloadDownloadUrls.
        mPreloadCacheExecutor.submit(() -> {
            try {
                URI uri = URI.create(url);
                if (uri != null) {
                    // Uses the context from BBModuleManager because this method takes no Context
                    // parameter.
                    SVGAParser parser = new SVGAParser(BBModuleManager.getContext());
                    parser.parse(uri.toURL(), new SVGAParser.ParseCompletion() {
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

    private static boolean copyFile(@NonNull File source, @NonNull File target) {
        //如果目录不存在先创建目录
        File parentFile = target.getParentFile();
        // Missing parent directories are created first so the copy has somewhere to write.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        return FileUtils.copy(source, target, null);
    }
}
