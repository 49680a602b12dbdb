/*
 * Holds one running flag per task name in a process-wide map. putProcessStatusToMap sets the flag
 * and isRejectProcess reads it.
 */
package com.ralbetec.android.analysis.sharjah.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-task busy flags: a task marked running rejects a second start until it is marked done.
 */
public class ProcessControl {
    private final Map<String, Boolean> processStatusMap = new ConcurrentHashMap<>();

    private ProcessControl() {
    }

    /**
     * The holder class is initialized, and the instance created, on the first getDefault call, and
     * class initialization runs only once.
     */
    private static class Holder {
        private static final ProcessControl INSTANCE = new ProcessControl();
    }

    public static ProcessControl getDefault() {
        return Holder.INSTANCE;
    }

    public void putProcessStatusToMap(String processName, boolean running) {
        // ConcurrentHashMap throws on null keys, so a null name is ignored.
        if (processName == null) {
            return;
        }
        processStatusMap.put(processName, running);
    }

    public boolean isRejectProcess(String processName) {
        if (processName == null) {
            return false;
        }
        Boolean running = processStatusMap.get(processName);
        // An unknown name counts as not running.
        return running != null && running;
    }

    public void clearAll() {
        processStatusMap.clear();
    }
}
