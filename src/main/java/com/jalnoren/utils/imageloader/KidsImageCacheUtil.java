/*
 * Maps each image URL to a file in an external "image_cache" directory, named by the MD5 hex of
 * the URL. It answers whether that file exists, either directly or through a callback delivered on
 * the main thread. It also installs the platform HttpResponseCache in the app cache directory,
 * only in the main process and off the main thread.
 */
package com.jalnoren.utils.imageloader;

import android.content.Context;
import android.net.http.HttpResponseCache;

import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;

/**
 * Description: 图片缓存管理
 */
public class KidsImageCacheUtil {

    private static String cachePath;

    public static String getCachePath() {
        if (cachePath == null) {
            cachePath = KidsFileUtils.getExternalFileDir("image_cache");
        }
        return cachePath;
    }

    public static File getFile(String url) {
        // The same URL always maps to the same name, but URLs that differ only in a query string
        // map to different files.
        String name = EncryptUtils.encryptMD5ToString(url);
        return new File(getCachePath(), name);
    }

    public static File getFileIsExist(String url) {
        File info = getFile(url);
        if (info.exists()) {
            return info;
        }
        return null;
    }

    public static void init(Context context) {
        // 只在主进程中初始化
        if (BBHelper.isMainProcess()) {
            KidsThreadUtil.executeMore(() -> initHttpResponseCache(context), "KidsImageCacheUtil#initHttpResponseCache");
        }
    }

    private static void initHttpResponseCache(Context context) {
        try {
            File httpCacheDir = new File(context.getCacheDir(), "httpCache");
            if (!httpCacheDir.exists()) {
                httpCacheDir.mkdirs();
            }
            // 128 * 1024 * 1024 is 134,217,728 bytes, within int range before widening to long.
            long httpCacheSize = 128 * 1024 * 1024;
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 判断图片是否已缓存
     *
     * @param url   要判断的图片url
     * @param back  是否存在的回调
     */
    public static void getFileIsExist(String url, ModuleCallBack<File> back) {
        KidsThreadUtil.executeMore(() -> {
            File info = getFile(url);
            // Unlike the synchronous getFileIsExist, this also requires a regular file, so a
            // directory with that name counts as missing.
            if (info.exists() && info.isFile()) {
                KidsThreadUtil.executeMain(() -> {
                    back.onResult(info);
                });
            } else {
                KidsThreadUtil.executeMain(() -> {
                    back.onResult(null);
                });
            }
        }, "KidsImageCacheUtil#getFileIsExist");
    }

    private KidsImageCacheUtil() {

    }
}
