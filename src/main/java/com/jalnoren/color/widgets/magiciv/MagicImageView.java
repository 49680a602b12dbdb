/*
 * Shows SVGA animations in an image view and loads them from an http(s) URL, a local file path or
 * an asset path. The loading is tried in that order of source; for URLs the memory cache is
 * checked first, then the local cache, then the network. load() starts the loading, and
 * ParseResultHandler applies the decoded result later on the main thread. The view tag -671018015
 * holds the URL of the latest request, so that results from older requests are dropped. Inside a
 * list, playback follows a global play switch and MagicPlayEnableEvent bus events between attach
 * and detach.
 */
package com.jalnoren.color.widgets.magiciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.R;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.MagicPlayEnableEvent;
import com.jalnoren.color.widgets.magiciv.cache.LocalCacheUtils;
import com.jalnoren.color.widgets.magiciv.cache.MemoryCacheUtils;
import com.jalnoren.color.widgets.magiciv.cache.NetCacheUtils;
import com.jalnoren.color.widgets.magiciv.callback.LoadCallback;
import com.jalnoren.opensource.svgaplayer.KidsSVGAImageView;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * 魔法Image类
 */
public class MagicImageView extends KidsSVGAImageView implements MagicViewApi {
    public static final String TAG = "MagicImageView";
    /**
     * 是否是在列表中使用的
     */
    private boolean isUsedInRecyclerView = false;
    /**
     * 是否使用 SelectableItemBackground 点击水波纹效果
     */
    private boolean isUseSelectableEffect = false;
    private boolean wasAnimatingWhenDetached = true;
    /**
     * When false, the view ignores MagicHelper's play switch and the bus events, and a decoded
     * animation always starts playing.
     */
    private boolean magicHelperEnable = true;
    /**
     * Draws the rounded corners before the view content; the setRound methods forward to it.
     */
    private AutoRoundViewHelper helper;
    /**
     * 当前播放的SVGA
     */
    private String currentSvgaUrl;

    public MagicImageView(@NonNull Context context) {
        this(context, null);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helper = new AutoRoundViewHelper();
        helper.bindView(this, attrs);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        // Both attributes are applied only when present in the XML, so defaults and values set by
        // code are not overwritten.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorMagicImageView);
        if (a.hasValue(R.styleable.ColorMagicImageView_color_inRecyclerView)) {
            isUsedInRecyclerView = a.getBoolean(R.styleable.ColorMagicImageView_color_inRecyclerView, false);
            // Passes the negation, so a list item keeps its drawable when stopped or detached.
            setClearsAfterStop(!isUsedInRecyclerView);
            setClearsAfterDetached(!isUsedInRecyclerView);
        }

        //设置水波纹点击效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (a.hasValue(R.styleable.ColorMagicImageView_color_useSelectableEffect)) {
                isUseSelectableEffect = a.getBoolean(R.styleable.ColorMagicImageView_color_useSelectableEffect, false);
                if (isUseSelectableEffect) {
                    TypedValue outValue = new TypedValue();
                    // The theme attribute is resolved to a resource id first, and that id is then
                    // used to read the ripple drawable.
                    getContext().getTheme()
                            .resolveAttribute(android.R.attr.selectableItemBackground, outValue,
                                    true);
                    int[] attribute = new int[]{android.R.attr.selectableItemBackground};
                    TypedArray array = getContext().getTheme().obtainStyledAttributes(outValue.resourceId, attribute);
                    Drawable drawable = array.getDrawable(0);
                    array.recycle();
                    setForeground(drawable);
                }
            }
        }
        a.recycle();
    }


    @Override
    public void load(String url) {
        load(url, null);
    }

    @Override
    public void load(String url, LoadCallback callback) {
        // When starting fails, any size taken from a size query is undone and the current URL is
        // cleared before onFail.
        if (!loadImageBy(url, callback)) {
            //恢复原状，可能是之前动态设置过自身的宽高
            revertOriginLayoutParams();
            currentSvgaUrl = null;
            if (callback != null) {
                callback.onFail(url);
            }
        } else {
            currentSvgaUrl = url;
        }
    }

    /**
     * Each request gets its own handler with the URL it was made for; the view is held only
     * weakly.
     */
    private class ParseResultHandler implements SVGAParser.ParseCompletion {

        private final WeakReference<MagicImageView> viewRef;
        private final String url;
        private final LoadCallback callback;

        ParseResultHandler(MagicImageView view, String url, LoadCallback callback) {
            this.viewRef = new WeakReference<>(view);
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            if (getView() == null) {
                return;
            }
            //校验是否加载的是同一个svga
            String tag = (String) getView().getTag(-671018015);
            if (!TextUtils.equals(url, tag)) {
                return;
            }
            SVGADrawable drawable = new SVGADrawable(videoItem);
            drawable.setScaleType(getView().getScaleType());
            // This goes through the overridden setImageDrawable, which stops any previous
            // animation first.
            getView().setImageDrawable(drawable);
            //魔法效果开关判断
            if (!isHelperEnabled(MagicImageView.this)) {
                getView().startAnimation();
            } else {
                if (!MagicHelper.getInstance().isPlayEnable()) {
                    //禁止播放直接绘制第1帧
                    getView().stepToFrame(0, false);
                } else {
                    getView().startAnimation();
                }
            }
            if (callback != null) {
                callback.onSuccess(url);
            }
        }

        @Override
        public void onError() {
            if (getView() == null) {
                return;
            }
            //校验是否加载的是同一个svga
            String tag = (String) getView().getTag(-671018015);
            if (!url.equals(tag)) {
                return;
            }
            if (callback != null) {
                callback.onFail(url);
            }
        }

        private KidsSVGAImageView getView() {
            return viewRef.get();
        }
    }

    private boolean loadSVGA(String url, FileInputStream fileInputStream, LoadCallback callback, SVGAParser parser) {
        if (fileInputStream == null) {
            return false;
        }
        try {
            // The cache key is built from the URL, so the same URL shares decoded data whatever
            // its source; a decode exception returns false, and load() then reports onFail.
            parser.decodeFromInputStream(fileInputStream, SVGACache.INSTANCE.buildCacheKey(url), new ParseResultHandler(this, url, callback), true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 从不同来源加载SVGA
     *
     * @param url 链接地址、本地资源路径
     */
    private boolean loadImageBy(String url, LoadCallback callback) {
        // The tag is set before the empty check, so even an empty load makes any pending result
        // stale.
        setTag(-671018015, url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        String typePath = lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")
                ? String.valueOf(Uri.parse(lowerUrl).getPath()) : lowerUrl;
        if (!typePath.endsWith(".svga")) {
            //非SVGA 不再进行展示
            return false;
        }
        SVGAParser parser = SVGAParser.Companion.shareParser();
        // The parser is shared, so frame size and context are set again on every load.
        parser.setFrameSize(300, 300);
        parser.init(getContext());
        if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            try {
                File file = MemoryCacheUtils.getInstance().getFileFromMemory(url);
                //从内存中获取
                if (file != null) {
                    FileInputStream inputStream = new FileInputStream(file.getAbsoluteFile());
                    L.i(TAG, "从内存中获取SVGA");
                    return loadSVGA(url, inputStream, callback, parser);
                }
                //从本地文件获取
                file = LocalCacheUtils.getInstance().getFileFromLocal(url);
                if (file != null) {
                    FileInputStream inputStream = new FileInputStream(file.getAbsoluteFile());
                    // A hit in the local cache is also put into the memory cache, so the next load
                    // of that URL takes the first branch.
                    MemoryCacheUtils.getInstance().setFileToMemory(url, file);
                    L.i(TAG, "从本地获取SVGA");
                    return loadSVGA(url, inputStream, callback, parser);
                }
                //从网络获取
                KidsThreadUtil.executeMore(() -> NetCacheUtils.getInstance().getFileFromNet(url), "MagicImageView#loadImageBy");
                // Posted to the view's message queue rather than run inline, so the measured sizes
                // it reads come from a layout pass.
                post(() -> dynamicSetViewSize(url));
                parser.decodeFromURL(new URL(url), new ParseResultHandler(this, url, callback));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.toString());
                return false;
            }
        } else {
            // Any path that is not a URL and does not exist as a file is tried as an asset path.
            if (checkIsLocalFile(url)) {
                try {
                    // Returns true even if loadSVGA returns false, because only
                    // FileNotFoundException is checked here.
                    loadSVGA(url, new FileInputStream(url), callback, parser);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            try {
                parser.decodeFromAssets(url, new ParseResultHandler(this, url, callback));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * 检查是否是本地文件
     *
     * @param path 文件路径
     * @return true 那么就是本地文件
     */
    private boolean checkIsLocalFile(String path) {
        boolean isLocalFile = false;
        try {
            File file = new File(path);
            // Only existence is tested; an exception such as a null path leaves the result false.
            isLocalFile = file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isLocalFile;
    }

    public void setRound(float radius) {
        if (helper != null) {
            helper.setRound(radius);
        }
    }

    public void setRound(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (helper != null) {
            helper.setRound(topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean playNow = true;
        // Only list items consult the global switch; other views always start when attached.
        if (isUsedInRecyclerView && magicHelperEnable) {
            playNow = MagicHelper.getInstance().isPlayEnable();
        }
        if (playNow) {
            startAnimation();
        }
        //注册事件监听器
        if (isUsedInRecyclerView) {
            // Registered on attach and removed in onDetachedFromWindow, so only attached list
            // items react; enable resumes from the current frame, and disable holds it.
            KidsRxBus.registerMain(this, MagicPlayEnableEvent.class, event -> {
                if (!magicHelperEnable) {
                    return;
                }
                if (event.enable) {
                    resume();
                } else {
                    pause();
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseAnimation();
        if (isUsedInRecyclerView) {
            KidsRxBus.unregisterAll(this);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Stops the running animation before any new image replaces it.
        stopAnimation(true);
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        stopAnimation(true);
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        stopAnimation(true);
        super.setImageResource(resId);
    }

    /**
     * Static accessor so the inner handler can read the switch of a given view.
     */
    static boolean isHelperEnabled(MagicImageView view) {
        return view.magicHelperEnable;
    }

    @Override
    public void draw(Canvas canvas) {
        if (helper != null) {
            helper.draw(canvas);
        }
        super.draw(canvas);
    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            // Steps to the current frame without playing, which freezes the animation in place;
            // drawables that are not SVGA are left alone.
            stepToFrame(((SVGADrawable) drawable).getCurrentFrame(), false);
        }
    }

    public void resume() {
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            // Same frame, but with playing on, so the animation continues from where it stopped.
            stepToFrame(((SVGADrawable) drawable).getCurrentFrame(), true);
        }
    }

    @Override
    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        isUsedInRecyclerView = usedInRecyclerView;
        setClearsAfterStop(!isUsedInRecyclerView);
        setClearsAfterDetached(!isUsedInRecyclerView);
    }

    /**
     * 动态设置View的大小
     */
    private void dynamicSetViewSize(String url) {
        Uri uri = Uri.parse(url);
        // The value is taken from the query, as in "size=250x250", which gives w=250 and h=250;
        // uppercase "X" works too because of the lowercasing.
        String size = uri.getQueryParameter("size");
        int w = 0;
        int h = 0;
        if (!TextUtils.isEmpty(size)) {
            //size=250x250
            String[] splits = size.toLowerCase().split("x");
            if (splits.length == 2) {
                // A part that is not a number leaves the size unset, so the view keeps its size.
                try {
                    w = Integer.parseInt(splits[0]);
                    h = Integer.parseInt(splits[1]);
                } catch (NumberFormatException e) {
                    w = 0;
                    h = 0;
                }
            }
        }

        if (w > 0 && h > 0) {
            //获取原始宽高
            ViewGroup.LayoutParams params = getLayoutParams();
            int oW = params.width;
            int oH = params.height;
            // The first call saves the layout width and height in tags; later calls read them
            // back, so they size from the original values rather than ones this method has already
            // written.
            if (getTag(R.id.color_tag_miv_layout_w) != null) {
                oW = (int) getTag(R.id.color_tag_miv_layout_w);
                oH = (int) getTag(R.id.color_tag_miv_layout_h);
            } else {
                setTag(R.id.color_tag_miv_layout_w, oW);
                setTag(R.id.color_tag_miv_layout_h, oH);
            }

            if (ViewGroup.LayoutParams.WRAP_CONTENT == oW && ViewGroup.LayoutParams.WRAP_CONTENT == oH) {
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.getDefaultDisplay().getMetrics(metrics);
                int screenW = metrics.widthPixels;
                int screenH = metrics.heightPixels;
                // Oversized content is fitted to the screen: 2000x1000 on a 1080x1920 screen gives
                // tmpW=1080 and tmpH=1080*1000/2000=540, and since 540 fits, 1080x540 is used.
                if (w > screenW || h > screenH) {
                    int tmpW = w * screenW / w;
                    int tmpH = screenW * h / w;
                    // If the width-based height is still too tall, the height is used instead:
                    // tmpH becomes screenH and tmpW becomes w*screenH/h.
                    if (tmpH > screenH) {
                        tmpW = w * screenH / h;
                        tmpH = screenH * h / h;
                    }
                    w = tmpW;
                    h = tmpH;
                }
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == oW) {
                //以高度为基准
                int measuredHeight = getMeasuredHeight();
                // The aspect ratio is kept at the measured height: a 250x125 size with
                // measuredHeight 100 gives w=200 and h=100.
                w = w * measuredHeight / h;
                h = measuredHeight * h / h;
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == oH) {
                //以宽度为基准
                int measuredWidth = getMeasuredWidth();
                int tmpW = w * measuredWidth / w;
                // A 250x125 size with measuredWidth 500 gives h=500*125/250=250 and w=500.
                h = measuredWidth * h / w;
                w = tmpW;
            } else {
                oW = getMeasuredWidth();
                oH = getMeasuredHeight();
                // With fixed sizes, a measured view keeps its measured size; otherwise the
                // positive side is used as the base.
                if (oW > 0 && oH > 0) {
                    w = oW;
                    h = oH;
                } else if (oW <= 0) {
                    //以高度为基准
                    w = w * oH / h;
                    h = oH * h / h;
                } else {
                    //以宽度为基准
                    int tmpW = w * oW / w;
                    h = oW * h / w;
                    w = tmpW;
                }
            }
            // The layout params are changed in place; switching to GONE and back to VISIBLE
            // requests a new layout so that the change is applied.
            params.width = w;
            params.height = h;
            setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    /**
     * 复位以前的宽高
     */
    private void revertOriginLayoutParams() {
        // Without saved values the size was never changed, so there is nothing to restore.
        if (getTag(R.id.color_tag_miv_layout_w) == null) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int) getTag(R.id.color_tag_miv_layout_w);
        params.height = (int) getTag(R.id.color_tag_miv_layout_h);
        setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    @Nullable
    public String getCurrentSvgaUrl() {
        return currentSvgaUrl;
    }

    //设置是否开启魔法效果(默认开启状态)
    public void setMagicHelperEnable(boolean magicHelperEnable) {
        this.magicHelperEnable = magicHelperEnable;
    }
}
