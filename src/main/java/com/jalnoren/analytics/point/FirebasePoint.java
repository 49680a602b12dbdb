/*
 * Builds one analytics event in fluent style. A subclass passes an event to the protected
 * constructor, and callers chain parameter adds into a string map. Then report hands the event and
 * that map to the firebase recorder.
 */
package com.jalnoren.analytics.point;

import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc:埋点
 */
public class FirebasePoint {

    private final Map<String,String> map = new HashMap<>();

    private FirebaseEvent firebaseEvent;

    protected FirebasePoint(FirebaseEvent firebaseEvent){
        this.firebaseEvent = firebaseEvent;
        addDefault();
    }


    //region add参数

    private FirebasePoint addDefault() {
        return this;
    }

    public FirebasePoint addMap(Map map){
        this.map.putAll(map);
        return this;
    }

    public FirebasePoint addParam(String key, Object value){
        // The value is stored as text by string concatenation, so a null value becomes the text
        // null rather than a missing entry.
        map.put(key,value+"");
        return this;
    }


    public Map<String, String> getMap() {
        return map;
    }

    //endregion

    public void report() {
        AnalysisManager.firebase().recordEvent(firebaseEvent, map);
    }

    @Override
    public String toString() {
        return "FirebasePoint{" +
                "firebaseEvent=" + firebaseEvent +
                ", map=" + map +
                '}';
    }

}
