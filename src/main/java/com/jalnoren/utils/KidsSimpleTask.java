/*
 * Base for fire-and-forget background tasks: subclasses put their work in onRun, the thread time
 * is measured around it, and the success callback ignores the null result.
 */
package com.jalnoren.utils;

import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.ralbetec.android.util.ThreadUtils;

/**
 * @desc : 简单异步任务
 */
public abstract class KidsSimpleTask extends ThreadUtils.SimpleTask<Object> {

    @Override
    public Object doInBackground() throws Throwable {
        long threadTime = KidsThreadUtil.getThreadStartTime();

        onRun();

        KidsThreadUtil.outputThreadTime(threadTime);
        return null;
    }

    @Override
    public void onSuccess(Object result) {
    }

    public abstract void onRun();
}
