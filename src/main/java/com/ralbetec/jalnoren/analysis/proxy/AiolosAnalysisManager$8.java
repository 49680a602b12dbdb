/*
 * Captures no name, so onRun passes an explicit null to AiolosAssistHelper.onPause, unlike the
 * onStop task, which forwards one.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$8 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;

    AiolosAnalysisManager$8(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0) {
        super();
        manager = this$0;
    }

    @Override
    public void onRun() {
        AiolosAssistHelper.onPause(null);

    }

}
