/*
 * Holds one mutable ad event: an action code, a type code, a reward flag and an optional
 * string-keyed parameter map that is created on first write. The nested annotations only group int
 * constants, and with SOURCE retention they leave nothing in the class file.
 */
package com.jalnoren.rxbean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class AdRxBean {

    /**
     * Equals the fully qualified class name, com.jalnoren.rxbean.AdRxBean.
     */
    public static final String RxTAG = AdRxBean.class.getName();

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdActionType {
        int ACTION_ELSE = 0;
        int ACTION_GOTO = 1;

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface AdType {
        int TYPE_THIS = 0;
        int TYPE_BREAK = 1;
        int TYPE_CATCH = 2;

        int TYPE_CLASS = 10;

    }

    private int action;
    private int type;
    private boolean isReward;

    /**
     * Stays null until the first setParam call.
     */
    private Map<String, Object> params;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isReward() {
        return isReward;
    }

    public void setReward(boolean reward) {
        isReward = reward;
    }

    /**
     * The map is a HashMap, so a repeated key replaces the earlier value, and null keys or values
     * are accepted.
     */
    public void setParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
    }

    /**
     * An empty or never-filled map returns defValue, and a missing key also returns defValue.
     */
    public Object getParam(String key, Object defValue) {
        if (params == null || params.size() == 0) {
            return defValue;
        }
        // containsKey is checked instead of testing for null, so a key stored with a null value
        // returns null, not defValue.
        return params.containsKey(key) ? params.get(key) : defValue;
    }

    @Override
    public String toString() {
        return "AdRxBean{" +
                "action=" + action +
                ", type=" + type +
                ", isReward=" + isReward +
                ", params=" + params +
                '}';
    }
}
