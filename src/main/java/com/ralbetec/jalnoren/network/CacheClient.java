/*
 * Holds process-wide cache settings in one lazily built instance and hands out the RxCache built
 * from them. Times are in seconds, with a global default that per-key entries override. Request
 * keys are tied to cache keys through a one-shot pending key that setCacheKey sets and the next
 * getCache call consumes. Server signs persist in shared preferences under their cache key, while
 * request errors stay in memory. Changing the version, directory or converter drops the current
 * RxCache, so the next getRxCache builds one with the new settings.
 */
package com.ralbetec.jalnoren.network;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.network.cache.CacheCore;
import com.ralbetec.jalnoren.network.cache.RxCache;
import com.ralbetec.jalnoren.network.cache.converter.GsonDiskConverter;
import com.ralbetec.jalnoren.network.cache.converter.IDiskConverter;
import com.ralbetec.jalnoren.network.cache.model.CacheMode;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.internal.io.FileSystem;

/**
 * Shared cache settings of every BBNetwork instance: mode, times (seconds, -1 = never expires),
 * disk cache, and the server cache signs kept per cache key.
 */
public class CacheClient {
    private static final String SP_SIGN = "bb_network_cache_sign";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile CacheClient instance;

    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private final Map<String, Long> cacheTimes = new ConcurrentHashMap<>();
    private final Map<String, String> requestKeys = new ConcurrentHashMap<>();
    private final Map<String, String> requestErrors = new ConcurrentHashMap<>();
    /**
     * Set by setCacheKey and cleared by the next getCache call with a non-empty request key, which
     * binds it to that request key.
     */
    private volatile String pendingCacheKey;
    private File cacheDirectory;
    private long cacheMaxSize;
    private int cacheVersion = 1;
    private IDiskConverter diskConverter = new GsonDiskConverter();
    private FileSystem fileSystem;
    /**
     * Built lazily in getRxCache; the synchronized setters null it so that it is rebuilt with the
     * current settings.
     */
    private RxCache rxCache;

    public static CacheClient getInstance() {
        if (instance == null) {
            synchronized (CacheClient.class) {
                if (instance == null) {
                    instance = new CacheClient();
                }
            }
        }
        return instance;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        if (cacheMode != null) {
            this.cacheMode = cacheMode;
        }
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * A per-key time wins over the global one. A null key, or a key with no entry, gets the global
     * time: with the global time at -1 and no entry for "home", the result is -1, which never
     * expires.
     */
    public long getCacheTime(String key) {
        Long time = key == null ? null : cacheTimes.get(key);
        return time == null ? cacheTime : time;
    }

    public void setCacheTime(String key, long time) {
        if (key != null) {
            cacheTimes.put(key, time);
        }
    }

    /**
     * The key of the request about to go out; the interceptor binds it to that request.
     */
    public void setCacheKey(String key) {
        pendingCacheKey = key;
    }

    /**
     * The cache key bound to a request key (url + params); a pending key is bound on use.
     */
    public String getCache(String requestKey) {
        if (TextUtils.isEmpty(requestKey)) {
            return null;
        }
        // A pending key replaces any earlier binding for this request key; without one, the stored
        // binding is returned, or null.
        String key = requestKeys.get(requestKey);
        if (pendingCacheKey != null) {
            key = pendingCacheKey;
            pendingCacheKey = null;
            requestKeys.put(requestKey, key);
        }
        return key;
    }

    public String getSign(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Signs live in their own preference file, so they survive restarts; a missing sign reads
        // as empty.
        return SpUtil.getInstance(SP_SIGN).get(key, "");
    }

    public void putSign(String key, String sign) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // An empty sign deletes the stored one instead of saving an empty value.
        if (TextUtils.isEmpty(sign)) {
            clearSign(key);
        } else {
            SpUtil.getInstance(SP_SIGN).set(key, sign);
        }
    }

    public void clearSign(String key) {
        if (!TextUtils.isEmpty(key)) {
            SpUtil.getInstance(SP_SIGN).delete(key);
        }
    }

    public void setRequestErrorInfo(String key, String message) {
        if (key != null) {
            // Null messages are stored as empty, so a lookup can tell an error with no text
            // (empty) from no error (null).
            requestErrors.put(key, message == null ? "" : message);
        }
    }

    public String getRequestErrorInfo(String key) {
        return key == null ? null : requestErrors.get(key);
    }

    public synchronized void setCacheVersion(int version) {
        cacheVersion = version;
        rxCache = null;
    }

    public synchronized void setCacheDirectory(File directory) {
        cacheDirectory = directory;
        rxCache = null;
    }

    public synchronized File getCacheDirectory() {
        if (cacheDirectory == null) {
            // Default location under the app cache dir, chosen on the first call if none was set.
            cacheDirectory = new File(BBModuleManager.getContext().getCacheDir(), "bb_data_cache");
        }
        return cacheDirectory;
    }

    public void setCacheMaxSize(long maxSize) {
        cacheMaxSize = maxSize;
    }

    public long getCacheMaxSize() {
        return cacheMaxSize;
    }

    public synchronized void setCacheDiskConverter(IDiskConverter converter) {
        if (converter != null) {
            diskConverter = converter;
            rxCache = null;
        }
    }

    public void setCacheFileSystemImpl(FileSystem system) {
        fileSystem = system;
    }

    public FileSystem getFileSystem() {
        return fileSystem;
    }

    public synchronized RxCache getRxCache() {
        if (rxCache == null) {
            // Reads the directory through getCacheDirectory so that the default applies; the
            // version goes into every file-name hash in CacheCore.
            rxCache = new RxCache(new CacheCore(getCacheDirectory(), diskConverter, cacheVersion));
        }
        return rxCache;
    }
}
