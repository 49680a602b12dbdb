/*
 * A frame layout that acts as a Glide target and shows each loaded drawable either in an inner
 * SVGA-capable image view or in a PAG view, keeping one of the two visible. The PAG view is
 * created only when a PAG resource is first shown. Glide's start, fail and clear callbacks bring
 * the image view back with a placeholder or error drawable. onResourceReady stores the resource in
 * loadDrawable and, in a posted runnable, may resize a FIT_XY layout and then routes PAG,
 * SVGA-wrapper, GIF and plain drawables to the right view. loadDrawable is the shared state that
 * playAnim and stopAnim read on attach, detach, lifecycle start and stop and the public animation
 * methods. When the view is marked as used in a RecyclerView, playback also follows MagicHelper's
 * play-enable check and the SVGA_PLAY_ENABLE bus event, which is subscribed while the view is
 * attached.
 */
package com.jalnoren.utils.imageloader.glide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.R;
import com.jalnoren.opensource.svgaplayer.KidsSVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.jalnoren.utils.imageloader.glide.pag.PagDrawable;
import com.jalnoren.utils.imageloader.glide.svga.SvgaDrawableWrapper;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.log.LogHelper;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.jalnoren.widgets.pag.PagView;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import org.libpag.PAGFile;

public class KidsImageView extends AutoFrameLayout implements KidsImageTarget, IImageLog {

    /**
     * Tag
     */
    @Override
    public KidsLogTag mainTag() {
        // ImageLogTags ignores the argument and returns ImageLoad, so every instance logs under
        // the same tag.
        return ImageLogTags.resolveTag(this);
    }

    /**
     * subTag
     */
    @Override
    public String subTag() {
        return LogHelper.emptySubTag(this);
    }

    /**
     * appendBracket
     */
    @Override
    public boolean appendBracket() {
        return LogHelper.isEnabled(this);
    }

    /**
     * getFormat
     */
    @Override
    public String getFormat(String format) {
        return LogHelper.prependSubTag(this, format);
    }

    /**
     * log
     */
    @Override
    public void log(String format, Object... args) {
        LogHelper.debug(this, format, args);
    }

    /**
     * warn
     */
    @Override
    public void lw(String format, Object... args) {
        LogHelper.warn(this, format, args);
    }

    /**
     * info
     */
    @Override
    public void li(String format, Object... args) {
        LogHelper.info(this, format, args);
    }

    /**
     * error
     */
    @Override
    public void le(String format, Object... args) {
        LogHelper.error(this, format, args);
    }

    /**
     * printStackTrace
     */
    @Override
    public void printStackTrace(Throwable e) {
        LogHelper.printException(this, e);
    }

    /**
     * sScaleTypeArray
     */
    private static final ScaleType[] sScaleTypeArray = {
            ScaleType.MATRIX,       // 0
            ScaleType.FIT_XY,       // 1
            ScaleType.FIT_START,    // 2
            ScaleType.FIT_CENTER,   // 3
            ScaleType.FIT_END,      // 4
            ScaleType.CENTER,       // 5
            ScaleType.CENTER_CROP,  // 6
            ScaleType.CENTER_INSIDE // 7
    };
    /**
     * Sizer
     */
    private final SizeDeterminer sizeDeterminer = new SizeDeterminer(this);
    /**
     * ImageView
     */
    private final KidsSVGAImageView imageView;
    /**
     * PagView
     */
    @Nullable
    private PagView pagView;
    /**
     * loadDrawable
     */
    private Drawable loadDrawable;
    /**
     * Held only for Glide: setRequest stores it and getRequest returns it, and no other code here
     * reads it.
     */
    private Request request;

    /**
     * 是否在 RecyclerView 中使用（在 RecyclerView 中使用需要做一些特殊处理，因为 Item 会被重用，所以需要控制不可见时暂停动画）
     */
    private boolean isUsedInRecyclerView = false;

    /**
     * Bound to the XML attributes in the constructor, called at the start of every dispatchDraw
     * and configured through the setRound methods.
     */
    final AutoRoundViewHelper helper = new AutoRoundViewHelper();

    public KidsImageView(Context context) {
        this(context, null);
    }

    public KidsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here with null attrs and a zero default style.
     */
    public KidsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageView = new FixSvgaImageView(context);
        // -1 is MATCH_PARENT for both width and height, so the inner image view fills this layout.
        addView(imageView, -1, -1);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.KidsImageView);
        // The field is overwritten only when the attribute is present, so it stays false
        // otherwise.
        if (ta.hasValue(R.styleable.KidsImageView_kidsInRecyclerView)) {
            isUsedInRecyclerView = ta.getBoolean(R.styleable.KidsImageView_kidsInRecyclerView, false);
        }
        imageView.setAdjustViewBounds(ta.getBoolean(R.styleable.KidsImageView_kidsAdjustViewBounds, false));
        // The attribute is an index into sScaleTypeArray, so 6 selects CENTER_CROP, while -1 or
        // any value outside 0..7 keeps the image view's default. No PAG view exists yet at this
        // point, so only the image view takes the value here.
        int scaleTypeIndex = ta.getInt(R.styleable.KidsImageView_kidsCompatScaleType, -1);
        if (scaleTypeIndex >= 0 && scaleTypeIndex < sScaleTypeArray.length) {
            setScaleType(sScaleTypeArray[scaleTypeIndex]);
        }

        // 0 means kidsSrc was not set; any other id is shown at once in the inner view.
        int srcId = ta.getResourceId(R.styleable.KidsImageView_kidsSrc, 0);
        if (srcId != 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(srcId);
        }

        // The TypedArray is recycled before bindView, which is given the raw attrs instead of this
        // array.
        ta.recycle();
        helper.bindView(this, attrs);
        // The PAG branch of dispatchDraw draws children only on a hardware-accelerated canvas.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Resumes whatever loadDrawable holds. fromRecyclerViewListener is true only for the bus
     * event; in that case SVGA resumes from the drawable's current frame instead of restarting.
     * onResourceReady replaces an SVGA wrapper with an SVGADrawable, which is why the SVGADrawable
     * branch matches here.
     */
    private void playAnim(boolean fromRecyclerViewListener) {
        // loadDrawable is null before the first load and after onLoadCleared, so the method does
        // nothing then.
        if (loadDrawable == null) {
            return;
        }

        try {
            if (loadDrawable instanceof PagDrawable) {
                imageView.setVisibility(GONE);
                if (pagView != null) {
                    pagView.setVisibility(VISIBLE);
                    // In RecyclerView mode with playback disabled, the PAG view is parked on frame
                    // 1 instead of playing.
                    if (isUsedInRecyclerView) {
                        if (MagicHelper.getInstance().isPlayEnable()) {
                            pagView.play();
                        } else {
                            pagView.setCurrentFrame(1);
                        }
                    } else {
                        pagView.play();
                    }
                }
            } else if (loadDrawable instanceof SVGADrawable) {
                if (pagView != null) {
                    pagView.setVisibility(GONE);
                }
                imageView.setVisibility(VISIBLE);
                if (fromRecyclerViewListener) {
                    int currentFrame = ((SVGADrawable) loadDrawable).getCurrentFrame();
                    imageView.stepToFrame(currentFrame, true);
                } else {
                    imageView.startAnimation();
                }
            } else if (loadDrawable instanceof GifDrawable) {
                GifDrawable gifDrawable = (GifDrawable) loadDrawable;
                gifDrawable.start();
            }
        } catch (Exception e) {
            // Errors from any player are logged and swallowed, so attach, detach and lifecycle
            // callbacks never throw from here.
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Mirror of playAnim, switching on the same loadDrawable types.
     */
    private void stopAnim(boolean fromRecyclerViewListener) {
        if (loadDrawable == null) {
            return;
        }
        try {
            // PagView
            if (loadDrawable instanceof PagDrawable) {
                if (pagView != null) {
                    pagView.pause();
                }
            }
            // SVGAView
            else if (loadDrawable instanceof SVGADrawable) {
                // For the bus event, the SVGA is frozen on its current frame through stepToFrame
                // instead of being stopped outright.
                if (fromRecyclerViewListener) {
                    int currentFrame = ((SVGADrawable) loadDrawable).getCurrentFrame();
                    imageView.stepToFrame(currentFrame, false);
                } else {
                    imageView.stopAnimation();
                }
            } else if (loadDrawable instanceof GifDrawable) {
                ((GifDrawable) loadDrawable).stop();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // This runs even when the children are skipped below.
        helper.draw(canvas);

        // Pag 只能通过硬件绘制的方式显示
        if (!canvas.isHardwareAccelerated() && loadDrawable instanceof PagDrawable) {
            // Returning here skips every child, including the inner image view, not only the PAG
            // view.
            return;
        }
        super.dispatchDraw(canvas);
    }

    public void setRound(float roundRadius) {
        helper.setRound(roundRadius);
    }

    public void setRound(float roundRadiusTopStart,
                         float roundRadiusTopEnd,
                         float roundRadiusBottomStart,
                         float roundRadiusBottomEnd) {
        helper.setRound(roundRadiusTopStart,
                roundRadiusTopEnd,
                roundRadiusBottomStart,
                roundRadiusBottomEnd);
    }

    /**
     * Unlike setRound, this passes this view to the helper along with the four radii.
     */
    public void setRoundRelative(float roundRadiusTopStart,
                                 float roundRadiusTopEnd,
                                 float roundRadiusBottomStart,
                                 float roundRadiusBottomEnd) {
        helper.setRoundRelative(this, roundRadiusTopStart,
                roundRadiusTopEnd,
                roundRadiusBottomStart,
                roundRadiusBottomEnd);
    }

    /**
     * Read at attach and detach to decide the bus subscription, and on every playback decision
     * that consults MagicHelper.
     */
    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        isUsedInRecyclerView = usedInRecyclerView;
    }

    /**
     * Loads a PAG file from assets outside Glide. It sets loadDrawable so that playAnim, stopAnim
     * and onLoadCleared then treat the file as PAG content.
     */
    @MainThread
    public void loadPagInAsset(String assetFile) {
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), assetFile);
        loadDrawable = new PagDrawable(pagFile);
        imageView.setVisibility(GONE);
        checkInitPagView();
        if (pagView != null) {
            pagView.setVisibility(VISIBLE);
            pagView.setComposition(pagFile);
            pagView.setRepeatCount(0);
            pagView.play();
        }
    }

    /**
     * Creates the PAG view on first use and adds it after the image view, so it sits above it in
     * the frame. The current scale type is copied because earlier setScaleType calls skipped the
     * missing PAG view.
     */
    private void checkInitPagView() {
        if (pagView == null) {
            pagView = new PagView(getContext());
            addView(pagView, -1, -1);
            setPagScaleWithScaleType(imageView.getScaleType());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loaded animation in full mode on every attach, before any bus subscription.
        playAnim(false);
        if (isUsedInRecyclerView) {
            // The event payload is cast to boolean: true resumes from the current frame and false
            // freezes there.
            KidsRxBus.registerMain(this, KidsEvent.SVGA_PLAY_ENABLE, action1 -> {
                boolean enable = (boolean) action1;
                if (enable) {
                    playAnim(true);
                } else {
                    stopAnim(true);
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim(false);
        if (isUsedInRecyclerView) {
            // Drops every bus subscription registered for this view.
            KidsRxBus.unregisterAll(this);
        }
    }

    @Override
    public void onDestroy() {
        // no op
    }

    @Override
    public void onStart() {
        // Lifecycle start and stop use the full play and stop paths, not the frame-stepping ones.
        playAnim(false);
    }

    @Override
    public void onStop() {
        stopAnim(false);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // The size callbacks are cleared later through a posted call, not right away.
        SizeCallbackHelper.clearSizeCallbacks(this, placeholder);
        // 释放 drawable
        if (loadDrawable instanceof PagDrawable) {
            ((PagDrawable) loadDrawable).onClear();
        } else if (loadDrawable instanceof GifDrawable) {
            ((GifDrawable) loadDrawable).stop();
        }
        // Clearing it makes later playAnim and stopAnim calls do nothing and lets onLoadStarted
        // show its placeholder.
        loadDrawable = null;

        // 切换 View:
        if (pagView != null) {
            pagView.setVisibility(GONE);
            pagView.pause();
        }
        imageView.setVisibility(VISIBLE);
        imageView.stopAnimation(true);
        imageView.setImageDrawable(placeholder);
    }

    /**
     * The placeholder is used only when nothing is loaded; otherwise the inner view keeps its
     * current drawable while the new request runs.
     */
    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        // 隐藏所有的 View
        li("KidsImageView#onLoadStarted placeholder = %s", placeholder);
        if (pagView != null) {
            pagView.setVisibility(GONE);
        }
        imageView.setVisibility(VISIBLE);
        imageView.stopAnimation(true);

        // 显示占位图
        if (loadDrawable == null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * The same rule as onLoadStarted applies: the error drawable replaces content only when
     * loadDrawable is null.
     */
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // 隐藏所有的 View
        log("KidsImageView#onLoadFailed placeholder = %s", errorDrawable);
        if (pagView != null) {
            pagView.setVisibility(GONE);
        }
        imageView.setVisibility(VISIBLE);
        imageView.stopAnimation(true);
        // 设置 errorDrawable
        if (loadDrawable == null) {
            imageView.setImageDrawable(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Stored right away so that playAnim and stopAnim see the new resource even before the
        // posted runnable runs.
        loadDrawable = resource;
        post(() -> {
            // Drops stale work. If A and then B arrive before A's runnable runs, A sees
            // loadDrawable == B and returns; a clear in between sets null and has the same effect.
            if (loadDrawable != resource) return;
            // Auto sizing applies only to FIT_XY with exactly one dimension set to WRAP_CONTENT.
            if (imageView.getScaleType() == ScaleType.FIT_XY) {
                ViewGroup.LayoutParams params = getLayoutParams();
                int w = params.width;
                int h = params.height;
                boolean reset = false;
                if (w == LayoutParams.WRAP_CONTENT && h != LayoutParams.WRAP_CONTENT) {
                    h = getHeight();
                    int height = resource.getIntrinsicHeight();
                    int width = resource.getIntrinsicWidth();
                    // Width follows the measured height. With h = 300 and a 200x100 drawable, w =
                    // 200 * 300 / 100 = 600.
                    w = (int) (width * 1F * h / height);
                    log("宽度自适应#drawableWidth = %s, drawableHeight = %s", width, height);
                    log("宽度自适应#width = %s, height = %s", w, h);
                    params.width = w;
                    params.height = h;
                    reset = true;
                } else if (h == LayoutParams.WRAP_CONTENT && w != LayoutParams.WRAP_CONTENT) {
                    w = getWidth();
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    // Height follows the measured width. With w = 400 and a 200x100 drawable, h =
                    // 100 * 400 / 200 = 200.
                    h = (int) (height * 1F * w / width);
                    log("高度自适应#drawableWidth = %s, drawableHeight = %s", width, height);
                    log("高度自适应#width = %s, height = %s", w, h);
                    params.width = w;
                    params.height = h;
                    reset = true;
                }
                if (reset) {
                    // The layout params are reassigned only when a size was computed, which
                    // triggers a new layout.
                    setLayoutParams(params);
                }
            }

            if (resource instanceof PagDrawable) {
                if (!isHardwareAccelerated()) {
                    lw("警告: 设置非硬件加速后，Pag将无法正常渲染");
                    // This returns before the PAG view is created or shown. loadDrawable still
                    // holds the PagDrawable, so dispatchDraw also skips the children.
                    return;
                }
                checkInitPagView();
                if (pagView != null) {
                    PagDrawable pagDrawable = (PagDrawable) resource;
                    PAGFile pagFile = pagDrawable.getPagFile();
                    pagView.setVisibility(VISIBLE);
                    imageView.setVisibility(GONE);
                    pagView.setComposition(null);
                    pagView.setComposition(pagFile);
                    pagView.setRepeatCount(0);
                    // With playback disabled in RecyclerView mode, the PAG view is set to frame 1
                    // and flush is called instead of play.
                    if (isUsedInRecyclerView) {
                        if (MagicHelper.getInstance().isPlayEnable()) {
                            pagView.play();
                        } else {
                            pagView.setCurrentFrame(1);
                            pagView.flush();
                        }
                    } else {
                        pagView.play();
                    }
                }
            } else {
                if (pagView != null) {
                    pagView.setVisibility(GONE);
                }
                imageView.setVisibility(VISIBLE);
                imageView.stopAnimation(true);
                if (resource instanceof SvgaDrawableWrapper) {
                    SvgaDrawableWrapper svgaDrawableWrapper = (SvgaDrawableWrapper) resource;
                    // The wrapper is rebuilt as an SVGADrawable from its video entity and given
                    // the view's scale type. It then replaces loadDrawable, so later play and stop
                    // calls take the SVGADrawable branches.
                    SVGADrawable drawable = new SVGADrawable(svgaDrawableWrapper.svgaVideoEntity);
                    drawable.setScaleType(imageView.getScaleType());
                    loadDrawable = drawable;
                    imageView.setImageDrawable(loadDrawable);
                    if (isUsedInRecyclerView) {
                        if (MagicHelper.getInstance().isPlayEnable()) {
                            imageView.startAnimation();
                        } else {
                            imageView.stepToFrame(1, false);
                        }
                    } else {
                        imageView.startAnimation();
                    }
                } else if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    imageView.setImageDrawable(resource);
                    // In RecyclerView mode the GIF starts only when playback is enabled; otherwise
                    // it is set without being started.
                    if (isUsedInRecyclerView) {
                        if (MagicHelper.getInstance().isPlayEnable()) {
                            gifDrawable.start();
                        }
                    } else {
                        gifDrawable.start();
                    }
                } else {
                    // Any other drawable is shown as is, with no animation handling.
                    imageView.setImageDrawable(resource);
                }
            }
        });
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    /**
     * The public start and stop methods use the full paths, so an SVGA restarts or stops instead
     * of stepping frames.
     */
    public void stopAnimation() {
        stopAnim(false);
    }

    public void startAnimation() {
        playAnim(false);
    }

    /**
     * This affects only the inner image view; the constructor sets the outer layout's layer type
     * separately.
     */
    public void setImageLayerType(int layerType, @Nullable Paint paint) {
        imageView.setLayerType(layerType, paint);
    }

    /**
     * Shows a drawable outside Glide without changing loadDrawable, so playAnim and stopAnim still
     * act on the last loaded resource.
     */
    public void setImageDrawable(Drawable drawable) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(drawable);
        if (pagView != null) {
            pagView.setVisibility(GONE);
            pagView.pause();
        }
    }

    /**
     * Same as setImageDrawable, but takes a resource id.
     */
    public void setImageResource(@DrawableRes int resId) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resId);
        if (pagView != null) {
            pagView.setVisibility(GONE);
            pagView.pause();
        }
    }

    /**
     * The image view always takes the value. The PAG mapping is skipped until the PAG view exists,
     * and checkInitPagView applies it then.
     */
    public void setScaleType(ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        setPagScaleWithScaleType(scaleType);
        log("setScaleType#scaleType = %s", scaleType);
    }

    /**
     * FIT_XY maps to mode 1, FIT_CENTER to 2, FIT_START to 0 and CENTER_CROP to 3. MATRIX,
     * FIT_END, CENTER and CENTER_INSIDE leave the PAG view's mode unchanged.
     */
    private void setPagScaleWithScaleType(ScaleType scaleType) {
        if (pagView == null) {
            return;
        }
        if (scaleType == ScaleType.FIT_XY) {
            pagView.setScaleMode(1);
        } else if (scaleType == ScaleType.FIT_CENTER) {
            pagView.setScaleMode(2);
        } else if (scaleType == ScaleType.FIT_START) {
            pagView.setScaleMode(0);
        } else if (scaleType == ScaleType.CENTER_CROP) {
            pagView.setScaleMode(3);
        }
    }

    @Override
    public ScaleType getScaleType() {
        // The PAG view's mode is derived from this value, so the image view is the single source
        // of the scale type.
        return imageView.getScaleType();
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        // Both size methods go through SizeCallbackHelper, which posts the work to this view.
        SizeCallbackHelper.removeSizeCallback(this, cb);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        SizeCallbackHelper.requestSize(this, cb);
    }

    @NonNull
    @Override
    public View getView() {
        // Returns the outer layout, not the inner image view, so posting and size lookup use this
        // container.
        return this;
    }

    @NonNull
    @Override
    public SizeDeterminer getSizeDeterminer() {
        return sizeDeterminer;
    }

    @NonNull
    public ImageView getImageView() {
        return imageView;
    }

    @Nullable
    public PagView getPagView() {
        // This is null until a PAG resource or asset is first shown.
        return pagView;
    }
}
