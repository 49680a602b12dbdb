/*
 * Two-level in-memory lookup from URL to cached File, held as a singleton. The LRU cache is
 * checked first; entries it removes land in a map of soft references, which is the fallback. A hit
 * found only in that map is put back into the LRU cache.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc：内存缓存工具
 */
public class MemoryCacheUtils {
    private SVGACache mSVGACache;

    private MemoryCacheUtils() {
        // Shared with SVGACache, which fills it from entryRemoved; this class only reads it.
        Map<String, SoftReference<File>> cacheMap = new HashMap<>();

        mSVGACache = new SVGACache(cacheMap);
    }

    private static MemoryCacheUtils mInstance;

    public static MemoryCacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (MemoryCacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new MemoryCacheUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从内存获取缓存
     */
    public File getFileFromMemory(String url) {

        File file = mSVGACache.get(url);

        if (file == null) {
            // LRU miss: fall back to entries the LRU cache dropped earlier.
            SoftReference<File> softReferences = mSVGACache.getCacheMap().get(url);
            if (softReferences != null) {

                //从软引用缓存中取出数据
                file = softReferences.get();

                //软引用中找到了数据，重新放回缓存中
                if (file != null) {
                    // Putting it back may push another entry out of the LRU cache and into the
                    // soft map.
                    mSVGACache.put(url, file);
                }

                return file;
            }

        }

        return file;
    }

    /**
     * 从网络获取后保存到内存
     */
    public void setFileToMemory(String url, File file) {

        mSVGACache.put(url, file);
    }

}
