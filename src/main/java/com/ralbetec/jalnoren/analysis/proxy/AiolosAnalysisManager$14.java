/*
 * Posts an AiolosEvent with one parameter: onRun logs the event's name, code and parameter under
 * the ANALYTICS tag, then hands the code and parameter to the two-argument eventPot.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import timber.log.Timber;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.log.AppLogTag;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$14 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final AiolosEvent event;
    final String param;

    AiolosAnalysisManager$14(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, AiolosEvent aioloseventTmp, String s) {
        super();
        manager = this$0;
        event = aioloseventTmp;
        param = s;
    }

    @Override
    public void onRun() {
        // The event name reaches only the log; eventPot receives the code, so two events that
        // share a code are posted identically.
        Timber.tag(AppLogTag.ANALYTICS).i("aiolosEvent={eventName=%s;eventCode=%s;参数=%s}", event
                                   .getEventName(), event
                                   .getEventCode(), param);
        AiolosAssistHelper.eventPot(event.getEventCode(), param);

    }

}
