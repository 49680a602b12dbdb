/*
 * Holds user tag key/value pairs and turns them into a JSON object stamped with the current
 * session ID. processMapData fills the map from PreferenceUtil for a list of keys. getData builds
 * the payload from the map, and clearCache removes from PreferenceUtil the keys whose map entries
 * are non-empty. setMap can also swap in a whole map from outside.
 */
package com.jalnoren.aiolos.pojo;

import android.text.TextUtils;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.util.AiolosLog;
import com.jalnoren.aiolos.util.PreferenceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版用户标签实体类
 */
public class UserTagBean {

    /**
     * 会话ID
     */
    private String session;

    /**
     * 业务层中所有的设定用户标签
     */
    private Map<String, String> mMap = new HashMap<>();

    /**
     * Returns null for an empty map. Otherwise it refreshes session from AiolosManager first, so
     * getSession reflects the last built payload. Entries with an empty key or value are skipped;
     * for example, {a=1, b=""} gives tag {"a":"1"}, and a map holding only empty values still
     * yields an object with an empty "tag".
     */
    public JSONObject getData() throws JSONException {
        if (mMap.size() == 0) {
            return null;
        }
        session = AiolosManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("eud", session);
        JSONObject jsonObject1 = new JSONObject();
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                jsonObject1.put(entry.getKey(), entry.getValue());
            }
        }
        jsonObject.put("tag", jsonObject1);
        AiolosLog.infoDefaultTag("【新版用户标签】:data:" + jsonObject.toString());
        return jsonObject;
    }

    /**
     * 处理上一次存取在SP里的数据
     *
     * @param mTagKeyList 用户标签Key数组
     */
    public void processMapData(List<String> mTagKeyList) {
        // A null list throws NullPointerException here. A key already in the map is overwritten. A
        // key with no stored value is skipped and is not removed from the map.
        for (String key : mTagKeyList) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            String value = PreferenceUtil.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            mMap.put(key, value);
        }
    }

    /**
     * 清理数据
     */
    public void clearCache() {
        // Entries with an empty key or value keep their stored values. The in-memory map is not
        // emptied either, so getData still sees the same tags afterwards.
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                PreferenceUtil.remove(entry.getKey());
            }
        }
    }

    public Map<String, String> getMap() {
        return mMap;
    }

    public String getSession() {
        // Null becomes "" for callers, for example before getData has ever built a payload.
        return session == null ? "" : session;
    }

    /**
     * Keeps the given map object itself, so later changes by the caller show up here. A null map
     * makes getData and clearCache throw.
     */
    public void setMap(Map<String, String> map) {
        mMap = map;
    }

    public void setSession(String session) {
        this.session = session;
    }
}
