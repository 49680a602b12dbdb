/*
 * Static entry point for image display, cache upkeep and preloading, built on ImageLoaderManager,
 * Glide, KidsImageCacheUtil and PreloadImageCacheHandler. load() copies the caller's config into a
 * fresh builder and asks KidsImageCacheUtil for a cached file. It then routes to loadGif or
 * loadImage depending on the MagicHelper device flag and a gif suffix. preloadSync downloads
 * through Glide's downloadOnly and moves the result to the path KidsImageCacheUtil.getFile gives,
 * which is also the cache checked first next time. All shared state lives in those singletons;
 * this class holds none and cannot be instantiated.
 */
package com.jalnoren.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.utils.imageloader.preload.PreloadResult;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.widgets.magiciv.MagicHelper;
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

    private KidsImageLoader() {
    }

    /**
     * Resource ids go straight to ImageLoaderManager, skipping the destroyed-activity check and
     * cache lookup that string paths get.
     */
    public static void load(ImageView targetView, int imageResId) {
        load(targetView, imageResId, null);
    }

    public static void load(ImageView targetView, int imageResId, @Nullable ImageLoadConfig config) {
        ImageLoaderManager.getInstance().loadImage(targetView, imageResId, config);
    }

    public static void load(ImageView targetView, String imagePath) {
        load(targetView, imagePath, null);
    }

    public static void load(ImageView targetView, String imagePath, @Nullable ImageLoadConfig config) {
        load(targetView, imagePath, config, null);
    }

    public static void load(ImageView targetView, String imagePath, @Nullable ImageLoadConfig config, @Nullable ImageLoaderListener listener) {
        // A context chain with no Activity, such as the application context, yields null and the
        // load still proceeds.
        Activity activity = findActivity(targetView.getContext());
        // Only a view whose activity is already destroyed is skipped.
        if (activity != null && activity.isDestroyed()) {
            return;
        }
        //扩展ImageLoadConfig配置
        ImageLoadConfig.Builder imageLoadConfig = new ImageLoadConfig.Builder();
        // With a null config the builder keeps its defaults. The four format flags copied here
        // (drawable, gif, svg, webp) are overwritten in the callback below, so asBitmap is the
        // only caller format setting that survives.
        if (config != null) {
            imageLoadConfig.setPlaceHolderResId(config.getPlaceHolderResId());
            imageLoadConfig.setAsBitmap(config.isAsBitmap());
            imageLoadConfig.setAsDrawable(config.isAsDrawable());
            imageLoadConfig.setAsGif(config.isAsGif());
            imageLoadConfig.setAsSvg(config.isAsSvg());
            imageLoadConfig.setAsWebp(config.isAsWebp());
            imageLoadConfig.setBlur(config.isBlur());
            imageLoadConfig.setCropCircle(config.isCropCircle());
            imageLoadConfig.setCropType(config.getCropType());
            imageLoadConfig.setCrossDuration(config.getCrossDuration());
            imageLoadConfig.setDiskCacheStrategy(config.getDiskCache());
            imageLoadConfig.setErrorResId(config.getErrorResId());
            imageLoadConfig.setGrayscale(config.isGrayscale());
            imageLoadConfig.setPriority(config.getPriority());
            imageLoadConfig.setRotate(config.isRotate());
            imageLoadConfig.setRoundingRadius(config.getRoundingRadius());
            imageLoadConfig.setRotateDegree(config.getRotateDegree());
            imageLoadConfig.setRoundedDirection(config.getRoundedDirection());
            imageLoadConfig.setSize(config.getSize());
            imageLoadConfig.setTag(config.getTag());
            imageLoadConfig.setSkipMemoryCache(config.isSkipMemoryCache());
            imageLoadConfig.setThumbnail(config.getThumbnail());
            imageLoadConfig.setThumbnailUrl(config.getThumbnailUrl());
            imageLoadConfig.setRoundedCorners(config.isRoundedCorners());
            imageLoadConfig.setRoundedCornerRadius(config.getRoundedCornerRadius());
            imageLoadConfig.setCrossFade(config.isCrossFade());
        }
        try {
            // The callback receives the cached file or null; with a file its absolute local path
            // is loaded instead of the given path.
            KidsImageCacheUtil.getFileIsExist(imagePath, (imageFile) -> {
                String path;
                if (imageFile != null) {
                    path = imageFile.getAbsolutePath();

                } else {
                    path = imagePath;
                }

                // The gif decision uses the original imagePath, not the resolved path, after
                // lowercasing: "A.GIF" becomes "a.gif" and matches. The suffix test has no dot, so
                // any path ending in "gif" matches.
                String lowerPath = imagePath.toLowerCase();

                // Gifs take the gif route only when MagicHelper reports the device enabled;
                // otherwise they load as a plain drawable.
                boolean isDeviceEnable = MagicHelper.getInstance().isDeviceEnable() && lowerPath.endsWith("gif");
                if (isDeviceEnable) {
                    imageLoadConfig.setAsDrawable(false);
                    imageLoadConfig.setAsGif(true);
                    imageLoadConfig.setAsSvg(false);
                    imageLoadConfig.setAsWebp(false);
                    ImageLoaderManager.getInstance().loadGif(targetView, path, imageLoadConfig.build(), listener);
                } else {
                    imageLoadConfig.setAsDrawable(true);
                    imageLoadConfig.setAsGif(false);
                    imageLoadConfig.setAsSvg(false);
                    imageLoadConfig.setAsWebp(false);
                    ImageLoaderManager.getInstance().loadImage(targetView, path, imageLoadConfig.build(), listener);
                }
            });
        } catch (Exception e) {
            // On an exception the raw imagePath is loaded with the caller's original config,
            // possibly null, bypassing the builder and cache lookup.
            ImageLoaderManager.getInstance().loadImage(targetView, imagePath, config, listener);
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity is found; any other
     * context type ends the search with null.
     */
    private static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return findActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 清理磁盘缓存
     * 注意：调用子线程
     */
    @WorkerThread
    public static boolean clearCache() {
        try {
            // Empties only the KidsImageCacheUtil directory, not Glide's own disk cache; any
            // exception is reported as false.
            FileUtils.deleteAllInDir(KidsImageCacheUtil.getCachePath());
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * 清理磁盘缓存
     * 注意：调用子线程
     */
    @WorkerThread
    public static void clearDiskCache(Context context) {
        try {
            // Glide rejects this call on the main thread; that and other exceptions are only
            // printed.
            Glide.get(context).clearDiskCache();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 清理内存缓存
     * 注意：调用主线程
     */
    @MainThread
    public static void clearMemoryCache(Context context) {
        try {
            // Glide requires the main thread for clearing memory; a failure is only printed.
            Glide.get(context).clearMemory();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * 获取图片链接对应的缓存文件
     */
    public static File getCacheFile(String url) {
        // The returned file may not exist yet; preloadSync checks exists() before using it.
        return KidsImageCacheUtil.getFile(url);
    }

    /**
     * 获取预加载线程池
     */
    private static ExecutorService getThreadPool() {
        // The executor is the one PreloadImageCacheHandler uses for preloads, so tasks from
        // executeMore share it with them.
        return PreloadImageCacheHandler.getInstance().getPreloadExecutor();
    }

    /**
     * 执行多线程任务
     */
    public static void executeMore(Runnable runnable) {
        KidsImageLoader.getThreadPool().execute(runnable);
    }

    /**
     * 获取 {@link #clearDiskCache(Context)} 的磁盘缓存大小
     */
    public static long getDiskCacheSize(Context context) {
        // Measures Glide's default internal disk cache directory, the one clearDiskCache empties.
        return FileUtils.getLength(new File(context.getCacheDir(), "image_manager_disk_cache"));
    }

    /**
     * 获取图片缓存文件大小
     */
    public static long getCacheSize() {
        return getCacheSize(new File(KidsImageCacheUtil.getCachePath()));
    }

    /**
     * 获取图片缓存文件大小
     */
    private static long getCacheSize(File file) {
        // Sums lengths recursively. Example: a directory with files of 100 and 50 bytes and a
        // subdirectory holding 30 bytes gives 180. A missing path gives 0, and a directory whose
        // listing returns null counts as 0. An exception stops the walk and the partial sum is
        // returned.
        long size = 0;
        try {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] fileList = file.listFiles();
                    if (fileList == null) {
                        return 0;
                    }

                    for (File subFile : fileList) {
                        if (subFile.isDirectory()) {
                            size += getCacheSize(subFile);
                        } else {
                            size += subFile.length();
                        }
                    }
                } else {
                    size = file.length();
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }

    /**
     * 预加载图片
     *
     * @param imageUrls 图片地址
     */
    public static void preload(String... imageUrls) {
        // A null or empty array does nothing; each element, null included, is queued to the
        // handler without a callback.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        for (String imageUrl : imageUrls) {
            PreloadImageCacheHandler.getInstance().preloadImage(imageUrl, null);
        }
    }

    /**
     * 预加载图片，使用自带能力下载图片
     * 注意：本方法需要在子线程使用
     *
     * @param context  上下文
     * @param imageUrl 图片地址
     */
    public static PreloadResult preloadSync(Context context, String imageUrl) {
        // A timeout of 0 selects the 10 second default below.
        return preloadSync(context, imageUrl, 0);
    }

    /**
     * 预加载图片，使用自带能力下载图片
     * 注意：本方法需要在子线程使用
     *
     * @param context       上下文
     * @param imageUrl      图片地址
     * @param timeoutMillis 超时时间，单位毫秒
     */
    @WorkerThread
    public static PreloadResult preloadSync(Context context, String imageUrl, int timeoutMillis) {
        // The early returns only set an error message, never a success flag.
        PreloadResult preloadResult = new PreloadResult();
        if (context == null) {
            preloadResult.setErrorMsg("Context is null");
            return preloadResult;
        }
        if (StringUtils.isEmpty(imageUrl)) {
            preloadResult.setErrorMsg("Url is empty");
            return preloadResult;
        }
        try {

            File cacheFile = KidsImageCacheUtil.getFile(imageUrl);
            // A file already at the cache path is returned at once, without a network request.
            if (cacheFile.exists()) {
                preloadResult.setFile(cacheFile);
                preloadResult.setSuccess(true);
                return preloadResult;
            }

            // downloadOnly makes Glide fetch the source data and hand back the downloaded file
            // instead of decoding an image.
            RequestBuilder<File> downloadOnlyRequestBuilder = Glide
                    .with(context)
                    .downloadOnly()
                    .priority(Priority.IMMEDIATE)
                    .load(imageUrl);
            // Any non-positive value falls back to 10000 ms; for example -5 and 0 both become
            // 10000.
            if (timeoutMillis > 0) {
                downloadOnlyRequestBuilder = downloadOnlyRequestBuilder.timeout(timeoutMillis);
            } else {
                downloadOnlyRequestBuilder = downloadOnlyRequestBuilder.timeout(10 * 1000);
            }

            // get() blocks the calling thread until the download finishes or fails, which is why
            // this method must not run on the main thread.
            File file = downloadOnlyRequestBuilder.submit().get();

            // The file Glide downloaded is moved out to the KidsImageCacheUtil path, so the next
            // call finds it there.
            if (moveFile(file, cacheFile)) {
                preloadResult.setFile(cacheFile);
                preloadResult.setSuccess(true);
            } else {
                preloadResult.setErrorMsg("renameTo failed");
            }
        } catch (Exception e) {
            // getMessage() can be null, so a failed result may carry a null message.
            preloadResult.setErrorMsg(e.getMessage());
            preloadResult.setSuccess(false);
        }
        return preloadResult;
    }

    /**
     * 预加载图片
     */
    public static void preload(Context context, String imageUrl) {
        preload(context, imageUrl, null);
    }

    /**
     * 预加载图片
     */
    public static void preload(Context context, String imageUrl, @Nullable PreloadCallback preloadCallback) {
        // HIGH is the default priority for asynchronous preloads.
        preload(context, imageUrl, Priority.HIGH, preloadCallback);
    }

    /**
     * 预加载图片
     */
    public static void preload(Context context, String imageUrl, Priority priority, @Nullable PreloadCallback preloadCallback) {
        // Only a null context is rejected here, reported through the callback if one is given; URL
        // handling is left to the handler.
        if (context == null) {
            if (preloadCallback != null) {
                preloadCallback.onFailed("Context is null");
            }
            return;
        }
        PreloadImageCacheHandler.getInstance().preloadImageWithGlide(context, imageUrl, priority, preloadCallback);
    }

    /**
     * Creates the missing parent directories first, ignoring the mkdirs result, then tries
     * renameTo. renameTo cannot cross filesystems, so on failure FileUtils.moveFile is tried and
     * its result returned.
     */
    private static boolean moveFile(File sourceFile, File targetFile) {
        File parentFile = targetFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        boolean renameTo = sourceFile.renameTo(targetFile);
        if (!renameTo) {
            renameTo = FileUtils.moveFile(sourceFile, targetFile, null);
        }
        return renameTo;
    }

    private static boolean checkSvgaFileLoad(String imagePath) {
        // Returns true for every path ending in ".svga", case-insensitively, whether cached or
        // not; an uncached one is first queued for preload. Any other path, including an empty
        // one, returns false.
        boolean isSvgaFile = !TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().endsWith(".svga");
        if (isSvgaFile) {
            boolean isCache = false;
            if (!TextUtils.isEmpty(imagePath) && imagePath.toLowerCase().endsWith(".svga")) {
                //检查文件是否缓存
                isCache = PreloadImageCacheHandler.getInstance().getSvgaFileCache(imagePath);
                if (!isCache) {
                    PreloadImageCacheHandler.getInstance().preloadImage(imagePath, null);
                }
            }
            isCache = true;
            return isCache;
        } else {
            return false;
        }
    }

}
