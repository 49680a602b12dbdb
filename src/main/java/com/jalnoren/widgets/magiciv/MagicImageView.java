/*
 * An ImageView subclass that loads SVGA animations from an http/https URL, a local file path or an
 * asset name, and plays them, with drawing and the round setters also passed to an
 * AutoRoundViewHelper. load() hands the path to loadImageBy, which records it in a view tag as the
 * latest request and rejects anything not ending in .svga. For URLs it then tries a memory cache,
 * then a local file cache, then decodes from the network while a download runs on a worker thread.
 * Results come back through ParseCompletion, which applies the drawable only if its path still
 * matches that tag. A size=WxH query on a URL resizes the view, with the original layout sizes
 * kept in tags so a failed load can restore them. When marked as used in a RecyclerView, the view
 * follows a global play switch from the event bus while attached.
 */
package com.jalnoren.widgets.magiciv;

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

import com.jalnoren.R;
import com.jalnoren.opensource.svgaplayer.KidsSVGAImageView;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.widgets.magiciv.cache.LocalCacheUtils;
import com.jalnoren.widgets.magiciv.cache.MemoryCacheUtils;
import com.jalnoren.widgets.magiciv.cache.NetCacheUtils;
import com.jalnoren.widgets.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.util.L;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * 支持加载SVGA动画的ImageView
 */

public class MagicImageView extends KidsSVGAImageView implements IImageView {

    public static final String TAG = "MagicImageView";
    /**
     * When true, onAttachedToWindow may skip auto-start and subscribes to the play switch, and
     * clearing after stop or detach is turned off.
     */
    private boolean isUsedInRecyclerView = false;
    private boolean isUseSelectableEffect = false;
    private boolean wasAnimatingWhenDetached = true;
    /**
     * Created before init() in the constructor; draw() and both setRound overloads delegate to it.
     */
    private AutoRoundViewHelper helper;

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

    /**
     * 检查本地File是否存在
     */
    private boolean checkIsLocalFile(String sourcePath) {
        // Any exception from building or checking the File is logged and counted as not local,
        // which sends the path to the assets branch of loadImageBy.
        try {
            File file = new File(sourcePath);
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据url 动态改变控件的大小
     *
     * @param imageUrl
     */
    private void dynamicSetViewSize(String imageUrl) {
        // Only the network branch of loadImageBy posts this, so it runs later on the UI thread;
        // the target size comes from the URL's size query parameter.
        Uri uri = Uri.parse(imageUrl);
        String sizeStr = uri.getQueryParameter("size");
        int width = 0;
        int height = 0;
        if (!TextUtils.isEmpty(sizeStr)) {
            // Expects a query like size=200x100; any other shape, or a non-numeric part, leaves
            // width and height at 0 and no resize happens.
            String[] split = sizeStr.toLowerCase().split("x");
            if (split.length == 2) {
                try {
                    width = Integer.parseInt(split[0]);
                    height = Integer.parseInt(split[1]);
                } catch (NumberFormatException e) {
                    width = 0;
                    height = 0;
                }
            }
        }

        // Both parts must be positive; the numbers go straight into the layout params as pixel
        // values.
        if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            int targetWidth = layoutParams.width;
            int targetHeight = layoutParams.height;

            //保存或读取控件原始的宽高
            if (getTag(R.id.tag_miv_layout_w) != null) {
                // Originals are saved only on the first resize, so later loads start again from
                // the declared values (for example WRAP_CONTENT) rather than from sizes computed
                // earlier, and revertOriginLayoutParams can restore them.
                targetWidth = (int) getTag(R.id.tag_miv_layout_w);
                targetHeight = (int) getTag(R.id.tag_miv_layout_h);
            } else {
                setTag(R.id.tag_miv_layout_w, targetWidth);
                setTag(R.id.tag_miv_layout_h, targetHeight);
            }

            if (ViewGroup.LayoutParams.WRAP_CONTENT == targetWidth && ViewGroup.LayoutParams.WRAP_CONTENT == targetHeight) {
                //宽高都是WRAP_CONTENT 的时候 应该按照屏幕的宽高,获取宽高的最小宽高 和需要的宽高比较。如果不超出 那么用需要的宽高，如果超出 那么按照需要宽高的比例 最大的显示在屏幕上
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Fits the requested size to the screen width first, then to the height. On a
                // 1080x1920 screen, size=2000x1000 gives 1080x540. size=500x4000 first gives
                // 1080x8640; that is taller than 1920, so it becomes 240x1920.
                if (width > screenWidth || height > screenHeight) {
                    //宽度不够 显示不下
                    int targetWidth2 = width * screenWidth / width;
                    int targetHeight2 = screenWidth * height / width;
                    if(targetHeight2 > screenHeight) {
                        targetWidth2 = width * screenHeight / height;
                        targetHeight2 = screenHeight * height / height;
                    }
                    targetWidth = targetWidth2;
                    targetHeight = targetHeight2;
                } else {
                    targetWidth = width;
                    targetHeight = height;
                }
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == targetWidth) {
                //宽度wrap_content，根据长度定宽度
                int mHeight = getMeasuredHeight();
                int mWidth = mHeight * width / height;
                targetWidth = mWidth;
                targetHeight = mHeight * height / height;
            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == targetHeight) {
                //高度是wrap_content，根据宽度定长度
                int mWidth = getMeasuredWidth();
                targetWidth = width * mWidth / width;
                targetHeight = mWidth * height / width;
            } else {
                //都不是wrap_content的时候，
                int mWidth = getMeasuredWidth();
                int mHeight = getMeasuredHeight();
                // With both measured sizes positive they are kept as is and the query changes
                // nothing visible; if both are 0 the next branch yields 0x0.
                if (mWidth > 0 && mHeight > 0) {
                    //都已经存在值
                    targetWidth = mWidth;
                    targetHeight = mHeight;
                } else if (mWidth <= 0) {
                    //宽度没有 根据高度定宽度
                    targetWidth = width * mHeight / height;
                    targetHeight = mHeight * height / height;
                } else {
                    //高度没有，根据宽度定高度
                    targetWidth = width * mWidth / width;
                    targetHeight = mWidth * height / width;
                }

            }
            // The existing LayoutParams object is changed in place, so the visibility toggle below
            // is what makes the change take effect.
            layoutParams.width = targetWidth;
            layoutParams.height = targetHeight;

            setVisibility(GONE);    //重新设置一下显示，让新的宽高生效
            setVisibility(VISIBLE);
        }

    }

    private void init(@Nullable AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MagicImageView);
        // Only an explicitly set attribute touches the clear-after-stop/detach flags; otherwise
        // the parent's defaults stay.
        if (typedArray.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            isUsedInRecyclerView = typedArray.getBoolean(R.styleable.MagicImageView_inRecyclerView, false);
            setClearsAfterStop(!isUsedInRecyclerView);
            setClearsAfterDetached(!isUsedInRecyclerView);
        }

        // View.setForeground is only available from API 23, so on older versions the attribute is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (typedArray.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
                isUseSelectableEffect = typedArray.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false);
                if (isUseSelectableEffect) {
                    //点击态背景
                    TypedValue value = new TypedValue();
                    // Resolves the theme attribute to a resource id, then reads the drawable from
                    // that resource.
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
                    int attribute = android.R.attr.selectableItemBackground;
                    int[] attributes = new int[]{attribute};
                    TypedArray arr = getContext().getTheme().obtainStyledAttributes(value.resourceId, attributes);
                    Drawable selectableItemBackgroundDrawable = arr.getDrawable(0);
                    arr.recycle();
                    setForeground(selectableItemBackgroundDrawable);
                }
            }
        }
        typedArray.recycle();
    }

    /**
     * 负责对文件各种形式的加载
     *
     * @param filePath     文件路径
     * @param loadCallback 回调处理成功和失败
     * @return true表示请求已发送，false表示文件不存在或加载SVGA动画失败
     */
    private boolean loadImageBy(final String filePath, final LoadCallback loadCallback) {

        // Written before any check, so even a rejected or empty path makes pending parses for the
        // previous path stale and ignored.
        setTag(-671018015, filePath);   //记录当前加载的filePath
        //检查地址链接
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        //最后是.svga
        String typePath = filePath;
        // For URLs only the path part is checked, so a query such as ?size=200x100 after .svga
        // does not hide the extension.
        if (filePath.toLowerCase().startsWith("http://") || filePath.toLowerCase().startsWith("https://")) {
            typePath = String.valueOf(Uri.parse(filePath).getPath());
        }
        if (!typePath.toLowerCase().endsWith(".svga")) {
            return false;
        }

        // The parser is shared, so frame size and context are set again on every load.
        final SVGAParser svgaParser = SVGAParser.Companion.shareParser();
        svgaParser.setFrameSize(300, 300); //使用300的默认值
        svgaParser.init(getContext());
        //首先判断filePath是一个网络地址
        if (filePath.toLowerCase().startsWith("http://") || filePath.toLowerCase().startsWith("https://")) {
            //判断内存中是否有缓存的文件
            try {
                // Lookup order is memory cache, then local file cache, then network; the first hit
                // returns loadSVGA's result.
                File memoryFile = MemoryCacheUtils.getInstance().getFileFromMemory(filePath);
                if (null != memoryFile) {
                    //有内存的缓存文件
                    FileInputStream fileInputStream = new FileInputStream(memoryFile.getAbsoluteFile());
                    L.i(TAG, "从内存中获取SVGA");
                    return loadSVGA(filePath, fileInputStream, loadCallback, svgaParser);
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.toString());
                // A cache error ends the load as failed, so load() restores the layout and calls
                // onFail without trying the network.
                return false;
            }

            //判断本地是否有缓存文件
            try {
                File localFile = LocalCacheUtils.getInstance().getFileFromLocal(filePath);
                if (null != localFile) {
                    //有本地的缓存文件
                    FileInputStream localInputStream = new FileInputStream(localFile.getAbsoluteFile());
                    // A local hit is also put into the memory cache so the next load of the same
                    // URL stops at the first step.
                    MemoryCacheUtils.getInstance().setFileToMemory(filePath, localFile);
                    L.i(TAG, "从本地获取SVGA");
                    return loadSVGA(filePath, localInputStream, loadCallback, svgaParser);
                }
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.toString());
                return false;
            }

            try {
                // The download for the caches runs on a worker thread while decodeFromURL below
                // fetches independently; a later load can find the downloaded file.
                KidsThreadUtil.executeMore(() -> {
                    //加载网络的数据
                    NetCacheUtils.getInstance().getFileFromNet(filePath);
                }, "MagicImageView#loadImageBy");
                // Posted so the resize runs on the UI thread after the current work, when measured
                // sizes may exist.
                post(() ->{ //View先展示一个大小
                    dynamicSetViewSize(filePath);
                });

                // The result arrives later through ParseCompletion; returning true here only means
                // the request was sent.
                svgaParser.decodeFromURL(new URL(filePath), new ParseCompletion(this, filePath, loadCallback));
            } catch (Exception e) {
                e.printStackTrace();
                L.e(TAG, e.toString());
                return false;
            }

        } else {
            //检查是否是本地文件
            boolean isLocalFile = checkIsLocalFile(filePath);
            if (isLocalFile) {
                //是本地文件
                try {
                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    loadSVGA(filePath, fileInputStream, loadCallback, svgaParser);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                // asset resource
                try {
                    svgaParser.decodeFromAssets(filePath, new ParseCompletion(this, filePath, loadCallback));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        // Reaching here means a decode was started; success or failure is then reported by
        // ParseCompletion.
        return true;
    }

    /**
     * 加载SVGA动画
     */
    private boolean loadSVGA(String filePath, FileInputStream fileInputStream, LoadCallback loadCallback, SVGAParser svgaParser) {
        // A null stream counts as failure so load() can restore the layout and call onFail.
        if (fileInputStream == null) {
            return false;
        }
        try {
            // The cache key is built from filePath, so the same path maps to the same parser cache
            // entry across loads.
            svgaParser.decodeFromInputStream(fileInputStream, SVGACache.INSTANCE.buildCacheKey(filePath), new ParseCompletion(this, filePath, loadCallback), true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 恢复原来的View大小
     */
    private void revertOriginLayoutParams() {
        // No saved width means dynamicSetViewSize never resized this view, so there is nothing to
        // restore.
        if (getTag(R.id.tag_miv_layout_w) == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) getTag(R.id.tag_miv_layout_w);
        layoutParams.height = (int) getTag(R.id.tag_miv_layout_h);
        setVisibility(GONE);    //重新设置一下显示，让新的宽高生效
        setVisibility(VISIBLE);
    }

    @Override
    public void load(String filePath, LoadCallback loadCallback) {
        // Only failures found before the async decode are handled here; later decode errors reach
        // onFail through ParseCompletion.onError.
        if (!loadImageBy(filePath, loadCallback)) {
            revertOriginLayoutParams();
            currentSvgaUrl = null;
            if (loadCallback != null) {
                loadCallback.onFail(filePath);
            }
        } else {
            // Records the requested path as soon as loading starts, not when parsing succeeds.
            currentSvgaUrl = filePath;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The helper draws before super.draw, so whatever it sets on the canvas is in place when
        // the content is drawn.
        if (helper != null) {
            helper.draw(canvas);
        }
        super.draw(canvas);
    }

    @Override
    public void load(String filePath) {
        load(filePath, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-start is skipped only for a RecyclerView item with the magic switch on while global
        // play is off; in every other case the animation starts on attach.
        if (!isUsedInRecyclerView || !magicHelperEnable || MagicHelper.getInstance().isPlayEnable()) {
            startAnimation();
        }

        //如果是用在RecyclerView
        if (isUsedInRecyclerView) {
            // Subscribed on each attach and dropped in onDetachedFromWindow, so repeated attach
            // and detach cycles do not stack listeners.
            KidsRxBus.registerMain(this, KidsEvent.SVGA_PLAY_ENABLE, (Boolean value) -> {
                if (!magicHelperEnable) {
                    return;
                }
                if (value) {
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
        // Pausing on detach stops frame updates while off screen; onAttachedToWindow starts
        // playback again.
        pauseAnimation();

        if (isUsedInRecyclerView) {
            // Pairs with the registration in onAttachedToWindow.
            KidsRxBus.unregisterAll(this);
        }

    }

    public void pause() {
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            int currentFrame = ((SVGADrawable) drawable).getCurrentFrame();
            // Stepping to the current frame with play set to false freezes the animation where it
            // is.
            stepToFrame(currentFrame, false);
        }
    }

    public void resume() {
        Drawable drawable = getDrawable();
        if (drawable instanceof SVGADrawable) {
            int currentFrame = ((SVGADrawable) drawable).getCurrentFrame();
            // Same frame with play set to true continues from where pause stopped.
            stepToFrame(currentFrame, true);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Stops the running SVGA animation before new content replaces it. ParseCompletion also
        // goes through setImageDrawable, which is why it starts the animation again afterwards.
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

    public void setRound(float round) {
        if (helper != null) {
            helper.setRound(round);
        }
    }

    public void setRound(float topLeftRound, float topRightRound, float bottomRightRound, float bottomLeftRound) {
        if (helper != null) {
            helper.setRound(topLeftRound, topRightRound, bottomRightRound, bottomLeftRound);
        }
    }

    private class ParseCompletion implements SVGAParser.ParseCompletion {

        /**
         * Held weakly so a parse that finishes after the view has been released finds null and
         * does nothing.
         */
        private final WeakReference<MagicImageView> weakRef;
        private final String filePath;
        private final LoadCallback loadCallback;

        ParseCompletion(MagicImageView svgaImageView, String filePath, LoadCallback loadCallback) {
            weakRef = new WeakReference<MagicImageView>(svgaImageView);
            this.filePath = filePath;
            this.loadCallback = loadCallback;
        }

        @Override
        public void onComplete(@NonNull SVGAVideoEntity svgaVideoEntity) {
            if (getRef() == null) {
                return;
            }
            //此处判断在loadImageBy里分别给tag设置了属性的值
            String lastImageStr = (String) getRef().getTag(-671018015);
            // Drops results for an older request: if load() was called again with another path,
            // this completion no longer matches the tag and is ignored.
            if (!TextUtils.equals(filePath, lastImageStr)) {
                return;
            }

            SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
            // Copies the view's scale type so the animation fits the view the same way a bitmap
            // would.
            drawable.setScaleType(getRef().getScaleType());
            getRef().setImageDrawable(drawable);
            // When the magic switch is on and global play is off, the first frame is shown still
            // instead of playing.
            if(magicHelperEnable && !MagicHelper.getInstance().isPlayEnable()) {
                getRef().stepToFrame(0, false);
            } else {
                getRef().startAnimation();
            }
            //回调
            if (loadCallback != null) {
                loadCallback.onSuccess(filePath);
            }
        }

        @Override
        public void onError() {
            if (getRef() == null) {
                return;
            }
            //此处判断在loadImageBy里分别给tag设置了属性的值
            String lastImageStr = (String) getRef().getTag(-671018015);
            // The same staleness check as in onComplete, so onFail is reported only for the latest
            // request.
            if (!filePath.equals(lastImageStr)) {
                return;
            }
            //回调
            if (loadCallback != null) {
                loadCallback.onFail(filePath);
            }
        }

        private KidsSVGAImageView getRef() {
            return weakRef.get();
        }
    }

    @Override
    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        // Changes the clear flags at once, but the bus subscription and the auto-start rule apply
        // only from the next attach.
        isUsedInRecyclerView = usedInRecyclerView;
        setClearsAfterStop(!isUsedInRecyclerView);
        setClearsAfterDetached(!isUsedInRecyclerView);
    }

    /**
     * Set when a load request starts and cleared to null on an early failure; a later decode error
     * does not clear it.
     */
    private String currentSvgaUrl;

    public String getCurrentSvgaUrl() {
        return currentSvgaUrl;
    }

    /**魔法动画开关*/
    private boolean magicHelperEnable = true;
    /**设置魔法动画开关*/
    public void setMagicHelperEnable(boolean magicEanble) {
        // When false the global play switch is ignored: attach always starts the animation, bus
        // events are dropped, and parsed animations start at once.
        magicHelperEnable = magicEanble;
    }
}
