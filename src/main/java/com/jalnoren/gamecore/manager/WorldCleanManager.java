/*
 * Decides whether enough storage is free and, when it is not, frees space by deleting sub-packages
 * and cached videos; it also picks large, long-unused sub-packages to offer in a confirmation
 * dialog. clean() checks space first, then on a cached worker thread runs cleanInvalidGame,
 * deletes videos chosen by getCanCleanAll, clears the image caches and reports the freed bytes
 * through OnCleanCallBack. Candidates come from WorldDataManager's localDataMap,
 * WorldGameManager's download list and VideoOlPao's cache list, and deletion goes through
 * WorldGameManager.deleteGameList or VideoOlPao.deleteVideoCache. The isCleaning flag lets only
 * one clean run at a time, and the dialog's candidate list is cached for ten seconds between
 * getCleanDialogList calls.
 */
package com.jalnoren.gamecore.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.CleanGameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.base.ModuleCallBack;
import com.jalnoren.service.api.video.VideoOlPao;
import com.jalnoren.service.api.video.bean.VideoCacheBean;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsTask;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.widgets.WorldCleanDialog;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WorldCleanManager {

    /**
     * Built by double-checked locking in getInstance; volatile keeps other threads from seeing a
     * partly built instance.
     */
    private static volatile WorldCleanManager INSTANCE;
    /**
     * Set by clean() on the caller's thread and cleared in the task's success, fail and cancel
     * callbacks.
     */
    private boolean isCleaning;

    /**
     * Byte thresholds in MiB, e.g. 20 * 1024 * 1024 = 20,971,520; each product fits in int before
     * widening to long.
     */
    public static long MIN_SIZE_20 = 20 * 1024 * 1024;
    public static long MIN_SIZE_100 = 100 * 1024 * 1024;
    public static long MIN_SIZE_200 = 200 * 1024 * 1024;
    public static long MIN_SIZE_600 = 600 * 1024 * 1024;

    /**
     * Wall-clock time of the last rebuild of cleanDialogCacheList; getCleanDialogList reuses the
     * list for 10 seconds after it.
     */
    private long cleanDialogListCacheTime;
    /**
     * Last non-empty dialog candidate list; cleared when a rebuild starts and after a confirmed
     * deletion.
     */
    private final List<LocalGameInfo> cleanDialogCacheList = new ArrayList<>();

    public static WorldCleanManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WorldCleanManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WorldCleanManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 清理空间是否满足完整下载资源
     *
     * @return true:满足  false:空间不足
     */
    public boolean isDownloadSizeAvailable() {
        // Asks for 200 MiB on top of whatever active downloads still need.
        return isMinSDAvailable(MIN_SIZE_200);
    }

    /**
     * 清理空间是否满足最小空间限制创建下载
     *
     * @param minSize
     * @return true:满足  false:空间不足
     */
    public boolean isMinSDAvailable(long minSize) {
        // Bytes still to arrive for running downloads are added so that space they will use is not
        // counted as free.
        long downloadingSize = WorldDownloadManager.get().getDownloadingTotalSize();
        // Example: minSize 200 MiB with 50 MiB downloading asks for 250 MiB.
        long size = minSize + downloadingSize;
        if (KidsAppUtil.isAppTestMode()) {
            KidsLogUtil.d(KidsLogTag.SPACE_CLEAN, "【最小空间】当前可用=%s, 最小空间=%s，下载占用空间=%s", SdUtil.getSDAvailableSizeByte(), minSize,
                    downloadingSize);
        }
        // Result is true only when SdUtil returns a positive value for the requested total.
        return SdUtil.getGameSDAvailableSizeByte(size) > 0;
    }

    /**
     * Callback receives (0, true) when space already suffices, (freed bytes, true) on success and
     * (0, false) on cancel or failure; on success it runs from the task's result callback.
     */
    public void clean(long minSize, String curGameIdent, @Nullable OnCleanCallBack callBack) {
        // A call made while a clean is running returns at once and never invokes its callback.
        if (isCleaning) {
            return;
        }
        // No work is done when the space check already passes.
        if (isMinSDAvailable(minSize)) {
            if (callBack != null) {
                callBack.onFinish(0, true);
            }
            return;
        }
        KidsLogUtil.e(KidsLogTag.SPACE_CLEAN, "开始清理");
        // Set before the task is queued so a second call arriving meanwhile is rejected.
        isCleaning = true;
        ThreadUtils.executeByCached(new KidsTask<Long>() {
            @Override
            public Long onRun() {
                long size;
                // Counts language-error packages in the size and removes not-installed downloads
                // older than one day, keeping curGameIdent.
                size = cleanInvalidGame(true, true, curGameIdent);
                KidsLogUtil.e(KidsLogTag.SPACE_CLEAN, "清理无效子包空间：" + size);
                // Only cached videos used before today's midnight are taken here; sub-packages are
                // left to cleanInvalidGame.
                List<CleanGameAndVideoBean> videoList = getCanCleanAll(false, true);
                if (!CollectionUtil.isEmpty(videoList)) {
                    long videoSize = 0;
                    for (CleanGameAndVideoBean bean : videoList) {
                        videoSize += bean.getSize();
                    }
                    deleteGameAndVideo(videoList);
                    KidsLogUtil.e(KidsLogTag.SPACE_CLEAN, "清理视频空间：" + videoSize);
                    size += videoSize;
                }
                // Image memory and disk caches are cleared too, but their bytes are not added to
                // the returned size.
                KidsGlideImageLoader.clearCache();
                KidsGlideImageLoader.clearDiskCache(BBHelper.getAppContext());
                return size;
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Flag is reset in every terminal callback so a later clean() can start.
                isCleaning = false;
                if (callBack != null) {
                    callBack.onFinish(0, false);
                }
            }

            @Override
            public void onFail(Throwable e) {
                super.onFail(e);
                isCleaning = false;
                KidsLogUtil.e(KidsLogTag.SPACE_CLEAN, "清理失败:%s", e);
                if (callBack != null) {
                    callBack.onFinish(0, false);
                }
            }

            @Override
            public void onSuccess(Long aLong) {
                KidsLogUtil.d(KidsLogTag.SPACE_CLEAN, "清理成功，清理大小:%s", aLong);
                isCleaning = false;
                if (callBack != null) {
                    callBack.onFinish(aLong, true);
                }
            }
        });
    }

    /**
     * 清理无效子包
     *
     * @param isCleanUnInstalled 是否清理未安装的
     * @param exclude            排除特定包名
     * @return 清理大小
     */
    @WorkerThread
    public long cleanInvalidGame(boolean languageErrorSizeCount, boolean isCleanUnInstalled, String... exclude) {
        // Merges two candidate sources into one list of idents, removes the exclusions, deletes
        // them and returns the summed size of the candidates.
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【空间清理】清理无效子包-开始");
        List<String> removeIdents = new ArrayList<>();
        long size = 0;
        // 清理未安装的
        if (isCleanUnInstalled) {
            // 86,400,000 ms is 24 hours, so only downloads started more than a day ago qualify.
            Map<String, BaseGameInfo> unInstallMap = getCanCleanUnInstallPackageList(86400000L);
            if (!unInstallMap.isEmpty()) {
                removeIdents.addAll(unInstallMap.keySet());
                size += calculateUnAvaliableSize(unInstallMap);
            }
        }
        // 不可用或语言资源缺失的已安装子包
        Map<String, BaseGameInfo> irregularUpdateMap = getCanCleanInstalledPackageList(languageErrorSizeCount);
        if (irregularUpdateMap != null && !irregularUpdateMap.isEmpty()) {
            // The set removes idents found in both sources before they are merged back into
            // removeIdents.
            Set<String> clearIdentsSet = new HashSet<>(irregularUpdateMap.keySet());
            size += calculateUnAvaliableSize(irregularUpdateMap);
            clearIdentsSet.addAll(removeIdents);
            removeIdents.clear();
            removeIdents.addAll(clearIdentsSet);
        }
        // Exclusions are applied after sizes are summed, so the returned size also counts any
        // excluded package.
        if (exclude != null && exclude.length > 0 && !removeIdents.isEmpty()) {
            removeIdents.removeAll(Arrays.asList(exclude));
        }
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【空间清理】清理无效子包-列表：" + KidsGsonUtil.toJsonInLog(removeIdents));
        // Returns 0 when nothing is left to delete, even if sizes were summed.
        if (!removeIdents.isEmpty()) {
            WorldGameManager.getInstance().deleteGameList(removeIdents, false);
        } else {
            return 0;
        }
        return size;
    }

    /**
     * 清理语言包不正确的子包
     */
    @WorkerThread
    public long cleanLanguageErrorPackage() {
        List<String> removeIdents = new ArrayList<>();
        long size = 0;
        // 清理不合规的子包
        Map<String, BaseGameInfo> irregularUpdateMap = getLanguageErrorPackageList();
        if (irregularUpdateMap != null && !irregularUpdateMap.isEmpty()) {
            Set<String> clearIdentsSet = new HashSet<>(irregularUpdateMap.keySet());
            size += calculateUnAvaliableSize(irregularUpdateMap);
            clearIdentsSet.addAll(removeIdents);
            removeIdents.clear();
            removeIdents.addAll(clearIdentsSet);
        }
        if (!removeIdents.isEmpty()) {
            WorldGameManager.getInstance().deleteGameList(removeIdents, false);
        } else {
            return 0;
        }
        return size;
    }

    /**
     * Returns null when localDataMap is null or empty, and an empty map when no entry matches.
     */
    private Map<String, BaseGameInfo> getLanguageErrorPackageList() {
        Map<String, BaseGameInfo> clearMap = new HashMap<>();
        Map<String, LocalGameInfo> localDataMap = WorldDataManager.getInstance().localDataMap;
        if (localDataMap != null && !localDataMap.isEmpty()) {
            for (Map.Entry<String, LocalGameInfo> entry : localDataMap.entrySet()) {
                LocalGameInfo info = entry.getValue();
                if (info == null) {
                    continue;
                }
                if (TextUtils.isEmpty(info.key)) {
                    continue;
                }
                // Entries with no bean, with bean type 5, or with downloadType 1 are never
                // selected.
                if (info.getGameAndVideoBean() == null || info.getGameAndVideoBean().getType() == 5) {
                    continue;
                }
                if (info.downloadType == 1) {
                    continue;
                }
                // 语言包不存在
                if (!info.isLanguageResExist()) {
                    clearMap.put(entry.getKey(), info);
                }
            }
            return clearMap;
        } else {
            return null;
        }
    }

    /**
     * 获取不可用的已安装子包，语言资源缺失的按参数决定是否加入
     */
    private Map<String, BaseGameInfo> getCanCleanInstalledPackageList(boolean languageErrorSizeCount) {
        // Unavailable entries are always collected; missing-language entries are collected only
        // when languageErrorSizeCount is true and are logged either way.
        Map<String, BaseGameInfo> clearMap = new HashMap<>();
        Map<String, LocalGameInfo> localDataMap = WorldDataManager.getInstance().localDataMap;
        if (localDataMap != null && !localDataMap.isEmpty()) {
            for (Map.Entry<String, LocalGameInfo> entry : localDataMap.entrySet()) {
                LocalGameInfo info = entry.getValue();
                if (info == null) {
                    continue;
                }
                if (TextUtils.isEmpty(info.key)) {
                    continue;
                }
                // An entry that is both unavailable and missing language is stored once, since
                // both puts use the same key.
                if (!info.isAvailable()) {
                    clearMap.put(entry.getKey(), info);
                    KidsLogUtil.e(KidsLogTag.GAME_LOG, "子包不可用：" + info.getIdent());
                }
                if (info.downloadType != 1 && !info.isLanguageResExist()) {
                    if (languageErrorSizeCount) {
                        clearMap.put(entry.getKey(), info);
                    }
                    L.e("WorldGame", "子包语言资源不存在或者不可用");
                }
            }
            // Null is returned when localDataMap is null or empty, which callers test for.
            return clearMap;
        } else {
            return null;
        }
    }

    /**
     * 获取未安装且下载超过指定时长的
     */
    @NonNull
    private Map<String, BaseGameInfo> getCanCleanUnInstallPackageList(long day) {
        // The day parameter is a duration in milliseconds compared with the time since the
        // download started.
        Map<String, BaseGameInfo> clearMap = new HashMap<>();
        List<BaseGameInfo> downloadGameInfos = WorldGameManager.getInstance().getDownloadManageGameInfo();
        for (BaseGameInfo baseGameInfo : downloadGameInfos) {
            if (baseGameInfo == null) {
                continue;
            }
            String ident = baseGameInfo.getIdent();
            if (TextUtils.isEmpty(ident)) {
                continue;
            }
            // Type-5 beans, zero-size entries and anything other than a GameDownloadInfo are
            // skipped because startTime is read from GameDownloadInfo.
            if (baseGameInfo.getGameAndVideoBean() != null && baseGameInfo.getGameAndVideoBean().getType() == 5) {
                continue;
            }
            if (baseGameInfo.getSize() == 0) {
                continue;
            }
            if (!(baseGameInfo instanceof GameDownloadInfo)) {
                continue;
            }
            // 下载获取下载时间
            long downloadTime = ((GameDownloadInfo) baseGameInfo).startTime;
            // 未安装的子包
            if (!WorldGameManager.getInstance().isInstall(baseGameInfo.getIdent())) {
                // Example: with day = 86,400,000 and a download started 25 hours ago, the gap of
                // 90,000,000 ms exceeds it and the package is collected.
                long nowMills = TimeUtils.getNowMills();
                // 过滤下载完成未安装的，并且当前时间与下载时间之差大于指定时长
                if (nowMills - downloadTime > day) {
                    clearMap.put(baseGameInfo.getIdent(), baseGameInfo);
                }
            }
        }
        return clearMap;
    }

    /**
     * 获取可以被清理的子包和视频（按时间从小到大排序）
     */
    @NonNull
    private List<CleanGameAndVideoBean> getCanCleanAll(boolean isContainSubPackage, boolean isContainVideo) {
        // Milliseconds elapsed since local midnight, used as the age limit; at 09:00 it is 9
        // hours, so only items last touched before today qualify.
        long day = TimeUtils.getNowMills() - getWeeOfToday();
        long monMills = day;
        List<CleanGameAndVideoBean> clearList = new ArrayList<>();
        // 获取子包
        if (isContainSubPackage) {
            // 未安装的
            Map<String, BaseGameInfo> unInstallMap = getCanCleanUnInstallPackageList(monMills);
            if (!unInstallMap.isEmpty()) {
                for (String key : unInstallMap.keySet()) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    BaseGameInfo info = unInstallMap.get(key);
                    if (info == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(info.getIdent())) {
                        continue;
                    }
                    clearList.add(new CleanGameAndVideoBean(info));
                }
            }
            // 已安装的
            List<CleanGameAndVideoBean> installCleanBeanList = getCanCleanInstalledPackageList(monMills);
            if (installCleanBeanList != null && !installCleanBeanList.isEmpty()) {
                clearList.addAll(installCleanBeanList);
            }
        }
        // 获取视频
        if (isContainVideo) {
            // A video is taken when the time since its last use exceeds the limit.
            List<VideoCacheBean> videoCacheBeans = VideoOlPao.getVideoCacheList();
            if (videoCacheBeans != null && !videoCacheBeans.isEmpty()) {
                for (VideoCacheBean bean : videoCacheBeans) {
                    if (bean == null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(bean.getVideoId())) {
                        continue;
                    }
                    if (TimeUtils.getNowMills() - bean.getUseTime() > monMills) {
                        clearList.add(new CleanGameAndVideoBean(bean));
                    }
                }
            }
        }
        // 按时间升序
        if (!clearList.isEmpty()) {
            // Sorts ascending by getTime so the oldest items come first.
            Collections.sort(clearList, (left, right) -> {
                // Pairs with a null bean or empty primary key compare as equal and keep no defined
                // order.
                if (left == null || right == null) {
                    return 0;
                }
                if (TextUtils.isEmpty(left.getPrimaryKey()) || TextUtils.isEmpty(right.getPrimaryKey())) {
                    return 0;
                }
                return Long.compare(left.getTime(), right.getTime());
            });
        }
        return clearList;
    }

    /**
     * 删除子包和视频
     */
    @WorkerThread
    private void deleteGameAndVideo(List<CleanGameAndVideoBean> clearList) {
        // Splits candidates into videos and sub-package idents; beans with an empty primary key or
        // any other type are dropped.
        if (clearList == null || clearList.size() <= 0) {
            return;
        }
        List<String> idents = new ArrayList<>();
        List<VideoCacheBean> videoIds = new ArrayList<>();
        // Type 2 is deleted as a video only when its bean is a VideoCacheBean; type 1 is deleted
        // by primary key as a sub-package ident.
        for (CleanGameAndVideoBean bean : clearList) {
            if (bean == null) {
                continue;
            }
            if (TextUtils.isEmpty(bean.getPrimaryKey())) {
                continue;
            }
            // 视频
            if (bean.getType() == 2 && bean.getGameAndVideoBean() instanceof VideoCacheBean) {
                videoIds.add((VideoCacheBean) bean.getGameAndVideoBean());
            } else if (bean.getType() == 1) {
                idents.add(bean.getPrimaryKey());
            }
        }
        // Videos are deleted before sub-packages, each in one batch call.
        if (!videoIds.isEmpty()) {
            VideoOlPao.deleteVideoCache(videoIds);
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【空间清理】删除视频列表：" + KidsGsonUtil.toJsonInLog(videoIds));
        }
        if (!idents.isEmpty()) {
            WorldGameManager.getInstance().deleteGameList(idents, false);
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【空间清理】删除子包列表：" + KidsGsonUtil.toJsonInLog(idents));
        }
    }

    /**
     * Midnight at the start of today in the default time zone and locale, in epoch milliseconds.
     */
    private long getWeeOfToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * removeSize is the freed byte count and exist tells whether the clean ended successfully or
     * space was already enough.
     */
    public interface OnCleanCallBack {
        void onFinish(long removeSize, boolean exist);
    }

    /**
     * Sums getSize over the map, skipping empty keys, null values and non-positive sizes; e.g.
     * sizes 50, 0 and 30 give 80.
     */
    private long calculateUnAvaliableSize(Map<String, BaseGameInfo> clearMap) {
        if (clearMap == null || clearMap.size() <= 0) {
            return 0;
        }
        Set<String> keys = clearMap.keySet();
        if (keys == null || keys.size() <= 0) {
            return 0;
        }
        long total = 0;
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            BaseGameInfo clearInfo = clearMap.get(key);
            if (clearInfo == null || clearInfo.getSize() <= 0) {
                continue;
            }
            total += clearInfo.getSize();
        }
        return total;
    }

    /**
     * 是否可以清理（满足清理规则）
     */
    private List<CleanGameAndVideoBean> getCanCleanInstalledPackageList(long timeDuration) {
        // Collects installed packages not updated within timeDuration, skipping type-5 beans and
        // zero-size entries; returns null when localDataMap is null or empty.
        List<CleanGameAndVideoBean> clearList = new ArrayList<>();
        Map<String, LocalGameInfo> localDataMap = WorldDataManager.getInstance().localDataMap;
        if (localDataMap != null && !localDataMap.isEmpty()) {
            for (Map.Entry<String, LocalGameInfo> entry : localDataMap.entrySet()) {
                LocalGameInfo info = entry.getValue();
                if (info == null) {
                    continue;
                }
                if (TextUtils.isEmpty(info.key)) {
                    continue;
                }
                if (info.getGameAndVideoBean() != null && info.getGameAndVideoBean().getType() == 5) {
                    continue;
                }
                if (info.getSize() == 0) {
                    continue;
                }
                long updateTime = info.updateTime;
                // Example: timeDuration of 9 hours selects a package updated 10 hours ago but not
                // one updated 2 hours ago.
                if (TimeUtils.getNowMills() - updateTime > timeDuration) {
                    clearList.add(new CleanGameAndVideoBean(info));
                }
            }
            return clearList;
        } else {
            return null;
        }
    }

    /**
     * The dialog needs both the remote config switch on and a non-null, non-empty candidate list.
     */
    public boolean shouldShowCleanDialog() {
        if (!AppGlobal.commonConfig.worldGameCleanSwitch) {
            return false;
        }
        // Building the list here fills the ten-second cache, so showCleanDialog's own lookup right
        // after reuses it.
        return !CollectionUtil.isEmpty(getCleanDialogList());
    }

    public void showCleanDialog(Context context, boolean reward, @NonNull ModuleCallBack<Boolean> callback) {
        // Re-posts itself to the main thread so the dialog is always built and shown there.
        if (!KidsThreadUtil.isMainThread()) {
            KidsThreadUtil.executeMain(() -> showCleanDialog(context, reward, callback));
            return;
        }
        // 总大小小于100M的时候直接return
        if (!shouldShowCleanDialog()) {
            // Callback gets false when the switch is off or no candidates reach the threshold.
            callback.onResult(false);
            return;
        }
        // Read again in case the candidate list became empty between the two calls.
        final List<LocalGameInfo> cleanList = getCleanDialogList();
        if (CollectionUtil.isEmpty(cleanList)) {
            callback.onResult(false);
            return;
        }
        // The reward flag is passed to the dialog unchanged.
        WorldCleanDialog cleanDialog = new WorldCleanDialog(context, reward);
        cleanDialog.setCallback(new WorldCleanDialog.Callback() {
            @Override
            public void onConfirm() {
                // Deletion runs off the main thread, so callback.onResult is invoked from that
                // worker thread.
                KidsThreadUtil.executeMore(() -> {
                    try {
                        List<String> idents = new ArrayList<>();
                        for (LocalGameInfo cleanInfo : cleanList) {
                            if (cleanInfo == null || TextUtils.isEmpty(cleanInfo.key)) {
                                continue;
                            }
                            idents.add(cleanInfo.key);
                        }
                        WorldGameManager.getInstance().deleteGameList(idents, false);
                        // Reports true once deleteGameList returns; any exception during the loop
                        // or deletion reports false instead.
                        callback.onResult(true);
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                        callback.onResult(false);
                    }
                    // Clearing after the loop matters because cleanList can be the cache list
                    // itself; it also forces the next lookup to rebuild.
                    cleanDialogCacheList.clear();
                }, "WorldCleanManager#showCleanDialog#onConfirm");
            }

            @Override
            public void onCancel() {
                // Dismissing the dialog deletes nothing.
                callback.onResult(false);
            }
        });
        cleanDialog.show(cleanList);
    }

    /**
     * Returns null when nothing qualifies or the top three sum to under 100 MiB; otherwise up to
     * three items, largest first.
     */
    @Nullable
    private List<LocalGameInfo> getCleanDialogList() {
        KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【空间清理】获取清理弹窗子包列表-开始");
        // A non-empty cache younger than 10 seconds is returned as is; an empty cache always leads
        // to a rebuild.
        if (!cleanDialogCacheList.isEmpty() && System.currentTimeMillis() - cleanDialogListCacheTime < 10000) {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【空间清理】获取清理弹窗子包列表-缓存");
            return cleanDialogCacheList;
        }
        // Time is stamped and the cache emptied before the rebuild, so an early null return leaves
        // the cache empty.
        cleanDialogListCacheTime = System.currentTimeMillis();
        cleanDialogCacheList.clear();
        List<LocalGameInfo> localAvailableList = WorldDataManager.getInstance().getLocalGameInfoForSpaceManager(false, true);
        if (localAvailableList == null || localAvailableList.isEmpty()) {
            // Null here also covers a null list from WorldDataManager.
            return null;
        }
        List<LocalGameInfo> sortList = new ArrayList<>();
        for (LocalGameInfo item : localAvailableList) {
            if (item == null) {
                continue;
            }
            long time = item.getOperateTime();
            // Items operated on within the last 10 days are kept out of the dialog.
            if (System.currentTimeMillis() - time < TimeUnit.DAYS.toMillis(10)) {
                continue;
            }
            sortList.add(item);
        }
        if (sortList.isEmpty()) {
            return null;
        }
        // 按文件大小降序
        Collections.sort(sortList, (left, right) -> Long.compare(right.totalSize, left.totalSize));
        // 取top3
        if (sortList.size() > 3) {
            // subList gives a view of the first three entries of the sorted list.
            sortList = sortList.subList(0, 3);
        }
        // Example: sizes 80, 15, 10 and 5 MiB keep the top three, totalling 105 MiB, so the dialog
        // shows; 60, 20 and 10 MiB total 90 MiB and return null.
        long totalSize = 0;
        for (LocalGameInfo item : sortList) {
            totalSize += item.totalSize;
        }
        // 不足100M不显示
        if (totalSize < MIN_SIZE_100) {
            // Below-threshold results are not cached, so the next call rebuilds the list.
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【空间清理】清理弹窗不显示：子包小于100M");
            return null;
        } else {
            // The cache keeps its own copy of the elements while the returned sublist is handed to
            // the caller.
            cleanDialogCacheList.addAll(sortList);
            return sortList;
        }
    }

}
