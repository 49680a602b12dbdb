/*
 * Relays pack and download events to at most one IPackStateCallback, and also sends pack-state
 * updates to every added IPackStateUpdateListener. Each download event method forwards only when a
 * callback is set and otherwise does nothing. The two intercept methods have different defaults
 * without a callback: single-key starts return false and batch starts return true. Listeners are
 * held in a copy-on-write list, so they can be added or removed while an update is being
 * delivered.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.download.BatchDownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.DownloadBuilder;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.template.IPackStateCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 游戏包状态回调分发
 **/
public class PackStateManager implements IPackStateCallback {
    /**
     * Shared instance that PackManager notifies when a pack's state changes.
     */
    static PackStateManager INSTANCE = new PackStateManager();

    public static PackStateManager getInstance() {
        return INSTANCE;
    }

    public interface IPackStateUpdateListener {
        /**
         * 游戏包状态发生改变
         */
        void onPackStateUpdate(String key);
    }

    /**
     * CopyOnWriteArrayList lets onPackStateUpdate iterate a snapshot while listeners are added or
     * removed, even from inside a listener.
     */
    private List<IPackStateUpdateListener> packStateUpdateListenerList =
            new CopyOnWriteArrayList<>();

    /**
     * 添加游戏包状态监听
     *
     * @param listener
     */
    public void addPackStateUpdateListener(IPackStateUpdateListener listener) {
        // A listener equal to one already registered is not added a second time, so it receives
        // each update once.
        if (!packStateUpdateListenerList.contains(listener)) {
            packStateUpdateListenerList.add(listener);
        }
    }

    public void removePackStateUpdateListener(IPackStateUpdateListener listener) {
        packStateUpdateListenerList.remove(listener);
    }

    /**
     * Single target for all IPackStateCallback events, replaced by each setCallback call. While it
     * is null, only the listeners receive updates.
     */
    private IPackStateCallback mCallback;

    public void setCallback(IPackStateCallback mCallback) {
        this.mCallback = mCallback;
    }

    @Override
    public void onDownloadEnd(PackDownloadInfo downloadInfo, boolean isBySilentDown) {
        if (mCallback != null) {
            mCallback.onDownloadEnd(downloadInfo, isBySilentDown);
        }
    }

    @Override
    public void onDownloadFailed(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadFailed(downloadInfo);
        }
    }

    @Override
    public void onDownloadInfoOutOfDate(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadInfoOutOfDate(downloadInfo);
        }
    }

    @Override
    public void onDownloadNetStateChange(boolean isBySilentDown, boolean canDownload,
                                         List<String> keyList) {
        if (mCallback != null) {
            mCallback.onDownloadNetStateChange(isBySilentDown, canDownload, keyList);
        }
    }

    @Override
    public void onDownloadPending(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadPending(downloadInfo);
        }
    }

    @Override
    public void onDownloadSlowly(PackDownloadInfo downloadInfo, String message) {
        if (mCallback != null) {
            mCallback.onDownloadSlowly(downloadInfo, message);
        }
    }

    @Override
    public void onDownloadStart(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadStart(downloadInfo);
        }
    }

    @Override
    public boolean onDownloadStartIntercept(String key, int netType, Map<String, Object> cpParams,
                                            DownloadBuilder builder) {
        // Without a callback, this returns false, meaning a single download start is not
        // intercepted.
        if (mCallback != null) {
            return mCallback.onDownloadStartIntercept(key, netType, cpParams, builder);
        }
        return false;
    }

    @Override
    public void onDownloadStartSuccess(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadStartSuccess(downloadInfo);
        }
    }

    @Override
    public void onDownloadStateUpdate(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadStateUpdate(downloadInfo);
        }
    }

    @Override
    public void onDownloadSuccess(PackDownloadInfo downloadInfo) {
        if (mCallback != null) {
            mCallback.onDownloadSuccess(downloadInfo);
        }
    }

    /**
     * 批量下载开始拦截，无回调时默认拦截
     *
     * @param keyList
     * @param netType
     * @param cpParams
     * @param builder
     */
    @Override
    public boolean onDownloadStartIntercept(List<String> keyList, int netType,
                                            Map<String, Object> cpParams,
                                            BatchDownloadBuilder builder) {
        if (mCallback != null) {
            return mCallback.onDownloadStartIntercept(keyList, netType, cpParams, builder);
        }
        return true;
    }

    @Override
    public void onPackStateUpdate(String key) {
        // The callback runs first, then each listener in registration order. An exception thrown
        // by a listener is swallowed so the remaining listeners still run; an exception from the
        // callback is not caught.
        if (mCallback != null) {
            mCallback.onPackStateUpdate(key);
        }
        if (packStateUpdateListenerList != null) {
            for (IPackStateUpdateListener listener : packStateUpdateListenerList) {
                try {
                    listener.onPackStateUpdate(key);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onStartDownloadSuccess(PackDownloadInfo downloadInfo, boolean result) {
        // Passes the start result through unchanged; nothing is sent when no callback is set.
        if (mCallback != null) {
            mCallback.onStartDownloadSuccess(downloadInfo, result);
        }
    }

}
