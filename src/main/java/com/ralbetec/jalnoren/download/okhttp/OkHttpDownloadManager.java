/*
 * One shared manager that keeps a DownloadTask for each url. startDownload reuses a task whose
 * status is PENDING or DOWNLOADING, ignoring the new savePath and listener. Otherwise it replaces
 * the entry with a new task and starts it. getClient gives the shared client, with 10-second
 * connect and read timeouts and the server-setting interceptor. getDownloadStatus answers
 * NOT_FOUND for a null or unknown url.
 */
package com.ralbetec.jalnoren.download.okhttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.ralbetec.jalnoren.network.interceptor.ServerSettingInterceptor;

import okhttp3.OkHttpClient;

/**
 * Keeps one DownloadTask per url on a shared client (which follows the server setting); a url
 * that is already running or waiting is not started twice.
 */
public class OkHttpDownloadManager {
    private static final OkHttpDownloadManager INSTANCE = new OkHttpDownloadManager();
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(new ServerSettingInterceptor())
            .build();

    public static OkHttpDownloadManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public DownloadStatus getDownloadStatus(String url) {
        DownloadTask task = url == null ? null : tasks.get(url);
        return task == null ? DownloadStatus.NOT_FOUND : task.getDownloadStatus();
    }

    public DownloadTask startDownload(String url, String savePath, OkHttpDownloadListener listener) {
        DownloadTask task = tasks.get(url);
        if (task != null && (task.getDownloadStatus() == DownloadStatus.PENDING
                || task.getDownloadStatus() == DownloadStatus.DOWNLOADING)) {
            return task;
        }
        // A paused, failed, canceled or completed task is replaced here, so calling again starts
        // the url over.
        task = new DownloadTask(url, savePath, listener);
        tasks.put(url, task);
        task.start();
        return task;
    }
}
