/*
 * Stores Serializable objects under string keys. Each object is kept in an in-memory map and also
 * written as Base64 text of its Java serialization to cacheDir/downCacheByte/<key>. Reads check
 * memory first and fall back to the file. Writes through putMap run on a single background thread,
 * so they finish in submission order but after putMap returns. A getMap made right after putMap
 * may therefore still see the old file contents.
 */
package com.jalnoren.color.download.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.jalnoren.color.download.PackageDownloadManager;
import com.jalnoren.color.utils.KidsFileUtils;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.utils.kidsthread.ThreadFactoryBuilder;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.jalnoren.base.BBHelper;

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

public class PackageDownloadPrefsUtil {

    /**
     * Filled only by put, never by file reads. A key that was never put in this process is read
     * and deserialized from its file on every get.
     */
    private static final Map<String, Object> resDownMap = new ConcurrentHashMap<>();

    /**
     * Created on first use by getDownThreadPool.
     */
    private static ExecutorService downInfoSingleExecutorService;

    private static final boolean showLog = false;

    private static Object get(String key) throws IOException, ClassNotFoundException {
        Object data = resDownMap.get(key);
        if (data != null) {
            return data;
        }
        // Same directory and file naming as put, so a key maps to exactly one file.
        String cacheDirPath = BBModuleManager.getContext().getCacheDir() + "/downCacheByte";
        File subDownDir = new File(cacheDirPath);
        String readFile = KidsFileUtils.readFile(new File(subDownDir, key));
        // A missing or empty file yields null rather than an exception.
        if (TextUtils.isEmpty(readFile)) {
            return null;
        }
        // Reverses put's encoding: Base64 text first, then Java deserialization.
        byte[] buffer = android.util.Base64.decode(readFile.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object result = null;
        try {
            result = ois.readObject();
            bais.close();
        } catch (InvalidClassException exception) {
            if (TextUtils.equals(exception.getMessage(), "cannot bind non-enum descriptor to an enum class")) {
                if (TextUtils.equals(key, PackageDownloadManager.COMPLETE_MAPS) || TextUtils.equals(key,
                        PackageDownloadManager.DOWNLOAD_MAPS)) {
                    bais.close();
                    // A fresh stream is needed because the first one has already been partly
                    // consumed. The retry rereads the same bytes from the start, with descriptor
                    // remapping.
                    ByteArrayInputStream bais2 = new ByteArrayInputStream(buffer);
                    ObjNotFoundInputStream ois2 = new ObjNotFoundInputStream(bais2);
                    result = ois2.readObject();
                    bais2.close();
                    ois2.close();
                }
            }
        }
        ois.close();
        return result;
    }

    private static ExecutorService getDownThreadPool() {
        if (downInfoSingleExecutorService == null) {
            String processName = BBHelper.getProcessName();
            String threadNameFormat = "KidsDownPool-%d";
            // In a secondary process the threads are named from the process suffix. For example,
            // package "com.x.app" with process "com.x.app:dl_svc" gives "dlsvcDownPool-%d".
            if (!TextUtils.isEmpty(processName) && !TextUtils.equals(BBHelper.getPackageName(), processName)) {
                //非主进程名
                threadNameFormat = processName.replace(BBHelper.getPackageName(), "").replace(":", "")
                        .replace("_", "") + "DownPool-%d";
            }
            ThreadFactory threadFactory = new ThreadFactoryBuilder().setNameFormat(threadNameFormat).build();
            // One core thread, one maximum thread and an unbounded queue, so saves run one at a
            // time in submission order. The 30-second keep-alive applies only to threads beyond
            // the core size, and there are none.
            downInfoSingleExecutorService = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), threadFactory);
        }
        return downInfoSingleExecutorService;
    }

    public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(String key) {
        try {
            // The cast is unchecked, so a stored object of another type fails only where the
            // caller uses it. Missing data or any exception gives null.
            return (Map<K, V>) get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void put(String key, Object object) throws IOException {
        // A null object is ignored, so it can neither erase the memory entry nor overwrite the
        // file.
        if (object == null) {
            return;
        }
        // Memory is updated before serializing, so even if serializing or writing fails, later
        // gets in this process still return the new object.
        resDownMap.put(key, object);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        // Base64.DEFAULT inserts line breaks, and Base64.decode in get accepts them.
        String list_str = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));// 将map数据进行字符串话
        baos.close();
        oos.close();
        String cacheDirPath = BBModuleManager.getContext().getCacheDir() + "/downCacheByte";
        File cacheDir = new File(cacheDirPath);
        File downFile = new File(cacheDir, key);
        // Overwrites the whole file (append is false), so the file holds only the latest object.
        KidsFileUtils.writeFile(downFile, list_str, false);
    }

    private static void executeDownInfoSave(Runnable runnable) {
        // Catching here keeps an exception from killing the single worker thread. Errors are not
        // caught.
        getDownThreadPool().execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        });
    }

    // 不声明受检异常，put 抛出的异常原样向上抛出
    static void putSafely(String key, Object object) {
        // Lets put's checked IOException escape unchanged, without declaring it or wrapping it.
        try {
            put(key, object);
        } catch (Throwable throwable) {
            // sneakyThrow never returns. The throw statement is there only so the compiler treats
            // this path as ending.
            throw sneakyThrow(throwable);
        }
    }

    public static <K extends Serializable, V extends Serializable> void putMap(final String key, final Map<K, V> map) {
        // Returns immediately; the file is written later on the pool thread.
        executeDownInfoSave(new Runnable() {
            @Override
            public void run() {
                try {
                    // 让编译器允许捕获 putSafely 原样抛出的 IOException
                    if (false) {
                        throw (IOException) null;
                    }
                    // IOExceptions are printed here. Any other exception reaches
                    // executeDownInfoSave's catch and is logged.
                    putSafely(key, map);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
