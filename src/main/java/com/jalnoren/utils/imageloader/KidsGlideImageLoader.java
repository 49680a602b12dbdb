/*
 * Wraps Glide to load an image into an ImageView or a KidsImageTarget, choosing between a static
 * URL and a dynamic GIF, SVGA or PAG URL. Most overloads narrow down to two full loadImage
 * methods. Each picks the URL with getLoadUrl and, when asked, swaps it for a local cached file
 * found off the main thread. Both then call _loadImage, which skips finished Activities, builds a
 * logged request with callback hooks in getRequestBuilder, applies options and starts it. Preloads
 * run on a background executor through PreloadImageCacheHandler. init registers the PAG and SVGA
 * decoders with Glide's registry.
 */
package com.jalnoren.utils.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.helper.BBHelper;
import com.opensource.svgaplayer.proto.MovieEntity;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.imageloader.glide.IImageLog;
import com.jalnoren.utils.imageloader.glide.ImageLogTags;
import com.jalnoren.utils.imageloader.glide.KidsImageTarget;
import com.jalnoren.utils.imageloader.glide.pag.PagByteBufferDecoder;
import com.jalnoren.utils.imageloader.glide.pag.PagDrawable;
import com.jalnoren.utils.imageloader.glide.pag.PagDrawableTranscoder;
import com.jalnoren.utils.imageloader.glide.pag.PagFileDecoder;
import com.jalnoren.utils.imageloader.glide.pag.PagStreamDecoder;
import com.jalnoren.utils.imageloader.glide.svga.InputStreamWrapper;
import com.jalnoren.utils.imageloader.glide.svga.SvgaDrawableTranscoder;
import com.jalnoren.utils.imageloader.glide.svga.SvgaDrawableWrapper;
import com.jalnoren.utils.imageloader.glide.svga.SvgaEncoder;
import com.jalnoren.utils.imageloader.glide.svga.SvgaModelLoader;
import com.jalnoren.utils.imageloader.glide.svga.SvgaStreamDecoder;
import com.jalnoren.utils.imageloader.preload.PreloadCallback;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.log.LogHelper;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.jalnoren.widgets.pag.PagView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.Registry;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.libpag.PAGFile;

/**
 * Description: 封装图片加载
 */
public class KidsGlideImageLoader implements IImageLog {

    /**
     * Option.memory keys are kept with the in-memory request options and are not part of Glide's
     * disk cache key. The width and height keys default to 0 when unset.
     */
    public static Option<String> MODEL_OPTION = Option.memory("kids_image_file_model_key");
    public static Option<Integer> WIDTH_OPTION = Option.memory("kids_image_size_width_key", 0);
    public static Option<Integer> HEIGHT_OPTION = Option.memory("kids_image_size_height_key", 0);
    /**
     * Shared base options. Each path in this class that adds a placeholder calls clone() first, so
     * this instance keeps only the high priority.
     */
    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions()
            .priority(Priority.HIGH);//优先级为高，优先加载

    /**
     * Holder idiom: the instance is created when get() first touches Holder, and JVM class
     * initialization ensures it is created once.
     */
    private static final class Holder {
        private static final KidsGlideImageLoader INSTANCE = new KidsGlideImageLoader();
    }

    public static KidsGlideImageLoader get() {
        return Holder.INSTANCE;
    }

    /**
     * 根据url判断是否有对应的file
     *
     * @param url
     * @return
     */
    public static boolean hasCache(String url) {
        // Checks only this class's own MD5-named file cache, not Glide's disk cache, so a URL that
        // Glide has cached can still report false here.
        return KidsImageCacheUtil.getFileIsExist(url) != null;
    }

    /**
     * 获取缓存文件
     *
     * @param url
     * @return
     */
    public static File getCacheFile(String url) {
        return KidsImageCacheUtil.getFile(url);
    }

    @WorkerThread
    public static boolean clearCache() {
        try {
            // Empties only the custom image_cache directory. Any exception turns into a false
            // return instead of propagating.
            FileUtils.deleteAllInDir(KidsImageCacheUtil.getCachePath());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @WorkerThread
    public static void clearDiskCache(Context context) {
        try {
            // Glide's clearDiskCache must run off the main thread, hence @WorkerThread. Errors are
            // printed and swallowed.
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接加载静态图
     *
     * @param view ImageView
     * @param id   图片id
     */
    public void loadImage(ImageView view, @DrawableRes int id) {
        // Resource ids bypass getRequestBuilder, so this path has no load logging and no callback.
        ImageLoaderManager.getInstance().loadImage(view, id, null);
    }

    /**
     * 直接加载静态图
     *
     * @param view ImageView
     * @param url  图片URL
     */
    public void loadImage(ImageView view, String url) {
        loadImage(view, url, (String) null);
    }

    public void loadImage(ImageView view, String staticUrl, String dynamicUrl) {
        loadImage(view, staticUrl, dynamicUrl, 0);
    }

    /**
     * 预先下载图片
     *
     * @param context
     * @param url
     */
    public static void preload(Context context, String url) {
        preload(context, url, null);
    }

    /**
     * 预先下载图片
     *
     * @param context
     * @param url
     * @param callback
     */
    public static void preload(Context context, String url, @Nullable PreloadCallback callback) {
        preload(context, url, Priority.HIGH, callback);
    }

    /**
     * 加载图片,默认动态强制加载动态图片
     *
     * @param view
     * @param staticUrl
     * @param dynamicUrl
     * @param placeholder
     */
    public void loadImage(ImageView view, String staticUrl, String dynamicUrl, @DrawableRes int placeholder) {
        loadImage(view, staticUrl, dynamicUrl, placeholder, true);
    }

    /**
     * 预先下载图片
     *
     * @param context
     * @param url
     * @param priority
     * @param callback
     */
    public static void preload(Context context, String url, Priority priority, @Nullable PreloadCallback callback) {
        // A null context is reported through the callback, if any, and nothing is scheduled.
        if (context == null) {
            if (callback != null) {
                callback.onFailed("Context is null");
            }
            return;
        }
        KidsThreadUtil.executeMore(() -> PreloadImageCacheHandler.getInstance().preloadImageWithGlide(context, url, priority, callback), "Image#preload");
    }

    /**
     * 加载图片
     *
     * @param view
     * @param staticUrl
     * @param dynamicUrl
     * @param placeholder
     * @param force       true 强制加载动态图（需为支持的动态图格式）
     *                    false 根据动态图开关配置决定是否加载动态图
     */
    public void loadImage(ImageView view, String staticUrl, String dynamicUrl, @DrawableRes int placeholder, boolean force) {
        // A placeholder of 0 passes null options, so _loadImage falls back to DEFAULT_OPTIONS.
        // Otherwise the same drawable id serves as both placeholder and error image.
        loadImage(view, staticUrl, dynamicUrl, force, placeholder == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(placeholder).error(placeholder));
    }

    /**
     * 用于有配置动态图的外部代码
     *
     * @param view
     * @param staticUrl
     * @param dynamicUrl
     * @param force
     * @param options
     */
    public void loadImage(ImageView view, String staticUrl, String dynamicUrl, boolean force, @Nullable RequestOptions options) {
        loadImage(view, staticUrl, dynamicUrl, force, false, options, null);
    }

    /**
     * 预先下载图片
     *
     * @param urls
     */
    public static void preload(String... urls) {
        // A null or empty array returns at once. Otherwise all URLs are preloaded one after
        // another inside a single background task, with no callback.
        if (urls == null || urls.length == 0) {
            return;
        }
        KidsThreadUtil.executeMore(() -> {
            for (String url : urls) {
                PreloadImageCacheHandler.getInstance().preloadImage(url, null);
            }
        }, "image#preload");
    }

    /**
     * @param staticUrl     静态图URL
     * @param dynamicUrl    动态图URL
     * @param force         true 强制加载动态图（需为支持的动态图格式）
     *                      false 根据动态图开关配置决定是否加载动态图
     * @param useCache      动静态切换是否使用文件缓存
     * @param options       Glide的options
     * @param callback      加载回调
     */
    public void loadImage(ImageView view, String staticUrl, @Nullable String dynamicUrl, boolean force, boolean useCache, @Nullable RequestOptions options, @Nullable KidsImageLoadCallback callback) {
        if (view == null) {
            return;
        }

        // 判断要加载动态图还是静态图
        String url = getLoadUrl(staticUrl, dynamicUrl, force);

        // 切换动静态图片时，使用一次file缓存
        if (useCache) {
            // With useCache the load waits for a background existence check, then runs on the main
            // thread. A cached file's path replaces the URL, so a static/dynamic switch can show a
            // local copy without a network fetch.
            KidsImageCacheUtil.getFileIsExist(url, file -> {
                String loadUrl = file == null ? url : file.getPath();
                _loadImage(view, loadUrl, options, callback);
            });
        } else {
            _loadImage(view, url, options, callback);
        }
    }

    /**
     * 动静图切换时加载图片
     *
     * @param view
     * @param url
     * @param options
     * @param callback
     */
    public void _loadImage(ImageView view, String url, @Nullable RequestOptions options, @Nullable KidsImageLoadCallback callback) {
        try {
            // 目标图片控件所在页面已经销毁，则请求立即返回
            Context context = view.getContext();
            // Glide refuses to start a load for a destroyed Activity, so the request is dropped
            // silently here, and no callback fires.
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }

            RequestBuilder<Drawable> builder = getRequestBuilder(view, url, callback);

            //优先加载options中的配置
            if (options != null) {
                // Caller options are applied instead of DEFAULT_OPTIONS, not merged with it.
                // Options that were not cloned from DEFAULT_OPTIONS therefore lose the high
                // priority.
                builder.apply(options);
            } else {
                builder.apply(DEFAULT_OPTIONS);
            }

            builder.into(view);
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are logged and reported
            // through the callback, never rethrown.
            KidsLogUtil.printStackTrace(e, false);
            if (callback != null) {
                callback.onFailure(new KidsImageLoadException(url, e));
            }
        }
    }

    /**
     * 获取加载url
     *
     * @param staticUrl
     * @param dynamicUrl
     * @param force
     * @return
     */
    public String getLoadUrl(String staticUrl, String dynamicUrl, boolean force) {
        //获取当前动态图开关的状态
        MagicHelper mHelper = MagicHelper.getInstance();
        boolean isEnable = false;
        // force skips the MagicHelper switch but not the format checks below. For example, force
        // true with a ".jpg" dynamic URL still returns staticUrl.
        if (force) {
            isEnable = true;
        } else {
            isEnable = mHelper.isUrlEnable(dynamicUrl);
        }

        // isSupportDynamicFile rejects null or empty first, so the toLowerCase call cannot see
        // null. A ".pag" URL falls back to the static URL when isSupportPag() is false.
        if (isEnable && isSupportDynamicFile(dynamicUrl) && (isSupportPag() || !dynamicUrl.toLowerCase().endsWith(".pag"))) {
            return dynamicUrl;
        } else {
            return staticUrl;
        }
    }

    /**
     * 是否是支持的动态图格式
     */
    public static boolean isSupportDynamicFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The match is a case-insensitive suffix test on the whole string. "a.GIF" matches, but
        // "a.gif?v=1" does not, so it loads the static URL.
        return url.toLowerCase().endsWith(".gif") || url.toLowerCase().endsWith(".svga") || url.toLowerCase().endsWith(".pag");
    }

    /**
     * Filled on the first test-mode call and never refreshed, so a later change of the system
     * setting is not seen until the process restarts.
     */
    private static Boolean supportPag = null;

    /**
     * Pag不支持Android系统--->设置--->开发者选项--->“动画程序时长缩放”选项关闭
     * 通过此方法检查系统是否支持Pag
     */
    public static boolean isSupportPag() {
        // Outside test mode PAG is always reported as supported, and the animator-scale check runs
        // only in test mode.
        if (!KidsAppUtil.isAppTestMode()) {
            return true;
        }
        if (supportPag == null) {
            // ANIMATOR_DURATION_SCALE reads as 1 when unset. A value of 0 (animations off) makes
            // PAG unsupported.
            supportPag = Settings.Global.getFloat(BBHelper.getAppContext().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0;
        }
        return supportPag;
    }

    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl) {
        return loadImage(target, staticUrl, (String) null);
    }

    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @DrawableRes int placeholder) {
        return loadImage(target, staticUrl, null, placeholder);
    }

    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable KidsImageLoadCallback callback) {
        // The device-level dynamic switch is passed as force. With a null dynamic URL the static
        // URL is loaded either way.
        return loadImage(target, staticUrl, null, MagicHelper.getInstance().isDeviceEnable(), false, null, callback);
    }

    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @DrawableRes int placeholder, @Nullable KidsImageLoadCallback callback) {
        // An empty dynamic URL fails the format check in getLoadUrl, so staticUrl is always what
        // gets loaded even though force is true.
        return loadImage(target, staticUrl, "", true, false, placeholder == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(placeholder).error(placeholder), callback);
    }

    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable String dynamicUrl) {
        return loadImage(target, staticUrl, dynamicUrl, 0, MagicHelper.getInstance().isDeviceEnable(), false);
    }

    /**
     * 加载图片
     *
     * @param target
     * @param staticUrl
     * @param dynamicUrl
     * @param placeholder
     * @return
     */
    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable String dynamicUrl, @DrawableRes int placeholder) {
        return loadImage(target, staticUrl, dynamicUrl, placeholder, MagicHelper.getInstance().isDeviceEnable(), false);
    }

    /**
     * 用于有配置动态图的外部代码
     *
     * @param target
     * @param staticUrl
     * @param dynamicUrl
     * @param placeholder
     * @param force
     * @param useCache
     * @return
     */
    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable String dynamicUrl, @DrawableRes int placeholder, boolean force, boolean useCache) {
        return loadImage(target, staticUrl, dynamicUrl, force, useCache, placeholder == 0 ? null : DEFAULT_OPTIONS.clone().placeholder(placeholder).error(placeholder));
    }


    /**
     * 用于有配置动态图的外部代码
     *
     * @param target
     * @param staticUrl
     * @param dynamicUrl
     * @param placeholder
     * @param errorRes
     * @param force
     * @param useCache
     * @return
     */
    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable String dynamicUrl, @DrawableRes int placeholder, @DrawableRes int errorRes, boolean force, boolean useCache) {
        // With both ids 0 no options are built, and _loadImage creates a clone of the defaults.
        // Otherwise each non-zero id is set on a fresh clone.
        if (placeholder == 0 && errorRes == 0) {
            return loadImage(target, staticUrl, dynamicUrl, force, useCache, null);
        }

        RequestOptions options = DEFAULT_OPTIONS.clone();
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        if (errorRes != 0) {
            options.error(errorRes);
        }
        return loadImage(target, staticUrl, dynamicUrl, force, useCache, options);
    }

    /**
     * 请用于有配置动态图的外部代码
     *
     * @param target
     * @param staticUrl
     * @param dynamicUrl
     * @param force
     * @param useCache
     * @param options
     */
    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable String dynamicUrl, boolean force, boolean useCache, @Nullable RequestOptions options) {
        return loadImage(target, staticUrl, dynamicUrl, force, useCache, options, null);
    }

    /**
     * @param target        图片加载处理
     * @param staticUrl     静态图URL
     * @param dynamicUrl    动态图URL
     * @param force         true 强制加载动态图（需为支持的动态图格式）
     *                      false 根据动态图开关配置决定是否加载动态图
     * @param useCache      动静态切换是否使用文件缓存
     * @param options       Glide的options，有缓存文件时其中的placeholder会失效
     * @param callback      加载回调
     */
    public ImageLoadResult loadImage(KidsImageTarget target, String staticUrl, @Nullable String dynamicUrl, boolean force, boolean useCache, @Nullable RequestOptions options, @Nullable KidsImageLoadCallback callback) {
        ImageLoadResult result = new ImageLoadResult();
        if (target == null) {
            return result;
        }

        // 判断要加载动态图还是静态图
        String url = getLoadUrl(staticUrl, dynamicUrl, force);
        // dynamic is true whenever the chosen URL equals dynamicUrl. This includes staticUrl equal
        // to dynamicUrl, and both null.
        result.dynamic = TextUtils.equals(url, dynamicUrl);

        // 开发者模式下如果View使用软件绘制层，加载PAG动画可能失败，此时提示一下
        if(KidsAppUtil.isAppTestMode() && !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".pag") &&
                target instanceof View && ((View) target).getLayerType() == View.LAYER_TYPE_SOFTWARE) {
            ToastUtil.showToastShort("Pag可能加载失败，请检查是否打开软件加速功能");
        }

        // 切换动静态图片时，使用一次file缓存
        if (useCache) {
            KidsImageCacheUtil.getFileIsExist(url, file -> {
                String loadUrl = file == null ? url : file.getPath();
                RequestOptions op = options;
                // placeholder(0) is set on the same RequestOptions instance the caller passed in.
                // It is skipped when options is null, since _loadImage then builds its own clone.
                if (file != null && op != null) {// 如果有缓存文件，则不用显示占位图了(切换动静图防止占位图出现)
                    op.placeholder(0);
                }
                _loadImage(target, loadUrl, op, callback);
            });
        } else {
            _loadImage(target, url, options, callback);
        }
        return result;
    }

    /**
     * 加载图片
     *
     * @param target
     * @param options     glide 参数
     * @param callback    回调
     */
    @SuppressWarnings("all")
    private void _loadImage(KidsImageTarget target, String url, @Nullable RequestOptions options, @Nullable KidsImageLoadCallback callback) {
        try {
            // 目标图片控件所在页面已经销毁，则请求立即返回
            Context context = target.getView().getContext();
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }

            RequestBuilder<Drawable> builder = getRequestBuilder(target.getView(), url, callback);

            //优先加载options中的配置
            if (options == null) {
                // A fresh clone is needed because centerCrop() and fitCenter() below modify the
                // options object they are called on.
                options = DEFAULT_OPTIONS.clone();
            }

            // Only CENTER_CROP maps to centerCrop. Every other scale type, including FIT_XY, gets
            // fitCenter.
            if (target.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                builder.apply(options.centerCrop());
            } else {
                builder.apply(options.fitCenter());
            }

            builder.into(target);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            if (callback != null) {
                callback.onFailure(new KidsImageLoadException(url, e));
            }
        }
    }

    /**
     * 创建带加载日志与结果回调的请求
     */
    private RequestBuilder<Drawable> getRequestBuilder(View view, String url, @Nullable KidsImageLoadCallback callback) {
        // Glide.with(view) binds the request to the lifecycle of the view's Fragment or Activity,
        // so it pauses and clears with that page.
        RequestBuilder<Drawable> builder = Glide.with(view).load(url);
        // Captured once when the builder is made, so both callbacks measure from request creation,
        // not from when the load starts.
        final long start = System.currentTimeMillis();

        KidsLogUtil.e(KidsLogTag.ImageLoad, "【加载】start url = %s", url);

        // 通过RequestListener监听加载结果
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                long cost = System.currentTimeMillis() - start;
                if (e != null) {
                    // When e is null, Log.getStackTraceString returns an empty string, so the null
                    // branch logs an empty reason.
                    KidsLogUtil.e(KidsLogTag.ImageLoad, "【加载】失败: %s cost: %s url = %s", Log.getStackTraceString(e.fillInStackTrace()), cost, url);
                } else {
                    KidsLogUtil.e(KidsLogTag.ImageLoad, "【加载】失败: %s cost: %s url = %s", Log.getStackTraceString(e), cost, url);
                }
                if (callback != null) {
                    // The cause passed here may be null when Glide supplies no GlideException.
                    callback.onFailure(new KidsImageLoadException(url, e));
                }

                // 返回false,会正常走流程
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Success cost is divided by 1000 into whole seconds, so 1500 ms logs as 1, while
                // failure cost stays in milliseconds.
                long cost = (System.currentTimeMillis() - start) / 1000;
                KidsLogUtil.d(KidsLogTag.ImageLoad, "【加载】耗时(仅参考): %s, 数据源 = %s, width = %s, height = %s, url = %s",
                        cost, dataSource, resource.getIntrinsicWidth(), resource.getIntrinsicHeight(), url);
                if (callback != null) {
                    callback.onSuccess(new KidsImageLoadResult(url));
                }

                // 返回false,会正常走流程
                return false;
            }
        };

        // listener() replaces any listener already set on this builder, so callers cannot add one
        // before this method returns.
        builder.listener(requestListener);

        return builder;
    }

    /**
     * The IImageLog methods below hand this instance to LogHelper, which does the tagging and
     * level handling.
     */
    @Override
    public boolean appendBracket() {
        return LogHelper.isEnabled(this);
    }

    @Override
    public KidsLogTag mainTag() {
        return ImageLogTags.resolveTag(this);
    }

    @Override
    public String subTag() {
        return LogHelper.emptySubTag(this);
    }

    @Override
    public String getFormat(String method) {
        return LogHelper.prependSubTag(this, method);
    }

    @Override
    public void log(String method, Object... args) {
        LogHelper.debug(this, method, args);
    }

    @Override
    public void li(String method, Object... args) {
        LogHelper.info(this, method, args);
    }

    @Override
    public void lw(String method, Object... args) {
        LogHelper.warn(this, method, args);
    }

    @Override
    public void le(String method, Object... args) {
        LogHelper.error(this, method, args);
    }

    @Override
    public void printStackTrace(Throwable e) {
        LogHelper.printException(this, e);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Runs on the main thread. The first Glide.get call there also initializes Glide with the
        // application context.
        KidsThreadUtil.executeMain(() -> {
            // prepend puts the ByteBuffer-to-PAGFile decoder and the String-to-SVGA model loader
            // ahead of Glide's existing entries for those types. The append calls are tried only
            // after existing entries.
            Registry registry = Glide.get(context.getApplicationContext()).getRegistry();

            /***---------------下面是PAG动画的------------------***/
            //将InputStream转成PAGFile
            registry.append(InputStream.class, PAGFile.class, new PagStreamDecoder())
                    //将ByteBuffer转成PAGFile
                    .prepend(ByteBuffer.class, PAGFile.class, new PagByteBufferDecoder())
                    //将File转成PAGFile
                    .append(File.class, PAGFile.class, new PagFileDecoder())
                    // 将PAGFile转为 PagDrawable
                    .register(PAGFile.class, PagDrawable.class, new PagDrawableTranscoder());

            /***--------------下面是SVGA的-------------------***/
            //将String通过使用SvgaModelLoader转成InputStreamWrapper
            registry.prepend(String.class, InputStreamWrapper.class, new SvgaModelLoader.Factory())
                    //将InputStream转成MovieEntity
                    .append(InputStream.class, MovieEntity.class, new SvgaStreamDecoder())
                    //将MovieEntity通过使用Transcoder转成SvgaDrawableWrapper
                    .register(MovieEntity.class, SvgaDrawableWrapper.class, new SvgaDrawableTranscoder())
                    //为InputStreamWrapper注册编码器
                    .append(InputStreamWrapper.class, new SvgaEncoder());

            // 初始化PagView加载so
            // 仅在系统版本高于Android 9且设备开启动态图时才加载so
            if (Build.VERSION.SDK_INT > 28 && MagicHelper.getInstance().isDeviceEnable()) {
                // The PagView is created on a background thread only to load its native library,
                // and the instance is not kept.
                KidsThreadUtil.executeMore(() -> new PagView(BBModuleManager.getContext()), "InitPagSo");
            }
        });
    }
}
