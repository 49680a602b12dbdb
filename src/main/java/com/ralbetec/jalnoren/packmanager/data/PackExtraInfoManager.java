/*
 * Stores small per-pack values, namely current stage, open time and completion flag, in a
 * SharedPreferences store with IPC support enabled. Each value is addressed by an identifier and a
 * parameter name, which getparam joins into one preference key. getIdent builds identifiers that
 * scope a value to a pack key plus an optional openTimeKey. The plain-key and openTimeKey
 * overloads of each accessor read and write separate entries, except that setOpenTime with an
 * openTimeKey also updates the plain-key entry.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PackExtraInfoManager {
    public static PackExtraInfoManager getInstance() {
        return instance;
    }

    private static PackExtraInfoManager instance = new PackExtraInfoManager();

    /**
     * 子包附加参数存储，key格式 subspack$$子包key#openTimeKey$$参数名
     */
    static class PackExtraInfoSp extends BaseSpUtil {
        @Override
        protected String getSpName() {
            return "world_game_config_common";
        }

        @Override
        protected boolean supportIPC() {
            return true;
        }
    }

    /**
     * Source-retention annotation used only to group the parameter-name constants; nothing reads
     * it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Param {
        String Stage = "config_scene_index";
        String OpenTime = "config_game_openTime";
        String CompletedState = "config_game_completed_state";
    }

    PackExtraInfoSp spUtil = new PackExtraInfoSp();

    public void clearAll() {
        spUtil.clearAll();
    }

    /**
     * An empty identifier or name returns the default without touching the store; getInt, getLong
     * and getString follow the same rule.
     */
    public boolean getBoolean(String gameId, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return spUtil.getBoolean(getparam(gameId, key), defaultValue);
    }

    public int getCurStage(String gameId) {
        return getInt(gameId, Param.Stage, 0);
    }

    public int getCurStage(String gameId, String openTimeKey) {
        return getInt(getIdent(gameId, openTimeKey), Param.Stage, 0);
    }

    /**
     * An empty openTimeKey returns the key unchanged, so both overload families then hit the same
     * entry; otherwise key "a" with openTimeKey "b" gives "a#b".
     */
    public String getIdent(String key, String openTimeKey) {
        if (TextUtils.isEmpty(openTimeKey)) {
            return key;
        }
        return key + "#" + openTimeKey;
    }

    public int getInt(String gameId, String key, int defaultValue) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return spUtil.getInt(getparam(gameId, key), defaultValue);
    }

    public long getLong(String gameId, String key, long defaultValue) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return spUtil.getLong(getparam(gameId, key), defaultValue);
    }

    /**
     * Returns 0 when the pack has no recorded open time.
     */
    public long getOpenTime(String gameId) {
        return getLong(gameId, Param.OpenTime, 0);
    }

    public long getOpenTime(String gameId, String openTimeKey) {
        return getLong(getIdent(gameId, openTimeKey), Param.OpenTime, 0);
    }

    public String getString(String gameId, String key, String defaultValue) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return spUtil.getString(getparam(gameId, key), defaultValue);
    }

    public boolean isCompleted(String key, String openTimeKey) {
        return getBoolean(getIdent(key, openTimeKey), Param.CompletedState, false);
    }

    public boolean isCompleted(String key) {
        return getBoolean(key, Param.CompletedState, false);
    }


    /**
     * Put calls with an empty identifier or name are silently ignored, here and in the other put
     * methods.
     */
    public void putBoolean(String gameId, String key, Boolean value) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putBoolean(getparam(gameId, key), value);
    }

    public void putInt(String gameId, String key, int value) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putInt(getparam(gameId, key), value);
    }

    public void putLong(String gameId, String key, long value) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putLong(getparam(gameId, key), value);

    }

    public void putString(String gameId, String key, String value) {
        if (TextUtils.isEmpty(gameId) || TextUtils.isEmpty(key)) {
            return;
        }
        spUtil.putString(getparam(gameId, key), value);
    }

    public void setCompleted(String key, String openTimeKey, boolean completed) {
        // The log line shows only the key, not the openTimeKey that the stored entry is scoped to.
        LogUtil.d(PackDataManager.TAG, "子包完成：" + key + "/" + completed);
        putBoolean(getIdent(key, openTimeKey), Param.CompletedState, completed);
    }

    public void setCompleted(String key, boolean completed) {
        LogUtil.d(PackDataManager.TAG, "子包完成：" + key + "/" + completed);
        putBoolean(key, Param.CompletedState, completed);
    }

    public void setCurStage(String key, int stage) {
        putInt(key, Param.Stage, stage);
    }

    public void setCurStage(String key, String openTimeKey, int stage) {
        putInt(getIdent(key, openTimeKey), Param.Stage, stage);
    }

    public void setOpenTime(String key, long openTime) {
        putLong(key, Param.OpenTime, openTime);
    }

    /**
     * The plain-key entry is also written, so getOpenTime(key) holds the latest open under any
     * openTimeKey; with an empty openTimeKey both writes hit the same entry.
     */
    public void setOpenTime(String key, String openTimeKey, long openTime) {
        setOpenTime(key, openTime);
        putLong(getIdent(key, openTimeKey), Param.OpenTime, openTime);
    }

    /**
     * Example: identifier "a#b" with Param.OpenTime gives subspack$$a#b$$config_game_openTime.
     */
    private String getparam(String gameId, String key) {
        return "subspack$$" + gameId + "$$" + key;
    }
}
