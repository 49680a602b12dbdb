/*
 * Buffers analytics events in memory and appends them as JSON lines to a cache file, and fronts
 * ActionTracker and EventCalculator for timed and counted events. init must run first: it sets up
 * the buffer list and cache file, then resets the calculator and tracker. Each log method builds a
 * type "0" event, queues it with addEvent and flushes at once. Each end-action method lets
 * ActionTracker queue a duration event and then flushes, while the start methods and
 * transferCalculateEvents only change memory. readEventCacheLines and deleteEventCacheFile let
 * callers read the stored lines and empty the file, with size and memory checks before reading.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.pojo.EventBean;
import com.jalnoren.aiolos.pojo.EventCalculateBean;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.DeviceUtil;
import com.jalnoren.aiolos.util.FileUtils;
import com.jalnoren.aiolos.util.IdGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogic {
    private static final EventLogic instance = new EventLogic();
    /**
     * Pending events. This stays null until init, so addEvent ignores anything sent earlier, and
     * flushEvents empties it after writing.
     */
    private CopyOnWriteArrayList<EventBean> eventBeans;
    /**
     * The file name handed to FileUtils.getFile in initCaches.
     */
    private String eventCacheName = "event.cache";
    private Context context;
    private String appKey;
    private String channel;
    private File cacheFile;

    private EventLogic() {
    }

    public static synchronized EventLogic getInstance() {
        return instance;
    }

    /**
     * initCaches runs first so the event list exists before the tracker can queue anything. An
     * IOException from it stops init before the calculator and tracker are reset.
     */
    public void init(Context context, String appKey, String channel) throws IOException {
        this.context = context;
        this.appKey = appKey;
        this.channel = channel;
        this.initCaches();
        EventCalculator.getInstance().initEventMap();
        ActionTracker.getInstance().init(context);
    }

    /**
     * Logged events carry the current time as value and "0" as extra, unlike duration events,
     * which carry start time and duration. Flush errors are printed and swallowed, so callers
     * never see them.
     */
    public void logEventWithCodes(String eventid, String code1, String arg1, String code2, String arg2) {
        EventBean event = new EventBean();
        event.setEventid(eventid);
        event.setEventSessionid(AiolosManager.getInstance().getSessionId());
        event.setEventType("0");
        event.setEventValue(IdGenerator.currentTime() + "");
        event.setEventExtra("0");
        event.setEventCode1(code1);
        event.setEventArg1(arg1);
        event.setEventCode2(code2);
        event.setEventArg2(arg2);
        event.setAppversion(AiolosGlobals.appVersion);
        this.addEvent(event);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logEvent(String eventid) {
        EventBean event = new EventBean();
        event.setEventid(eventid);
        event.setEventSessionid(AiolosManager.getInstance().getSessionId());
        event.setEventType("0");
        event.setEventValue(IdGenerator.currentTime() + "");
        event.setEventExtra("0");
        event.setAppversion(AiolosGlobals.appVersion);
        this.addEvent(event);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logEventWithCode(String eventid, String code1, String arg1) {
        EventBean event = new EventBean();
        event.setEventid(eventid);
        event.setEventSessionid(AiolosManager.getInstance().getSessionId());
        event.setEventType("0");
        event.setEventValue(IdGenerator.currentTime() + "");
        event.setEventExtra("0");
        event.setEventCode1(code1);
        event.setEventArg1(arg1);
        event.setAppversion(AiolosGlobals.appVersion);
        this.addEvent(event);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void logEventWithArgs(String eventid, String arg1, String arg2) {
        EventBean event = new EventBean();
        event.setEventid(eventid);
        event.setEventSessionid(AiolosManager.getInstance().getSessionId());
        event.setEventType("0");
        event.setEventValue(IdGenerator.currentTime() + "");
        event.setEventExtra("0");
        event.setEventArg1(arg1);
        event.setEventArg2(arg2);
        event.setAppversion(AiolosGlobals.appVersion);
        this.addEvent(event);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Silently drops null events and any event added before init created the list.
     */
    public void addEvent(EventBean event) {
        if (event != null && this.eventBeans != null) {
            this.eventBeans.add(event);
        }

    }

    public List<String> readEventCache() throws IOException {
        return this.readEventCacheLines();
    }

    public void clearEventCache() throws IOException {
        this.deleteEventCacheFile();
    }

    /**
     * Passes background time to ActionTracker, where only records whose flag is false receive it.
     */
    public void updateActionDurations(long during) {
        ActionTracker.getInstance().updateDurations(during);
    }

    /**
     * Start methods do not flush, since nothing is queued until an action ends.
     */
    public void startActionByKey(String eventid, String code, String arg, boolean isPlaying) {
        ActionTracker.getInstance().startActionByKey(eventid, code, arg, isPlaying);
    }

    public void startActionWithArgs(String eventid, String arg1, String arg2, boolean isPlaying) {
        ActionTracker.getInstance().startActionWithArgs(eventid, arg1, arg2, isPlaying);
    }

    public void startActionWithCodes(String eventid, String code1, String arg1, String code2, String arg2, boolean isPlaying) {
        ActionTracker.getInstance().startActionWithCodes(eventid, code1, arg1, code2, arg2, isPlaying);
    }

    /**
     * Flushes even when no record matched, which just writes whatever other events are waiting.
     */
    public void endActionByKeyPrefixPair(String eventid, String key) {
        ActionTracker.getInstance().endActionByKeyPrefixPair(eventid, key);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void endActionByPrefix(String eventid) {
        AiolosLog.infoDefaultTag("endEvent:[eventid:" + eventid + "]");
        ActionTracker.getInstance().endActionByPrefix(eventid);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void endActionByKeyOnly(String eventid) {
        ActionTracker.getInstance().endActionExact(eventid);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void endActionByKeyPair(String eventid, String key) {
        ActionTracker.getInstance().endActionByKeyPair(eventid, key);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same lookup as endActionWithArgs and endActionByCodes: all three end the key eventid + arg1
     * + arg2.
     */
    public void endActionByArgs(String eventid, String arg1, String arg2) {
        this.endActionWithArgs(eventid, arg1, arg2);
    }

    public void endActionByFullKey(String eventid, String key1, String arg1, String key2, String arg2) {
        ActionTracker.getInstance().endActionByFullKey(eventid, key1, arg1, key2, arg2);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keyed by eventid alone, and endActionByKeyOnly ends it.
     */
    public void startAction(String eventid, boolean isPlaying) {
        ActionTracker.getInstance().startActionSimple(eventid, isPlaying);
    }

    public void endActionWithArgs(String eventid, String arg1, String arg2) {
        ActionTracker.getInstance().endActionByKey(eventid, arg1, arg2);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void endActionByCodes(String eventid, String arg1, String arg2) {
        ActionTracker.getInstance().endActionByKey(eventid, arg1, arg2);

        try {
            this.flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves every calculated entry into the buffer with a cast to EventBean, then clears the
     * calculator so the same counts are not moved twice. It adds to eventBeans directly, so it
     * needs init to have run, and nothing reaches disk until the next flush.
     */
    public void transferCalculateEvents() {
        Map<String, EventCalculateBean> eventMap = EventCalculator.getInstance().getEventMap();
        if (eventMap != null && eventMap.size() > 0) {
            Iterator iterator = eventMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, EventCalculateBean> event = (Entry) iterator.next();
                this.eventBeans.add((EventBean) event.getValue());
            }

            EventCalculator.getInstance().clearEvents();
        }

    }

    public void startCalculate(String eventid, int frequency) {
        EventCalculator.getInstance().addEvent(eventid, frequency);
    }

    public void startCalculateWithArgs(String eventid, String arg1, String arg2, int frequency) {
        EventCalculator.getInstance().addEventWithArgs(eventid, arg1, arg2, frequency);
    }

    /**
     * Sizes are in MB. fileSize is whole MB by integer division (3.5 MB gives 3), and
     * availableMemory is the DeviceUtil value divided by 1048576. With a config size of 5, the
     * limit is 5242880 bytes. With 3.5 free and a 3 MB file, 0.5 is below 1, so null is returned.
     * A null result means nothing was read, not an empty cache.
     */
    public List<String> readEventCacheLines() throws IOException {
        if (this.cacheFile != null) {
            long fileSize = this.cacheFile.length() / 1048576L;
            long avail = (long) DeviceUtil.getAvailableMemory();
            float availableMemory = (float) avail / 1048576.0F;
            int threadHold = AiolosGlobals.getConfig().getClearEventDataSize();
            long threshold = (long) threadHold * 1048576L;
            // An oversized cache is dropped instead of read
            if (this.cacheFile.length() >= threshold) {
                this.deleteEventCacheFile();
                return null;
            }

            // Skip reading when less than 1 MB would remain free
            if (availableMemory - (float) fileSize < 1.0F) {
                return null;
            }
        }

        // Reached with a null cacheFile when init has not run. What happens then depends on
        // FileUtils.
        return FileUtils.readLines(this.cacheFile);
    }

    /**
     * Empties the file through FileUtils.clearFile. This also runs when readEventCacheLines finds
     * the file too large.
     */
    public void deleteEventCacheFile() throws IOException {
        FileUtils.clearFile(this.cacheFile);
    }

    /**
     * Each event becomes one JSON line with short keys. Android's JSONObject.put drops a key whose
     * value is null, so missing codes and args are left out of the line. The list is cleared only
     * after every line is appended.
     */
    public void flushEvents() throws IOException, JSONException {
        if (this.eventBeans != null && this.eventBeans.size() > 0) {
            Iterator iterator = this.eventBeans.iterator();

            while (iterator.hasNext()) {
                EventBean event = (EventBean) iterator.next();
                JSONObject jo = new JSONObject();
                jo.put("eid", event.getEventid());
                jo.put("eud", event.getEventSessionid());
                jo.put("etp", event.getEventType());
                jo.put("eva", event.getEventValue());
                jo.put("eex", event.getEventExtra());
                jo.put("ec1", event.getEventCode1());
                jo.put("ea1", event.getEventArg1());
                jo.put("ec2", event.getEventCode2());
                jo.put("ea2", event.getEventArg2());
                jo.put("ave", event.getAppversion());
                String json = jo.toString();
                FileUtils.appendLine(this.cacheFile, json, true);
            }

            this.eventBeans.clear();
        }

    }

    /**
     * Keeps an existing list so events queued before a second init survive, but looks the file up
     * again from the current context each time.
     */
    private void initCaches() throws IOException {
        if (this.eventBeans == null) {
            this.eventBeans = new CopyOnWriteArrayList();
        }

        this.cacheFile = FileUtils.getFile(this.context, this.eventCacheName);

    }
}
