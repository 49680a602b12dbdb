/*
 * Maps an image url to a file in an app image cache directory, named by the MD5 of the url. It
 * also offers both a blocking existence check and a callback version that checks on a worker
 * thread and answers on the main thread.
 */
package com.jalnoren.color.utils.imageloader;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.service.coloring.api.base.ModuleCallBack;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;

/**
 * 图片缓存位置工具类
 */
public class KidsImageCacheUtil {

    /**
     * Resolved lazily and kept for the life of the process. There is no locking, so two first
     * callers may both resolve it.
     */
    private static String cachePath;
    private KidsImageCacheUtil() {
    }

    //图片缓存目录，首次获取后缓存路径
    public static String getCachePath() {
        if (cachePath == null) {
            cachePath = KidsFileUtils.getExternalFileDir("image_cache");
        }
        return cachePath;
    }

    public static File getFile(String url) {
        // The MD5 hex of the url is the file name, so the same url always maps to the same file.
        String fileName = EncryptUtils.encryptMD5ToString(url);
        return new File(getCachePath(), fileName);
    }

    public static File getFileIsExist(String url) {
        File file = getFile(url);
        if (file.exists()) {
            return file;
        }
        return null;
    }

    public static void init(Context context) {
    }

    /**
     * 安装 HTTP 响应缓存
     */
    private static void initHttpResponseCache(Context context) {
        try {
            File httpCacheDir = new File(context.getCacheDir(), "httpCache");
            if (!httpCacheDir.exists()) {
                httpCacheDir.mkdirs();
            }
            // 128 × 1024 × 1024 = 134,217,728 bytes, a 128 MiB limit for the HTTP response cache.
            long httpCacheSize = 128 * 1024 * 1024;
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 由于耗时操作，增加一异步方法，避免阻塞主线程
     *
     * @param url      资源
     * @param callBack 回调
     */
    public static void getFileIsExist(String url, ModuleCallBack<File> callBack) {
        KidsThreadUtil.executeMore(() -> {
            File file = getFile(url);
            // Unlike the blocking overload, this also requires a regular file, so a directory with
            // the hashed name counts as missing.
            if (file.exists() && file.isFile()) {
                // The result is always delivered on the main thread, with null when nothing is
                // cached.
                KidsThreadUtil.executeMain(() -> callBack.onResult(file));
            } else {
                KidsThreadUtil.executeMain(() -> callBack.onResult(null));
            }
        }, "KidsImageCacheUtil#getFileIsExist");
    }
}
