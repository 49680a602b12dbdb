/*
 * Builds absolute paths to the app's storage directories and does simple text file reads, writes
 * and path joins. Each public directory getter creates one LazyPath holder on its first call. The
 * holder's resolve() returns a value kept in memory, else a value stored through KidsSpUtil, else
 * a path computed by a lambda. That result goes through contactDir to append sub-path segments.
 * When GraftColoringPao.isGraftProcess() is true, the lambdas build paths under
 * GraftColoringPao.getGraftRootPath() instead of the platform locations. The external cache, files
 * and root getters build on getExternalStorageDirectory, so they reuse its stored value.
 */
package com.jalnoren.color.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyCache;
import com.jalnoren.service.coloring.api.base.ModuleValueCallBack;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;
import com.ralbetec.android.base.BBModuleManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class KidsFileUtils {

    /**
     * Memoizes one directory path. With a non-null key the computed value is also handed to
     * KidsSpUtil under that key; with a null key it lives only in memory.
     */
    static class LazyPath {
        ISpKey key;
        String cachedValue;
        ModuleValueCallBack<String> valueCallback;

        public LazyPath(ISpKey key, ModuleValueCallBack<String> valueCallback) {
            this.key = key;
            this.valueCallback = valueCallback;
        }

        /**
         * Lookup order is memory, then the stored preference, then the callback. The current
         * SDK_INT is passed as the suffix to both the read and the write, so the stored lookup is
         * tied to that value. An empty result at any stage counts as missing, so an empty callback
         * result is computed again on the next call.
         */
        public String resolve() {
            if (!TextUtils.isEmpty(cachedValue)) return cachedValue;

            // Without a key nothing is stored, and the callback runs on every call while the
            // memory value is empty.
            if (key == null) {
                cachedValue = valueCallback.onResult();
                return cachedValue;
            }

            String suffix = "" + Build.VERSION.SDK_INT;
            cachedValue = (String) KidsSpUtil.get(key, suffix);
            if (!TextUtils.isEmpty(cachedValue)) return cachedValue;

            cachedValue = valueCallback.onResult();
            // The computed value is written under the same key and suffix used for the read above.
            KidsSpUtil.setAsync(key, suffix, cachedValue);
            return cachedValue;
        }
    }


    // Environment.getDataDirectory()
    private static LazyPath environmentDataDirectory;

    @NonNull
    public static String getEnvironmentDataDirectory(String... args) {
        if (environmentDataDirectory == null) {
            environmentDataDirectory = new LazyPath(
                    SpKeyCache.CacheEnvironmentDataDirectory,
                    () -> Environment.getDataDirectory().getAbsolutePath()
            );
        }
        // Example: args ("logs", "a.txt") on a resolved root R give R/logs/a.txt.
        return contactDir(environmentDataDirectory.resolve(), args);
    }

    // Environment.getDownloadCacheDirectory()
    private static LazyPath environmentDownloadCacheDirectory;

    @NonNull
    public static String getEnvironmentDownloadCacheDirectory(String... args) {
        if (environmentDownloadCacheDirectory == null) {
            environmentDownloadCacheDirectory = new LazyPath(
                    SpKeyCache.CacheEnvironmentDownloadCacheDirectory,
                    () -> Environment.getDownloadCacheDirectory().getAbsolutePath()
            );
        }
        return contactDir(environmentDownloadCacheDirectory.resolve(), args);
    }

    // Environment.getExternalStorageDirectory()
    private static LazyPath externalStorageDirectory;

    @NonNull
    public static String getExternalStorageDirectory(String... args) {
        if (externalStorageDirectory == null) {
            externalStorageDirectory = new LazyPath(
                    SpKeyCache.CacheExternalStorageDirectory,
                    () -> {
                        // The graft root and the literal are joined with no separator added, so
                        // the separator must already end the root path.
                        if (GraftColoringPao.isGraftProcess())
                            return GraftColoringPao.getGraftRootPath() + "external";
                        return Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
            );
        }
        return contactDir(externalStorageDirectory.resolve(), args);
    }

    // context.getFilesDir()
    private static LazyPath fileDir;

    @NonNull
    public static String getFileDir(String... args) {
        if (fileDir == null) {
            fileDir = new LazyPath(
                    SpKeyCache.CacheFileDir,
                    () -> {
                        if (GraftColoringPao.isGraftProcess())
                            return GraftColoringPao.getGraftRootPath() + "files";
                        return BBModuleManager.getContext().getFilesDir().getAbsolutePath();
                    });
        }
        return contactDir(fileDir.resolve(), args);
    }

    // context.getCacheDir()
    private static LazyPath cacheDir;

    @NonNull
    public static String getCacheDir(String... args) {
        if (cacheDir == null) {
            cacheDir = new LazyPath(
                    SpKeyCache.CacheCacheDir,
                    () -> {
                        if (GraftColoringPao.isGraftProcess())
                            return GraftColoringPao.getGraftRootPath() + "cache";
                        return BBModuleManager.getContext().getCacheDir().getAbsolutePath();
                    }
            );
        }
        return contactDir(cacheDir.resolve(), args);
    }

    private static LazyPath externalCacheDir;

    // context.getExternalCacheDir()
    @NonNull
    public static String getExternalCacheDir(String... args) {
        // The key is null, so this holder only caches in memory; the external storage root it
        // builds on is stored by getExternalStorageDirectory.
        if (externalCacheDir == null) {
            externalCacheDir = new LazyPath(
                    null,
                    () -> {
                        if (GraftColoringPao.isGraftProcess())
                            return getExternalStorageDirectory("cache");
                        // Outside the graft case this gives <external
                        // storage>/Android/data/<package name>/cache.
                        return getExternalStorageDirectory("Android/data/" + KidsAppUtil.getAppPackageName() + "/cache");
                    }
            );
        }
        return contactDir(externalCacheDir.resolve(), args);
    }

    // context.getExternalFilesDir(null)
    private static LazyPath externalFileDir;

    @NonNull
    public static String getExternalFileDir(String... args) {
        if (externalFileDir == null) {
            externalFileDir = new LazyPath(
                    null,
                    () -> {
                        if (GraftColoringPao.isGraftProcess())
                            return getExternalStorageDirectory("files");
                        return getExternalStorageDirectory("Android/data/" + KidsAppUtil.getAppPackageName() + "/files");
                    }
            );
        }
        return contactDir(externalFileDir.resolve(), args);
    }

    private static LazyPath externalRootDir;

    @NonNull
    public static String getExternalDir(String... args) {
        if (externalRootDir == null) {
            externalRootDir = new LazyPath(
                    null,
                    () -> {
                        // In the graft case the external root is the graft external directory
                        // itself, with no Android/data segment.
                        if (GraftColoringPao.isGraftProcess())
                            return getExternalStorageDirectory();
                        return getExternalStorageDirectory("Android/data/" + KidsAppUtil.getAppPackageName());
                    }
            );
        }
        return contactDir(externalRootDir.resolve(), args);
    }

    /**
     * Joins root and each argument with "/", then collapses triple and double slashes. Example:
     * root "/data" with args ("a/", "b"): the first step gives "/data/a/", the second
     * "/data/a//b", which the replace calls turn into "/data/a/b". With null or no args the root
     * comes back unchanged.
     */
    private static String contactDir(String root, String... args) {
        if (null == args || args.length == 0) {
            return root;
        }
        for (String sub : args) {
            root = (root + "/" + sub).replace("///", "/").replace("//", "/");
        }
        return root;
    }


    public static String readFile(File file) {
        // Reads in 4096-byte chunks.
        return readFile(file, 1024 * 4);
    }

    /**
     * Returns null when the file is missing or any read fails, and "" for an empty file. Bytes are
     * collected first and decoded once with the platform charset, so multi-byte characters that
     * span two chunks decode correctly.
     */
    public static String readFile(File file, int bufferSize) {
        // res stays null whenever an exception is thrown, which is how a failed read becomes a
        // null return. A negative bufferSize also ends here, because the array allocation throws
        // inside the try.
        String res = null;
        FileInputStream fis = null;
        try {
            if (!file.exists()) {
                return null;
            }
            // 得到一个输入流
            fis = new FileInputStream(file);
            // 分配读取缓冲区，大小为 bufferSize
            byte[] bytes = new byte[bufferSize];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len;
            while ((len = fis.read(bytes)) > 0) {
                bos.write(bytes, 0, len);
            }
            res = bos.toString();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // 关闭输入流，释放资源
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Writes data as bytes in the platform default charset, creating missing parent directories
     * first; with append false an existing file is overwritten from the start. Returns true only
     * after the write and flush succeed. A failure to close afterwards is logged but does not
     * change the result. A null file or data throws inside the try and yields false.
     */
    public static boolean writeFile(File file, String data, boolean append) {
        FileOutputStream fos = null;
        boolean result = false;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if the directories cannot be made,
                // createNewFile below fails or throws and the method returns false.
                parent.mkdirs();
            }
            if (!file.exists() && !file.createNewFile()) {
                return false;
            }
            fos = new FileOutputStream(file, append);
            fos.write(data.getBytes());
            fos.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Joins parts with File.separator, skipping blank parts and removing one leading separator
     * from each later part. Example on Android: ("a", "/b", "", "c") builds "a/", then "a/b/",
     * skips "", then gives "a/b/c". No separator is added after the last part, but a blank last
     * part leaves the previous separator in place: ("a", "b", "") gives "a/b/". A single part is
     * returned as is. An empty array has no paths[0] and throws.
     */
    public static String getCombinedPath(String... paths) {
        if (paths == null) {
            return null;
        } else if (paths.length > 1) {
            StringBuilder sb = new StringBuilder();
            sb.append(paths[0]);
            if (!paths[0].endsWith(File.separator)) {
                sb.append(File.separator);
            }
            for (int i = 1; i < paths.length; i++) {
                String path = paths[i];
                if ("".equals(path.trim())) {
                    continue;
                }
                if (path.startsWith(File.separator)) {
                    // replaceFirst reads File.separator as a regular expression; on Android it is
                    // "/", which matches itself.
                    path = path.replaceFirst(File.separator, "");
                }
                sb.append(path);
                if (!path.endsWith(File.separator) && i != paths.length - 1) {
                    sb.append(File.separator);
                }
            }
            return sb.toString();
        } else {
            return paths[0];
        }
    }

    /**
     * Does not create the file itself. It only makes sure the parent directories exist and returns
     * a File for the path. The parent is the absolute path cut at its last separator. The
     * recursive call walks up through each ancestor before mkdirs runs on the parent.
     */
    public static File createFile(String absFileName) {
        File file = new File(absFileName);
        File parentFile = new File(file.getAbsolutePath().substring(0, file.getAbsolutePath().lastIndexOf(File.separator)));
        if (!parentFile.exists()) {
            createFile(parentFile.getPath());
            parentFile.mkdirs();
        }
        return file;
    }

}
