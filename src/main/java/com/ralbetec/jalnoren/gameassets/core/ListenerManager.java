/*
 * Routes check and download events from GameAssetsImpl to listeners registered per pack name, plus
 * one global state-update listener. Check and download listeners live in separate maps of
 * ListenerCache, each holding at most one listener of each kind, and registering again replaces
 * the earlier one. Completion removes a key's cache entry, and so does a check failure. A download
 * failure leaves the entry, so the completion that GameAssetsImpl.onError sends next still reaches
 * it. Download callbacks receive a DownloadStateTask held weakly per key, so the same task object
 * is reused while something else references it.
 */
package com.ralbetec.jalnoren.gameassets.core;

import com.jalnoren.bundle.template.OnCompleteListener;
import com.jalnoren.bundle.template.OnFailureListener;
import com.jalnoren.bundle.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.gameassets.core.task.BaseTask;
import com.ralbetec.jalnoren.gameassets.core.task.CheckStateTask;
import com.ralbetec.jalnoren.gameassets.core.task.DownloadStateTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListenerManager {
    private static ListenerManager INSTANCE;

    /**
     * Weak references let a task be collected once nothing else holds it; getDownloadTask then
     * makes a new one for that key.
     */
    private final Map<String, WeakReference<DownloadStateTask>> downloadTaskMap = new HashMap<>();
    /**
     * Global listener, told of every download state update before any per-key listener.
     */
    private OnStateUpdateListener onStateUpdateListener;

    private final Map<String, ListenerCache> checkListenerCache = new HashMap<>();
    private final Map<String, ListenerCache> downloadListenerCache = new HashMap<>();

    public static ListenerManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ListenerManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ListenerManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Creates the key's cache entry on first use and sets its completion slot, replacing any
     * earlier check-completion listener for this key.
     */
    public void addCheckCompleteListener(String key, OnCompleteListener completeListener) {
        ListenerCache listenerCache = checkListenerCache.get(key);
        if (listenerCache == null) {
            listenerCache = new ListenerCache();
            checkListenerCache.put(key, listenerCache);
        }
        listenerCache.onCompleteListener = completeListener;
    }

    public void addCheckFailureListener(String packName, OnFailureListener failureListener) {
        ListenerCache listenerCache = checkListenerCache.get(packName);
        if (listenerCache == null) {
            listenerCache = new ListenerCache();
            checkListenerCache.put(packName, listenerCache);
        }
        listenerCache.onFailureListener = failureListener;
    }

    public void addDownloadCompleteListener(String packName, OnCompleteListener completeListener) {
        ListenerCache listenerCache = downloadListenerCache.get(packName);
        if (listenerCache == null) {
            listenerCache = new ListenerCache();
            downloadListenerCache.put(packName, listenerCache);
        }
        listenerCache.onCompleteListener = completeListener;
    }

    public void addDownloadFailureListener(String packName, OnFailureListener failureListener) {
        ListenerCache listenerCache = downloadListenerCache.get(packName);
        if (listenerCache == null) {
            listenerCache = new ListenerCache();
            downloadListenerCache.put(packName, listenerCache);
        }
        listenerCache.onFailureListener = failureListener;
    }

    public void addDownloadStateUpdateListener(String packName, OnStateUpdateListener stateUpdateListener) {
        ListenerCache listenerCache = downloadListenerCache.get(packName);
        if (listenerCache == null) {
            listenerCache = new ListenerCache();
            downloadListenerCache.put(packName, listenerCache);
        }
        listenerCache.onStateUpdateListener = stateUpdateListener;
    }

    /**
     * Completes the check for each name in turn; a null or empty list does nothing.
     */
    public void onCheckCompleted(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String key : list) {
            onCheckCompleted(key);
        }
    }

    /**
     * Removes the entry only when a failure listener was there to call; an entry with only a
     * completion listener stays.
     */
    public void onCheckFailure(String packName, Exception e) {
        ListenerCache listenerCache = checkListenerCache.get(packName);
        if (listenerCache == null || listenerCache.onFailureListener == null) {
            return;
        }
        listenerCache.onFailureListener.onFailure(new CheckStateTask(packName, e));
        checkListenerCache.remove(packName);
    }

    /**
     * Calls the completion listener and then removes the whole entry, so failure and state
     * listeners for that key go with it.
     */
    public void onDownloadCompleted(String packName) {
        ListenerCache listenerCache = getDownloadListener(packName);
        if (listenerCache == null) {
            return;
        }
        if (listenerCache.onCompleteListener != null) {
            listenerCache.onCompleteListener.onComplete(getDownloadTask(packName));
            removeDownloadListener(packName);
        }
    }

    /**
     * Attaches the error to the key's task before passing it on; the entry is kept, so the
     * completion call that follows can still find its listeners.
     */
    public void onDownloadFailure(String packName, Throwable e) {
        ListenerCache listenerCache = getDownloadListener(packName);
        if (listenerCache == null) {
            return;
        }
        if (listenerCache.onFailureListener != null) {
            getDownloadTask(packName).setException(e);
            listenerCache.onFailureListener.onFailure(getDownloadTask(packName));
        }
    }

    /**
     * Clears any error left from an earlier failure, so a plain state update does not carry it.
     * The global listener runs before the per-key one.
     */
    public void onDownloadStateUpdate(String key) {
        BaseTask task = getDownloadTask(key);
        task.setException(null);
        if (onStateUpdateListener != null) {
            onStateUpdateListener.onStateUpdate(task);
        }
        ListenerCache listenerCache = getDownloadListener(key);
        if (listenerCache == null) {
            return;
        }
        if (listenerCache.onStateUpdateListener != null) {
            listenerCache.onStateUpdateListener.onStateUpdate(task);
        }
    }

    /**
     * A fresh check task with no error is built for each call.
     */
    public void onCheckCompleted(String key) {
        ListenerCache listenerCache = checkListenerCache.get(key);
        if (listenerCache == null) {
            return;
        }
        if (listenerCache.onCompleteListener != null) {
            listenerCache.onCompleteListener.onComplete(new CheckStateTask(key, null));
            checkListenerCache.remove(key);
        }
    }

    private ListenerCache getDownloadListener(String packName) {
        return downloadListenerCache.get(packName);
    }

    private void removeDownloadListener(String packName) {
        downloadListenerCache.remove(packName);
    }

    public void setGlobalDownloadStateUpdate(OnStateUpdateListener onStateUpdateListener) {
        this.onStateUpdateListener = onStateUpdateListener;
    }

    /**
     * Returns the live task for the key, or creates and stores a new one when none is stored or
     * the previous one has been collected.
     */
    private DownloadStateTask getDownloadTask(String key) {
        WeakReference<DownloadStateTask> weakTask = downloadTaskMap.get(key);
        DownloadStateTask task;
        if (weakTask == null || weakTask.get() == null) {
            task = new DownloadStateTask(key);
            weakTask = new WeakReference<>(task);
            downloadTaskMap.put(key, weakTask);
        } else {
            task = weakTask.get();
        }
        return task;
    }

    /**
     * Per-key listener slots; any of them may be null.
     */
    public static class ListenerCache {
        public OnCompleteListener onCompleteListener;
        public OnFailureListener onFailureListener;
        public OnStateUpdateListener onStateUpdateListener;
    }
}
