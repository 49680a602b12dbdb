/*
 * Maps a URL to a file in an external cache directory, named by the MD5 string of the URL, and
 * reports whether that file exists. The constructor of the single instance sets the static
 * CACHE_PATH. So getInstance must run before the static getFile or getFileIsExist, or they build a
 * bare hash name with no cache directory. getFileFromLocal wraps the existence check and turns any
 * exception into null.
 */
package com.jalnoren.widgets.magiciv.cache;

import com.jalnoren.utils.FileUtils;
import com.jalnoren.utils.KidsFileUtils;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;

/**
 * 描述：本地的Svga的图片缓存
 */
public class LocalCacheUtils {
    public static String CACHE_PATH;

    private static LocalCacheUtils mInstance;

    /**
     * 私有构造
     */
    private LocalCacheUtils() {
        CACHE_PATH = KidsFileUtils.getExternalFileDir("image_cache");
    }

    /**
     * 获取单例
     */
    public static LocalCacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (LocalCacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new LocalCacheUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从本地获取文件
     * @param url
     * @return
     */
    public File getFileFromLocal(String url) {
        try {
            return getFileIsExist(url);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 确保文件已存在于本地
     * @param url
     * @param file
     */
    public void setFileToLocal(String url, File file) {
        try {
            // The url argument is unused: only the given file is created if absent, and a failure
            // is only printed.
            FileUtils.createOrExistsFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地文件
     * @param url
     * @return
     */
    public static File getFileIsExist(String url) {
        File fileOld = getFile(url);
        // A directory with the hashed name counts as absent and yields null.
        if (fileOld.exists() && fileOld.isFile()) {
            return fileOld;
        } else {
            return null;
        }
    }

    /**
     * 获取url对应的本地缓存文件（不检查是否存在）
     * @param url
     * @return
     */
    public static File getFile(String url) {
        // The same URL always hashes to the same name, so this lookup and the download code agree
        // on the path.
        String encode = EncryptUtils.encryptMD5ToString(url);
        return new File(CACHE_PATH, encode);
    }

}
