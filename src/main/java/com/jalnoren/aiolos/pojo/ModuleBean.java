/*
 * Base for one stay in a named module: subclasses supply the name and decide which custom values
 * belong, while this class keeps the enter, exit and duration times, a playing flag and the
 * collected values. Values come in through putCStoCSMap for direct sets and putMemoryCStoCSMap for
 * carried-over ones, with direct values winning. writeModuleCache serializes the stay as one JSON
 * line appended to a cache file.
 */
package com.jalnoren.aiolos.pojo;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.util.FileUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One stay in a module: enter and exit time plus the custom values (cs) set meanwhile.
 */
public abstract class ModuleBean {
    private long enterTime;
    private long exitTime;
    private long duration;
    private boolean playing;
    /**
     * Keyed by custom value id; a later put for the same id replaces the earlier value.
     */
    private final HashMap<String, String> csMap = new HashMap<>();

    public abstract String getModuleName();

    /**
     * Whether the custom value csId is recorded in this module.
     */
    public abstract boolean csBelong(String csId);

    /**
     * Whether csId is also kept for the module's later stays.
     */
    public abstract boolean csBelongMemory(String csId);

    public void putCStoCSMap(String csId, String csValue) {
        csMap.put(csId, csValue);
    }

    /**
     * Fills only ids not already present, so a value set during this stay is never overwritten by
     * a remembered one; for example csMap {a=1} plus memory {a=0, b=2} gives {a=1, b=2}. A null
     * map is ignored.
     */
    public void putMemoryCStoCSMap(Map<String, String> memory) {
        if (memory == null) {
            return;
        }
        for (Map.Entry<String, String> entry : memory.entrySet()) {
            if (!csMap.containsKey(entry.getKey())) {
                csMap.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Keys are short: mod, eud, ent, ext, dur and cs, where eud is the session id at write time,
     * not at enter time. Any JSON or file error is printed and the line is not written.
     */
    public void writeModuleCache(Context context, File cacheFile) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("mod", getModuleName());
            jo.put("eud", AiolosManager.getInstance().getSessionId());
            jo.put("ent", enterTime);
            jo.put("ext", exitTime);
            jo.put("dur", duration);
            jo.put("cs", new JSONObject(csMap));
            FileUtils.appendLine(cacheFile, jo.toString(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
