/*
 * Captures a name at construction and, when onRun runs, passes it to AiolosAssistHelper.onStop; no
 * logging is done here.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.utils.KidsSimpleTask;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$7 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final String name;

    AiolosAnalysisManager$7(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, String s) {
        super();
        manager = this$0;
        name = s;
    }

    @Override
    public void onRun() {
        AiolosAssistHelper.onStop(name);

    }

}
