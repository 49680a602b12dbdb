/*
 * Captures an event name at construction and ends that event only when onRun runs.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.base.util.AppLogger;

class AiolosAnalysisManager$1 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String eventName;

    AiolosAnalysisManager$1(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s) {
        super();
        manager = this$0;
        eventName = s;
    }

    @Override
    public void onRun() {
        // The call is logged before endEvent, so it is recorded even if the helper throws.
        AppLogger.logCall("AiolosAnalysis", "endEvent", eventName);
        AiolosAssistHelper.endEvent(eventName);

    }

}
