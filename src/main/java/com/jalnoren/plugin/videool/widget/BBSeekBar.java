package com.jalnoren.plugin.videool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The video control bar's progress bar: progress and maximum are the video's milliseconds.
 * While the user drags, the listener gets onTrack; on release it gets onProgressChanged with
 * fromUser true. Progress set from code reports fromUser false.
 */
@SuppressLint("AppCompatCustomView")
public class BBSeekBar extends SeekBar {

    private OnSeekBarChangeListener listener;
    private boolean tracking;

    public BBSeekBar(Context context) {
        super(context);
        init();
    }

    public BBSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BBSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The wrapper is set through super, so the public setter below only stores the listener
        // and never replaces it.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener == null) {
                    return;
                }
                // While the user drags, changes go to onTrack only, so a seek happens once on
                // release instead of at every step.
                if (tracking) {
                    listener.onTrack(progress);
                } else {
                    listener.onProgressChanged(progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the final position once with fromUser true when the drag ends.
                tracking = false;
                if (listener != null) {
                    listener.onProgressChanged(getProgress(), true);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True between touch down and release on the bar.
     */
    public boolean isTracking() {
        return tracking;
    }

    public void setMaxProgress(long maxProgress) {
        // The cast keeps the low 32 bits: durations over 2,147,483,647 ms, about 24.8 days, wrap
        // around.
        setMax((int) maxProgress);
    }

    public void setProgress(long progress) {
        setProgress((int) progress);
    }

    public interface OnSeekBarChangeListener {

        void onTrack(int progress);

        void onProgressChanged(int progress, boolean fromUser);
    }
}
