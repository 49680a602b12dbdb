/*
 * Posts a bare event code: the code is captured at construction and passed alone to the
 * single-argument AiolosAssistHelper.eventPot in onRun, without parameters or logging.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$9 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String eventCode;

    AiolosAnalysisManager$9(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s) {
        super();
        manager = this$0;
        eventCode = s;
    }

    @Override
    public void onRun() {
        AiolosAssistHelper.eventPot(eventCode);

    }

}
