/*
 * Downloads a URL's content on a background AsyncTask into the local cache directory, then
 * registers the resulting file with the memory cache. getFileFromNet starts a FileTask whose
 * doInBackground calls downLoadFile. onPostExecute runs on the main thread and hands the file to
 * LocalCacheUtils and MemoryCacheUtils. The cache name is the URL's MD5 string, the same as in
 * LocalCacheUtils.getFile, so later local lookups find the file. Nothing is returned to the
 * caller, and failures only print a stack trace, leaving the caches unchanged.
 */
package com.jalnoren.widgets.magiciv.cache;

import android.os.AsyncTask;

import com.jalnoren.utils.FileUtils;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 描述：从网络下载Svga图片
 */
public class NetCacheUtils {

    private static final String TAG = "MagicImageView";

    private static NetCacheUtils mInstance;
    private MemoryCacheUtils mMemoryCacheUtils;
    private LocalCacheUtils mLocalCacheUtils;

    /**
     * 私有化构造函数
     */
    private NetCacheUtils() {
        mMemoryCacheUtils = MemoryCacheUtils.getInstance();
        // Creating the local cache instance here sets CACHE_PATH before any download builds its
        // target path.
        mLocalCacheUtils = LocalCacheUtils.getInstance();
    }

    /**
     * 获取单例
     */
    public static NetCacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (NetCacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new NetCacheUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 从网络获取图片
     *
     * @param url 链接地址
     */
    public void getFileFromNet(String url) {
        // Returns at once; the file reaches the caches only later, in onPostExecute.
        new FileTask().execute(url);
    }

    class FileTask extends AsyncTask<Object, Void, File> {

        /**
         * Saved in doInBackground so onPostExecute can key both caches by the same URL.
         */
        private String url;

        @Override
        protected File doInBackground(Object[] objects) {
            // Without a URL argument the task yields null, and onPostExecute then does nothing.
            if (objects != null && objects.length > 0) {
                url = (String) objects[0];
                return downLoadFile(url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                L.i(TAG, "\u4ece\u7f51\u7edc\u83b7\u53d6SVGA");
                mLocalCacheUtils.setFileToLocal(url, file);
                mMemoryCacheUtils.setFileToMemory(url, file);
            }
        }

        @Override
        protected void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * 下载svga到本地
     *
     * @param url
     * @return
     */
    private File downLoadFile(String url) {
        File file = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 5000 ms; a timeout is an IOException, caught
            // below, and the result stays null.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            // Any final status other than 200 leaves file null.
            if (conn.getResponseCode() == 200) {
                String encode = EncryptUtils.encryptMD5ToString(url);
                File fileCache = new File(LocalCacheUtils.CACHE_PATH, encode);
                // An already cached file is returned without reading the body; the outer finally
                // still disconnects.
                if (FileUtils.isFileExists(fileCache)) {
                    return fileCache;
                }
                // Creates the cache directory if it is absent, so createTempFile can write into
                // it.
                fileCache.getParentFile().mkdirs();
                // The temporary file sits beside the target, so the later rename only moves it
                // within one directory.
                File tmp = File.createTempFile(encode, ".tmp", fileCache.getParentFile());
                OutputStream os = new FileOutputStream(tmp);
                boolean done = false;
                try {
                    int length;
                    byte[] buffer = new byte[1024 * 8];
                    while (true) {
                        // Reads in 8 KB chunks until read returns -1 at the end of the stream.
                        length = conn.getInputStream().read(buffer, 0, buffer.length);
                        if (length == -1) {
                            break;
                        }
                        os.write(buffer, 0, length);
                    }
                    // Data goes to a temporary file that takes the hashed name only once complete.
                    conn.getInputStream().close();
                    os.close();
                    done = tmp.renameTo(fileCache);
                } finally {
                    // On an exception or a failed rename, the partial temporary file is deleted,
                    // so no incomplete file is left under any name.
                    if (!done) {
                        os.close();
                        tmp.delete();
                    }
                }
                // file stays null unless the rename succeeded.
                if (done) {
                    file = fileCache;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return file;
    }
}
