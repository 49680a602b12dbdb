/*
 * Plays a bundled startup video on top of a splash drawable and reports the end of playback to one
 * VideoListener. init makes this view its own error, completion and splash-removal listener.
 * onError reports completion with isError true and onCompletion reports it with false. play
 * resolves the path and picks between asset playback and ordinary path playback. remove clears the
 * splash background a short time later.
 */
package com.jalnoren.plugin.videoview.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.jalnoren.R;
import com.jalnoren.managers.ModuleManager;
import com.jalnoren.plugin.videoview.listener.RemoveSplashViewListener;
import com.ralbetec.android.base.BBModuleManager;

/**
 * Description : 游戏启动动画
 */
public class LaunchVideoView extends BoxVideoView implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, RemoveSplashViewListener {

    /**
     * Optional; while it is null, both completion and error reports are dropped, so set it before
     * playback can end.
     */
    private VideoListener videoListener;


    public LaunchVideoView(Context context) {
        this(context, null);
    }

    public LaunchVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaunchVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The splash drawable stays as the view background until remove() clears it.
        setBackgroundResource(R.drawable.app_theme_splash);
        setOnErrorListener(this);
        setOnCompletionListener(this);
        setReomveSplashViewListener(this);
    }

    /**
     * Always returns the same "res/" path; the try block probes BBModuleManager.getContext() and,
     * if that throws, initialises ModuleManager with the application context first.
     */
    private String getVideoPath() {
        String url = "res/mov/jalnoren_start_en.mp4";
        try {
            BBModuleManager.getContext();
        } catch (Exception e) {
            ModuleManager.initAttachBaseContext(getContext().getApplicationContext());
        }
        return url;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
        if (videoListener != null) {
            videoListener.onComplete(true);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion and the listener hears about the failure only once.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (videoListener != null) {
            videoListener.onComplete(false);
        }
    }

    @Override
    public void remove() {
        //延迟300ms后移除背景
        postDelayed(() -> setBackground(null), 300L);
    }

    public void play() {
        final String videoPath = getVideoPath();
        // getVideoPath returns a path starting with "res", so the asset branch is the one taken;
        // setVideoPath is reached only for other paths.
        if (videoPath.startsWith("res")) {
            setAssetsPath(videoPath);
        } else {
            setVideoPath(videoPath);
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public interface VideoListener {
        void onComplete(boolean isError);
    }
}
