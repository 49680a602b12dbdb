/*
 * Decodes a GIF into a Movie and draws the frame for the current time, stretched to the view's
 * size. The time since the first draw, modulo the duration, picks the frame. Each draw made while
 * the view is visible posts another, so playback loops.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * 播放 gif：按控件大小缩放，循环播放
 */
public class GifView extends View {
    private Movie movie;
    private long movieStart;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie drawing needs a software canvas, so the view is kept off hardware acceleration.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置 gif 数据流，读完后关闭
     */
    public void setMovie(InputStream inputStream) {
        try {
            movie = Movie.decodeStream(inputStream);
        } finally {
            try {
                // The stream is closed even if decoding throws, and a failed close is ignored.
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        // Resetting the clock makes a new movie start from its first frame on the next draw.
        movieStart = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A movie that reports a zero duration falls back to 1000 ms, so the modulo never divides
        // by zero.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        // Each axis is scaled separately, so the aspect ratio is not kept: a 100x50 GIF in a
        // 200x200 view is scaled 2x across and 4x down.
        canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Only a visible view schedules the next frame; once hidden, the animation stops until
        // something invalidates the view.
        if (getVisibility() == VISIBLE) {
            postInvalidateOnAnimation();
        }
    }
}
