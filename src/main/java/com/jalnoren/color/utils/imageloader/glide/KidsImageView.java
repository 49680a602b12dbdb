/*
 * A frame layout that shows image-loader results in one of two children: a fixed SVGA-capable
 * image view, and a PagView that is created on first need and stacked above it. The loader drives
 * it through the target callbacks (started, failed, cleared, resource ready), which pick the
 * visible child and start playback based on the drawable's type. loadDrawable is the shared state:
 * those callbacks set or clear it, and playAnim, stopAnim and dispatchDraw read it. Attach and
 * detach, lifecycle start and stop, and play-enable events then resume or pause that resource.
 * Rounded corners come from AutoRoundViewHelper, which is drawn in dispatchDraw while the frame
 * keeps its original layer type.
 */
package com.jalnoren.color.utils.imageloader.glide;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.color.R;
import com.jalnoren.utils.imageloader.glide.pag.PagDrawable;
import com.jalnoren.utils.imageloader.glide.svga.SvgaDrawableWrapper;
import com.jalnoren.utils.imageloader.glide.FixSvgaImageView;
import com.jalnoren.utils.imageloader.glide.SizeDeterminer;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.log.LogHelper;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.rxbus.event.MagicPlayEnableEvent;
import com.jalnoren.color.widgets.magiciv.MagicHelper;
import com.jalnoren.color.widgets.pag.PagView;
import com.jalnoren.opensource.svgaplayer.KidsSVGAImageView;
import com.opensource.svgaplayer.SVGADrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.jalnoren.autolayout.helper.AutoRoundViewHelper;
import com.superdo.magina.autolayout.widget.AutoFrameLayout;

import org.libpag.PAGFile;
import org.libpag.PAGScaleMode;

/**
 * 支持PAG、SVGA、GIF的图片控件
 */
public class KidsImageView extends AutoFrameLayout implements KidsImageTarget, IImageLog {

    /**
     * Indexed by the kidsCompatScaleType attribute value in the constructor; for example 1 gives
     * FIT_XY and 6 gives CENTER_CROP, and values outside 0..7 are ignored.
     */
    private static final ImageView.ScaleType[] sScaleTypeArray = {
            ImageView.ScaleType.MATRIX,
            ImageView.ScaleType.FIT_XY,
            ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER,
            ImageView.ScaleType.FIT_END,
            ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP,
            ImageView.ScaleType.CENTER_INSIDE
    };

    /**
     * Final and added in the constructor; it shows static images, SVGA and GIF, and is hidden
     * while a PAG plays.
     */
    private final KidsSVGAImageView imageView;//图片
    /**
     * Null until checkInitPagView creates it, so every use here checks for null or calls that
     * method first.
     */
    @Nullable
    private PagView pagView;//动效

    /**
     * The current resource. Its type (PagDrawable, SVGADrawable or GifDrawable) selects how play,
     * stop and drawing behave. It is null after onLoadCleared, which makes playAnim and stopAnim
     * do nothing and lets the start and fail callbacks show the placeholder.
     */
    private Drawable loadDrawable;
    /**
     * Measures this frame for the loader; ImageTargetHelper reaches it through getSizeDeterminer.
     */
    private final SizeDeterminer sizeDeterminer = new SizeDeterminer(this);
    /**
     * Only stored and returned for the loader through setRequest and getRequest.
     */
    private Request request;
    /**
     * Compared with MagicPlayEnableEvent.tag, and passed to MagicHelper.isPlayEnable to decide
     * whether animations may play.
     */
    private String playEnableTag;//动画播放开关对应的TAG
    /**
     * When true, attaching subscribes to play-enable events, and a newly ready PAG, SVGA or GIF
     * waits for MagicHelper permission before it plays.
     */
    boolean isUsedInRecyclerView = false;//如果是在recyclerview中，那么做一下处理

    public KidsImageView(Context context) {
        this(context, null);
    }

    public KidsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: attributes configure the inner view before it is added, and the layer type is
     * read before helper.bindView so that any change the round helper makes can be undone.
     */
    public KidsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The field is typed as KidsSVGAImageView, but the instance is a FixSvgaImageView.
        imageView = new FixSvgaImageView(context);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorKidsImageView);
        // The hasValue check keeps the initializer's false when the attribute is absent.
        if (ta.hasValue(R.styleable.ColorKidsImageView_color_kidsInRecyclerView)) {
            isUsedInRecyclerView = ta.getBoolean(R.styleable.ColorKidsImageView_color_kidsInRecyclerView, false);
        }
        imageView.setAdjustViewBounds(ta.getBoolean(R.styleable.ColorKidsImageView_color_kidsAdjustViewBounds, false));
        //scaleType
        int index = ta.getInt(R.styleable.ColorKidsImageView_color_kidsCompatScaleType, -1);
        if (index >= 0 && index < sScaleTypeArray.length) {
            setScaleType(sScaleTypeArray[index]);
        }
        //src
        int resId = ta.getResourceId(R.styleable.ColorKidsImageView_color_kidsSrc, 0);
        // A resource id of 0 means no src attribute, and the inner view is left untouched.
        if (resId != 0) {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(resId);
        }
        ta.recycle();

        // The field initializers for helper and originLayerType have already run here. The value
        // captured before bindView is written back if binding changed the layer type, and the
        // setRound methods repeat this check.
        originLayerType = getLayerType();
        helper.bindView(this, attrs);
        if (getLayerType() != originLayerType) {
            setLayerType(originLayerType, null);
        }

        // -1 is MATCH_PARENT for both sides, so the image view fills the frame.
        addView(imageView, -1, -1);
    }

    /**
     * 确保PagView被初始化
     */
    private void checkInitPagView() {
        // Added after the image view, so it draws on top. Its scale mode is copied from the
        // image's scale type once, at creation; later changes go through setScaleType.
        if (pagView == null) {
            pagView = new PagView(getContext());
            addView(pagView, -1, -1);
            setPagScaleWithScaleType(imageView.getScaleType());
        }
    }

    /**
     * 设置ScaleType
     */
    private void setPagScaleWithScaleType(ImageView.ScaleType scaleType) {
        // Before any PAG exists there is nothing to set, and checkInitPagView applies the mode
        // when it creates the view.
        if (pagView == null) {
            return;
        }
        // Only four scale types map to a PAG mode; any other leaves the previous mode, so
        // switching from FIT_XY to CENTER keeps Stretch.
        if (scaleType == ImageView.ScaleType.FIT_XY) pagView.setScaleMode(PAGScaleMode.Stretch);
        else if (scaleType == ImageView.ScaleType.FIT_CENTER) pagView.setScaleMode(PAGScaleMode.LetterBox);
        else if (scaleType == ImageView.ScaleType.FIT_START) pagView.setScaleMode(PAGScaleMode.None);
        else if (scaleType == ImageView.ScaleType.CENTER_CROP) pagView.setScaleMode(PAGScaleMode.Zoom);
    }

    //圆角效果
    final AutoRoundViewHelper helper = new AutoRoundViewHelper();
    /**
     * The layer type before helper.bindView; the constructor and the rounding setters restore it
     * whenever the helper changes it.
     */
    int originLayerType = LAYER_TYPE_NONE;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rounding helper draws with the canvas first, then the children are drawn.
        helper.draw(canvas);
        //非硬件加速时不绘制Pag
        if (!canvas.isHardwareAccelerated()) {
            // In software rendering a loaded PAG suppresses drawing of all children, which matches
            // onResourceReady refusing to show PAG without hardware acceleration.
            if (loadDrawable instanceof PagDrawable) return;
        }
        super.dispatchDraw(canvas);
    }

    /**
     * 加载PAG文件
     *
     * @param assets 资源路径
     */
    @MainThread
    public void loadPagInAsset(String assets) {
        // Sets loadDrawable so that play, stop and drawing treat the view as showing a PAG. Unlike
        // onResourceReady, it plays at once without checking hardware acceleration or play
        // permission.
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), assets);
        loadDrawable = new PagDrawable(pagFile);
        imageView.setVisibility(GONE);
        checkInitPagView();
        // checkInitPagView has just created the view, so this check only satisfies the nullable
        // field.
        if (pagView != null) {
            pagView.setVisibility(VISIBLE);
            pagView.setComposition(pagFile);
            pagView.setRepeatCount(0);
            pagView.play();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts animation (isFromRx false) when the view returns to a window, such as a
        // recycled row scrolling back; the play permission still applies.
        playAnim(false);

        // Subscribing here and unsubscribing in onDetachedFromWindow ties the subscription to the
        // attached period.
        if (isUsedInRecyclerView) {
            KidsRxBus.registerMain(this, MagicPlayEnableEvent.class,
                    event -> {
                        //当控件的TAG为空，但是事件的TAG不为空时，不处理事件。
                        if (TextUtils.isEmpty(playEnableTag) && !TextUtils.isEmpty(event.tag)) return;
                        // Plays only when the event's tag equals this view's tag and the event
                        // enables; otherwise it stops. For example, view tag "a" with event tag
                        // "b" and enable true calls stopAnim. isFromRx true makes SVGA freeze and
                        // resume at its current frame instead of restarting.
                        if (TextUtils.equals(event.tag, playEnableTag) ? event.enable : false) {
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
        // Stops playback with isFromRx false, so SVGA stops outright rather than freezing on a
        // frame.
        stopAnim(false);

        if (isUsedInRecyclerView) {
            // Pairs with the registration made in onAttachedToWindow.
            KidsRxBus.unregisterAll(this);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // Cancels pending size measurement before the resource is released.
        ImageTargetHelper.clearSizeCallbacks(this, placeholder);
        //清除Drawable
        log("KidsImageView#onLoadCleared placeholder = %s", placeholder);
        // The old resource's playback is released before the reference is dropped; afterwards
        // playAnim and stopAnim find null and do nothing.
        if (loadDrawable instanceof PagDrawable) {
            ((PagDrawable) loadDrawable).onClear();
        } else if (loadDrawable instanceof GifDrawable) {
            ((GifDrawable) loadDrawable).stop();
        }
        loadDrawable = null;
        //隐藏PagView
        if (pagView != null) {
            pagView.setVisibility(GONE);
            pagView.pause();
            pagView.setCustomRelease();
        }
        imageView.setVisibility(VISIBLE);
        imageView.stopAnimation(true);
        // The placeholder always replaces whatever the image view showed, unlike in the start and
        // fail callbacks.
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable placeholder) {
        //隐藏PagView
        log("KidsImageView#onLoadFailed placeholder = %s", placeholder);
        // loadDrawable is kept here, unlike in onLoadCleared.
        if (pagView != null) pagView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.stopAnimation(true);
        // The placeholder is shown only when nothing is loaded, so a failed reload keeps the
        // previous image instead of the error drawable.
        if (loadDrawable == null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        //隐藏PagView
        li("KidsImageView#onLoadStarted placeholder = %s", placeholder);
        if (pagView != null) pagView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        imageView.stopAnimation(true);
        // Same rule as onLoadFailed: an existing resource stays in the image view and the
        // placeholder is ignored. This callback logs at info level, while the others log at debug.
        if (loadDrawable == null) {
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * 加载回调完成
     *
     * @param resource   加载回调资源
     * @param transition 过渡效果
     */
    @Override
    public void onResourceReady(@NonNull final Drawable resource, @Nullable Transition<? super Drawable> transition) {

        // Set synchronously so the posted block can tell whether a newer resource arrived; if
        // loadDrawable changes before the post runs, the block exits.
        loadDrawable = resource;
        // The PagView is created and reset now, before the posted block configures it.
        if (resource instanceof PagDrawable) {
            checkInitPagView();
            if (pagView != null) {
                pagView.setCustomRelease();
            }
        }
        // Posted so that layout has run and getWidth and getHeight hold real sizes for the ratio
        // calculation below.
        post(() -> {
            // Exits when a later onResourceReady or onLoadCleared has replaced loadDrawable in the
            // meantime.
            if (loadDrawable != resource) return;

            //FIT_XY时，宽或高为wrap_content，则按资源比例计算另一边
            boolean requestLayout = false;
            // Only FIT_XY resizes the frame. Both sides are then written as pixels, so later
            // resources no longer find WRAP_CONTENT and skip this step.
            if (imageView.getScaleType() == ImageView.ScaleType.FIT_XY) {
                ViewGroup.LayoutParams params = getLayoutParams();

                if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int height = getHeight();
                    int drawableHeight = resource.getIntrinsicHeight();
                    int drawableWidth = resource.getIntrinsicWidth();
                    // Example: height 300 and a 200x100 drawable give width 600.
                    int width = (int) (1.0f * drawableWidth * height / drawableHeight);
                    log("宽度自适应#drawableWidth = %s, drawableHeight = %s", drawableWidth, drawableHeight);
                    log("宽度自适应#width = %s, height = %s", width, height);
                    params.width = width;
                    params.height = height;
                    requestLayout = true;
                } else if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT && params.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    int width = getWidth();
                    int drawableWidth = resource.getIntrinsicWidth();
                    int drawableHeight = resource.getIntrinsicHeight();
                    // Example: width 400 and a 200x100 drawable give height 200.
                    int height = (int) (1.0f * drawableHeight * width / drawableWidth);
                    log("高度自适应#drawableWidth = %s, drawableHeight = %s", drawableWidth, drawableHeight);
                    log("高度自适应#width = %s, height = %s", width, height);
                    params.width = width;
                    params.height = height;
                    requestLayout = true;
                }
                // Layout is requested only when exactly one side was WRAP_CONTENT; when both or
                // neither were, the params are untouched.
                if (requestLayout) {
                    setLayoutParams(params);
                }
            }

            if (resource instanceof PagDrawable) {
                // In software mode the PAG stays in loadDrawable but is never shown, and
                // dispatchDraw also skips the children.
                if (!isHardwareAccelerated()) {
                    lw("警告: 设置非硬件加速后，Pag将无法正常渲染");
                    return;
                }
                checkInitPagView();
                if (pagView == null) return;
                PAGFile pagFile = ((PagDrawable) resource).getPagFile();
                pagView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                pagView.setComposition(pagFile);
                pagView.setRepeatCount(0);
                // In RecyclerView mode playback needs MagicHelper permission; without it, frame 1
                // is shown as a still.
                if (isUsedInRecyclerView) {
                    if (MagicHelper.getInstance().isPlayEnable(playEnableTag)) {
                        pagView.play();
                    } else {
                        pagView.setCurrentFrame(1);
                    }
                } else {
                    pagView.play();
                }
            } else {
                if (pagView != null) pagView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                imageView.stopAnimation(true);
                // The wrapper is turned into a new SVGADrawable that replaces loadDrawable, so
                // playAnim and stopAnim, which test for SVGADrawable, can drive it.
                if (resource instanceof SvgaDrawableWrapper) {
                    SvgaDrawableWrapper wrapper = (SvgaDrawableWrapper) resource;
                    SVGADrawable drawable = new SVGADrawable(wrapper.svgaVideoEntity);
                    drawable.setScaleType(imageView.getScaleType());
                    loadDrawable = drawable;
                    imageView.setImageDrawable(loadDrawable);
                    if (isUsedInRecyclerView) {
                        if (MagicHelper.getInstance().isPlayEnable(playEnableTag)) {
                            imageView.startAnimation();
                        } else {
                            // Shows frame 1 without playing (the false argument), like the still
                            // PAG frame above.
                            imageView.stepToFrame(1, false);
                        }
                    } else {
                        imageView.startAnimation();
                    }
                } else if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    imageView.setImageDrawable(resource);
                    if (isUsedInRecyclerView) {
                        // Without permission the GIF is displayed but not started.
                        if (MagicHelper.getInstance().isPlayEnable(playEnableTag))
                            gifDrawable.start();
                    } else {
                        gifDrawable.start();
                    }
                } else {
                    imageView.setImageDrawable(resource);
                }
            }
        });
    }

    void playAnim(boolean isFromRx) {
        // Permission is checked first, so nothing starts without MagicHelper approval for
        // playEnableTag, whoever the caller is.
        if (!MagicHelper.getInstance().isPlayEnable(playEnableTag)) return;
        if (loadDrawable == null) return;
        // Exceptions from the players are logged and swallowed, so lifecycle and event callbacks
        // keep running.
        try {
            // Assumes the PagView already holds the composition set by onResourceReady or
            // loadPagInAsset.
            if (loadDrawable instanceof PagDrawable) {
                imageView.setVisibility(GONE);
                if (pagView != null) {
                    pagView.setVisibility(VISIBLE);
                    pagView.play();
                }
            } else if (loadDrawable instanceof SVGADrawable) {
                if (pagView != null) pagView.setVisibility(GONE);
                imageView.setVisibility(VISIBLE);
                // From an event, SVGA resumes from the frame where stopAnim(true) froze it;
                // otherwise startAnimation restarts it.
                if (isFromRx) {
                    int currentFrame = ((SVGADrawable) loadDrawable).getCurrentFrame();
                    imageView.stepToFrame(currentFrame, true);
                } else {
                    imageView.startAnimation();
                }
            } else if (loadDrawable instanceof GifDrawable) {
                ((GifDrawable) loadDrawable).start();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    void stopAnim(boolean isFromRx) {
        // Unlike playAnim, there is no permission check, so a loaded resource can always be
        // stopped.
        if (loadDrawable == null) return;
        try {
            // A PAG with no PagView falls through, and neither later branch matches it, so nothing
            // happens.
            if (loadDrawable instanceof PagDrawable) {
                if (pagView != null) {
                    pagView.pause();
                    return;
                }
            }
            if (loadDrawable instanceof SVGADrawable) {
                // From an event, SVGA freezes on its current frame so playAnim(true) can resume
                // there.
                if (isFromRx) {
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

    /**
     * @return &#064;NonNull PagView
     */
    @NonNull
    public PagView requirePagView() {
        // Creates and adds the PagView when missing, which makes the @NonNull return hold.
        checkInitPagView();
        return pagView;
    }

    /***************** KidsImageTarget Start ************/

    @NonNull
    @Override
    public View getView() {
        // The frame itself is the target view, so size measurement and posting use the container,
        // not the inner image view.
        return this;
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // ImageTargetHelper posts to this view before asking sizeDeterminer.
        ImageTargetHelper.requestSize(this, cb);
    }

    @Override
    public void removeCallback(SizeReadyCallback cb) {
        ImageTargetHelper.removeSizeCallback(this, cb);
    }

    @Override
    public void onStart() {
        // Lifecycle start restarts animation, still subject to the play permission.
        playAnim(false);
    }

    @Override
    public void onStop() {
        stopAnim(false);
    }

    /**
     * Nothing is released here; the loaded resource is released in onLoadCleared.
     */
    @Override
    public void onDestroy() {

    }

    public void setImageDrawable(Drawable drawable) {
        // loadDrawable is left as it was, so playAnim and stopAnim still act on the last loaded
        // resource.
        imageView.setVisibility(VISIBLE);
        imageView.setImageDrawable(drawable);
        if (pagView != null) {
            pagView.setVisibility(GONE);
            pagView.pause();
        }
    }

    public void setImageResource(@DrawableRes int resId) {
        // Like setImageDrawable, this leaves loadDrawable unchanged.
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resId);
        if (pagView != null) {
            pagView.setVisibility(GONE);
            pagView.pause();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
        // Scale types without a PAG mapping change only the image view.
        setPagScaleWithScaleType(scaleType);
        log("setScaleType#scaleType = %s", scaleType);
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return imageView.getScaleType();
    }

    public void setImageLayerType(int layerType, @Nullable Paint paint) {
        // Applies to the inner image view only, while the rounding setters restore this frame's
        // layer type.
        imageView.setLayerType(layerType, paint);
    }

    public void setRound(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        helper.setRound(topLeft, topRight, bottomRight, bottomLeft);
        // Each rounding setter restores the layer type captured in the constructor if the helper
        // changed it.
        if (getLayerType() != originLayerType) {
            setLayerType(originLayerType, null);
        }
    }

    public void setRound(float round) {
        helper.setRound(round);
        if (getLayerType() != originLayerType) {
            setLayerType(originLayerType, null);
        }
    }

    public void setRoundRelative(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        helper.setRoundRelative(this, topLeft, topRight, bottomRight, bottomLeft);
        if (getLayerType() != originLayerType) {
            setLayerType(originLayerType, null);
        }
    }

    //------------------------- 自部件 -------------------------
    public void startAnimation() {
        // The public start uses restart behaviour (isFromRx false) and still needs play
        // permission.
        playAnim(false);
    }

    public void stopAnimation() {
        stopAnim(false);
    }

    //------------------------ get/set -----------------------
    @NonNull
    public ImageView getImageView() {
        return imageView;
    }

    @Nullable
    public PagView getPagView() {
        return pagView;
    }

    public void setUsedInRecyclerView(boolean usedInRecyclerView) {
        // Read only on attach and in onResourceReady, so setting it after attach does not
        // subscribe to events until the next attach.
        isUsedInRecyclerView = usedInRecyclerView;
    }

    public String getPlayEnableTag() {
        return playEnableTag;
    }

    public void setPlayEnableTag(String playEnableTag) {
        // Read at each check; changing it does not re-evaluate playback that is already running.
        this.playEnableTag = playEnableTag;
    }

    /***************** KidsImageTarget End ************/

    @NonNull
    @Override
    public SizeDeterminer getSizeDeterminer() {
        return sizeDeterminer;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    //日志打印 Start

    @Override
    public boolean appendBracket() {
        // The logging methods delegate to LogHelper with this view as the source; mainTag resolves
        // to the ImageLoad tag.
        return LogHelper.appendBracket(this);
    }

    @Override
    public KidsLogTag mainTag() {
        return ImageLogTags.getImageLoadTag(this);
    }

    @Override
    public String subTag() {
        return LogHelper.emptySubTag(this);
    }

    @NonNull
    @Override
    public String getFormat(@NonNull String message) {
        return LogHelper.withSubTag(this, message);
    }

    @Override
    public void log(String message, Object... obj) {
        LogHelper.debug(this, message, obj);
    }

    @Override
    public void li(String message, Object... obj) {
        LogHelper.info(this, message, obj);
    }

    @Override
    public void lw(String message, Object... obj) {
        LogHelper.warn(this, message, obj);
    }

    @Override
    public void le(String message, Object... obj) {
        LogHelper.error(this, message, obj);
    }

    @Override
    public void printStackTrace(Throwable tr) {
        LogHelper.logStackTrace(this, tr);
    }
    //日志打印 End

}
