/*
 * Posts an AiolosEvent with two parameters: onRun logs the event's name, code and both parameters
 * under the ANALYTICS tag, then sends only the code and parameters to eventPot.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import timber.log.Timber;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.log.AppLogTag;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;

class AiolosAnalysisManager$13 extends KidsSimpleTask {
    final AiolosAnalysisManager manager;
    final AiolosEvent event;
    final String param1;
    final String param2;

    AiolosAnalysisManager$13(com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager this$0, AiolosEvent aioloseventTmp, String s, String s1) {
        super();
        manager = this$0;
        event = aioloseventTmp;
        param1 = s;
        param2 = s1;
    }

    @Override
    public void onRun() {
        // The four values fill the %s slots in order; event is dereferenced here first, so a null
        // event throws before anything is posted.
        Timber.tag(AppLogTag.ANALYTICS).i("aiolosEvent={eventName=%s;eventCode=%s;1级参数=%s;2级参数=%s}",
                                   event.getEventName(), event.getEventCode(), param1, param2);
        AiolosAssistHelper.eventPot(event.getEventCode(), param1, param2);

    }

}
