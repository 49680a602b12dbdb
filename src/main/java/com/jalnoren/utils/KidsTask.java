/*
 * Background task that returns a typed result: it measures thread time around the subclass's onRun
 * and passes its value on to the success callback.
 */
package com.jalnoren.utils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.util.ThreadUtils;

/**
 * @desc : 简单异步任务
 */
public abstract class KidsTask<T> extends ThreadUtils.SimpleTask<T> {

    @Override
    public T doInBackground() throws Throwable {
        long threadTime = KidsThreadUtil.getThreadStartTime();

        T result = onRun();

        KidsThreadUtil.outputThreadTime(threadTime);
        return result;
    }


    public abstract T onRun();
}
