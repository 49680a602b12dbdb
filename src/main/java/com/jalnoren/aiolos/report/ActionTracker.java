/*
 * Keeps timed actions in memory, keyed by a string built from an event id and its optional codes
 * and args, and turns each finished one into a duration event. A start method stores a record with
 * the current time; an end method finds it by exact key or by prefix and hands it to finishAction,
 * which queues an EventBean with EventLogic and removes the record. updateDurations adds
 * background time to records whose flag is false, so that time can be subtracted at the end. Every
 * caller shares the single instance and its one HashMap, and nothing here flushes events; the
 * EventLogic end methods do that.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.pojo.EventBean;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.IdGenerator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class ActionTracker {
    /**
     * Created when the class loads, so getInstance always returns this same object.
     */
    private static final ActionTracker instance = new ActionTracker();
    /**
     * Maps a lookup key to its running record. It stays null until init or getActionMap creates
     * it, so the end methods and updateDurations check for null instead of creating it.
     */
    private Map<String, ActionRecord> actionMap;

    private ActionTracker() {
    }

    public static synchronized ActionTracker getInstance() {
        return instance;
    }

    /**
     * Creates the map lazily, which lets start calls work even before init.
     */
    public Map<String, ActionRecord> getActionMap() {
        if (this.actionMap == null) {
            this.actionMap = new HashMap();
        }

        return this.actionMap;
    }

    /**
     * Replaces the map with a new empty one, so any actions started before this call are dropped
     * without an event.
     */
    public void init(Context context) {
        this.actionMap = new HashMap();
    }

    /**
     * Only records not flagged (those that leave background time out) take the time. addAccumulatedTime
     * replaces the stored value with old + during. For example, 200 then 300 gives 500.
     */
    public void updateDurations(long during) {
        if (this.actionMap != null && !this.actionMap.isEmpty()) {
            Iterator iterator = this.actionMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Entry<String, ActionRecord> entry = (Entry) iterator.next();
                ActionRecord act = entry.getValue();
                if (!act.isPaused()) {
                    act.addAccumulatedTime(act.getAccumulatedTime() + during);
                }
            }

        }
    }

    /**
     * The key is eventid + code1 + arg1 with no separator, so endActionByPrefix or
     * endActionByKeyPrefixPair(eventid, code1) can find it by prefix. Java turns a null part into
     * "null": ("play", null, "x") gives "playnullx". Starting again with the same parts replaces
     * the earlier record and its start time.
     */
    public void startActionByKey(String eventid, String code1, String arg1, boolean isPlaying) {
        long start = IdGenerator.currentTime();
        ActionRecord act = new ActionRecord();
        act.setEventId(eventid);
        act.setStartTime(start);
        act.setCode1(code1);
        act.setArg1(arg1);
        act.setPaused(isPlaying);
        String key = eventid + code1 + arg1;
        this.getActionMap().put(key, act);
    }

    /**
     * Keyed by the event id alone, which endActionExact looks up directly.
     */
    public void startActionSimple(String eventid, boolean isPlaying) {
        long start = IdGenerator.currentTime();
        ActionRecord act = new ActionRecord();
        act.setEventId(eventid);
        act.setStartTime(start);
        act.setPaused(isPlaying);
        this.getActionMap().put(eventid, act);
    }

    /**
     * The key must equal eventid exactly, so this only ends a record from startActionSimple or one
     * whose other parts were all empty strings.
     */
    public void endActionExact(String eventid) {
        if (this.actionMap != null && !this.actionMap.isEmpty()) {
            ActionRecord current = this.actionMap.get(eventid);
            if (current != null) {
                this.finishAction(eventid, current);
            }

        }
    }

    /**
     * Matches on the prefix eventid + key1, so a record started with eventid "e", code1 "c" and
     * any arg1 ends here. With several matches, the one picked follows HashMap order, which is
     * unspecified.
     */
    public void endActionByKeyPrefixPair(String eventid, String key1) {
        ActionRecord current = null;
        String keyFound = "";
        if (this.actionMap == null || this.actionMap.isEmpty()) {
            return;
        }

        Set keySet = this.actionMap.keySet();
        Iterator iterator = keySet.iterator();

        // Ends the first action whose key starts with the given prefix
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if (!TextUtils.isEmpty(key) && key.startsWith(eventid + key1)) {
                current = this.actionMap.get(key);
                keyFound = key;
                break;
            }
        }

        if (current != null) {
            this.finishAction(keyFound, current);
        }

    }

    /**
     * The key joins all five parts in order, and endActionByFullKey must pass the same five to
     * find it.
     */
    public void startActionWithCodes(String eventid, String code1, String arg1, String code2, String arg2, boolean isPlaying) {
        long start = IdGenerator.currentTime();
        ActionRecord act = new ActionRecord();
        act.setEventId(eventid);
        act.setStartTime(start);
        act.setCode1(code1);
        act.setArg1(arg1);
        act.setCode2(code2);
        act.setArg2(arg2);
        act.setPaused(isPlaying);
        String key = eventid + code1 + arg1 + code2 + arg2;
        this.getActionMap().put(key, act);
    }

    /**
     * The key eventid + arg1 + arg2 is the same one endActionByKey builds from its second and
     * third arguments, so EventLogic's endActionWithArgs ends it.
     */
    public void startActionWithArgs(String eventid, String arg1, String arg2, boolean isPlaying) {
        long start = IdGenerator.currentTime();
        ActionRecord act = new ActionRecord();
        act.setEventId(eventid);
        act.setStartTime(start);
        act.setArg1(arg1);
        act.setArg2(arg2);
        act.setPaused(isPlaying);
        String key = eventid + arg1 + arg2;
        this.getActionMap().put(key, act);
    }

    /**
     * Ends at most one record. A bare event id can prefix the keys of every start variant, so "e"
     * would also match a key made for "ev".
     */
    public void endActionByPrefix(String eventid) {
        ActionRecord current = null;
        String keyFound = "";
        if (this.actionMap != null && this.actionMap.size() > 0) {
            Set keySet = this.actionMap.keySet();
            Iterator iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                if (!TextUtils.isEmpty(key) && key.startsWith(eventid)) {
                    current = this.actionMap.get(key);
                    keyFound = key;
                    break;
                }
            }

            if (current != null) {
                this.finishAction(keyFound, current);
            }

        }
    }

    /**
     * An exact lookup of eventid + key1, so key1 has to carry everything after the event id in the
     * stored key.
     */
    public void endActionByKeyPair(String eventid, String key1) {
        if (this.actionMap != null && this.actionMap.size() > 0) {
            String key = eventid + key1;
            ActionRecord current = this.actionMap.get(key);
            if (current != null) {
                this.finishAction(key, current);
            }

        }
    }

    /**
     * An exact lookup of eventid + code1 + code2. A key from startActionWithArgs matches when
     * code1 and code2 are its two args.
     */
    public void endActionByKey(String eventid, String code1, String code2) {
        if (this.actionMap != null && !this.actionMap.isEmpty()) {
            String key = eventid + code1 + code2;
            ActionRecord current = this.actionMap.get(key);
            if (current != null) {
                this.finishAction(key, current);
            }

        }
    }

    public void endActionByFullKey(String eventid, String code1, String arg1, String code2, String arg2) {
        if (this.actionMap != null && !this.actionMap.isEmpty()) {
            String key = eventid + code1 + arg1 + code2 + arg2;
            ActionRecord current = this.actionMap.get(key);
            if (current != null) {
                this.finishAction(key, current);
            }

        }
    }

    /**
     * The duration is wall time since start minus accumulated background time: start 1000, now
     * 6000 and accumulated 2000 give 3000. The event has type "10", the start time as value and
     * the duration as extra. It is only queued in EventLogic, which drops it if its list is not
     * ready. The record is removed after queuing, so a second end call finds nothing.
     */
    private void finishAction(String key, ActionRecord current) {
        long during = IdGenerator.currentTime() - current.getStartTime() - current.getAccumulatedTime();
        current.setDuration(during);
        EventBean event = new EventBean();
        event.setEventid(current.getEventId());
        event.setEventSessionid(AiolosManager.getInstance().getSessionId());
        event.setEventType("10");
        event.setEventValue(current.getStartTime() + "");
        event.setEventExtra(current.getDuration() + "");
        event.setEventCode1(current.getCode1());
        event.setEventArg1(current.getArg1());
        event.setEventCode2(current.getCode2());
        event.setEventArg2(current.getArg2());
        event.setAppversion(AiolosGlobals.appVersion);
        EventLogic.getInstance().addEvent(event);
        this.getActionMap().remove(key);
        AiolosLog.infoDefaultTag("endAction:[eventid:" + current.getEventId() + "],[key1:" + current.getCode1() + "],[arg1:" + current.getArg1() + "],[key2:" + current.getCode2() + "],[arg2:" + current.getArg2() + "],[duration: + " + current.getDuration() + " +]");
    }

    /**
     * One running action: start time, optional codes and args, and accumulatedTime, which
     * updateDurations grows and finishAction subtracts.
     */
    class ActionRecord {
        private String eventId;
        private long startTime;
        private String code1;
        private String arg1;
        private String code2;
        private String arg2;
        private long accumulatedTime;
        /**
         * Set by finishAction just before it builds the event.
         */
        private long duration;
        /**
         * The flag named isPlaying is what isPaused returns: whether background time counts. In
         * updateDurations, a false value means time accumulates and is taken off the duration.
         */
        private boolean isPlaying;

        public ActionRecord() {
        }

        public void setPaused(boolean isPlaying) {
            this.isPlaying = isPlaying;
        }

        public boolean isPaused() {
            return this.isPlaying;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getArg2() {
            return this.arg2;
        }

        public String getCode2() {
            return this.code2;
        }

        public String getArg1() {
            return this.arg1;
        }

        public String getCode1() {
            return this.code1;
        }

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setArg2(String arg2) {
            this.arg2 = arg2;
        }

        public void setCode2(String code2) {
            this.code2 = code2;
        }

        public void setArg1(String arg1) {
            this.arg1 = arg1;
        }

        public void setCode1(String code1) {
            this.code1 = code1;
        }

        public void addAccumulatedTime(long accumulatedTime) {
            this.accumulatedTime = accumulatedTime;
        }

        public long getDuration() {
            return this.duration;
        }

        public long getAccumulatedTime() {
            return this.accumulatedTime;
        }

        public String getEventId() {
            return this.eventId;
        }

        public long getStartTime() {
            return this.startTime;
        }
    }
}
