/*
 * Holds only the manager reference; onRun calls AiolosAssistHelper.onCreate with no arguments, so
 * every instance does the same work.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$6 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;

    AiolosAnalysisManager$6(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0) {
        super();
        manager = this$0;
    }

    @Override
    public void onRun() {
        AiolosAssistHelper.onCreate();

    }

}
