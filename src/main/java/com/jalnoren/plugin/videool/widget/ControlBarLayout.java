/*
 * Playback control bar with a play button, a BBSeekBar and an "elapsed / total" label.
 * startProgressTask stores the duration and start position and starts a task that polls every 200
 * ms. The task pulls the current position from the Callback and paints it on the bar and label
 * unless the user is dragging. stopProgressTask halts the polling and swaps the button icon. Seek
 * bar drags update the label live and forward progress changes to the Callback.
 */
package com.jalnoren.plugin.videool.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnoren.plugin.videool.R;
import com.jalnoren.color.utils.TimeUtil;
import com.ralbetec.android.util.DeviceUtils;
import com.superdo.magina.autolayout.util.LayoutUtil;

public class ControlBarLayout extends RelativeLayout {

    private ImageView mIvPlay;
    private BBSeekBar mSeekBar;
    private TextView mTvTime;

    private long duration;
    private long curPosition;
    private ProgressTask paintProgressTask;

    private Callback callback;


    public ControlBarLayout(Context context) {
        super(context);
        init();
    }

    public ControlBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControlBarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_control_bar, this, true);
        mIvPlay = findViewById(R.id.iv_play);
        // The play button gets different sizes on tablets and phones.
        if (DeviceUtils.isTablet()) {
            LayoutUtil.adapterView4RL(mIvPlay, 90, 90, 30, 30, 23, 30);
        } else {
            LayoutUtil.adapterView4RL(mIvPlay, 81, 81, 18, 15, 12, 15);
        }
        mSeekBar = findViewById(R.id.bbsb);
        mTvTime = findViewById(R.id.tv_time);
        mSeekBar.setOnSeekBarChangeListener(new BBSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onTrack(int progress) {
                // The label is left untouched while no duration is known, e.g. before the first
                // startProgressTask.
                if (duration > 0) {
                    mTvTime.setText(getFormatTime(progress) + " / " + getFormatTime(duration));
                }
            }

            @Override
            public void onProgressChanged(int progress, boolean fromUser) {
                if (callback != null) {
                    callback.onProgressChanged(progress, fromUser);
                }
            }
        });
    }

    public void resetProgressTask() {
        if (paintProgressTask != null) {
            // Acts only after the first startProgressTask has created the task; it stops polling
            // and zeroes the bar and label.
            paintProgressTask.reset();
        }
    }

    public void startProgressTask(long duration, long startPositionMsec) {
        this.duration = duration;
        this.curPosition = startPositionMsec;
        // Created lazily, and its constructor resets the bar and label before the first start.
        if (paintProgressTask == null) {
            paintProgressTask = new ProgressTask();
        }
        paintProgressTask.start();
        // The button shows ic_play while progress runs and ic_pause once stopped.
        mIvPlay.setBackgroundResource(R.mipmap.ic_play);
    }

    public void stopProgressTask() {
        if (paintProgressTask != null) {
            paintProgressTask.stop();
        }
        if (mIvPlay != null) {
            mIvPlay.setBackgroundResource(R.mipmap.ic_pause);
        }
    }

    private String getFormatTime(long duration) {
        // Milliseconds become whole seconds by integer division, e.g. 61500 ms gives 61 s.
        String time = TimeUtil.getMinutes(duration / 1000);
        return time;
    }

    public void onPlayClick() {
        // Fires whatever listener setPlayClickListener installed, as a real tap would.
        mIvPlay.performClick();
    }

    public void setPlayClickListener(View.OnClickListener onClickListener) {
        mIvPlay.setOnClickListener(onClickListener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private class ProgressTask extends Handler implements Runnable {

        /**
         * Formatted once per start, because the duration stays fixed until the next start.
         */
        private String totalTime;

        public ProgressTask() {
            reset();
        }

        void reset() {
            stop();
            mSeekBar.setProgress(0);
            mTvTime.setText(getFormatTime(0) + " / " + getFormatTime(0));
        }

        void start() {
            stop();
            // Reads the duration field, so startProgressTask must set it before calling start.
            totalTime = getFormatTime(duration);
            mSeekBar.setMaxProgress(duration);
            post(this);
        }

        @Override
        public void run() {
            // Rescheduled first so the loop continues, and stop removes the pending post.
            postDelayed(this, 200);
            if (callback != null) {
                // Without a callback, curPosition keeps the start position passed to
                // startProgressTask.
                curPosition = callback.getCurPosition();
            }
            // Skipped while dragging so the thumb isn't pulled back; onTrack updates the label
            // instead.
            if (!mSeekBar.isTracking()) {
                mSeekBar.setProgress(curPosition);
                mTvTime.setText(getFormatTime(curPosition) + " / " + totalTime);
            }
        }

        void stop() {
            removeCallbacksAndMessages(null);
        }
    }

    public interface Callback {

        long getCurPosition();

        void onProgressChanged(int progress, boolean fromUser);
    }
}
