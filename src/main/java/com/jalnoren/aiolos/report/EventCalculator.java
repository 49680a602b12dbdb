/*
 * Counts events in memory and merges repeats that share a key, making the totals available through
 * getEventMap. addEvent and addEventWithArgs build a type "20" bean with the current session id,
 * app version and a fresh generated value. They then pass it to accumulateEvent, which merges it
 * under an Md5Util digest of getMd5Arg. initEventMap must be called first, because until then
 * every added event is silently dropped. clearEvents empties the map but keeps it in place.
 */
package com.jalnoren.aiolos.report;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.crypto.Md5Util;
import com.jalnoren.aiolos.pojo.EventCalculateBean;
import com.jalnoren.aiolos.util.IdGenerator;

import java.util.HashMap;
import java.util.Map;

public class EventCalculator {

    private static final EventCalculator instance = new EventCalculator();

    public static synchronized EventCalculator getInstance() {
        return instance;
    }

    private EventCalculator() {

    }

    /**
     * Keyed by the digest of each bean's getMd5Arg; null until initEventMap runs.
     */
    private Map<String, EventCalculateBean> eventMap;

    public void addEvent(String id, int count) {

        EventCalculateBean eventCalculator = new EventCalculateBean();
        eventCalculator.setEventid(id);
        eventCalculator.setEventSessionid(AiolosManager.getInstance().getSessionId());
        eventCalculator.setEventType("20");
        eventCalculator.setEventValue(String.valueOf(IdGenerator.generate()));
        eventCalculator.setAppversion(AiolosGlobals.appVersion);
        accumulateEvent(eventCalculator, count);
    }

    public void addEventWithArgs(String id, String arg1, String arg2, int count) {

        EventCalculateBean eventCalculator = new EventCalculateBean();
        eventCalculator.setEventid(id);
        eventCalculator.setEventSessionid(AiolosManager.getInstance().getSessionId());
        eventCalculator.setEventType("20");
        eventCalculator.setEventValue(String.valueOf(IdGenerator.generate()));
        eventCalculator.setEventArg1(arg1);
        eventCalculator.setEventArg2(arg2);
        eventCalculator.setAppversion(AiolosGlobals.appVersion);
        accumulateEvent(eventCalculator, count);
    }

    private void accumulateEvent(EventCalculateBean eventCalculator, int count) {
        if (eventMap == null) {
            return;
        }
        // A zero or negative count is raised to 1, so every accepted call adds at least one.
        if (count <= 0) {
            count = 1;
        }
        // Beans with equal getMd5Arg share one entry: the first bean is kept, and later ones only
        // add to its count and renew its value.
        String key = Md5Util.md5(eventCalculator.getMd5Arg(), 16);
        if (!eventMap.containsKey(key)) {
            eventCalculator.setEventExtra(String.valueOf(count));
            eventCalculator.setCount(count);
            eventMap.put(key, eventCalculator);
        } else {
            EventCalculateBean existCalculatorBean = eventMap.get(key);
            if (existCalculatorBean != null) {
                // E.g. an entry at 3 plus a call with count 2 becomes 5, written to both count and
                // eventExtra.
                count = existCalculatorBean.getCount() + count;

                existCalculatorBean.setEventExtra(
                        String.valueOf(count));
                existCalculatorBean.setCount(count);
                existCalculatorBean.setEventValue(String.valueOf(IdGenerator.generate()));
            }
        }
    }


    /**
     * Returns the live map, not a copy, so callers see later changes and can alter the entries.
     */
    public Map<String, EventCalculateBean> getEventMap() {
        return eventMap;
    }

    public void clearEvents(){
        if (eventMap != null){
            eventMap.clear();
        }
    }


    public void initEventMap() {
        // Replaces any existing map, dropping events it held.
        eventMap = new HashMap<>();
    }
}
