/*
 * Background task base that runs the subclass's onRun, passes the thread start time read
 * beforehand to KidsThreadUtil.outputThreadTime, and returns null with a no-op onSuccess.
 */
package com.jalnoren.color.utils;

import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.ThreadUtils;

/**
 * 考虑线程时间的简单使用
 */
public abstract class KidsSimpleTask extends ThreadUtils.SimpleTask<Object> {

    @Override
    public Object doInBackground() throws Throwable {
        long threadStartTime = KidsThreadUtil.getThreadStartTime();
        onRun();
        KidsThreadUtil.outputThreadTime(threadStartTime);
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }


    public abstract void onRun();

}
