/*
 * Ends a named event with one extra parameter; onRun records the call through AppLogger.logCall
 * and then calls the two-argument AiolosAssistHelper.endEvent with the same values.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.base.util.AppLogger;

class AiolosAnalysisManager$2 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String eventName;
    final String param;

    AiolosAnalysisManager$2(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s, String s1) {
        super();
        manager = this$0;
        eventName = s;
        param = s1;
    }

    @Override
    public void onRun() {
        // The name and parameter go to the log in the same order in which they are passed to
        // endEvent.
        AppLogger.logCall("AiolosAnalysis", "endEvent", eventName, param);
        AiolosAssistHelper.endEvent(eventName, param);

    }

}
