/*
 * Keeps files in memory per URL through an LRU-backed SVGACache, with a soft-reference map that
 * holds entries the LRU has dropped. A lookup checks the LRU first, then the soft map, and puts a
 * recovered file back into the LRU.
 */
package com.jalnoren.widgets.magiciv.cache;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 描述：對象文件的內存緩存
 */
public class MemoryCacheUtils {
    private static MemoryCacheUtils mInstance;
    private SVGACache mSVGACache;

    /**
     * 私有構造
     */
    private MemoryCacheUtils() {
        // This map is shared with the cache, which fills it whenever an entry leaves the LRU.
        HashMap<String, SoftReference<File>> softReferenceMap = new HashMap<>();
        mSVGACache = new SVGACache(softReferenceMap);
    }

    /**
     * 獲取單例
     */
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
     * 從內存中獲取文件
     *
     * @param url
     */
    public File getFileFromMemory(String url) {
        File file = mSVGACache.get(url);
        if (file == null) {
            // Reached only after an LRU miss; entries appear here through SVGACache.entryRemoved.
            SoftReference<File> fileSoftReference = mSVGACache.getCacheMap().get(url);
            if (fileSoftReference != null) {
                file = fileSoftReference.get();
                //重新加入内存中
                mSVGACache.put(url, file);
            }
        }
        return file;
    }

    /**
     * 從網絡獲取文件存儲到內存
     *
     * @param url
     * @param file
     */
    public void setFileToMemory(String url, File file) {
        mSVGACache.put(url, file);
    }
}
