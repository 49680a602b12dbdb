/*
 * Tracks and drives downloads of Play asset packs, keeping one BundleDownloadInfo per pack name
 * and reporting progress through ListenerManager. A single AssetPackManager listener is registered
 * when the instance is built. It feeds every status update through updateState, which refreshes
 * the cached info and calls onNext. Terminal states then go to onCompleted, which notifies
 * listeners and drops the cache entry, so the next lookup rebuilds it. download() first checks
 * whether the pack is already installed; otherwise it queries pack states and fetches the packs
 * returned. The cache, and a flag that limits the Wi-Fi confirmation dialog, are shared between
 * public calls and the manager's callbacks.
 */
package com.ralbetec.jalnoren.gameassets.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.jalnoren.analytics.point.download.AioBundlePoint;
import com.jalnoren.bundle.model.BundleDownloadInfo;
import com.jalnoren.bundle.model.BundleState;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.assetpacks.AssetPackLocation;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.google.android.play.core.assetpacks.AssetPackStateUpdateListener;
import com.google.android.play.core.assetpacks.AssetPackStates;
import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameAssetsImpl {

    private static final String TAG = "GameAssetsImpl";

    /**
     * Built lazily by getInstance; the public constructor can still create separate instances, and
     * each one registers its own state listener.
     */
    private static GameAssetsImpl INSTANCE;

    private final AssetPackManager assetPackManager;

    /**
     * Created once by getAssetPackStateUpdateListener and reused, so the object handed to the
     * manager is always this one.
     */
    private AssetPackStateUpdateListener assetPackStateUpdateListener;

    /**
     * True once a cellular-data confirmation has been attempted for the current WAITING_FOR_WIFI
     * stretch; any other status resets it.
     */
    private boolean waitForWifiConfirmationShown = false;

    public static GameAssetsImpl getInstance() {
        if (INSTANCE == null) {
            synchronized (GameAssetsImpl.class) {
                if (INSTANCE == null) {
                    // Creation, and with it listener registration, happens only on the first call
                    // that finds no instance.
                    INSTANCE = new GameAssetsImpl(BBHelper.getAppContext());
                }
            }
        }
        return INSTANCE;
    }

    public GameAssetsImpl(Context context) {
        long startTime = System.currentTimeMillis();
        assetPackManager = AssetPackManagerFactory.getInstance(context);
        // Registering here means status updates can arrive as soon as the instance exists, before
        // any download() call.
        assetPackManager.registerListener(getAssetPackStateUpdateListener());
        outputSDKTime("create", startTime);
    }

    private AssetPackStateUpdateListener getAssetPackStateUpdateListener() {
        if (assetPackStateUpdateListener == null) {
            // Every update first refreshes the cached info and fires listeners; the Wi-Fi dialog
            // logic runs afterwards and does not change what listeners were told.
            assetPackStateUpdateListener = state -> {
                updateState(state);
                // Leaving the waiting status re-arms the dialog, so a later return to
                // WAITING_FOR_WIFI can prompt the user again.
                if (state.status() != AssetPackStatus.WAITING_FOR_WIFI) {
                    waitForWifiConfirmationShown = false;
                } else if (!waitForWifiConfirmationShown) {
                    try {
                        // The dialog needs a live activity; a missing, finishing or destroyed one
                        // is skipped.
                        Activity activity = ActivityManager.getDefault().getCurAct();
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-showCellularDataConfirmation");
                            // The result code is only logged; nothing in this class reacts to
                            // acceptance or denial directly.
                            assetPackManager.showCellularDataConfirmation(activity)
                                    .addOnSuccessListener(resultCode -> {
                                        if (resultCode == Activity.RESULT_OK) {
                                            Log.d(TAG, "Confirmation dialog has been accepted.");
                                        } else if (resultCode == Activity.RESULT_CANCELED) {
                                            Log.d(TAG, "Confirmation dialog has been denied by the user.");
                                        }
                                    });
                        } else {
                            waitForWifiConfirmationShown = false;
                        }
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                    // Set after the attempt whatever its outcome, so repeated WAITING_FOR_WIFI
                    // updates do not reopen the dialog until some other status arrives.
                    waitForWifiConfirmationShown = true;
                }
            };
        }
        return assetPackStateUpdateListener;
    }

    /**
     * Keyed by pack name. getDownloadInfo fills it lazily, and an entry is removed when its
     * download ends, when it is cancelled, or when remove is called.
     */
    private final Map<String, BundleDownloadInfo> downloadInfoMap = new ConcurrentHashMap<>();

    /**
     * Notifies completion listeners, then drops the cached info, so a later getDownloadInfo call
     * builds a fresh one from the manager.
     */
    private void onCompleted(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        ListenerManager.getInstance().onDownloadCompleted(key);
        remove(key);
    }

    /**
     * Failure listeners are called before onCompleted. A key with both listeners therefore sees
     * the failure first, then the completion, and its cached info is removed.
     */
    private void onError(String key, Throwable e) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】错误：" + e.getMessage());
        ListenerManager.getInstance().onDownloadFailure(key, e);
        onCompleted(key);
    }

    /**
     * Reached from each status update and from download() for an installed pack; getDownloadInfo
     * recreates the entry if it was removed meanwhile.
     */
    private void onNext(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        BundleDownloadInfo downloadInfo = getDownloadInfo(key);
        ListenerManager.getInstance().onDownloadStateUpdate(key);
        int state = downloadInfo.state;
        // Terminal states end the download session
        if (state == BundleState.COMPLETED || state == BundleState.FAILED || state == BundleState.PAUSED || state == BundleState.UNDOWNLOAD || state == BundleState.UNSUPPORT) {
            // For example, a CANCELED update maps to PAUSED and ends here. Listeners are told the
            // download completed and the cached info is dropped, so a later download() starts from
            // a fresh query.
            onCompleted(key);
        }
    }

    /**
     * Entry point for manager updates; the pack name carried by the state is the cache key.
     */
    private void updateState(AssetPackState state) {
        if (state == null) {
            return;
        }
        String key = state.name();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        BundleDownloadInfo downloadInfo = getDownloadInfo(key);
        updateState(downloadInfo, state);
        // Uses the info's own key, which was set to the same pack name when the info was created.
        onNext(downloadInfo.key);
    }

    /**
     * Drops the cache entry first, then cancels the transfer and removes the pack. No listeners
     * are notified here, and any exception from the manager is only logged.
     */
    public void cancel(String key) {
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-cancel");
        try {
            remove(key);
            long startTime = System.currentTimeMillis();
            assetPackManager.cancel(Collections.singletonList(key));
            assetPackManager.removePack(key);
            outputSDKTime("cancel&removePack", startTime);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Checks a single pack name. An empty key fails at once through the check-failure listener,
     * without querying the manager.
     */
    public void checkKeyList(String key) {
        if (TextUtils.isEmpty(key)) {
            ListenerManager.getInstance().onCheckFailure(key, new IllegalArgumentException("keyList cannot be empty"));
            return;
        }
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】checkKeyList:" + key);
        try {
            long startTime = System.currentTimeMillis();
            assetPackManager.getPackStates(Collections.singletonList(key))
                    .addOnCompleteListener(task -> {
                        // Unsuccessful tasks are left to the failure listener added below.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        AssetPackStates assetPackStates;
                        try {
                            assetPackStates = task.getResult();
                        } catch (RuntimeExecutionException e) {
                            ListenerManager.getInstance().onCheckFailure(key, e);
                            return;
                        }
                        // Collects the name of every non-null state returned, whatever its status,
                        // and completes the check for each name.
                        List<String> uncompletedKeyList = new ArrayList<>();
                        for (AssetPackState assetPackState : assetPackStates.packStates().values()) {
                            if (assetPackState != null) {
                                uncompletedKeyList.add(assetPackState.name());
                            }
                        }
                        ListenerManager.getInstance().onCheckCompleted(uncompletedKeyList);
                    })
                    .addOnFailureListener(e -> ListenerManager.getInstance().onCheckFailure(key, e));
            // Measures only the time to start the request, not the time until its result arrives.
            outputSDKTime("getPackStates", startTime);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * An installed pack short-circuits to completed with progress 100. Otherwise the pack-state
     * task result is read right away if the task is complete, or applied to the info once the task
     * succeeds. If reading it throws, the exception is logged and the info is returned with only
     * its key set.
     */
    @NonNull
    public BundleDownloadInfo createDownloadInfo(String key) {
        BundleDownloadInfo downloadInfo = new BundleDownloadInfo();
        downloadInfo.key = key;
        // isInstall and getRootPath each query the pack location, so an installed pack costs two
        // lookups here.
        if (isInstall(key)) {
            downloadInfo.progress = 100;
            downloadInfo.state = BundleState.COMPLETED;
            downloadInfo.rootPath = getRootPath(key);
            return downloadInfo;
        }
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-getPackStates");
        long startTime = System.currentTimeMillis();
        Task<AssetPackStates> packStatesTask = assetPackManager.getPackStates(Collections.singletonList(key));
        outputSDKTime("getPackStates(createDownloadInfo)", startTime);
        // A null task is reported as UNSUPPORT.
        if (packStatesTask == null) {
            downloadInfo.state = BundleState.UNSUPPORT;
        } else if (!packStatesTask.isComplete()) {
            // The info is returned before this listener runs. It is filled in later on the same
            // object, so whoever holds it, including the cache, sees the change.
            packStatesTask.addOnSuccessListener(assetPackStates -> {
                AssetPackState assetPackState = assetPackStates.packStates().get(key);
                // A result with no state for the requested name is reported as UNSUPPORT.
                if (assetPackState == null) {
                    downloadInfo.state = BundleState.UNSUPPORT;
                } else {
                    updateState(downloadInfo, assetPackState);
                }
            });
        } else {
            try {
                AssetPackStates assetPackStates = packStatesTask.getResult();
                AssetPackState assetPackState = assetPackStates.packStates().get(key);
                if (assetPackState == null) {
                    downloadInfo.state = BundleState.UNSUPPORT;
                } else {
                    updateState(downloadInfo, assetPackState);
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return downloadInfo;
    }

    /**
     * An installed pack ends at once: the info is marked complete, and onNext fires the completion
     * listeners and drops the cache entry. Otherwise the start is recorded for analytics, the pack
     * state is queried and, once that succeeds, the pack is fetched.
     */
    public void download(String key) {
        BundleDownloadInfo downloadInfo = getDownloadInfo(key);
        if (isInstall(key)) {
            downloadInfo.state = BundleState.COMPLETED;
            downloadInfo.rootPath = getRootPath(downloadInfo.getKey());
            downloadInfo.progress = 100;
            onNext(key);
            return;
        }
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-download");
        try {
            long startTime = System.currentTimeMillis();
            AioBundlePoint.downloadStart(downloadInfo.key, KidsNetUtil.getConnectTypeAnalysis());
            // The query result decides which names are fetched; a failed query goes to onError,
            // which notifies failure and then completion.
            assetPackManager.getPackStates(Collections.singletonList(key))
                    .addOnCompleteListener(getOnCompleteListener(key))
                    .addOnFailureListener(e -> this.onError(key, e));
            outputSDKTime("getPackStates", startTime);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @NonNull
    public BundleDownloadInfo getDownloadInfo(String key) {
        // Reuses the cached info when present, so state updates and callers share one mutable
        // object per key.
        BundleDownloadInfo downloadInfo = downloadInfoMap.get(key);
        if (downloadInfo == null) {
            downloadInfo = createDownloadInfo(key);
            downloadInfoMap.put(key, downloadInfo);
        }
        // The install check runs on every call, so even a cached entry reports COMPLETED with
        // progress 100 once the pack has a location.
        if (isInstall(key)) {
            downloadInfo.state = BundleState.COMPLETED;
            downloadInfo.progress = 100;
            downloadInfo.rootPath = getRootPath(key);
        }
        return downloadInfo;
    }

    /**
     * Returns null when the manager has no location for the pack; unlike isInstall, exceptions
     * from the manager reach the caller.
     */
    public String getRootPath(String key) {
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-getPackLocation getRootPath");
        long startTime = System.currentTimeMillis();
        AssetPackLocation assetPackLocation = assetPackManager.getPackLocation(key);
        outputSDKTime("getPackLocation(getRootPath)", startTime);
        if (assetPackLocation == null) {
            return null;
        }
        return GameAssetsHelper.concat(assetPackLocation.assetsPath(), "");
    }

    /**
     * A pack counts as installed exactly when the manager returns a location for it; an exception
     * is logged and treated as not installed.
     */
    public boolean isInstall(String key) {
        AssetPackLocation assetPackLocation = null;
        try {
            long startTime = System.currentTimeMillis();
            assetPackLocation = assetPackManager.getPackLocation(key);
            outputSDKTime("getPackLocation", startTime);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return assetPackLocation != null;
    }

    /**
     * Cancels the transfer but, unlike cancel, does not call removePack and leaves the cached info
     * in place.
     */
    public void pause(String key) {
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-pause");
        try {
            long startTime = System.currentTimeMillis();
            assetPackManager.cancel(Collections.singletonList(key));
            outputSDKTime("cancel", startTime);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Copies size, progress and status from a manager state into the info; a null or unnamed
     * state, or a null info, is ignored.
     */
    private void updateState(BundleDownloadInfo downloadInfo, AssetPackState state) {
        if (state == null) {
            return;
        }
        if (TextUtils.isEmpty(state.name())) {
            return;
        }
        if (downloadInfo == null) {
            return;
        }
        // The total is taken only while the info's total is still zero, so once a non-zero total
        // is stored it is kept, even if later states report another one.
        if (downloadInfo.totalSize == 0L) {
            downloadInfo.totalSize = state.totalBytesToDownload();
        }
        long downloadSize = downloadInfo.downloadSize = state.bytesDownloaded();
        long totalSize = downloadInfo.totalSize;
        // A zero total gives progress 0 instead of a division by zero.
        if (totalSize == 0L) {
            downloadInfo.progress = 0;
        } else {
            // The product is formed in long before dividing, so large byte counts do not overflow;
            // 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25.
            downloadInfo.progress = (int) (downloadSize * 100L / totalSize);
        }
        // Map the asset pack status onto the bundle download state
        switch (state.status()) {
            case AssetPackStatus.PENDING:
                downloadInfo.state = BundleState.PENDING;
                break;
            case AssetPackStatus.DOWNLOADING:
            // Transferring counts as DOWNLOADING, so listeners see no separate step for it.
            case AssetPackStatus.TRANSFERRING:
                downloadInfo.state = BundleState.DOWNLOADING;
                break;
            case AssetPackStatus.COMPLETED:
                downloadInfo.state = BundleState.COMPLETED;
                // The root path is read on completion, so the info points at the pack's assets as
                // soon as it is reported done.
                downloadInfo.rootPath = this.getRootPath(downloadInfo.getKey());
                break;
            case AssetPackStatus.FAILED:
                downloadInfo.state = BundleState.FAILED;
                downloadInfo.errorCode = state.errorCode();
                break;
            case AssetPackStatus.CANCELED:
                // A cancelled pack is reported as PAUSED, which onNext treats as terminal.
                downloadInfo.state = BundleState.PAUSED;
                break;
            case AssetPackStatus.WAITING_FOR_WIFI:
                downloadInfo.state = BundleState.WAITING_WIFI;
                break;
            // Any status not listed, such as not installed or unknown, becomes UNDOWNLOAD.
            default:
                downloadInfo.state = BundleState.UNDOWNLOAD;
                break;

        }
    }

    @NonNull
    private OnCompleteListener<AssetPackStates> getOnCompleteListener(String key) {
        return task -> {
            if (!task.isSuccessful()) {
                return;
            }
            AssetPackStates assetPackStates;
            try {
                assetPackStates = task.getResult();
            } catch (RuntimeExecutionException e) {
                // A failed read of the result goes through onError, which notifies failure and
                // completion listeners for the key.
                this.onError(key, e);
                return;
            }
            List<String> uncompletedKeyList = new ArrayList<>();
            for (AssetPackState assetPackState : assetPackStates.packStates().values()) {
                if (assetPackState != null) {
                    uncompletedKeyList.add(assetPackState.name());
                }
            }
            // Skipped when the result holds no states, so fetch is never called with an empty
            // list.
            if (!uncompletedKeyList.isEmpty()) {
                KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】assetPackManager-fetch");
                long startTime = System.currentTimeMillis();
                assetPackManager.fetch(uncompletedKeyList);
                outputSDKTime("fetch", startTime);
            }
        };
    }

    /**
     * Logs the milliseconds elapsed since startTime under the Bundle tag.
     */
    private void outputSDKTime(String method, long startTime) {
        long time = System.currentTimeMillis() - startTime;
        KidsLogUtil.d(KidsLogTag.Bundle, "耗时: " + method + "=" + time);
    }

    /**
     * Drops the cached info only; no listener is called and nothing is cancelled.
     */
    public void remove(String key) {
        downloadInfoMap.remove(key);
    }

}
