/*
 * Posts one analytics event code with a single parameter; both strings are captured at
 * construction and passed unchanged, in that order, to AiolosAssistHelper.eventPot when onRun
 * runs.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$10 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String eventCode;
    final String param;

    AiolosAnalysisManager$10(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s, String s1) {
        super();
        manager = this$0;
        eventCode = s;
        param = s1;
    }

    @Override
    public void onRun() {
        AiolosAssistHelper.eventPot(eventCode, param);

    }

}
