/*
 * Posts an event code with two parameters through the three-argument eventPot overload; the
 * strings are stored at construction and forwarded in order only when onRun runs, with no logging.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$11 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String eventCode;
    final String param1;
    final String param2;

    AiolosAnalysisManager$11(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s, String s1, String s2) {
        super();
        manager = this$0;
        eventCode = s;
        param1 = s1;
        param2 = s2;
    }

    @Override
    public void onRun() {
        AiolosAssistHelper.eventPot(eventCode, param1, param2);

    }

}
