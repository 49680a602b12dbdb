/*
 * Builds one analytics report: construct with an event, optionally set up to two string parameters
 * and a once-only flag, then call report, or startEvent and endEvent for a timed pair. Each call
 * picks the one- or two-parameter AiolosSingleThread overload by whether the second parameter is
 * empty. A static map shared by all instances remembers once-only reports for the life of the
 * process.
 */
package com.jalnoren.color.analytics.point;

import android.text.TextUtils;

import com.jalnoren.color.analytics.aiolos.AiolosSingleThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AiolosPoint {
    /**
     * Values are "first_second" keys already reported under onlyOnce for that event.
     */
    private static final Map<AiolosEvent, List<String>> ONCE_CACHE_MAP = new ConcurrentHashMap<>();
    private String firstParam;//参数1
    private String secondParam;//参数2
    private boolean onlyOnce = false;//仅仅触发一次
    private AiolosEvent aiolosEvent;

    public AiolosPoint(AiolosEvent aiolosEvent) {
        this.aiolosEvent = aiolosEvent;
        addDefault();
    }

    /**
     * Returns this unchanged; the constructor ignores the result.
     */
    private AiolosPoint addDefault() {
        return this;
    }

    public AiolosPoint addParam1(String param1) {
        this.firstParam = param1;
        return this;
    }

    public AiolosPoint addParam2(String param2) {
        this.secondParam = param2;
        return this;
    }

    public AiolosPoint onlyOnce() {
        onlyOnce = true;
        return this;
    }

    /**
     * With addParam1("home") and no second parameter, the deduplication key is "home_null".
     */
    public void report() {
        if (onlyOnce) {
            List<String> listEvent = ONCE_CACHE_MAP.get(aiolosEvent);
            if (listEvent != null && listEvent.contains(firstParam + "_" + secondParam)) {
                return;
            }
            // The first once-only report for an event creates its list.
            if (listEvent == null) {
                listEvent = new ArrayList<>();
                ONCE_CACHE_MAP.put(aiolosEvent, listEvent);
            }
            listEvent.add(firstParam + "_" + secondParam);
        }
        if (TextUtils.isEmpty(secondParam)) {
            //没有第二个参数,直接上报
            AiolosSingleThread.recordEvent(aiolosEvent, firstParam);
        } else {
            //存在第二个参数
            AiolosSingleThread.recordEvent(aiolosEvent, firstParam, secondParam);
        }
    }

    /**
     * onlyOnce is ignored here, and the event code string is passed rather than the constant.
     */
    public void startEvent() {
        if (TextUtils.isEmpty(secondParam)) {
            AiolosSingleThread.startEvent(aiolosEvent.getEventCode(), firstParam);
        } else {
            AiolosSingleThread.startEvent(aiolosEvent.getEventCode(), firstParam, secondParam);
        }
    }

    public void endEvent() {
        if (TextUtils.isEmpty(secondParam)) {
            AiolosSingleThread.endEvent(aiolosEvent.getEventCode(), firstParam);
        } else {
            AiolosSingleThread.endEvent(aiolosEvent.getEventCode(), firstParam, secondParam);
        }
    }

}
