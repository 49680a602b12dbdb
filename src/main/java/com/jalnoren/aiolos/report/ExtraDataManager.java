/*
 * Holds extra key-value data and outside headers for requests in two maps under the instance lock.
 * init copies the globally configured headers in, setOutsideHeaders merges further ones, and both
 * getters return fresh copies, so callers cannot change the stored maps through them.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosGlobals;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra values and outside headers sent along with every request.
 */
public class ExtraDataManager {
    private static final ExtraDataManager instance = new ExtraDataManager();
    private final Map<String, String> extraData = new HashMap<>();
    private final Map<String, String> outsideHeaders = new HashMap<>();

    public static synchronized ExtraDataManager getInstance() {
        return instance;
    }

    private ExtraDataManager() {
    }

    public synchronized void init(Context context) {
        if (AiolosGlobals.outsideHeaders != null) {
            // putAll merges, so calling init again after setOutsideHeaders puts the global value
            // back for any key both define.
            outsideHeaders.putAll(AiolosGlobals.outsideHeaders);
        }
    }

    /**
     * Reads the permission-dependent device data once the app runs.
     */
    public void start() {
        AiolosGlobals.initPermissionInfo();
    }

    public synchronized void setExtraData(String key, String value) {
        extraData.put(key, value);
    }

    public synchronized void setOutsideHeaders(Map<String, String> map) {
        // A null map is ignored; stored entries are only added or replaced, never removed.
        if (map != null) {
            outsideHeaders.putAll(map);
        }
    }

    /**
     * A new HashMap on each call; changes to the returned map do not reach the stored one.
     */
    public synchronized Map<String, String> getExtraData() {
        return new HashMap<>(extraData);
    }

    public synchronized Map<String, String> getHeaders() {
        return new HashMap<>(outsideHeaders);
    }
}
