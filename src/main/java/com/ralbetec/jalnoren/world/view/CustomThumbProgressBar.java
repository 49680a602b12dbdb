/*
 * Shows download progress as an UnTouchSeekBar with an SVGA image that moves along it as the
 * thumb. init inflates the layout, finds both views and plays the SVGA asset in the thumb once
 * parsing completes. setProgress and reset both go to updateProgress, which waits for a layout
 * pass with measured widths and drops stale or repeated values. It then runs the seek bar's
 * progress and the thumb's translationX together in one 200 ms linear AnimatorSet. When that set
 * ends or is cancelled, both views are pinned to the target and the value is passed to AppGlobal
 * under the caller's ident.
 */
package com.ralbetec.jalnoren.world.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.jalnoren.base.AppGlobal;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.jalnoren.plugin.world.R;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

import org.jetbrains.annotations.NotNull;

public class CustomThumbProgressBar extends AutoRelativeLayout {
    private static final String TAG = "CustomThumbProgressBar";
    private UnTouchSeekBar seekBar;
    private SVGAImageView thumbIv;
    /**
     * Rebuilt for every accepted update and cleared by onDestory; kept in fields so the next
     * update can cancel a run that is still in progress.
     */
    private ObjectAnimator objectAnimatorThumb, objectAnimatorProgress;
    private AnimatorSet animatorSet;
    private int lastWidth = 0;
    /**
     * Target of the most recent accepted update, stored before its animation runs; 0 also marks
     * the reset state that a following 0 is compared against.
     */
    private int lastProgress = 0;

    public CustomThumbProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CustomThumbProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomThumbProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.common_progress_bar_custom_thumb, this, true);
        seekBar = findViewById(R.id.untouch_seekbar);
        thumbIv = findViewById(R.id.iv_thumb);
        SVGAParser svgaParser = new SVGAParser(getContext());
        // Parsing completes asynchronously, so the thumb has no animation until onComplete runs;
        // onError does nothing, so a failed parse leaves it that way.
        svgaParser.parse("world_main/down_load_page_progress.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                        svgaVideoEntity.setAntiAlias(true);
                        thumbIv.setVideoItem(svgaVideoEntity);
                        thumbIv.startAnimation();
                    }

                    @Override
                    public void onError() {

                    }
                },
                true);

    }

    /**
     * The set's listeners are removed only after cancel, so if it had started, its cancel callback
     * still pins the bar and thumb to the last target.
     */
    public void onDestory() {
        if (objectAnimatorThumb != null) {
            objectAnimatorThumb.cancel();
            objectAnimatorThumb = null;
        }
        if (objectAnimatorProgress != null) {
            objectAnimatorProgress.cancel();
            objectAnimatorProgress = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
            animatorSet = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    /**
     * A reset goes through the normal path with 0: with a non-zero lastProgress it animates 0 to
     * 0, snapping bar and thumb back to the start; with lastProgress already 0 nothing happens.
     */
    public void reset(String ident) {
        setProgress(ident, 0);
    }

    public void setProgress(String ident, int progress) {
        updateProgress(ident, progress);
    }

    /**
     * Work is deferred to a global-layout callback because the widths are 0 before layout. Each
     * call registers a new listener that removes itself once the widths are measured, so later
     * layout passes do not replay it.
     */
    public void updateProgress(String ident, int progress) {
        if (seekBar == null || thumbIv == null) {
            return;
        }
        // A listener is registered on every call; if several calls arrive before layout, each
        // queued listener runs on the same pass and the later ones are filtered by lastProgress.
        seekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Usable travel for the thumb is the bar width less half the thumb width. With a
                // 400 px bar and a 40 px thumb this gives 380, so progress 50 puts the thumb at 50
                // * 380 / 100 = 190 px.
                int width = seekBar.getWidth() - thumbIv.getWidth() / 2;
                // Still unmeasured: the listener stays registered and tries again on the next
                // layout pass.
                if (width == 0) {
                    AppLogger.debug(TAG, "width == 0，return");
                    return;
                }
                // Removed before any early return below, so a value rejected here is dropped for
                // good rather than retried on later layouts.
                seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AppLogger.debug(TAG, "传入progress:" + progress + "，当前lastProgress:" + lastProgress + "，当前seekBar.getProgress():" + seekBar.getProgress());
                // 0 is acted on only as a reset from a non-zero value, and any other value must
                // exceed the last accepted target; with lastProgress 40, calls with 40 or 30 are
                // ignored and 55 animates.
                if (progress == 0 && lastProgress == 0) {
                    AppLogger.debug(TAG, "progress == 0 && lastProgress ==0 ，return");
                    return;
                }
                if (progress != 0 && progress <= lastProgress) {
                    AppLogger.debug(TAG, "progress != 0 && progress <= lastProgress ，return");
                    return;
                }
                //1、初始化属性动画
                if (objectAnimatorThumb != null) {
                    if (objectAnimatorThumb.isRunning()) {
                        objectAnimatorThumb.cancel();
                    }
                    objectAnimatorThumb = null;
                }

                if (objectAnimatorProgress != null) {
                    if (objectAnimatorProgress.isRunning()) {
                        objectAnimatorProgress.cancel();
                    }
                    objectAnimatorProgress = null;
                }
                // Cancelling before removing listeners lets the old set's cancel callback pin the
                // bar to its previous target, and the new animation then starts from that point.
                if (animatorSet != null) {
                    if (animatorSet.isRunning()) {
                        animatorSet.cancel();
                    }
                    animatorSet.removeAllListeners();
                    animatorSet = null;
                }
                if (thumbIv != null) {
                    if (width == 0) {
                        AppLogger.debug(TAG, "width == 0 ，return");
                        return;
                    }
                    if (progress == 0 && lastProgress == 0) {
                        AppLogger.debug(TAG, "progress == 0 && lastProgress == 0，return");
                        return;
                    }
                    if (progress != 0 && progress <= lastProgress) {
                        AppLogger.debug(TAG, "progress != 0 && progress <= lastProgress，return");
                        return;
                    }
                    // Also compares against the seek bar's live value.
                    if (progress != 0 && progress <= seekBar.getProgress()) {
                        AppLogger.debug(TAG, "progress != 0 && progress <= seekBar.getProgress()，return");
                        return;
                    }
                    // The start point is the bar's current value rather than lastProgress, so
                    // after a cancelled run the new animation continues from where the bar was
                    // pinned; a reset starts from 0, so the bar and thumb jump to the start.
                    if (progress == 0 && lastProgress != 0) {
                        lastProgress = 0;
                    } else {
                        lastProgress = seekBar.getProgress();
                    }
                    AppLogger.debug(TAG, "准备设置位置lastProgress：" + lastProgress + "，progress：" + progress + "，width" + width);
                    AppLogger.debug(TAG, "准备设置位置thumbIv：1：" + lastProgress * width / 100f + "，2：" + progress * width / 100f);
                    AppLogger.debug(TAG, "准备设置位置seekBar：1：" + lastProgress + "，2：" + progress);
                    //前进
                    objectAnimatorThumb = ObjectAnimator.ofFloat(thumbIv, "translationX", lastProgress * width / 100f, progress * width / 100f);
                    objectAnimatorThumb.setAutoCancel(true);
                    objectAnimatorProgress = ObjectAnimator.ofInt(seekBar, "progress", lastProgress, progress);
                    objectAnimatorProgress.setAutoCancel(true);
                    // Stored before the animation runs, so a call arriving mid-animation compares
                    // against this target and not against the value on screen.
                    lastProgress = progress;
                }

                //2、初始化AnimatorSet
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.playTogether(objectAnimatorProgress, objectAnimatorThumb);
                animatorSet.cancel();
                animatorSet.resume();
                animatorSet.removeAllListeners();
                animatorSet.setInterpolator(new LinearInterpolator());
                // End and cancel do the same work, so a set cancelled by a newer update or by
                // onDestory still leaves the bar and thumb at this call's target and releases the
                // hardware layers added below.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (seekBar != null) {
                            AppLogger.debug(TAG, "动画完成，设置seekBar位置：" + progress);
                            seekBar.setProgress(progress);
                            // Reached only after the run finishes or is cancelled, so the recorded
                            // value is the target and never an intermediate frame.
                            AppGlobal.setDownloadProgress(ident, progress);
                            seekBar.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        if (thumbIv != null) {
                            AppLogger.debug(TAG, "动画完成，设置thumbIv位置width：" + width + "，progress：" + progress);
                            thumbIv.setTranslationX(width * progress / 100f);
                            thumbIv.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (seekBar != null) {
                            AppLogger.debug(TAG, "动画取消，设置seekBar位置：" + progress);
                            seekBar.setProgress(progress);
                            AppGlobal.setDownloadProgress(ident, progress);
                            seekBar.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                        if (thumbIv != null) {
                            AppLogger.debug(TAG, "动画取消，设置thumbIv位置width：" + width + "，progress：" + progress);
                            thumbIv.setTranslationX(width * progress / 100f);
                            thumbIv.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }
                });
                // Hardware layers are held only for the 200 ms run and are released again in the
                // end and cancel callbacks.
                if (seekBar != null) {
                    seekBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                if (thumbIv != null) {
                    thumbIv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
                animatorSet.start();
            }
        });
    }

}
