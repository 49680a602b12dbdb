/*
 * Downloads one file per url through a shared OkHttp client on a pool of three threads. download
 * lets a new listener join a task that is still running for the url; otherwise it stores a new
 * task under the url and starts it. Starting reports onPending and queues run on the pool. run
 * writes into "path.download" and, when a partial file is kept, asks only for the rest with a
 * Range header; on success it renames the file to the target path. pause and cancel set flags and
 * cancel the live Call, and run then ends as paused (silently for cancel) or as failed.
 */
package com.ralbetec.jalnoren.download;

import com.ralbetec.jalnoren.download.core.DownloadConfig;
import com.ralbetec.jalnoren.download.template.BaseDownloadTask;
import com.ralbetec.jalnoren.download.template.IDownloadListener;
import com.ralbetec.jalnoren.network.interceptor.ServerSettingInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File downloads by url, one task per url. Bytes go to "path.download" and the file is renamed to
 * its path when complete; with reDownload off a partial file is continued with a Range request.
 * Callbacks come on the download thread.
 */
public class DownloadManager {
    /**
     * Tasks by url. An entry stays after completion, pause or failure, and download replaces it
     * once its task no longer runs; only cancelByUrl removes one.
     */
    private static final Map<String, OkHttpTask> TASKS = new ConcurrentHashMap<>();
    /**
     * At most three downloads transfer at once; later tasks wait in the pool's queue after
     * onPending has already been reported.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * OkHttp's read timeout applies to each read, not to the whole transfer, so a slow but live
     * download is not cut off after 30 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new ServerSettingInterceptor())
            .build();

    /**
     * A running task keeps its own config, so a different path or reDownload passed here has no
     * effect until that task ends.
     */
    public static BaseDownloadTask download(DownloadConfig config, IDownloadListener listener) {
        OkHttpTask task = TASKS.get(config.getUrl());
        if (task != null && task.running) {
            task.addListener(listener);
            return task;
        }
        task = new OkHttpTask(config);
        task.addListener(listener);
        TASKS.put(config.getUrl(), task);
        task.start();
        return task;
    }

    /**
     * The task and its partial file are kept. A later download call starts a new task, which
     * resumes only if its config has reDownload off.
     */
    public static void pauseByUrl(String url) {
        OkHttpTask task = url == null ? null : TASKS.get(url);
        if (task != null) {
            task.pause();
        }
    }

    /**
     * The task is removed first, so a download call for the url right after starts fresh instead
     * of joining the canceled task.
     */
    public static void cancelByUrl(String url) {
        OkHttpTask task = url == null ? null : TASKS.remove(url);
        if (task != null) {
            task.cancel();
        }
    }

    public static void removeDownloadListenerByUrl(String url, IDownloadListener listener) {
        OkHttpTask task = url == null ? null : TASKS.get(url);
        if (task != null) {
            task.removeListener(listener);
        }
    }

    /**
     * running holds from start until a finish path clears it; paused and canceled are set once and
     * never cleared, so each task instance runs at most once.
     */
    static final class OkHttpTask extends BaseDownloadTask {
        volatile boolean running;
        volatile boolean paused;
        volatile boolean canceled;
        /**
         * The call now executing, kept so that pause can cancel it from another thread.
         */
        private volatile Call call;

        OkHttpTask(DownloadConfig config) {
            super(config);
        }

        /**
         * Partial data lies beside the target; for example /x/a.apk is written to
         * /x/a.apk.download.
         */
        private File tempFile() {
            return new File(config.getFilePath() + ".download");
        }

        @Override
        public void start() {
            // Set before queueing, so a download call for the same url made at once joins this
            // task.
            running = true;
            for (IDownloadListener l : listeners) {
                l.onPending(this, info);
            }
            EXECUTOR.execute(this::run);
        }

        @Override
        public void pause() {
            // The flag is set before call is read. If run has not built its call yet it sees the
            // flag; otherwise canceling the call makes execute or the body read throw.
            paused = true;
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @Override
        public void cancel() {
            // Set before pause, so finishPaused sees it and sends no onPaused.
            canceled = true;
            pause();
            // Dropping the partial bytes makes any later resume start from zero.
            tempFile().delete();
        }

        private void run() {
            File temp = tempFile();
            File parent = temp.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long offset = 0;
            // reDownload, on by default in DownloadConfig, discards a partial file; otherwise the
            // file's length is where the download resumes.
            if (config.isReDownload()) {
                temp.delete();
            } else if (temp.exists()) {
                offset = temp.length();
            }
            Request.Builder rb = new Request.Builder().url(config.getUrl());
            if (offset > 0) {
                // For example, 4096 bytes already on disk gives "Range: bytes=4096-".
                rb.header("Range", "bytes=" + offset + "-");
            }
            try {
                // A pause that came before the call was built ends as paused through the catch
                // below.
                if (paused) {
                    throw new IOException("paused");
                }
                call = CLIENT.newCall(rb.build());
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        finishFailed(response.code(), response.message());
                        return;
                    }
                    // A server that ignores Range answers 200 with the whole file. offset drops to
                    // 0, so write truncates the temp file and starts over.
                    if (response.code() != 206) {
                        offset = 0;
                    }
                    long length = body.contentLength();
                    // The total is known only when the body has a length; for example 4096 kept
                    // plus 10000 sent gives 14096. Otherwise it is -1 and getProgress stays 0.
                    info.totalSize = length < 0 ? -1 : offset + length;
                    info.downloadSize = offset;
                    for (IDownloadListener l : listeners) {
                        l.onStart(this, info);
                    }
                    write(body.byteStream(), temp, offset);
                }
                // A pause can end the write loop without an exception, so this check keeps a
                // partial file from being renamed as complete.
                if (paused) {
                    finishPaused();
                    return;
                }
                File target = new File(config.getFilePath());
                // An old target is removed first, since File.renameTo may fail when the target
                // exists.
                target.delete();
                if (!temp.renameTo(target)) {
                    // -2 marks a failed rename and -1 an I/O error; other codes come from the HTTP
                    // status.
                    finishFailed(-2, "rename failed: " + target);
                    return;
                }
                info.filePath = target.getAbsolutePath();
                // Cleared before onCompleted, so a download call made from a listener starts a new
                // task instead of joining this one.
                running = false;
                for (IDownloadListener l : listeners) {
                    l.onCompleted(this, info);
                }
            } catch (IOException e) {
                // A canceled call surfaces as an IOException; the paused flag tells it apart from
                // a network or disk error.
                if (paused) {
                    finishPaused();
                } else {
                    finishFailed(-1, e.getMessage());
                }
            }
        }

        /**
         * The file is truncated to offset before seeking, so bytes past the resume point, or the
         * whole file when offset is 0, are dropped.
         */
        private void write(InputStream in, File temp, long offset) throws IOException {
            try (RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
                out.setLength(offset);
                out.seek(offset);
                byte[] buf = new byte[8192];
                int len;
                long lastNotify = 0;
                // paused is checked before each read, so a pause stops the loop after at most one
                // more 8192-byte chunk.
                while (!paused && (len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    info.downloadSize += len;
                    long now = System.currentTimeMillis();
                    // Progress is reported at most once per 200 ms. The first report comes after
                    // the first chunk because lastNotify starts at 0, and the last chunks may go
                    // unreported before onCompleted.
                    if (now - lastNotify >= 200) {
                        lastNotify = now;
                        for (IDownloadListener l : listeners) {
                            l.onProgress(this, info);
                        }
                    }
                }
            }
        }

        private void finishPaused() {
            running = false;
            // A cancel also ends here, and its listeners get no callback at all.
            if (canceled) {
                return;
            }
            for (IDownloadListener l : listeners) {
                l.onPaused(this, info);
            }
        }

        private void finishFailed(int code, String message) {
            running = false;
            for (IDownloadListener l : listeners) {
                l.onFailed(this, info, code, message);
            }
        }
    }
}
