/*
 * Keeps the record of locally installed sub-packs: one LocalPackInfo per key, held in a memory map
 * and backed by JSON strings in a SharedPreferences store. It also passes changes on to the
 * registered IPackDataManager instances, one per pack type. Lookups read memory first, then fall
 * back to the stored JSON, and drop records whose pack fails PackHelper's availability check.
 * Saves write both layers and then call onLocalDataUpdate on every manager; removals clear both
 * layers, cancel a type-1 download, delete the pack's root folder and can notify managers.
 * Registered managers get this object as their listener, and a type of 0 means all managers
 * throughout.
 */
package com.ralbetec.jalnoren.packmanager.data;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.sp.BaseSpUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.engine.GameAssetsDownloadEngine;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.net.data.PackFileNetData;
import com.ralbetec.jalnoren.packmanager.template.IPackDataManager;
import com.jalnoren.utils.FileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子包数据管理
 *
 */

public class PackDataManager implements IPackDataManager.DataUpdateListener {

    //<editor-fold desc="初始化">

    public static final String TAG = "PackManager";

    /**
     * Eagerly created single instance returned by getInstance.
     */
    private static PackDataManager INSTANCE = new PackDataManager();

    public static PackDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * SharedPreferences store for installed pack records; saveLocalInfo writes each entry as a
     * pack key mapped to the JSON of its LocalPackInfo.
     */
    static class LocalGameInfoSp extends BaseSpUtil {
        @Override
        protected String getSpName() {
            return "PackManager_LocalInfo";
        }
    }

    /**
     * Applied by listPackDataManager to each selected manager; it receives null when a specific
     * type has no registered manager.
     */
    interface ListCallback {
        void onCallback(IPackDataManager dataManager);
    }

    //</editor-fold>

    Map<Integer, IPackDataManager> packDataManagerMap = new HashMap<>();

    /**
     * 本地子包信息缓存
     */
    Map<String, LocalPackInfo> localGameInfoMap = new HashMap<>();
    /**
     * Persistent layer behind localGameInfoMap; getLocalInfoList enumerates its keys rather than
     * the memory map, so it also sees records not yet loaded into memory.
     */
    LocalGameInfoSp gameInfoSp = new LocalGameInfoSp();

    /**
     * Registers a manager under its getType value, replacing any earlier one of the same type, and
     * makes this object its update listener for refreshLocalInfo, updatePackInfo and
     * updatePackMD5.
     */
    public void addDataManager(IPackDataManager dataManager) {
        if (dataManager == null) {
            return;
        }
        dataManager.setDataUpdateListener(this);
        packDataManagerMap.put(dataManager.getType(), dataManager);
    }

    //<editor-fold desc="管理">
    public void clearAll() {
        // Only the two record layers are wiped; pack files on disk stay and no manager is
        // notified.
        localGameInfoMap.clear();
        gameInfoSp.clearAll();
    }

    /**
     * With type 0, returns true at the first manager holding key; any other type checks only that
     * manager and yields false if none is registered.
     */
    public boolean contain(int type, String key) {
        // type 为 0 时查找全部数据管理器
        if (type == 0) {
            for (IPackDataManager dataManager : packDataManagerMap.values()) {
                if (dataManager.containsKey(key)) {
                    return true;
                }
            }
        } else {
            IPackDataManager dataManager = packDataManagerMap.get(type);
            if (dataManager != null) {
                return dataManager.containsKey(key);
            }
        }
        return false;
    }

    /**
     * 获取全部已安装游戏信息
     *
     */
    public List<LocalPackInfo> getLocalInfoList(boolean containsOutDate, boolean containsNoOpen) {
        // Each stored key is resolved through getLocalPackInfo, which may load, skip or even
        // remove the record.
        List<String> keyList = gameInfoSp.allKeys();
        if (keyList == null || keyList.size() == 0) {
            // No stored keys gives null rather than an empty list, while keys that are all
            // filtered out give an empty list, so callers must handle both.
            return null;
        }

        List<LocalPackInfo> list = new ArrayList<>();
        for (String key : keyList) {
            LocalPackInfo localPackInfo = getLocalPackInfo(key);
            if (localPackInfo == null) {
                continue;
            }
            if (!containsOutDate && !localPackInfo.isUpToDate()) {
                continue;
            }
            // An open time of 0 is treated as not yet opened.
            if (!containsNoOpen && localPackInfo.getOpenTime() == 0) {
                continue;
            }
            list.add(localPackInfo);
        }
        return list;
    }

    public LocalPackInfo getLocalPackInfo(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Public lookups always run the availability check below.
        return getLocalPackInfoImpl(key, false);
    }

    public LocalPackInfo getLocalPackInfoImpl(String key, boolean skipAvailableCheck) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Memory first; on a miss the stored JSON is parsed and, if the record is available, stale
        // resources are cleared and it is cached, otherwise its stored entry is dropped but the
        // parsed record still continues to the next step.
        LocalPackInfo info = localGameInfoMap.get(key);
        if (info == null) {
            info = getLocalPackInfoFromCache(key);
            if (info != null) {
                boolean available = info.isAvailable();
                if (available) {
                    PackHelper.clearUselessResource(info);
                    localGameInfoMap.put(key, info);
                } else {
                    gameInfoSp.remove(key);
                }
            }
        }
        // This second check goes through PackHelper by key; a failing pack is removed on the
        // calling thread with files deleted and managers notified, and the caller gets null.
        if (info != null && !skipAvailableCheck) {
            if (!PackHelper.isAvailable(key)) {
                removeGameInfoImpl(info, true, true);
                return null;
            }
        }
        return info;
    }

    /**
     * Returns null both for a missing entry and for JSON that fails to parse; the parse failure is
     * only printed.
     */
    private LocalPackInfo getLocalPackInfoFromCache(String key) {
        String json = gameInfoSp.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        LocalPackInfo info = null;
        try {
            info = JsonUtil.fromJson(json, LocalPackInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * With type 0, managers are asked in HashMap iteration order and the first non-null PackInfo
     * wins, so a key known to several types gives an order-dependent result.
     */
    public PackInfo<?> getPackInfo(int type, String key) {
        if (packDataManagerMap == null || packDataManagerMap.size() == 0) {
            return null;
        }
        if (type == 0) {
            PackInfo<?> packInfo = null;
            for (IPackDataManager dataManager : packDataManagerMap.values()) {
                if (dataManager != null) {
                    packInfo = dataManager.getPackInfo(key);
                }
                if (packInfo != null) {
                    return packInfo;
                }
            }
        } else {
            IPackDataManager dataManager = packDataManagerMap.get(type);
            if (dataManager != null) {
                return dataManager.getPackInfo(key);
            }
        }
        return null;
    }

    public PackInfo<?> getPackInfo(String key) {
        return this.getPackInfo(0, key);
    }

    public List<String> getSilentDownloadDataList() {
        return null;
    }

    /**
     * Keys that already pass isInstall are skipped, so existing records are not overwritten; each
     * record that is saved notifies every manager.
     */
    public void importLocalData(List<LocalPackInfo> localPackInfoList) {
        if (localPackInfoList == null || localPackInfoList.size() == 0) {
            return;
        }
        for (LocalPackInfo localPackInfo : localPackInfoList) {
            if (localPackInfo == null) {
                continue;
            }
            if (isInstall(localPackInfo.getKey())) {
                continue;
            }
            saveLocalInfo(localPackInfo);
        }
    }

    /**
     * Each manager is initialised inside its own try, so one failure does not stop the others; the
     * download engine is told only after all managers have run.
     */
    public void initData() {
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager dataManager) {
                if (dataManager != null) {
                    try {
                        dataManager.initData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        GameAssetsDownloadEngine.getInstance().onLocalDataInit();
    }

    /**
     * 是否已经安装(下载完毕、资源存在)
     *
     * @param key 子包key
     * @return 是否安装过, true:是, false:不是.
     */
    public boolean isInstall(String key) {
        // Goes through getLocalPackInfo, so an unavailable pack is removed here and reported as
        // not installed.
        LocalPackInfo localPackInfo = getLocalPackInfo(key);
        if (localPackInfo == null) {
            return false;
        }
        String resPath = localPackInfo.getResourcePath();
        String langPath = localPackInfo.getLanguagePath();
        boolean isResExist = FileUtils.isFileExists(resPath);
        // The language pack is optional: an empty path counts as present, so only the resource
        // path must exist.
        boolean isLangExist = TextUtils.isEmpty(langPath) || FileUtils.isFileExists(langPath);
        boolean isInstall = isResExist && isLangExist;
        return isInstall;
    }

    private void listPackDataManager(int packType, ListCallback callback) {
        if (callback == null) {
            return;
        }
        if (packDataManagerMap == null || packDataManagerMap.size() == 0) {
            return;
        }
        // packType 为 0 时遍历全部数据管理器
        if (packType == 0) {
            for (IPackDataManager dataManager : packDataManagerMap.values()) {
                callback.onCallback(dataManager);
            }
        } else {
            // For a type with no registered manager the callback receives null, which is why
            // callers such as onGameOpen check for it.
            callback.onCallback(packDataManagerMap.get(packType));
        }
    }

    /**
     * Tells every manager to drop key after its local record is gone.
     */
    public void notifyGameRemove(final String key) {
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager dataManager) {
                dataManager.removeGame(key);
            }
        });
    }

    public void onGameOpen(int partId, final String classifyId, final String key, String openTimeKey) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The open time is stored before managers are told, under both key and key joined with
        // openTimeKey; partId 0 notifies every manager.
        PackExtraInfoManager.getInstance().setOpenTime(key, openTimeKey, System.currentTimeMillis());
        listPackDataManager(partId, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager dataManager) {
                if (dataManager != null) {
                    dataManager.onGameOpen(classifyId, key);
                }
            }
        });
    }
    @Override
    public void refreshLocalInfo(int partId) {
        // Zero has no special meaning here: it only matches a manager registered under type 0.
        IPackDataManager dataManager = packDataManagerMap.get(partId);
        if (dataManager != null) {
            dataManager.postRefreshLocalData();
        }
    }

    public void removeGameInfo(final String key) {
        // Removes on the calling thread, deleting files and notifying managers for this key.
        removeGameInfoImpl(key, false, true);
    }

    public void removeGameInfo(final List<String> keyList) {
        if (keyList == null || keyList.size() == 0) {
            return;
        }
        // Keys are removed without per-key notification; managers are then told once with the
        // whole list through removeGameList.
        for (String key : keyList) {
            removeGameInfoImpl(key, false, false);
        }
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager dataManager) {
                dataManager.removeGameList(keyList);
            }
        });
    }

    public void removeGameInfoAsync(final String key) {
        // Record layers are cleared at once; the cancel, the file deletion and the notification
        // run on a ThreadManager worker.
        removeGameInfoImpl(key, true);
    }

    /**
     * 异步在子线程中移除子包
     *
     */
    public void removeGameInfoAsync(final List<String> keyList) {
        if (keyList == null || keyList.size() == 0) {
            return;
        }
        // Record layers are cleared here, while cancel and file deletion go to workers without
        // per-key notification.
        for (String key : keyList) {
            removeGameInfoImpl(key, true, false);
        }
        // By the time this worker runs removeGameInfo, the records are already gone, so its
        // per-key removals return early and only the removeGameList calls take effect.
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                listPackDataManager(0, new ListCallback() {
                    @Override
                    public void onCallback(IPackDataManager dataManager) {
                        removeGameInfo(keyList);
                    }
                });
            }
        });
    }

    private void removeGameInfoImpl(String key, boolean runInThread) {
        removeGameInfoImpl(key, runInThread, true);
    }

    private void removeGameInfoImpl(String key, boolean runInThread, boolean notify) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Looks the record up with skipAvailableCheck true, so a pack that is no longer available
        // is not removed by the lookup itself before the caller's thread and notify choices apply;
        // a missing record ends the call.
        LocalPackInfo localPackInfo = getLocalPackInfoImpl(key, true);
        if (localPackInfo == null) {
            return;
        }
        removeGameInfoImpl(localPackInfo, runInThread, notify);
    }

    private void removeGameInfoImpl(LocalPackInfo localGameInfo, boolean runInThread) {
        removeGameInfoImpl(localGameInfo, runInThread, true);
    }

    private void removeGameInfoImpl(final LocalPackInfo localGameInfo, boolean runInThread, final boolean notify) {
        if (localGameInfo == null) {
            return;
        }
        // Record layers and the state notice are updated on the calling thread, so lookups miss
        // the pack at once; only the cancel, the deletion and the optional notification move to a
        // worker when runInThread is set.
        localGameInfoMap.remove(localGameInfo.getKey());
        gameInfoSp.remove(localGameInfo.getKey());
        PackStateManager.getInstance().onPackStateUpdate(localGameInfo.getKey());
        if (runInThread) {
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    // Only downloadType 1 has a download in GameAssetsDownloadEngine to cancel.
                    if (localGameInfo.downloadType == 1) {
                        GameAssetsDownloadEngine.getInstance().cancel(localGameInfo.getKey());
                    }
                    PackHelper.deleteFile(localGameInfo.getRootPath());
                    if (notify) {
                        notifyGameRemove(localGameInfo.getKey());
                    }
                }
            });
        } else {
            if (localGameInfo.downloadType == 1) {
                GameAssetsDownloadEngine.getInstance().cancel(localGameInfo.getKey());
            }
            PackHelper.deleteFile(localGameInfo.getRootPath());
            if (notify) {
                notifyGameRemove(localGameInfo.getKey());
            }
        }
    }

    /**
     * 保存子包信息
     */
    public void saveLocalInfo(final LocalPackInfo localPackInfo) {
        if (localPackInfo == null) {
            return;
        }
        // Memory and store are written before managers are notified, so a handler that looks the
        // key up sees the new record.
        localGameInfoMap.put(localPackInfo.getKey(), localPackInfo);
        gameInfoSp.putString(localPackInfo.getKey(), JsonUtil.toJson(localPackInfo));
        listPackDataManager(0, new ListCallback() {
            @Override
            public void onCallback(IPackDataManager dataManager) {
                dataManager.onLocalDataUpdate(localPackInfo.getKey());
            }
        });
    }


    /**
     * 更新本地子包信息
     */
    public boolean updateLocalGameInfo(PackDownloadInfo info) {
        if (info == null) {
            return false;
        }
        try {
            LocalPackInfo localGame = getLocalPackInfo(info.getKey());
            boolean needUpdateOpenTime = info.getResourceInfo() != null;
            // A fresh record is built from the download info when resource info is present, no
            // record exists, the download type changed, or the existing record has downloadType 1;
            // otherwise the download info is merged into the existing record. Example: existing
            // type 2, incoming type 2 and no resource info take the merge path.
            if (needUpdateOpenTime || localGame == null || localGame.downloadType != info.getDownloadType() || localGame.downloadType == 1) {
                LocalPackInfo localPackInfo = new LocalPackInfo(info);
                // An unavailable fresh record is not saved and any existing record is left
                // untouched; the error is attached to info.
                if (localPackInfo.isAvailable()) {
                    saveLocalInfo(localPackInfo);
                    return true;
                } else {
                    info.setError(new PackDownloadError(PackDownloadError.ErrorType.UpdateFailed, 0, localPackInfo.getErrorMsg()));
                    LogUtil.e(TAG, "updateLocalGameInfo", "本地子包信息更新失败：" + localPackInfo.errorMsg);
                    return false;
                }
            } else {
                localGame.update(info);
                if (localGame.isAvailable()) {
                    saveLocalInfo(localGame);
                    return true;
                } else {
                    // An unavailable merged record is removed, with files deleted and managers
                    // notified on a worker.
                    removeGameInfoImpl(localGame, true, true);
                    info.setError(new PackDownloadError(PackDownloadError.ErrorType.UpdateFailed, 0, localGame.getErrorMsg()));
                    LogUtil.e(TAG, "updateLocalGameInfo", "本地子包信息更新失败：" + localGame.errorMsg);
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception is reported on info as CodeError and the update counts as failed.
            info.setError(new PackDownloadError(PackDownloadError.ErrorType.CodeError, 0, e.getMessage()));
            LogUtil.e(TAG, "updateLocalGameInfo", "子包更新异常：" + e.getMessage());
            return false;
        }
    }

    @Override
    public void updatePackInfo(int partId, List<PackInfo> packInfoList) {
        if (packInfoList == null || packInfoList.size() == 0) {
            return;
        }
        try {
            // The disabled-pack list is refreshed first, and any failure there is ignored so the
            // updates below still run.
            DisablePackManager.getInstance().refresh();
        } catch (Throwable e) {
        }
        for (PackInfo packInfo : packInfoList) {
            if (packInfo == null) {
                continue;
            }
            // Only packs that already have a local record are updated; each resave notifies every
            // manager.
            LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(packInfo.getKey());
            if (localPackInfo == null) {
                continue;
            }
            localPackInfo.update(packInfo);
            PackDataManager.getInstance().saveLocalInfo(localPackInfo);
        }
    }

    @Override
    public void updatePackMD5(List<PackFileNetData> packFileNetDataList) {
        if (packFileNetDataList == null || packFileNetDataList.size() == 0) {
            return;
        }
        // Non-empty MD5 lists go straight to PackFileManager.
        PackFileManager.getInstance().update(packFileNetDataList);
    }
    //</editor-fold>
}
