/*
 * Wraps Glide so that callers can load static images, GIF, SVGA and PAG animations into an
 * ImageView or a KidsImageTarget through one shared instance. Each load first picks between the
 * static url and the dynamic url. It then checks on a worker thread for a copy already saved in
 * the local image cache, and builds a Glide request for the local path or for the url. Static
 * flags shared across threads decide whether PAG can be used. preloadPagView must run first,
 * because until it does, PAG links are never chosen. init registers the PAG and SVGA decoders on
 * the main thread.
 */
package com.jalnoren.color.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsToastUtil;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.color.utils.imageloader.glide.IImageLog;
import com.jalnoren.color.utils.imageloader.glide.KidsImageTarget;
import com.jalnoren.utils.imageloader.glide.pag.PagByteBufferDecoder;
import com.jalnoren.utils.imageloader.glide.pag.PagDrawable;
import com.jalnoren.utils.imageloader.glide.pag.PagDrawableTranscoder;
import com.jalnoren.utils.imageloader.glide.pag.PagFileDecoder;
import com.jalnoren.utils.imageloader.glide.pag.PagStreamDecoder;
import com.jalnoren.color.utils.imageloader.glide.svga.InputStreamWrapper;
import com.jalnoren.color.utils.imageloader.glide.svga.SvgaDrawableTranscoder;
import com.jalnoren.utils.imageloader.glide.svga.SvgaDrawableWrapper;
import com.jalnoren.color.utils.imageloader.glide.svga.SvgaEncoder;
import com.jalnoren.color.utils.imageloader.glide.svga.SvgaModelLoader;
import com.jalnoren.color.utils.imageloader.glide.svga.SvgaStreamDecoder;
import com.jalnoren.color.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.widgets.magiciv.MagicHelper;
import com.jalnoren.color.widgets.pag.PagView;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.libpag.PAGFile;

/**
 * 图片加载封装类<p/>
 */
public class KidsGlideImageLoader implements IImageLog {
    //加载本地还是 远端 文件
    public static Option<String> MODEL_OPTION = Option.memory("kids_image_file_model_key");
    //图片大小
    public static Option<Integer> WIDTH_OPTION = Option.memory("kids_image_size_width_key", 0);
    public static Option<Integer> HEIGHT_OPTION = Option.memory("kids_image_size_height_key", 0);
    // 系统动画缩放是否开启
    private static Boolean animationScaleEnabled;
    // 是否支持加载Pag
    private static Boolean supportPag;
    //Pag 预加载完成后置为 true
    public static volatile boolean enablePagView = false;

    /**
     * This instance is shared and must not be changed in place. Callers that add a placeholder or
     * a scale transform call clone() first.
     */
    private static final RequestOptions DEFAULT_OPTIONS = new RequestOptions().priority(Priority.HIGH);

    /**
     * 清掉磁盘缓存
     */
    @WorkerThread
    public static void clearDiskCache(Context context) {
        try {
            // Glide requires clearDiskCache to run off the main thread, which is why this method
            // is marked WorkerThread. Any failure is only printed.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清掉内存缓存
     */
    @WorkerThread
    public static void clearMemory(Context context) {
        // Glide requires clearMemory on the main thread, so the work is posted there even though
        // callers may be on a worker thread.
        KidsThreadUtil.runOnMainThread(() -> {
            try {
                Glide.get(context).clearMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Holder idiom: the JVM creates the instance lazily, and exactly once, the first time get()
     * touches this class.
     */
    private static final class InstanceHolder {
        private static final KidsGlideImageLoader instance = new KidsGlideImageLoader();

        static KidsGlideImageLoader getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * 支持动态链接
     *
     * @param url            原链接
     * @param dynamicUrl     动态链接
     * @param useDynamicLink 是否使用动态链接
     * @return 最终加载的链接
     */
    private String getLoadUrl(String url, String dynamicUrl, boolean useDynamicLink) {
        // The dynamic url wins only when it ends in .gif, .svga or .pag and, if it is PAG,
        // isSupportPag() is true. For example, "a.pag" with PAG disabled falls back to url, while
        // "a.svga" is used. A null dynamicUrl fails isSupportDynamicFile before toLowerCase is
        // reached.
        return useDynamicLink && isSupportDynamicFile(dynamicUrl) && (isSupportPag() || !dynamicUrl.toLowerCase().endsWith(".pag")) ? dynamicUrl : url;
    }

    private RequestBuilder<Drawable> getRequestBuilder(View loadView, String url, @Nullable KidsImageLoadCallback loadCallback) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(loadView)
                .load(url);
        // The timer starts when the builder is created, not when Glide begins fetching, so the
        // logged cost includes any queueing.
        long costTime = System.currentTimeMillis();
        KidsLogUtil.d(KidsLogTag.ImageLoad, "【加载】start url = %s", url);
        return requestBuilder.listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                long downloadTimeMilliseconds = System.currentTimeMillis() - costTime;
                // Integer division turns milliseconds into whole seconds, so 1999 ms is logged as
                // 1. The failure path below logs raw milliseconds.
                downloadTimeMilliseconds /= 1000;
                // Size and bitmap config are logged only for bitmap results, so GIF, SVGA and PAG
                // drawables skip this line.
                if (resource instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    KidsLogUtil.d(KidsLogTag.ImageLoad, "【加载】耗时(仅参考): %s, 数据源 = %s, width = %s, height = %s, url = %s bitmapConfig = %s"
                            , downloadTimeMilliseconds, dataSource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), url, bitmap.getConfig());
                }
                if (null != loadCallback) {
                    // The result carries only the requested string, which may be a local cache
                    // path rather than the network url, and no File.
                    loadCallback.onSuccess(new KidsImageLoadResult(url));
                }
                // Returning false lets Glide go on to deliver the resource to the target.
                // Returning true would leave the view empty.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                long downloadTimeMilliseconds = System.currentTimeMillis() - costTime;
                if (e != null) {
                    KidsLogUtil.e(KidsLogTag.ImageLoad, "【加载】失败: %s cost: %s url = %s", Log.getStackTraceString(e.fillInStackTrace()), downloadTimeMilliseconds, url);
                } else {
                    KidsLogUtil.e(KidsLogTag.ImageLoad, "【加载】失败: %s cost: %s url = %s", Log.getStackTraceString(e), downloadTimeMilliseconds, url);
                }
                if (null != loadCallback) {
                    loadCallback.onFailure(new KidsImageLoadException(url, e));
                }
                // Returning false lets Glide still show any error drawable set in the options.
                return false;
            }
        });
    }

    /**
     * 判断链接是否支持
     *
     * @param url 链接
     */
    public static boolean isSupportDynamicFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The check is on the suffix only, ignoring case, so a url with a query string after the
        // extension is not treated as dynamic.
        return url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".svga") || url.toLowerCase().endsWith(".pag");
    }

    public static boolean isSupportPag() {
        // PAG is refused until preloadPagView has loaded the native libraries and set this flag.
        if (!enablePagView) {
            return false;
        }
        // Outside test mode, PAG is allowed as soon as the libraries are ready, whatever the
        // animator scale.
        if (!KidsAppUtil.isAppTestMode()) {
            return true;
        }
        //当前的策略是动画缩放0点时候禁用了Pag特效，这里只在测试模式有效
        if (supportPag == null) {
            // The system animator duration scale defaults to 1.0 when unset. A scale of 0 turns
            // PAG off, and the result is cached for the life of the process.
            float SystemBarDurationScale = Settings.Global.getFloat(BBHelper.getAppContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
            supportPag = SystemBarDurationScale > 0.0f;
        }
        return supportPag;
    }

    private void loadTargetImage(KidsImageTarget imageTarget, String url, KidsImageLoadCallback loadCallback, RequestOptions requestOptions, File file) {
        try {
            Context context = imageTarget.getView().getContext();
            if (context instanceof Activity) {
                // When the owning Activity is finishing or destroyed, the load is dropped without
                // calling the callback at all.
                if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                    return;
                }
            }
            // A file found in the local image cache is loaded by its absolute path instead of the
            // network url.
            String requestUrl = file != null ? file.getAbsolutePath() : url;
            RequestBuilder<Drawable> requestBuilder = getRequestBuilder(imageTarget.getView(), requestUrl, loadCallback);
            if (requestOptions == null) {
                // Cloning keeps the shared DEFAULT_OPTIONS free of the scale transform added next.
                requestOptions = DEFAULT_OPTIONS.clone();
            }
            // The transform follows the target's scale type: CENTER_CROP crops, and every other
            // scale type becomes fitCenter.
            requestBuilder.apply(imageTarget.getScaleType() == ImageView.ScaleType.CENTER_CROP ? requestOptions.centerCrop() : requestOptions.fitCenter())
                    .into(imageTarget);
        } catch (Exception exception) {
            KidsLogUtil.printStackTrace(exception);
            if (loadCallback != null) {
                // The failure reports the chosen load url, not the local file path.
                loadCallback.onFailure(new KidsImageLoadException(url, exception));
            }
        }
    }

    public static void preload(String... imageUrls) {
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        for (String imageUrl : imageUrls) {
            // Each url is handed to the preload handler with no callback, so failures are not
            // reported back to the caller.
            PreloadImageCacheHandler.getInstance().preloadImage(imageUrl, null);
        }
    }

    /**
     * 加载本地图片
     */
    public void loadImage(ImageView view, int resourceId) {
        ImageLoaderManager.getInstance().loadImage(view, resourceId, null);
    }

    /**
     * 主题列表加载：低端设备使用16位色
     */
    public void loadImageThemeList(KidsImageTarget imageTarget, String url, @Nullable String dynamicUrl, int defaultLoadId, @Nullable KidsImageLoadCallback loadCallback) {
        // A defaultLoadId of 0 means no placeholder, and then no options are built at all.
        RequestOptions baseRequestOption = defaultLoadId == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(defaultLoadId).error(defaultLoadId);
        // RGB_565 is applied only when a placeholder id was given, because with no options the
        // format switch is skipped. For example, at 2 bytes per pixel a 1000×1000 image takes
        // about 2 MB instead of 4 MB in ARGB_8888.
        if (null != baseRequestOption && KidsGlideImageLoader.isLoadRGB_565()) {
            baseRequestOption = baseRequestOption.format(DecodeFormat.PREFER_RGB_565);
        }
        // Whether the dynamic link is used depends on MagicHelper's device check.
        loadImage(imageTarget, url, dynamicUrl, MagicHelper.getInstance().isDeviceEnable(), baseRequestOption, loadCallback);
    }

    public void loadImage(ImageView view, String url) {
        loadImage(view, url, null);
    }

    public void loadImage(ImageView view, String url, String dynamicUrl) {
        loadImage(view, url, dynamicUrl, 0);
    }

    public static void preload(Context context, String url) {
        preload(context, url, null);
    }

    public void loadImage(ImageView view, String url, String dynamicUrl, int defaultLoadId) {
        loadImage(view, url, dynamicUrl, defaultLoadId, true);
    }

    public static void preload(Context context, String url, @Nullable PreloadCallback callback) {
        preload(context, url, Priority.HIGH, callback);
    }

    public void loadImage(ImageView view, String url, String dynamicUrl, int defaultLoadId, boolean useDynamicLink) {
        // When defaultLoadId is nonzero, the same resource serves as both placeholder and error
        // image.
        RequestOptions baseRequestOption = defaultLoadId == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(defaultLoadId).error(defaultLoadId);
        loadImage(view, url, dynamicUrl, useDynamicLink, baseRequestOption);
    }

    /**
     * 预加载图片
     *
     * @param context  上下文
     * @param url      图片url
     * @param priority 优先级
     * @param callback 回调
     */
    public static void preload(Context context, String url, Priority priority, @Nullable PreloadCallback callback) {
        // A null context is reported through the callback as a failure instead of throwing.
        if (context == null) {
            if (callback != null) {
                callback.onFailed("Context is null");
            }
            return;
        }
        PreloadImageCacheHandler.getInstance().preloadImageWithGlide(context, url, priority, callback);
    }

    public void loadImage(ImageView view, String url, String dynamicUrl, boolean useDynamicLink, @Nullable RequestOptions requestOptions) {
        loadImage(view, url, dynamicUrl, useDynamicLink, requestOptions, null);
    }

    /**
     * 结合资源进行加载，先异步查询本地缓存文件
     *
     * @param view           视图
     * @param url            图片链接
     * @param dynamicUrl     动态链接
     * @param useDynamicLink 使用动态链接
     * @param options        加载选项
     * @param loadCallback   加载回调
     */
    public void loadImage(ImageView view, String url, @Nullable String dynamicUrl, boolean useDynamicLink, @Nullable RequestOptions options, @Nullable KidsImageLoadCallback loadCallback) {
        // A null view returns silently without calling the callback.
        if (view == null) {
            return;
        }
        String loadUrl = getLoadUrl(url, dynamicUrl, useDynamicLink);
        // The cache lookup runs on a worker thread and this lambda runs on the main thread, so the
        // view may have been detached or reused by then.
        KidsImageCacheUtil.getFileIsExist(loadUrl, file -> {
            try {
                Context context = view.getContext();
                if (context instanceof Activity) {
                    if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                        return;
                    }
                }
                // A cached file is loaded from its absolute path, otherwise the chosen url is
                // used.
                String requestUrl = file != null ? file.getAbsolutePath() : loadUrl;
                RequestBuilder<Drawable> requestBuilder = getRequestBuilder(view, requestUrl, loadCallback);
                // Unlike the KidsImageTarget path, no centerCrop or fitCenter is added here, so
                // the ImageView's own scale type applies.
                if (options != null) {
                    requestBuilder.apply(options).into(view);
                    return;
                }
                requestBuilder.apply(DEFAULT_OPTIONS).into(view);
            } catch (Exception exception) {
                KidsLogUtil.printStackTrace(exception,false);
                if (loadCallback != null) {
                    loadCallback.onFailure(new KidsImageLoadException(loadUrl, exception));
                }
            }
        });
    }

    public void loadImage(KidsImageTarget imageTarget, String url) {
        loadImage(imageTarget, url, (String) null);
    }

    public void loadImage(KidsImageTarget imageTarget, String url, int defaultLoadId) {
        loadImage(imageTarget, url, null, defaultLoadId);
    }

    public void loadImage(KidsImageTarget imageTarget, String url, @Nullable KidsImageLoadCallback loadCallback) {
        // A null dynamic url means getLoadUrl always returns url here, whatever isDeviceEnable
        // returns.
        loadImage(imageTarget, url, null, MagicHelper.getInstance().isDeviceEnable(), null, loadCallback);
    }

    public void loadImage(KidsImageTarget imageTarget, String url, int defaultLoadId, @Nullable KidsImageLoadCallback loadCallback) {
        RequestOptions baseRequestOption = defaultLoadId == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(defaultLoadId).error(defaultLoadId);
        // Passing "" as the dynamic url makes isSupportDynamicFile false, so only url is ever
        // loaded even though useDynamicLink is true.
        loadImage(imageTarget, url, "", true, baseRequestOption, loadCallback);
    }

    public void loadImage(KidsImageTarget imageTarget, String url, @Nullable String dynamicUrl) {
        loadImage(imageTarget, url, dynamicUrl, 0,
                MagicHelper.getInstance().isDeviceEnable());
    }

    public void loadImage(KidsImageTarget imageTarget, String url, @Nullable String dynamicUrl, int defaultLoadId) {
        loadImage(imageTarget, url, dynamicUrl, defaultLoadId,
                MagicHelper.getInstance().isDeviceEnable());
    }

    public void loadImage(KidsImageTarget imageTarget, String url, @Nullable String dynamicUrl, int defaultLoadId, boolean useDynamicLink) {
        RequestOptions baseRequestOption = defaultLoadId == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(defaultLoadId).error(defaultLoadId);
        loadImage(imageTarget, url, dynamicUrl, useDynamicLink, baseRequestOption);
    }

    /**
     * 结合资源进行加载：使用自定义加载目标
     */
    public void loadImage(KidsImageTarget imageTarget, String url, @Nullable String dynamicUrl, boolean useDynamicLink, @Nullable RequestOptions requestOptions) {
        loadImage(imageTarget, url, dynamicUrl, useDynamicLink, requestOptions, null);
    }

    public void loadImage(KidsImageTarget imageTarget, String url, @Nullable String dynamicUrl, boolean useDynamicLink, @Nullable RequestOptions requestOptions, @Nullable KidsImageLoadCallback loadCallback) {
        if (imageTarget == null) {
            return;
        }
        String loadUrl = getLoadUrl(url, dynamicUrl, useDynamicLink);
        // This is a test-mode hint only: a PAG url on a View with a software layer shows a toast,
        // but the load still goes ahead.
        if (KidsAppUtil.isAppTestMode() && !TextUtils.isEmpty(loadUrl) && loadUrl.toLowerCase().endsWith(".pag") && imageTarget instanceof View && ((View) imageTarget).getLayerType() == View.LAYER_TYPE_SOFTWARE) {
            KidsToastUtil.showToastShort("Pag可能加载失败，请检查是否打开软件加速功能");
        }
        KidsImageCacheUtil.getFileIsExist(loadUrl, file -> {
            // loadTargetImage runs on the main thread after the worker-thread cache check, with
            // file set to null when nothing is cached.
            loadTargetImage(imageTarget, loadUrl, loadCallback, requestOptions, file);
        });
    }

    /**
     * 获取页面的动画缩放结果
     */
    public static boolean checkPageScale() {
        // Returns false until preloadPagView has stored the animator scale result.
        return (Boolean) ObjectUtils.firstNonNull(animationScaleEnabled, Boolean.FALSE);
    }

    /**
     * 删除缓存数据
     *
     * @return 删除成功or删除失败
     */
    @WorkerThread
    public static boolean clearCache() {
        boolean isDeleteFile;
        try {
            // The result reflects only whether deleting the cache directory's contents threw an
            // exception.
            FileUtils.deleteAllInDir(KidsImageCacheUtil.getCachePath());
            isDeleteFile = true;
        } catch (Exception e) {
            isDeleteFile = false;
        }
        return isDeleteFile;
    }

    public static KidsGlideImageLoader get() {
        return InstanceHolder.getInstance();
    }

    public static File getCacheFile(String url) {
        return KidsImageCacheUtil.getFile(url);
    }

    public static boolean hasCache(String url) {
        // This checks the disk on the calling thread. The callback overload of getFileIsExist
        // avoids blocking the main thread.
        return KidsImageCacheUtil.getFileIsExist(url) != null;
    }

    public static void init(Context context) {
        // Glide setup and registry changes are posted to the main thread. Loads that start before
        // this runs lack the PAG and SVGA decoders.
        KidsThreadUtil.executeMain(() -> {
            Glide glide = Glide.get(context.getApplicationContext());
            if (UIUtil.isLowDevice()) {
                // MemoryCategory.LOW shrinks Glide's memory cache and bitmap pool on low-end
                // devices.
                glide.setMemoryCategory(MemoryCategory.LOW);
            }
            // For PAG, the ByteBuffer decoder is prepended so Glide tries it before
            // earlier-registered ByteBuffer decoders, while the stream and file decoders are
            // appended after the defaults. The transcoder turns a decoded PAGFile into a
            // PagDrawable.
            Registry registry = glide.getRegistry();
            registry
                    // 以下的处理是PAG图片的处理
                    .append(InputStream.class, PAGFile.class, new PagStreamDecoder())
                    .prepend(ByteBuffer.class, PAGFile.class, new PagByteBufferDecoder())
                    .append(File.class, PAGFile.class, new PagFileDecoder())
                    .register(PAGFile.class, PagDrawable.class, new PagDrawableTranscoder());

            // For SVGA, the String model loader is prepended so Glide consults it before its
            // default String loaders. Streams decode to MovieEntity, which is transcoded to
            // SvgaDrawableWrapper, and SvgaEncoder writes the wrapped stream to the disk cache.
            registry
                    // 以下的处理是SVGA动效图的处理
                    .prepend(String.class, InputStreamWrapper.class, new SvgaModelLoader.Factory())
                    .append(InputStream.class, MovieEntity.class, new SvgaStreamDecoder())
                    .register(MovieEntity.class, SvgaDrawableWrapper.class, new SvgaDrawableTranscoder())
                    .append(InputStreamWrapper.class, new SvgaEncoder());
        });
    }

    /**
     * 是低端设备：使用16位色加载
     */
    public static boolean isLoadRGB_565() {
        return UIUtil.isLowDevice();
    }

    /**
     * 在子线程中提前初始化PAG涉及的So
     */
    public static void preloadPagView() {
        KidsThreadUtil.executeMore(() -> {
            //提前加载Pag的So
            new PagView(BBModuleManager.getContext());
            // The flag is set before the guide animations load, so loadGuidePagView already sees
            // PAG as enabled.
            enablePagView = true;
            // 加载引导相关的动画
            KidsPagViewHelper.loadGuidePagView();
            float systemBarDurationScale = Settings.Global.getFloat(BBHelper.getAppContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1.0f);
            animationScaleEnabled = systemBarDurationScale > 0.0f;
            // The scale reading feeds two flags. For example, 0.5 gives animationScaleEnabled true
            // and closes the draw animation, 0 gives false for both checks, and 1.0 leaves the
            // draw animation on.
            MagicHelper.getInstance().setCloseDrawAnim(systemBarDurationScale < 1.0f);
        }, "InitPagSo");
    }
}
