/*
 * Caches the home page's server response on disk as a JSON map from UI language to raw response
 * string, and tracks whether the shown data is current. getCacheData reads the entry for the
 * current language and sets cacheHashCode from it, where 0 means no cache. saveCacheData rewrites
 * the file only when a new response's hash differs. updateCacheKey compares a key against the last
 * stored one and sets cacheChanged on a change. hasCache is true only with a non-zero hash and no
 * pending change.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc 主页 缓存数据管理
 */
public class WorldMainCacheManager {
    private static WorldMainCacheManager INSTANCE;

    /**
     * 缓存文件路径, 内容为 语言 -- 数据
     */
    private final String RESPONSE_CACHE_FILE = "/world/worldinfo";

    /**
     * 服务端返回数据缓存,用以展示数据
     * hashcode 用以记录是否有缓存或者数据是不是需要更新
     */
    private int cacheHashCode;
    /**
     * 缓存 key
     */
    private String cacheKey;
    /**
     * 缓存数据是不是有变化
     */
    private boolean cacheChanged = false;

    public static WorldMainCacheManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WorldMainCacheManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WorldMainCacheManager();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * 删除缓存数据
     */
    @WorkerThread
    public void deleteCacheData() {
        KidsLogUtil.d(KidsLogTag.Home, "删除缓存数据");
        BBFileUtil.deleteFile(KidsFileUtils.getFileDir(RESPONSE_CACHE_FILE));
        // Setting cacheChanged as well as zeroing the hash makes hasCache false right away.
        cacheChanged = true;
        cacheHashCode = 0;
    }

    /**
     * 获取缓存信息
     *
     */
    @Nullable
    public String getCacheData( ) {
        //读取文件
        final String cachePath = KidsFileUtils.getFileDir(RESPONSE_CACHE_FILE);
        Map<String, String> cacheDataMap = null;
        // A missing file or empty content leaves the map null, and it is then replaced by an empty
        // map below.
        if (BBFileUtil.checkFile(cachePath)) {
            String cacheData = KidsFileUtils.readFile(new File(cachePath), 83968);
            if (!TextUtils.isEmpty(cacheData)) {
                cacheDataMap = KidsGsonUtil.fromJson(cacheData, new TypeToken<Map<String, String>>() {
                }.getType());
            }
        }
        //初始化便于存储
        if (cacheDataMap == null) {
            cacheDataMap = new HashMap<>();
        }
        //根据请求语言找到对的数据 并传递出去
        String language = UIUtil.getLanguage();
        String cacheData = cacheDataMap.get(language);
        // An absent or empty entry for the current language sets the hash to 0, so hasCache
        // reports no cache.
        if (cacheData == null || TextUtils.isEmpty(cacheData)) {
            cacheHashCode = 0;
        } else {
            cacheHashCode = cacheData.hashCode();
        }

        return cacheData;
    }

    /**
     * 存储缓存数据
     */
    @WorkerThread
    public boolean saveCacheData(String responseData ) {
        if (TextUtils.isEmpty(responseData)) {
            return false;
        }
        //对请求数据取hash值
        int newDataHashCode = responseData.hashCode();
        boolean isSameData = false;
        //缓存和请求新数据不同则写入并变更标记位
        if (cacheHashCode != newDataHashCode) {
            // Only the hash kept from the last read or write is compared. The new map holds just
            // the current language, so entries for other languages are dropped from the file.
            cacheHashCode = newDataHashCode;
            // True here means the data differed and was written, and this is the value the method
            // returns.
            isSameData = true;

            //存储数据
            Map<String, String> cacheMap = new HashMap<>();
            //存储请求数据
            cacheMap.put(UIUtil.getLanguage(), responseData);
            //存储缓存
            BBFileUtil.writeToFilesDir(RESPONSE_CACHE_FILE, KidsGsonUtil.toJson(cacheMap).getBytes());
        }
        KidsLogUtil.d(KidsLogTag.Home, "更新了缓存数据: " + "数据变化=" + isSameData);
        return isSameData;
    }


    /**
     * 更新 Key
     */
    public void updateCacheKey(String newKey) {
        // The persisted key is loaded only while no key is held in memory.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = (String) KidsSpUtil.get(SpKey.NetworkMainDataCacheKey);
        }
        // A first key is simply adopted without marking a change. Only a different existing key
        // sets cacheChanged.
        if (TextUtils.isEmpty(cacheKey)) {
            cacheKey = newKey;
        } else if (!TextUtils.equals(cacheKey, newKey)) {
            cacheKey = newKey;
            cacheChanged = true;
        } else {
            cacheKey = newKey;
        }
    }

    /**
     * 是否存在缓存
     */
    public boolean hasCache() {
       // Example: after getCacheData found data (non-zero hash) and updateCacheKey saw the same
       // key, this is true. A new key makes it false until setCacheChanged(false) is called.
       return cacheHashCode != 0 && !cacheChanged;
    }

    /**
     * 存储 Key
     */
    public void saveCacheKey() {
        // Persists the in-memory key asynchronously. updateCacheKey reads it back later whenever
        // no key is held in memory.
        KidsSpUtil.setAsync(SpKey.NetworkMainDataCacheKey, cacheKey);
    }

    /**
     * 设置缓存变化
     */
    public void setCacheChanged(boolean isCacheChanged) {
        cacheChanged = isCacheChanged;
    }
    /**
     * 设置缓存 hashCode
     */
    public void setCacheHashCode(int cacheHashCode) {
        this.cacheHashCode = cacheHashCode;
    }

}
