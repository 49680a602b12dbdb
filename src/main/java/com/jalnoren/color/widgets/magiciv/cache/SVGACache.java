/*
 * LRU cache from URL to File that hands every removed entry to a shared map of soft references,
 * which MemoryCacheUtils reads as its second level.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import android.util.LruCache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * @desc：Lrucache 主要放入内存
 */
public class SVGACache extends LruCache<String, File> {
    private Map<String, SoftReference<File>> cacheMap;

    public SVGACache(Map<String, SoftReference<File>> map) {
        // sizeOf is not overridden, so LruCache counts one unit per entry; with a 256 MB heap the
        // limit is 33,554,432 entries.
        super((int) (Runtime.getRuntime().maxMemory() / 8));
        this.cacheMap = map;
    }

    /**
     * 移除时调用
     *
     * @param evicted  是否因空间不足被清理
     * @param key      清除的 key
     * @param oldValue 被移除的 value
     * @param newValue 新的value
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
        // Called for evictions and for values replaced by put, so both end up in the soft map
        // under their key.
        if (oldValue != null) {
            // 被移除的数据放入到软引用缓存中去
            // 内存重时会回收SoftReference的对象
            SoftReference<File> softReference = new SoftReference<>(oldValue);
            cacheMap.put(key, softReference);
        }
    }

    public Map<String, SoftReference<File>> getCacheMap() {
        return cacheMap;
    }
}
