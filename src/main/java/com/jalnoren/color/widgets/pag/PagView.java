/*
 * PAG image view that, on Android 10 (API 29) and below, ties playback to the lifecycle of a
 * hosting AppCompatActivity. It pauses on ON_PAUSE and plays again on ON_RESUME if it was playing.
 * A play() call made while the activity is not resumed is stored and run at the next resume. For
 * 500 ms after a resume, invalidate calls are dropped. setCustomRelease makes flush do nothing
 * until a new composition is set. XML attributes give the loop count, an asset source and
 * autoplay.
 */
package com.jalnoren.color.widgets.pag;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jalnoren.color.R;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.libpag.PAGComposition;
import org.libpag.PAGImageView;

/**
 * Desc PAG包装类,修复一些BUG
 */
public class PagView extends PAGImageView implements LifecycleEventObserver {
    /**
     * Set by setCustomRelease and cleared by setComposition; while set, flush skips rendering.
     */
    private final AtomicBoolean customRelease = new AtomicBoolean(false);
    private boolean isResume = false;
    /**
     * Snapshot taken at ON_PAUSE, used at the next ON_RESUME.
     */
    private boolean onPauseIsPlaying = false;
    /**
     * At most one deferred play; pause and running it both clear it.
     */
    private Runnable delayOnResumePlay = null;
    private long resumeTime = 0;
    private static final boolean sEnableLifecyclePlayAnim;

    static {
        // Above API 29 all lifecycle handling is off and play goes straight to the superclass.
        sEnableLifecyclePlayAnim = Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q;
    }

    public PagView(Context context) {
        this(context, null);
    }

    public PagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPagView);
        setRepeatCount(typedArray.getInt(R.styleable.ColorPagView_pag_loop_count, 0));
        String assets = typedArray.getString(R.styleable.ColorPagView_pag_source);
        if (!TextUtils.isEmpty(assets)) {
            setAssetsPath(assets);
            // Autoplay defaults to true but applies only when a source attribute is given.
            if (typedArray.getBoolean(R.styleable.ColorPagView_pag_auto_play, true)) {
                play();
            }
        }
        typedArray.recycle();
        // Only a context that is itself an AppCompatActivity is observed; addObserver lets callers
        // register with another context later.
        if (sEnableLifecyclePlayAnim && context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    public void addObserver(Context context){
        if (sEnableLifecyclePlayAnim && context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).getLifecycle().addObserver(this);
        }
    }

    @Override
    public boolean flush() {
        try {
            // After setCustomRelease, flush reports false without rendering; exceptions from the
            // superclass are logged and also reported as false.
            if (customRelease.get()) {
                return false;
            }
            return super.flush();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e, false);
            return false;
        }
    }

    @Override
    public void invalidate() {
        // Example: resume at 10,000 ms; invalidate at 10,300 is dropped (300 < 500), while one at
        // 10,600 proceeds and resets resumeTime so later calls skip this check.
        if (sEnableLifecyclePlayAnim && resumeTime != 0) {
            //onResume后500毫秒内忽略刷新
            long interval = SystemClock.uptimeMillis() - resumeTime;
            if (interval < 500) {
                return;
            } else {
                resumeTime = 0;
            }
        }
        super.invalidate();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumeTime = SystemClock.uptimeMillis();
            isResume = true;
            // A view that was playing at pause restarts directly, because isResume is already
            // true.
            if (onPauseIsPlaying) {
                play();
            } else if (delayOnResumePlay != null) {
                //执行暂停期间延迟的播放
                delayOnResumePlay.run();
                delayOnResumePlay = null;
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            isResume = false;
            onPauseIsPlaying = isPlaying();
            resumeTime = 0;
            // pause also drops any deferred play.
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // Stops observing a destroyed activity.
            if (getContext() instanceof AppCompatActivity) {
                ((AppCompatActivity) getContext()).getLifecycle().removeObserver(this);
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        delayOnResumePlay = null;
    }

    @Override
    public void play() {
        if (!sEnableLifecyclePlayAnim) {
            super.play();
        } else if (isResume || !(getContext() instanceof AppCompatActivity)) {
            super.play();
        } else {
            // A later call replaces an earlier stored one, so only the latest request runs at
            // resume.
            delayOnResumePlay = () -> {
                super.play();
                delayOnResumePlay = null;
            };
        }
    }

    @Override
    public void setComposition(PAGComposition composition, float maxFrameRate) {
        super.setComposition(composition, maxFrameRate);
        // A new composition lets flush render again.
        customRelease.set(false);
    }

    private String getAssetsPath(String name) {
        // Prefixes the name with the assets scheme so setPath loads it from the app's assets.
        return "assets://" + name;
    }

    public void setAssetsPath(String name) {
        setPath(getAssetsPath(name));
    }

    public void setCustomRelease() {
        customRelease.set(true);
    }
}
