/*
 * Generic form of KidsSimpleTask: onRun's result is returned after the thread start time read
 * before onRun is passed to KidsThreadUtil.outputThreadTime.
 */
package com.jalnoren.color.utils;

import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.ThreadUtils;

/**
 * 考虑线程时间的简单使用
 */
public abstract class KidsTask<T> extends ThreadUtils.SimpleTask<T> {

    @Override
    public T doInBackground() throws Throwable {
        long threadStartTime = KidsThreadUtil.getThreadStartTime();
        T t = onRun();
        KidsThreadUtil.outputThreadTime(threadStartTime);
        return t;
    }


    public abstract T onRun();

}
