/*
 * Keeps, for each string key, a list of long values in an in-memory concurrent map that is backed
 * by a store from KidsSpUtil, whose name is built from the given prefix. Reads fill the map lazily
 * from the stored comma-separated string. Writes update the map and then rewrite the stored string
 * at once. Building an instance also raises the stored SpKey.AppStartCount by one through
 * KidsThreadUtil.executeMmkvSet.
 */
package com.jalnoren.color.utils.once;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.module.IPersistAvatars;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersistedMap {

    /**
     * Caps how many values are written per key. The in-memory list itself is never trimmed, so it
     * can hold more than the store keeps.
     */
    private static final int MAX_MARK_TIME_COUNT = 10;
    private static final String DELIMITER = ",";

    private final Map<String, CopyOnWriteArrayList<Long>> map;
    private String spName;
    private IPersistAvatars persistAvatars;

    public PersistedMap(Context context, String spName) {
        this.map = new ConcurrentHashMap<>();
        initPersistedMap(context, spName);
    }

    private void initPersistedMap(Context context, String preFix) {
        // For example, prefix "Draw" gives the store name "PersistedMapDraw". Two instances with
        // the same prefix share one store.
        spName = "PersistedMap".concat(preFix);
        persistAvatars = KidsSpUtil.getInstance(spName);
        loadMap();
    }

    private void loadMap() {
        // The count is read now, and the deferred task writes that value plus one.
        int appStartCount = (int) KidsSpUtil.get(SpKey.AppStartCount);
        KidsThreadUtil.executeMmkvSet(() -> {
            KidsSpUtil.set(SpKey.AppStartCount, appStartCount + 1);
        }, "#PersistedMap:loadMap");
    }

    @NonNull
    public CopyOnWriteArrayList<Long> get(String key) {
        // On a miss, the stored string is parsed and the result is cached. A missing or empty
        // string yields a new empty list. Later calls return that same mutable instance, so
        // changes a caller makes to it show up in memory, but they are not saved until put is
        // called.
        CopyOnWriteArrayList<Long> longs = map.get(key);
        if (longs == null) {
            String strLongs = persistAvatars.get(key, "");
            longs = stringToList(strLongs);
            if (longs == null) {
                longs = new CopyOnWriteArrayList<>();
            }
            map.put(key, longs);
        }
        return longs;

    }

    public void put(String key, CopyOnWriteArrayList<Long> longs) {
        if (longs == null) {
            return;
        }
        map.put(key, longs);
        persistAvatars.set(key, listToString(longs));
    }

    public void remove(String key) {
        map.remove(key);
        persistAvatars.delete(key);
    }

    /**
     * Loads the list through get, so the stored history is kept, then appends and rewrites the
     * whole string. A list of 10 values grows to 11 in memory while the store keeps the newest 10.
     */
    public void put(String key, long longOne) {
        CopyOnWriteArrayList<Long> longs = get(key);
        longs.add(longOne);
        map.put(key, longs);
        persistAvatars.set(key, listToString(longs));
    }


    public void clear() {
        map.clear();
        persistAvatars.clear();
    }

    private String listToString(CopyOnWriteArrayList<Long> list) {
        int size = list.size();
        List<Long> use = list;
        // With 12 values, subList(2, 12) writes the last ten; the first two are dropped from
        // storage.
        if (size > MAX_MARK_TIME_COUNT) {
            // keep only the newest entries
            use = list.subList(size - MAX_MARK_TIME_COUNT, size);
        }
        StringBuilder sb = new StringBuilder();
        String delimiter = "";
        for (Long l : use) {
            sb.append(delimiter);
            sb.append(l);
            delimiter = DELIMITER;
        }
        return sb.toString();

    }

    /**
     * Returns null for null or empty input, and get turns that into an empty list. Bad pieces are
     * skipped after their stack trace is printed, so "5,x,7" gives [5, 7].
     */
    private CopyOnWriteArrayList<Long> stringToList(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        String[] strArr = str.split(DELIMITER);
        CopyOnWriteArrayList<Long> list = new CopyOnWriteArrayList<>();
        for (String s : strArr) {
            if (!TextUtils.isEmpty(s)) {
                try {
                    list.add(Long.parseLong(s));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

}
