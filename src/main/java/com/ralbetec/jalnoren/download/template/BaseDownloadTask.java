/*
 * Base of a download task. It holds the config, a DownloadInfo made for the config's url, and the
 * listeners that subclasses notify. addListener skips null and duplicates, so a listener added
 * twice is called only once.
 */
package com.ralbetec.jalnoren.download.template;

import com.ralbetec.jalnoren.download.core.DownloadConfig;
import com.ralbetec.jalnoren.download.core.DownloadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One running download and its listeners.
 */
public abstract class BaseDownloadTask {
    protected final DownloadConfig config;
    protected final DownloadInfo info;
    /**
     * Copy-on-write, so listeners can be added or removed while a download thread loops over the
     * list; a loop already running keeps the old snapshot.
     */
    protected final List<IDownloadListener> listeners = new CopyOnWriteArrayList<>();

    protected BaseDownloadTask(DownloadConfig config) {
        this.config = config;
        this.info = new DownloadInfo(config.getUrl());
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public void addListener(IDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IDownloadListener listener) {
        listeners.remove(listener);
    }

    public abstract void start();

    public abstract void pause();

    public abstract void cancel();
}
