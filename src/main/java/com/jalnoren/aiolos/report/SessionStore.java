/*
 * Gathers the values sent with uploads (upload info, app params, user properties, appKey, channel
 * and the session tag) and merges them in getSessionValues. App params live in memory and, when
 * set through setAppParam, also in preferences under a prefix, with memory read first. It also
 * keeps the last use time for later listeners and runs the exit steps: write caches, upload, then
 * report ready to AiolosManager.
 */
package com.jalnoren.aiolos.report;

import android.content.Context;

import com.jalnoren.aiolos.core.AiolosManager;
import com.jalnoren.aiolos.interfaces.IGetAppLastUseDurationListener;
import com.jalnoren.aiolos.storage.DbManager;
import com.jalnoren.aiolos.util.ExitHandler;
import com.jalnoren.aiolos.util.IdGenerator;
import com.jalnoren.aiolos.util.PreferenceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Session-wide values sent with every upload: app params (stored or in memory only), the
 * session tag and user properties.
 */
public class SessionStore {
    private static final SessionStore instance = new SessionStore();
    private static final String KEY_LAST_USE = "aiolos_last_use_seconds";
    private static final String PARAM_PREFIX = "aiolos_app_param_";
    private final Map<String, String> appParams = new HashMap<>();
    private final Map<String, String> userProperties = new HashMap<>();
    private Map<String, String> uploadInfo = new HashMap<>();
    private String sessionTag = "";
    private String appKey;
    private String channel;

    public static synchronized SessionStore getInstance() {
        return instance;
    }

    private SessionStore() {
    }

    /**
     * Keeps appKey and channel for getSessionValues and sets up the database; before this call
     * both go out as null.
     */
    public void init(Context context, String appKey, String channel) {
        this.appKey = appKey;
        this.channel = channel;
        DbManager.getInstance().init(context);
    }

    public void onFirstStartup(Context context) {
        PreferenceUtil.putLong(context, "aiolos_first_startup_time", IdGenerator.currentTime());
    }

    public void setUploadInfo(Map<String, String> info) {
        // Stored as given, not copied; null becomes an empty map so getSessionValues always has a
        // map to copy.
        uploadInfo = info == null ? new HashMap<String, String>() : info;
    }

    public synchronized void setAppParam(String key, String value) {
        appParams.put(key, value);
        // Also persisted under aiolos_app_param_ plus the key, so getAppParam still finds the
        // value after a restart, when memory is empty.
        PreferenceUtil.putString(PARAM_PREFIX + key, value);
    }

    public synchronized void setAppParamOnly(String key, String value) {
        // Memory only: the value is gone after a restart, and any older stored value for the key
        // is read again then.
        appParams.put(key, value);
    }

    public synchronized String getAppParam(String key) {
        String value = appParams.get(key);
        // A null in memory, whether never set or set to null, falls through to the stored value,
        // with null as the final default.
        return value != null ? value : PreferenceUtil.getString(PARAM_PREFIX + key, null);
    }

    public void setSessionTag(String sessionTag) {
        // null becomes "", so getSessionValues never puts a null sessionTag.
        this.sessionTag = sessionTag == null ? "" : sessionTag;
    }

    public synchronized void setUserProperty(String key, String value) {
        userProperties.put(key, value);
    }

    /**
     * Hands the listener the use time stored at the last exit.
     */
    public void setLastUseDurationListener(IGetAppLastUseDurationListener listener) {
        if (listener != null) {
            // The listener is called at once with the value the last exit stored, or 0 if none,
            // and is not kept.
            listener.onLastUseDuration(PreferenceUtil.getLong(KEY_LAST_USE, 0L));
        }
    }

    public void setLastUseSeconds(long seconds) {
        PreferenceUtil.putLong(KEY_LAST_USE, seconds);
    }

    public synchronized Map<String, String> getSessionValues() {
        // Later puts win: app params override upload info, user properties override both, and
        // appKey, channel and sessionTag override everything; e.g. a channel entry in upload info
        // is replaced by the channel from init.
        Map<String, String> map = new HashMap<>(uploadInfo);
        map.putAll(appParams);
        map.putAll(userProperties);
        map.put("appKey", appKey);
        map.put("channel", channel);
        map.put("sessionTag", sessionTag);
        return map;
    }

    public void saveCaches() {
        // Delegates to ExitHandler.beforeExit, the same step LocalBroadcastReceiver runs on its
        // broadcast.
        ExitHandler.beforeExit();
    }

    /**
     * Writes the caches, uploads them and tells the manager this module is done.
     */
    public void onExit() {
        // Caches are written before the upload starts, and the ready call comes last, with this
        // class's simple name as the module.
        saveCaches();
        UploadManager.getInstance().upload();
        AiolosManager.getInstance().checkModuleReady(SessionStore.class.getSimpleName());
    }
}
