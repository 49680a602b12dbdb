/*
 * Ends a named event with two parameters: the constructor stores the three strings, and onRun logs
 * them through AppLogger.logCall before passing them, in the same order, to the three-argument
 * endEvent.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.base.util.AppLogger;

class AiolosAnalysisManager$3 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String eventName;
    final String param1;
    final String param2;

    AiolosAnalysisManager$3(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s, String s1, String s2) {
        super();
        manager = this$0;
        eventName = s;
        param1 = s1;
        param2 = s2;
    }

    @Override
    public void onRun() {
        // Logging comes before the helper call, so a failing endEvent still leaves a log entry.
        AppLogger.logCall("AiolosAnalysis", "endEvent", eventName, param1, param2);
        AiolosAssistHelper.endEvent(eventName, param1, param2);

    }

}
