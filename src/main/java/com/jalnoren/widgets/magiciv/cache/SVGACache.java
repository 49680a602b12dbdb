/*
 * An LruCache of URL-to-File entries. Whenever an entry leaves the cache, it records the old file
 * as a soft reference in a map supplied by the caller, so MemoryCacheUtils can recover it later.
 */
package com.jalnoren.widgets.magiciv.cache;

import android.util.LruCache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

public class SVGACache extends LruCache<String, File> {

    private Map<String, SoftReference<File>> cacheMap;

    /**
     * 构造方法
     */
    public SVGACache(Map<String, SoftReference<File>> softReferenceMap) {//传递软引用缓存起来
        // 在虚拟机申请内存的最大值中, 分一部分出来当做文件的缓存
        super((int) (Runtime.getRuntime().maxMemory() / 8));
        // maxMemory  手机中申请内存最大
        this.cacheMap = softReferenceMap;
    }

    /**
     * 当有图片从MemoryCache移除
     */
    @Override
    protected void entryRemoved(boolean evicted, String key, File oldValue, File newValue) {
        // Runs on eviction and also when put replaces an existing key, so a replaced file lands in
        // the map too.
        if (oldValue != null) {
            // 将内存中的图片 存储到cacheMap软引用中缓存起来 key为图片的网络url
            SoftReference<File> fileSoftReference = new SoftReference<>(oldValue);
            cacheMap.put(key, fileSoftReference);
        }
    }

    public Map<String, SoftReference<File>> getCacheMap() {
        return cacheMap;
    }
}
