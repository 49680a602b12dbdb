/*
 * Hosts a third-party ad view with a countdown label and notifies a Callback when the countdown
 * ends. startTime resets the count to 4 and starts a Handler-based ticker on the looper of the
 * calling thread. Each tick shows the remaining seconds and decrements them, and at zero it calls
 * endTime, which stops the ticker and notifies the callback. setPause freezes the count while
 * ticks keep being scheduled.
 */
package com.jalnoren.plugin.videool.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalnoren.plugin.videool.R;

public class AdThirdLayout extends RelativeLayout {

    /**
     * Tick period in milliseconds.
     */
    private final int INTERVAL = 1000;
    /**
     * Countdown start value in seconds.
     */
    private final int DEFAULT_DURATION = 4;
    private RelativeLayout mMvAdPreView;
    private TextView mMvAdPreTime;
    private CountdownTimer mMyTimer;
    private Callback callback;
    /**
     * Remaining seconds, shared between startTime and the ticker's run.
     */
    private int time;
    private boolean isPause;


    public AdThirdLayout(Context context) {
        super(context);
        init();
    }

    public AdThirdLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdThirdLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_third_ad, this, true);
        mMvAdPreView = findViewById(R.id.lay_pre_ad);
        mMvAdPreTime = findViewById(R.id.tv_ad_pre_time);
    }

    /**
     * The timer is stopped before the callback fires, so the callback may safely call startTime again.
     */
    public void endTime() {
        if (mMyTimer != null) {
            mMyTimer.stop();
            // Cleared so the next startTime builds a fresh ticker.
            mMyTimer = null;
        }
        if (callback != null) {
            callback.endTime();
        }
    }

    public void showAd(View adView, boolean isGlobalAd) {
        // The countdown label is shown only for global ads.
        mMvAdPreTime.setVisibility(isGlobalAd ? VISIBLE : GONE);
        // Adds without removing earlier children, so repeated calls stack ad views in the
        // container.
        mMvAdPreView.addView(adView);
    }

    public void startTime(Callback callback) {
        this.callback = callback;
        time = DEFAULT_DURATION;
        // Stops the old ticker so two tickers never decrement the same count.
        if (mMyTimer != null) {
            mMyTimer.stop();
        }
        mMyTimer = new CountdownTimer();
        mMyTimer.start();
    }

    public void updateTime(int time) {
        // Starting from 4, the first tick leaves the label blank, and later ticks show 3s, 2s, 1s
        // and 0s.
        if (time > 3) {
            mMvAdPreTime.setText("");
            mMvAdPreTime.setBackground(null);
        } else {
            mMvAdPreTime.setText("倒计时 : " + time + "s");
            mMvAdPreTime.setBackgroundResource(R.drawable.bg_ad_time_radius);
        }
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    /**
     * 倒计时
     */
    @SuppressLint("HandlerLeak")
    private class CountdownTimer extends Handler implements Runnable {
        public void start() {
            stop();
            post(this);
        }

        @Override
        public void run() {
            // Rescheduled before the pause check, so a paused ticker keeps polling once per
            // second. The stop called by endTime removes this pending post.
            postDelayed(this, INTERVAL);
            if (isPause) {
                return;
            }
            // The count reaches 0 on the fifth tick, about four seconds after start; updateTime
            // still runs after endTime on that tick.
            if (time <= 0) {
                endTime();
            }
            updateTime(time);
            time--;
        }

        public void stop() {
            removeCallbacksAndMessages(null);
        }
    }

    public interface Callback {
        void endTime();
    }
}
