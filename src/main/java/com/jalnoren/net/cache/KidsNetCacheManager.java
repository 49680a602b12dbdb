/*
 * Stores cache entries on disk through CacheDiskUtils, in a netCache folder under the app's files
 * directory, and uses Gson to convert objects to and from JSON. Entries keyed by a plain string
 * are written and read as bytes through saveData, getData and hasData. Entries keyed by
 * IReqCacheKey go through the string put and get. The async variants push the same work to
 * KidsThreadUtil. Each disk call is wrapped so that a failure is printed and becomes null, false
 * or an empty string instead of being thrown.
 */
package com.jalnoren.net.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.crash.ExceptionManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.CacheDiskUtils;

import java.io.File;
import java.lang.reflect.Type;

import timber.log.Timber;

public class KidsNetCacheManager {

    /**
     * Lazily created single instance; KidsNetCacheUtil and the presenter both reach the disk cache
     * through it.
     */
    private static KidsNetCacheManager INSTANCE;
    private CacheDiskUtils cacheManager;

    /**
     * Creates the directory and the CacheDiskUtils on first use and reuses them afterwards, so the
     * context is first needed when a cache call is made.
     */
    private CacheDiskUtils getCacheManager() {
        if (cacheManager != null) {
            return cacheManager;
        }
        File dir = new File(BBModuleManager.getContext().getFilesDir() + "/netCache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cacheManager = CacheDiskUtils.getInstance(dir);
        return cacheManager;
    }

    public static KidsNetCacheManager getInstance() {
        if (INSTANCE == null) {
            synchronized (KidsNetCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KidsNetCacheManager();
                }
            }
        }
        return INSTANCE;
    }

    private String getString(@NonNull String key, String defaultValue) {
        try {
            return getCacheManager().getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the disk call throws. The empty string differs from defaultValue, so
        // getData(IReqCacheKey) hands it to the JSON parser instead of returning null.
        return "";
    }

    private void putString(@NonNull String key, String value) {
        try {
            getCacheManager().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        try {
            getCacheManager().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void delete(String key) {
        try {
            getCacheManager().remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public byte[] getByte(@NonNull String key, byte[] defaultValue) {
        try {
            return getCacheManager().getBytes(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning null on failure lets getData and hasData treat a read error like a missing
        // entry.
        return null;
    }

    public <T> T getData(String key, Type type) {
        if (TextUtils.isEmpty(key)) {
            Timber.e("getData 无效key");
            return null;
        }
        try {
            byte[] bytes = getByte(key, null);
            if (bytes == null) {
                return null;
            }
            // Decodes with the platform default charset, which matches str.getBytes() in
            // saveData(String, Object); parse failures are reported and give null.
            return KidsGsonUtil.fromJson(new String(bytes), type);
        } catch (Exception e) {
            e.printStackTrace();
            AioDevelopAppPoint.apiError("Cache获取错误", ExceptionManager.buildThrowableStack(e));
        }
        return null;
    }

    /**
     * 获取数据-异步
     */
    public <T> void getDataAsync(IReqCacheKey reqKey, Type type, @NonNull ModuleCallBack<T> callBack) {
        if (reqKey == null || TextUtils.isEmpty(reqKey.getCacheKey())) {
            Timber.e("getData 无效reqKey");
            // An invalid key answers the callback at once, on the calling thread, with null.
            callBack.onResult(null);
            return;
        }
        // The read runs in a task given to KidsThreadUtil.executeMore, and the result is passed to
        // the callback through executeMain rather than inside that task.
        KidsThreadUtil.executeMore(() -> {
            T data = getData(reqKey, type);
            KidsThreadUtil.executeMain(() -> callBack.onResult(data));
        }, "NetCache#getDataAsync");
    }

    public boolean hasData(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        try {
            byte[] bytes = getByte(key, null);
            // A zero-length entry counts as absent, so an empty stored value is reported as no
            // data.
            return bytes != null && bytes.length != 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putByte(@NonNull String key, byte[] value) {
        try {
            getCacheManager().put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveData(String key, Object data) {
        if (TextUtils.isEmpty(key)) {
            Timber.e("saveData 无效key");
            return;
        }
        try {
            String str = KidsGsonUtil.toJson(data);
            // Stored as bytes, the form that getData(String, Type) and hasData read back.
            putByte(key, str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveDataAsync(IReqCacheKey reqKey, Object data) {
        if (reqKey == null || TextUtils.isEmpty(reqKey.getCacheKey())) {
            Timber.e("saveData 无效reqKey");
            return;
        }
        KidsThreadUtil.executeMore(() -> {
            // Calls the IReqCacheKey overload, which stores a string entry rather than the byte
            // form of saveData(String, Object).
            saveData(reqKey, data);
        }, "NetCache#saveDataAsync");
    }

    private KidsNetCacheManager() {

    }

    public void saveData(IReqCacheKey cacheKey, Object data) {
        if (cacheKey == null || TextUtils.isEmpty(cacheKey.getCacheKey())) {
            Timber.e("saveData 无效reqKey");
            return;
        }
        try {
            String str = KidsGsonUtil.toJson(data);
            // Saved as a string entry, which getData(IReqCacheKey, Type) reads back with
            // getString.
            putString(cacheKey.getCacheKey(), str);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    public <T> T getData(IReqCacheKey cacheKey, Type type) {
        if (cacheKey == null || TextUtils.isEmpty(cacheKey.getCacheKey())) {
            Timber.e("getData 无效reqKey");
            return null;
        }
        try {
            String str = getString(cacheKey.getCacheKey(), null);
            if (str == null) {
                return null;
            }
            return KidsGsonUtil.fromJson(str, type);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return null;
    }

}
