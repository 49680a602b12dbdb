/*
 * Stores Serializable maps by key as Base64 text files in the cache subdirectory downCacheByte,
 * with an in-memory map in front. getMap reads synchronously: it checks memory first, then decodes
 * the file, with a retry through ObjNotFoundInputStream for the two download-map keys. putMap runs
 * on a single-thread pool, which updates memory and then writes the file, so saves apply in the
 * order they were submitted. A getMap issued before a queued save has run still sees the older
 * memory or file state. Failures are printed, and getMap then returns null.
 */
package com.jalnoren.download.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.jalnoren.download.PackageDownloadManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.KidsFileUtils;
import com.jalnoren.utils.kidsthread.ThreadFactoryBuilder;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 下载信息的序列化缓存，以 Base64 文本保存在缓存目录下
 */
public class PackageDownloadPrefsUtil {
    private static ExecutorService downInfoSingleExecutorService;
    private static final boolean showLog = false;
    /**
     * Holds the very object passed to put, so later changes the caller makes to that map are
     * visible here without saving again.
     */
    private static final Map<String, Object> resDownMap = new ConcurrentHashMap<>();

    private static Object get(String key) throws IOException,
            ClassNotFoundException
    {
        // File reads never fill this cache; only put does, so each miss decodes the file again.
        Object cached = resDownMap.get(key);
        if (cached != null) {
            return cached;
        } else {
            File downByteCacheDir = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
            File tempFile = new File(downByteCacheDir, key);
            String downInfoJson = KidsFileUtils.readFile(tempFile);
            // A missing or empty file yields null rather than an exception.
            if (TextUtils.isEmpty(downInfoJson)) {
                return null;
            } else {
                Object res = null;
                // The Base64.DEFAULT decoding matches the encoding used in put.
                byte[] decode = Base64.decode(downInfoJson.getBytes(), Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(decode);
                ObjectInputStream ois = new ObjectInputStream(bais);
                try {
                    res = ois.readObject();
                    bais.close();
                } catch (InvalidClassException e) {
                    // The retry happens only for this exact message and the two download-map keys;
                    // it uses a fresh stream over the same decoded bytes because the first stream
                    // was partly consumed. Any other InvalidClassException leaves res null, and
                    // other exceptions propagate to getMap.
                    if (TextUtils.equals(e.getMessage(), "cannot bind non-enum descriptor to an enum class") && (TextUtils.equals(key, PackageDownloadManager.COMPLETE_MAPS) || TextUtils.equals(key, PackageDownloadManager.DOWNLOAD_MAPS))) {
                        bais.close();
                        ByteArrayInputStream bais1 = new ByteArrayInputStream(decode);
                        ObjectInputStream ois1 = new ObjNotFoundInputStream(bais1);
                        res = ois1.readObject();
                        bais1.close();
                        ois1.close();
                    }
                }
                ois.close();
                return res;
            }
        }
    }

    private static ExecutorService getDownThreadPool() {
        // The pool is created lazily on first use and reused afterwards.
        if (downInfoSingleExecutorService == null) {
            String mName = BBHelper.getProcessName();
            String namePre = "KidsDownPool-%d";
            // The thread name comes from a non-main process name; for example, process
            // "pkg:remote_1" with package "pkg" becomes "remote1DownPool-%d".
            if (!TextUtils.isEmpty(mName) && !TextUtils.equals(BBHelper.getPackageName(), mName)) {
                String m1 = mName.replace(BBHelper.getPackageName(), "");
                String m2 = m1.replace(":", "");
                String m3 = m2.replace("_", "");
                namePre = m3 + "DownPool-%d";
            }

            ThreadFactory threadFactory = new ThreadFactoryBuilder()
                    .setNameFormat(namePre).build();
            // One thread with an unbounded queue runs saves one at a time in order; the 30-second
            // keep-alive does not end this single core thread.
            downInfoSingleExecutorService = new ThreadPoolExecutor(1, 1, 30L,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), threadFactory);
        }
        return downInfoSingleExecutorService;
    }

    /**
     * 反序列化方式获取Map
     */
    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(
            String prefsMapFile) {
        Map<K, V> map = null;
        try {
            // Returns null when the file is missing, the decode fails, or any read exception is
            // caught below.
            map = (Map<K, V>) get(prefsMapFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 序列化方式保存对象
     */
    private static void put(String key, Object value) throws IOException {
        //不需要接收对象为空的任何错误
        if (value == null)return;
        // Memory is updated before serializing, so a failed write still leaves memory newer than
        // the file.
        resDownMap.put(key, value);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream obOut = new ObjectOutputStream(out);
        obOut.writeObject(value);
        // DEFAULT encoding inserts line breaks, which Base64.decode in get accepts.
        String s = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
        out.close();
        obOut.close();
        File downByteCacheDir = new File(BBModuleManager.getContext().getCacheDir() + "/downCacheByte");
        File downInfoFile = new File(downByteCacheDir, key);
        KidsFileUtils.writeFile(downInfoFile, s, false);
    }

    private static void executeDownInfoSave(Runnable task) {
        // Exceptions from the task are logged here instead of escaping to the pool thread.
        getDownThreadPool().execute(() -> {
            try {
                task.run();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        });
    }

    /**
     * 序列化方式保存Map
     */
    public static <K extends Serializable, V extends Serializable> void putMap(
            final String key, final Map<K, V> value) {
        // The map is captured by reference and serialized only when the task runs, so changes made
        // before then are written too.
        executeDownInfoSave(new Runnable() {
            @Override
            public void run() {
                try {
                    PackageDownloadPrefsUtil.put(key, value);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
