/*
 * A RecyclerView that drifts by itself. start schedules a main-thread tick every 100 ms after a 1
 * second delay, and each tick nudges the list 20 pixels vertically. stop disposes the timer.
 */
package com.ralbetec.jalnoren.world.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AutoScrollRecyclerView extends RecyclerView {
    /**
     * The live timer subscription; it is null or disposed whenever no auto scroll is running.
     */
    private Disposable mAutoTask;

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        // Disposing any earlier timer first keeps repeated start calls from stacking timers and
        // multiplying the speed.
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
        }
        mAutoTask = Observable.interval(1000, 100, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   // 20 pixels every 100 ms gives about 200 pixels per second of
                                   // downward drift.
                                   AutoScrollRecyclerView.this.smoothScrollBy(0,
                                           20);
                               }
                           }
                );
    }

    /**
     * Has no effect when no timer is live; start may be called again afterwards.
     */
    public void stop() {
        if (mAutoTask != null && !mAutoTask.isDisposed()) {
            mAutoTask.dispose();
            mAutoTask = null;
        }
    }

}
