/*
 * Static entry point for showing, prefetching and caching images, built on ImageLoaderManager,
 * Glide, KidsImageCacheUtil and the PreloadImageCacheHandler singleton. A load first checks that
 * the view's activity is alive, then asks KidsImageCacheUtil for a local copy and hands either
 * that path or the URL to the GIF or drawable pipeline. Asynchronous preloads, and tasks passed to
 * executeMore, run on the preload handler's executor. preloadSync downloads through Glide on the
 * calling thread and moves the result into KidsImageCacheUtil's file for that URL. Size and clear
 * methods act either on that cache folder or on Glide's own caches.
 */
package com.jalnoren.color.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.color.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.color.utils.imageloader.preload.PreloadResult;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.widgets.magiciv.MagicHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.StringUtils;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.listener.ImageLoaderListener;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class KidsImageLoader {

    /**
     * Private constructor; everything here is static.
     */
    private KidsImageLoader() {
    }

    /**
     * Returns true for any non-empty URL ending in ".svga" (case-insensitive), whether or not the
     * cached file is valid; when the cache check fails it first starts a background preload with
     * no callback. Every other URL returns false.
     */
    private static boolean checkSvgaFileLoad(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.toLowerCase().endsWith(".svga")) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.toLowerCase().endsWith(".svga")) {
                        boolean isSvgaFileCacheValid = PreloadImageCacheHandler.getInstance().getSvgaFileCache(url);
                        if (isSvgaFileCacheValid) {
                            return true;
                        }
                        PreloadImageCacheHandler.getInstance().preloadImage(url, null);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Glide only allows disk clearing off the main thread; any exception is printed and swallowed.
     */
    @WorkerThread
    public static void clearDiskCache(Context context) {
        try {
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide's clearMemory must be called on the main thread.
     */
    @MainThread
    public static void clearMemoryCache(Context context) {
        try {
            Glide.get(context).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shares the preload executor, so these tasks queue alongside image preloads.
     */
    public static void executeMore(Runnable task) {
        getThreadPool().execute(task);
    }

    /**
     * Unwraps ContextWrapper base contexts until an Activity is found; application or service
     * contexts end in null.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static long getCacheSize() {
        return getCacheSize(new File(KidsImageCacheUtil.getCachePath()));
    }

    public static File getCacheFile(String imgUrl) {
        return KidsImageCacheUtil.getFile(imgUrl);
    }

    /**
     * Recursive byte total: a plain file returns its own length, while a missing path or an
     * unlistable directory returns 0. If an exception is thrown, the partial sum gathered so far
     * is returned.
     */
    private static long getCacheSize(final File file) {
        if (!file.exists()) {
            return 0;
        }
        long folderSize = 0;
        try {
            if (!file.isDirectory()) {
                return file.length();
            }
            File[] fileList = file.listFiles();
            if (fileList == null) {
                return 0;
            }
            for (File child : fileList) {
                if (child.isDirectory()) {
                    folderSize += getCacheSize(child);
                } else {
                    folderSize += child.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return folderSize;
    }

    /**
     * Measures Glide's internal disk-cache folder under the app cache dir, which is a different
     * directory from the one getCacheSize() counts.
     */
    public static long getDiskCacheSize(Context context) {
        return com.ralbetec.android.util.FileUtils.getLength(new File(context.getCacheDir(), "image_manager_disk_cache"));
    }

    private static ExecutorService getThreadPool() {
        return PreloadImageCacheHandler.getInstance().getPreloadExecutor();
    }

    public static void load(ImageView imgView, int imgRes) {
        load(imgView, imgRes, null);
    }

    public static void load(ImageView imgView, int imgRes, @Nullable ImageLoadConfig config) {
        ImageLoaderManager.getInstance().loadImage(imgView, imgRes, config);
    }

    public static void load(ImageView imgView, String imgUrl) {
        load(imgView, imgUrl, null);
    }

    public static void load(ImageView imgView, String imgUrl, @Nullable ImageLoadConfig config) {
        load(imgView, imgUrl, config, null);
    }

    public static void load(ImageView imgView, final String imgUrl,
                            @Nullable ImageLoadConfig config, @Nullable ImageLoaderListener listener) {
        // Loads for a destroyed activity are dropped silently; a context with no activity always
        // proceeds.
        Activity activity = findActivity(imgView.getContext());
        if (activity != null && activity.isDestroyed()) {
            return;
        }

        // Every field of the caller's config is copied into a fresh builder, so the format flags
        // overridden below affect only this request.
        final ImageLoadConfig.Builder loadConfig = new ImageLoadConfig.Builder();
        if (config != null) {
            loadConfig.setPlaceHolderResId(config.getPlaceHolderResId());
            loadConfig.setAsBitmap(config.isAsBitmap());
            loadConfig.setAsDrawable(config.isAsDrawable());
            loadConfig.setAsGif(config.isAsGif());
            loadConfig.setAsSvg(config.isAsSvg());
            loadConfig.setAsWebp(config.isAsWebp());
            loadConfig.setBlur(config.isBlur());
            loadConfig.setCropCircle(config.isCropCircle());
            loadConfig.setCropType(config.getCropType());
            loadConfig.setCrossDuration(config.getCrossDuration());
            loadConfig.setDiskCacheStrategy(config.getDiskCache());
            loadConfig.setErrorResId(config.getErrorResId());
            loadConfig.setGrayscale(config.isGrayscale());
            loadConfig.setPriority(config.getPriority());
            loadConfig.setRotate(config.isRotate());
            loadConfig.setRoundingRadius(config.getRoundingRadius());
            loadConfig.setRotateDegree(config.getRotateDegree());
            loadConfig.setRoundedDirection(config.getRoundedDirection());
            loadConfig.setSize(config.getSize());
            loadConfig.setTag(config.getTag());
            loadConfig.setSkipMemoryCache(config.isSkipMemoryCache());
            loadConfig.setThumbnail(config.getThumbnail());
            loadConfig.setThumbnailUrl(config.getThumbnailUrl());
            loadConfig.setRoundedCorners(config.isRoundedCorners());
            loadConfig.setRoundedCornerRadius(config.getRoundedCornerRadius());
            loadConfig.setCrossFade(config.isCrossFade());

        }
        try {
            // The callback receives the cached local file or null; a cached file's absolute path
            // replaces the URL as the load source.
            KidsImageCacheUtil.getFileIsExist(imgUrl, file -> {
                String path = imgUrl;
                if (file != null) {
                    path = file.getAbsolutePath();
                }
                // The format test uses the original URL, not the cached path, and matches a bare
                // "gif" suffix. For example, "a/b.GIF" with MagicHelper enabled takes the GIF
                // pipeline.
                String lowerUel = imgUrl.toLowerCase();
                if (MagicHelper.getInstance().isDeviceEnable() && lowerUel.endsWith("gif")) {
                    loadConfig.setAsDrawable(false);
                    loadConfig.setAsGif(true);
                    loadConfig.setAsSvg(false);
                    loadConfig.setAsWebp(false);
                    ImageLoaderManager.getInstance().loadGif(imgView, path,
                            loadConfig.build(), listener);
                } else {
                    // Every other case forces drawable mode, discarding any gif, svg or webp flag
                    // the caller set; asBitmap is left as copied.
                    loadConfig.setAsDrawable(true);
                    loadConfig.setAsGif(false);
                    loadConfig.setAsSvg(false);
                    loadConfig.setAsWebp(false);
                    ImageLoaderManager.getInstance().loadImage(imgView, path,
                            loadConfig.build(), listener);
                }
            });
        } catch (Exception e) {
            // Any exception falls back to the raw URL with the caller's original config, skipping
            // the cache lookup and the format overrides.
            ImageLoaderManager.getInstance().loadImage(imgView, imgUrl, config, listener);
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * A null or empty array does nothing; each URL is queued with no callback.
     */
    public static void preload(String... imgUrlS) {
        if (imgUrlS != null && imgUrlS.length != 0) {
            for (String imgUrl : imgUrlS) {
                PreloadImageCacheHandler.getInstance().preloadImage(imgUrl, null);
            }
        }
    }

    public static void preload(Context context, String imgUrl) {
        preload(context, imgUrl, null);
    }

    public static void preload(Context context, String imgUrl, @Nullable PreloadCallback listener) {
        preload(context, imgUrl, Priority.HIGH, listener);
    }

    /**
     * A null context is reported through the listener, if one is given, and nothing is queued.
     */
    public static void preload(Context context, String imgUrl, Priority level, @Nullable PreloadCallback listener) {
        if (context == null) {
            if (listener != null) {
                listener.onFailed("Context is null");
            }
            return;
        }

        PreloadImageCacheHandler.getInstance().preloadImageWithGlide(context, imgUrl, level, listener);
    }

    /**
     * 同步预加载，需放到子线程执行
     */
    public static PreloadResult preloadSync(Context context, String imgUrl) {
        // A timeout of 0 selects the 10-second default in the overload below.
        return preloadSync(context, imgUrl, 0);
    }


    /**
     * 同步预加载，需放到子线程执行
     */
    @WorkerThread
    public static PreloadResult preloadSync(Context context, String imgUrl, int timeoutSec) {
        PreloadResult result = new PreloadResult();
        if (context == null) {
            result.setErrorMsg("Context is null");
            return result;
        }
        if (StringUtils.isEmpty(imgUrl)) {
            result.setErrorMsg("Url is empty");
            return result;
        }
        try {
            // A file already in this app's cache returns success without any network request.
            File file = KidsImageCacheUtil.getFile(imgUrl);
            if (file.exists()) {
                result.setFile(file);
                result.setSuccess(true);
            } else {
                // downloadOnly yields the file Glide stored in its own disk cache, requested at
                // IMMEDIATE priority.
                RequestBuilder<File> requestBuilder = Glide.with(context)
                        .downloadOnly()
                        .priority(Priority.IMMEDIATE)
                        .load(imgUrl);

                if (timeoutSec > 0) {
                    requestBuilder = requestBuilder.timeout(timeoutSec * 1000);
                } else {
                    // A timeout of zero or less falls back to 10000; the value is passed to
                    // Glide's timeout, which takes milliseconds, so a positive timeoutSec is
                    // scaled from seconds above.
                    requestBuilder = requestBuilder.timeout(10000);
                }

                // submit().get() blocks until the download completes; failures and timeouts throw
                // into the catch below. The downloaded file is then moved to the cache path
                // computed above.
                boolean success = moveFile(requestBuilder.submit().get(), file);
                if (success) {
                    result.setFile(file);
                    result.setSuccess(true);
                } else {
                    result.setErrorMsg("renameTo failed");
                }
            }
            return result;
        } catch (Exception e) {
            // Exceptions, including timeouts and interruption, become the error message of an
            // unsuccessful result.
            result.setErrorMsg(e.getMessage());
            result.setSuccess(false);
            return result;
        }
    }

    /**
     * Creates missing parent directories, then tries a rename. If the rename fails, for example
     * across filesystems, it falls back to FileUtils.moveFile, and the result is true if either
     * succeeded.
     */
    private static boolean moveFile(File source, File dest) {
        File parentFile = dest.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        boolean result = source.renameTo(dest);
        if (!result) {
            result = FileUtils.moveFile(source, dest, null);
        }
        return result;
    }

    @WorkerThread
    public static boolean clearCache() {
        try {
            // The return value of deleteAllInDir is not checked, so true only means no exception
            // was thrown.
            FileUtils.deleteAllInDir(KidsImageCacheUtil.getCachePath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
