/*
 * Tracks which activities are started to tell foreground from background, and drives the session,
 * module, report and upload steps at each switch. recordTrackEvent (activity start) and
 * recordEventPair (activity stop) share startedKeys: the first start into an empty set is a switch
 * to foreground, and the stop that empties it is a switch to background. backgroundAt and
 * foregroundStart hold the switch times in milliseconds, which later give the stay and background
 * lengths in seconds. Most methods lock the instance, so the sets and times are changed by one
 * caller at a time.
 */
package com.jalnoren.aiolos.report;

import com.jalnoren.aiolos.callback.ResultCallback;
import com.jalnoren.aiolos.core.AiolosGlobals;
import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.pojo.EventBean;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.IdGenerator;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Follows the activities to tell foreground from background: a stay in the foreground is
 * recorded when the last activity stops, a new session starts after a long background.
 */
public class BehaviorRecorder {
    private static final BehaviorRecorder instance = new BehaviorRecorder();
    private final Set<String> createdKeys = new HashSet<>();
    private final Set<String> startedKeys = new HashSet<>();
    /**
     * Class name to the time of its pause; resumeTracking consumes each entry.
     */
    private final Map<String, Long> pausedAt = new HashMap<>();
    private long foregroundStart;
    private long backgroundAt;

    public static synchronized BehaviorRecorder getInstance() {
        return instance;
    }

    private BehaviorRecorder() {
    }

    /**
     * Clears the started set and both times, so the next start counts as a fresh foreground with
     * no background gap; createdKeys and pausedAt are kept.
     */
    public void init() {
        startedKeys.clear();
        foregroundStart = 0;
        backgroundAt = 0;
    }

    public synchronized void handleAppState(String className) {
        createdKeys.add(className);
    }

    public synchronized void removeSessionKey(String className) {
        createdKeys.remove(className);
        pausedAt.remove(className);
    }

    /**
     * An activity started; the first one brings the app to the foreground.
     */
    public synchronized void recordTrackEvent(String tag, String object) {
        // Checked before the add, so a repeated start of an activity while others are already
        // started does not count as a switch.
        boolean wasBackground = startedKeys.isEmpty();
        startedKeys.add(object);
        if (!wasBackground) {
            return;
        }
        long now = IdGenerator.currentTime();
        // A backgroundAt of 0 means no background since init, so the gap is 0 and neither a new
        // session nor a foreground report follows. Example: background at 100000 ms and now 400000
        // ms gives 300 seconds; with a backgroundTimeout of 240 the session is cleared and created
        // anew.
        long backgroundSeconds = backgroundAt == 0 ? 0 : (now - backgroundAt) / 1000;
        // Strictly greater: a gap exactly equal to the timeout keeps the session.
        if (backgroundAt != 0 && backgroundSeconds > AiolosGlobals.backgroundTimeout) {
            AiolosManager.getInstance().clearSession();
            AiolosManager.getInstance().createSession();
        }
        // Set on every switch to foreground, including the first, so each stay is measured from
        // here.
        foregroundStart = now;
        ModuleLogic.getInstance().onFrontView();
        if (backgroundAt != 0) {
            // InitManager hears of the return, with the gap in seconds, only after a real
            // background period.
            InitManager.getInstance().onForeground(true, backgroundSeconds);
        }
    }

    /**
     * An activity stopped; the last one sends the app to the background.
     */
    public synchronized void recordEventPair(String tag, String object) {
        // Returns when the object was never started (remove gives false) or when other activities
        // remain; only the stop that empties the set goes on.
        if (!startedKeys.remove(object) || !startedKeys.isEmpty()) {
            return;
        }
        // backgroundAt is set first so the next start can measure the gap; the stay is then passed
        // to InitManager before modules are closed, caches written and an upload started.
        backgroundAt = IdGenerator.currentTime();
        InitManager.getInstance().setForegroundTime(foregroundSeconds());
        ModuleLogic.getInstance().onAppBackground();
        SessionStore.getInstance().saveCaches();
        UploadManager.getInstance().upload();
    }

    public synchronized void pauseTracking(String className) {
        // A second pause of the same class overwrites the time, so the gap counts from the latest
        // pause.
        pausedAt.put(className, IdGenerator.currentTime());
    }

    public synchronized void resumeTracking(String className) {
        // Because the entry is removed, a resume without a pending pause, or a repeated resume,
        // does nothing; the paused gap in milliseconds goes to EventLogic.
        Long paused = pausedAt.remove(className);
        if (paused != null) {
            EventLogic.getInstance().updateActionDurations(IdGenerator.currentTime() - paused);
        }
    }

    /**
     * Records a page view event (type "30") for the page name.
     */
    public void trackPage(String page) {
        // Runs without the instance lock. The event is added before flushEvents, so it stays added
        // even when the flush throws and is only printed.
        EventBean event = new EventBean();
        event.setEventid(page);
        event.setEventSessionid(AiolosManager.getInstance().getSessionId());
        event.setEventType("30");
        event.setEventValue(IdGenerator.currentTime() + "");
        event.setEventExtra("0");
        event.setAppversion(AiolosGlobals.appVersion);
        EventLogic.getInstance().addEvent(event);
        try {
            EventLogic.getInstance().flushEvents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the running stay and reports it; both parts tell the manager when they are done.
     */
    public synchronized void onExit() {
        // An empty started set means the app is already in the background, so the exit records 0
        // seconds instead of a stale stay.
        long seconds = startedKeys.isEmpty() ? 0 : foregroundSeconds();
        AiolosLog.infoDefaultTag("【退出】:前台时长" + seconds);
        SessionStore.getInstance().setLastUseSeconds(seconds);
        // The callback forwards the module name it receives to checkModuleReady, so the manager
        // learns when that part of the exit is done.
        InitManager.getInstance().setForegroundTimeWithListener(seconds, new ResultCallback() {
            @Override
            public void onResult(String module) {
                AiolosManager.getInstance().checkModuleReady(module);
            }
        });
        // SessionStore.onExit writes the caches, uploads and reports itself ready by its simple
        // class name.
        SessionStore.getInstance().onExit();
    }

    private long foregroundSeconds() {
        // 0 when no foreground start has been seen; otherwise whole seconds, e.g. a start at 10000
        // ms and now 25999 ms gives 15.
        return foregroundStart == 0 ? 0 : (IdGenerator.currentTime() - foregroundStart) / 1000;
    }
}
