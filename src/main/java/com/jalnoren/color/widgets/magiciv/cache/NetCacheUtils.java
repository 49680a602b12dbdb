/*
 * Downloads a URL on an AsyncTask background thread into the local cache directory under the URL's
 * MD5 name, then on the main thread records the file in the local and memory caches. The
 * constructor fetches the other two singletons, which also sets LocalCacheUtils.CACHE_PATH before
 * any download builds a path. Bytes go to a temporary file that is renamed only after the whole
 * body is read. getFileFromNet returns nothing; the result is visible only through the caches.
 */
package com.jalnoren.color.widgets.magiciv.cache;

import android.os.AsyncTask;

import com.jalnoren.color.utils.FileUtils;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.EncryptUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc：从网络中缓存工具
 */
public class NetCacheUtils {
    private static final String TAG = "MagicImageView";
    private MemoryCacheUtils mMemoryCacheUtils;
    private LocalCacheUtils mLocalCacheUtils;

    private NetCacheUtils() {
        mMemoryCacheUtils = MemoryCacheUtils.getInstance();
        // Creating this singleton assigns the cache directory that downLoadFile uses.
        mLocalCacheUtils = LocalCacheUtils.getInstance();
    }

    private static NetCacheUtils mInstance;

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
     * 从网络获取资源
     */
    public void getFileFromNet(String url) {

        FileDownloadCacheTask downloadTask = new FileDownloadCacheTask();
        // Each call starts its own task; callers learn of success only by checking the caches
        // later.
        downloadTask.execute(url);
    }


    class FileDownloadCacheTask extends AsyncTask<Object, Void, File> {
        /**
         * Kept from doInBackground so onPostExecute, on the main thread, knows which key to store
         * under.
         */
        private String url;

        @Override
        protected File doInBackground(Object[] params) {
            if (params != null && params.length > 0) {
                url = (String) params[0];
                // Returns null for a non-200 response or any I/O failure, which makes
                // onPostExecute do nothing.
                return downLoadFile(url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                L.i(TAG, "从网络获取SVGA");

                // Runs only for a non-null file, so failed downloads leave both caches untouched.
                mLocalCacheUtils.setFileToLocal(url, file);
                mMemoryCacheUtils.setFileToMemory(url, file);
            }
        }

        @Override
        protected void onProgressUpdate(Void[] values) {
            super.onProgressUpdate(values);
        }
    }


    private File downLoadFile(String url) {

        HttpURLConnection connection = null;
        try {
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            // Connect and read each give up after 5 seconds, ending in an IOException and a null
            // result.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");

            //状态码200时才保存
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                //存储本地
                int len;
                byte[] bytes = new byte[1024 * 8];
                //写入本地
                String fileName = EncryptUtils.encryptMD5ToString(url);
                File file = new File(LocalCacheUtils.CACHE_PATH, fileName);
                // A file already under the hashed name is reused without reading the response
                // body.
                if(FileUtils.isFileExists(file)){
                    return file;
                }

                file.getParentFile().mkdirs();
                // Created in the target directory so the later rename stays inside one directory.
                File tmp = File.createTempFile(fileName, ".tmp", file.getParentFile());
                FileOutputStream fos = new FileOutputStream(tmp);
                boolean done = false;

                try {
                    // With the 8 KB buffer a 20,000-byte body needs at least three reads, for
                    // example 8192, 8192 and 3616 bytes.
                    while ((len = connection.getInputStream().read(bytes, 0, bytes.length)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                    // Data goes to a temporary file that takes the hashed name only once complete.
                    connection.getInputStream().close();
                    fos.close();
                    // done is true only when the rename succeeds; a failed rename or a read error
                    // leaves it false.
                    done = tmp.renameTo(file);
                } finally {
                    if (!done) {
                        fos.close();
                        // The temporary file is removed on every failure path, so no partial file
                        // remains; a thrown IOException still reaches the outer catch.
                        tmp.delete();
                    }
                }

                return done ? file : null;
            }


        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Disconnects on success, failure and early return alike.
                connection.disconnect();
            }

        }
        return null;
    }


}
