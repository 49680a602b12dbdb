/*
 * Central facade for game sub-packages. It answers whether a package ident is installed, up to
 * date, due a forced update, on trial, reward-unlocked or unlocked, and it builds and stores the
 * launch configuration. It also drives silent background downloads and assembles the lists shown
 * in download management. Catalog and local data come from WorldDataManager, graft packages from
 * GraftPao, and download state from the IWorldDownloadManager returned by
 * WorldDownloadManager.get(); deletions go to both the download manager and the data manager.
 * Reward unlocks are KidsOnce flags under a per-ident tag; setRewardSelfPack sets the flag and a
 * successful startGame clears it.
 */
package com.jalnoren.gamecore;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.DevelopConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameConfig;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.download.WorldDownloadManager;
import com.jalnoren.gamecore.interfaces.IWorldDownloadManager;
import com.jalnoren.gamecore.manager.CourseManager;
import com.jalnoren.gamecore.manager.WorldCleanManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.packagedown.ResDownInfoParam;
import com.jalnoren.gamecore.packagedown.ResDownUtil;
import com.jalnoren.gamecore.utils.GameConfigSpUtil;
import com.jalnoren.gamecore.utils.GameResourceUtil;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.account.AccountPao;
import com.jalnoren.service.api.bugly.BuglyPao;
import com.jalnoren.service.api.game.bean.GameOpenParam;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.SDCardUtil;
import com.jalnoren.utils.SdUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.ItemRefreshStateEvent;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jonathanfinerty.once.KidsOnce;

public class WorldGameManager {
    /**
     * Shared launch counter copied into every GameConfig that startGame builds; this class only
     * reads it and never changes it.
     */
    public static int startGameCount = 0;
    private static WorldGameManager INSTANCE = null;
    /**
     * Keys started by startSilentDownload on this instance. getSilentDownloadKey skips them so the
     * same package is not picked twice, and pauseSilentDownload pauses each one and then empties
     * the list.
     */
    List<String> silentDownloadList = new ArrayList<>();

    /**
     * Download data is initialised only in the main process, so an instance created in any other
     * process skips initData.
     */
    private WorldGameManager() {
        if (BBHelper.isMainProcess()) {
            getDownloadManager().initData();
        }
    }

    /**
     * Lazily creates the single instance with double-checked locking on the class object; the
     * first call runs the constructor and its main-process initialisation.
     */
    public static WorldGameManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WorldGameManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WorldGameManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Every download operation goes through this accessor, so the manager is fetched from
     * WorldDownloadManager.get() on each call rather than kept in a field.
     */
    private IWorldDownloadManager getDownloadManager() {
        return WorldDownloadManager.get();
    }

    /**
     * Builds the KidsOnce tag for a reward unlock, e.g. ident "abc" gives "Reward_selfPack_abc";
     * isRewardSelfPack, setRewardSelfPack and clearRewardGame must all use this same tag to see
     * one another's flag.
     */
    public static String getRewardSelfPackTag(String ident) {
        return "Reward_selfPack_" + ident;
    }

    /**
     * Only a payType of exactly 3 makes a bean not free; a null bean or any other payType counts
     * as free.
     */
    public static boolean isFree(GameAndVideoBean gameAndVideoBean) {
        if (gameAndVideoBean == null) {
            return true;
        }
        boolean free;
        if (gameAndVideoBean.getPayType() == 3) {
            free = false;
        } else {
            free = true;
        }
        return free;
    }

    /**
     * A null game info, or one whose GameAndVideoBean is null, counts as free because the bean
     * overload returns true for null.
     */
    public static boolean isFree(BaseGameInfo gameInfo) {
        if (gameInfo == null) {
            return true;
        }
        GameAndVideoBean gameAndVideoBean = gameInfo.getGameAndVideoBean();
        return isFree(gameAndVideoBean);
    }

    public GameDownloadInfo getDownloadingInfo(String key) {
        return getDownloadManager().getDownloadingInfo(key);
    }

    public boolean isDownloading(String key) {
        return getDownloadManager().isDownloading(key);
    }

    public LocalGameInfo getLocalGameInfo(String key) {
        return WorldDataManager.getInstance().getLocalGameInfo(key);
    }

    /**
     * Availability here means only that WorldDataManager holds an entry for the key.
     */
    public boolean isAvailable(String key) {
        return WorldDataManager.getInstance().contain(key);
    }

    /**
     * A package counts as played once a positive open time has been stored for its key; the
     * default of zero means never opened.
     */
    public boolean isPlayed(String key) {
        return WorldSPUtil.getOpenTime(key) > 0;
    }

    /**
     * Empty idents are never installed and preset default games always are. Graft packages ask
     * GraftPao, and any other package is installed exactly when WorldDataManager holds local info
     * for it.
     */
    public boolean isInstall(String packageIdent) {
        if (TextUtils.isEmpty(packageIdent)) {
            return false;
        }
        if (WorldDataManager.getInstance().isDefaultGame(packageIdent)) {
            return true;
        }
        if (GraftPao.isGraftPackage(packageIdent)) {
            return GraftPao.isInstall(packageIdent);
        } else {
            return WorldDataManager.getInstance().getLocalGameInfo(packageIdent) != null;
        }
    }

    /**
     * Checks run in order: an empty ident gives false, default games are always current, and graft
     * packages are current when GraftPao reports no update. Any other package must be installed
     * and have local info whose isUpToDate holds.
     */
    public boolean isUpToDate(String packageIdent) {
        if (TextUtils.isEmpty(packageIdent)) {
            return false;
        }
        if (WorldDataManager.getInstance().isDefaultGame(packageIdent)) {
            return true;
        }
        if (GraftPao.isGraftPackage(packageIdent)) {
            return !GraftPao.isUpdate(packageIdent);
        }
        if (!isInstall(packageIdent)) {
            return false;
        }
        LocalGameInfo localGameInfo = WorldDataManager.getInstance().getLocalGameInfo(packageIdent);
        if (localGameInfo != null) {
            return localGameInfo.isUpToDate();
        }
        return false;
    }

    /**
     * A forced update needs all of these: an outdated package, a pending update entry, package
     * file info with a non-empty fileMD5, and an isForcedUpdate string exactly equal to "1". Any
     * missing piece gives false.
     */
    public boolean isForcedUpdate(String packageIdent) {
        if (TextUtils.isEmpty(packageIdent)) {
            return false;
        }
        if (isUpToDate(packageIdent)) {
            return false;
        }
        CheckUpdateResponseBean.PackageInfoListBean updatePackageInfoBean = WorldDataManager.getInstance().getUpdatePackageInfoListBean(packageIdent);
        if (updatePackageInfoBean == null) {
            return false;
        }
        CheckUpdateResponseBean.PackageFileInfo packageFileInfo = updatePackageInfoBean.packageFileInfo;
        if (packageFileInfo == null || TextUtils.isEmpty(packageFileInfo.fileMD5)) {
            return false;
        }
        return TextUtils.equals("1", updatePackageInfoBean.isForcedUpdate);
    }

    /**
     * 是否解锁
     */
    public boolean isUnLock(BaseGameInfo gameInfo) {
        // A null game info counts as unlocked. The checks then run in order and the first true one
        // wins: the global unlock setting for non-VIP games, VIP account status, a stored reward
        // flag, an active trial, and finally the free rule.
        if (gameInfo == null) {
            return true;
        }
        if (AppGlobal.commonConfig.unLockAllGame && !gameInfo.isVip()) {
            return true;
        }
        if (AccountPao.isVipForUnlock()) {
            return true;
        }
        if (isRewardSelfPack(gameInfo.getIdent())) {
            return true;
        }
        if (isTrial(gameInfo)) {
            return true;
        }
        if (isFree(gameInfo)) {
            return true;
        }
        return false;
    }

    /**
     * The catalog bean from WorldDataManager takes priority: with it, the game is a trial only
     * when payType is 2 and the current time lies strictly between its start and end times.
     * Without a catalog bean, the info's own type 1 together with tag 3 decides.
     */
    public boolean isTrial(BaseGameInfo gameInfo) {
        if (gameInfo == null) {
            return false;
        }
        boolean trial = false;
        GameAndVideoBean gameAndVideoBean = WorldDataManager.getInstance().getGameInfo(gameInfo.getIdent());
        if (gameAndVideoBean != null) {
            return gameAndVideoBean.getPayType() == 2 && gameAndVideoBean.getStartTime() < System.currentTimeMillis()
                    && gameAndVideoBean.getEndTime() > System.currentTimeMillis();
        } else {
            if (gameInfo.getType() == 1 && gameInfo.getTag() == 3) {
                return true;
            }
        }
        return trial;
    }

    public boolean isRewardSelfPack(String ident) {
        if (TextUtils.isEmpty(ident)) {
            return false;
        }
        // The flag persists in KidsOnce until clearRewardGame clears it, which startGame does on
        // every successful launch.
        if (KidsOnce.beenDone(getRewardSelfPackTag(ident))) {
            return true;
        }
        return false;
    }

    public void setRewardSelfPack(String ident) {
        KidsOnce.markDone(getRewardSelfPackTag(ident));
    }

    /**
     * Clears the reward flag, then posts an ItemRefreshStateEvent for the ident so subscribers can
     * redraw that item.
     */
    public void clearRewardGame(String ident) {
        KidsOnce.clearDone(getRewardSelfPackTag(ident));
        KidsRxBus.post(new ItemRefreshStateEvent(ident));
    }

    public void onGameOpen(String key, String name, int type) {
        WorldDataManager.getInstance().onGameOpen(key, type);
    }

    /**
     * Builds the GameConfig for a package, stores it and returns whether one was stored; graft
     * packages return true at once without a config. For installed packages, resources count as
     * present when downloadType is 1 or the MD5 file exists under rootPath.
     */
    public boolean startGame(@NonNull GameOpenParam param) {
        String packageIdent = param.getPackageIdent();
        if (GraftPao.isGraftPackage(packageIdent)) {
            return true;
        }
        GameConfig gameConfig = null;
        if (isInstall(packageIdent)) {
            LocalGameInfo localGameInfo = WorldDataManager.getInstance().getLocalGameInfo(packageIdent);
            if (localGameInfo != null) {
                boolean isResourceExist;
                if (localGameInfo.downloadType == 1) {
                    isResourceExist = true;
                } else {
                    isResourceExist = GameResourceUtil.checkMD5FileExist(localGameInfo.rootPath);
                }
                if (localGameInfo.isAvailable() && isResourceExist) {
                    // Only an available package whose resources are present gets a config from its
                    // local info, carrying the launch counter and the current reward flag.
                    gameConfig = new GameConfig(localGameInfo,param.getClassifyId());
                    gameConfig.startGameCount = startGameCount;
                    gameConfig.isRewarded = isRewardSelfPack(packageIdent);
                } else {
                    // An unusable package is deleted. If its resources were missing, a new
                    // download starts and the package name plus an exception go to Bugly.
                    // gameConfig stays null either way, so the call returns false unless the ident
                    // is also a default game.
                    deleteGame(packageIdent);// 子包不可用则删除该包
                    if (!isResourceExist) {
                        ResDownUtil.startDown(packageIdent,param.getClassifyId(),param.getWorldModelType());
                        BuglyPao.putUserData(BBHelper.getAppContext(), "packName", packageIdent);// 记录异常包名称
                        BuglyPao.postException(6, // 自定义 Error 类型
                                "GameError",
                                "启动子包资源异常", // 异常信息
                                Log.getStackTraceString(new RuntimeException("启动子包资源异常")),
                                null);
                    }
                    // 测试模式下提示子包不可用
                    if (KidsAppUtil.isAppTestMode()) {
                        ToastUtil.toastShort("子包不可用：" + localGameInfo.getIdent());
                    }
                }

            }
        }
        // 预置游戏
        if (gameConfig == null && WorldDataManager.getInstance().isDefaultGame(packageIdent)) {
            // A default game with no config from local info gets one built from scratch: first is
            // 1 when no open time was ever stored and 0 otherwise. The classify id and module name
            // are fixed values.
            gameConfig = new GameConfig();
            gameConfig.ident = packageIdent;
            gameConfig.first = (WorldSPUtil.getOpenTime(packageIdent) == 0) ? 1 : 0;
            gameConfig.startGameCount = startGameCount;
            gameConfig.classifyId = "0";
            gameConfig.moduleName = "最近学";
            gameConfig.isDefault = true;
            LocalGameInfo defaultGameInfo = WorldDataManager.getInstance().getDefaultGameInfo(packageIdent);
            if (defaultGameInfo != null) {
                gameConfig.logoUrl = defaultGameInfo.getLogo();
            }
        }

        // For default games, the banner and interstitial flags come from the develop config,
        // encoded as the strings "1" or "0".
        if (gameConfig != null && WorldDataManager.getInstance().isDefaultGame(packageIdent)) {
            DevelopConfigBean developConfigBean = ConfigInitHelper.getInstance().getDevelopConfigBean();
            // 预置游戏是否展示横幅和插屏
            gameConfig.needBanner = developConfigBean.isDefaultBannerShow() ? "1" : "0";
            gameConfig.needInterstitial = developConfigBean.isDefaultInterstitialShow() ? "1" : "0";
        }

        // The config is serialised to JSON and stored per ident through AppGlobal.setGameConfig.
        // The reward flag is then cleared, so a reward unlock covers only this launch.
        if (gameConfig != null) {
            gameConfig.isPush = param.isPush();
            AppGlobal.setGameConfig(packageIdent, KidsGsonUtil.toJson(gameConfig));
            clearRewardGame(packageIdent);
            return true;
        }
        return false;
    }

    /**
     * 暂停静默下载
     */
    public void pauseSilentDownload() {
        // Pauses every key that startSilentDownload recorded. Exceptions from pausing are
        // swallowed, and the list is emptied regardless, so those keys become selectable again.
        try {
            if (!silentDownloadList.isEmpty()) {
                String key;
                for (int i = 0; i < silentDownloadList.size(); i++) {
                    key = silentDownloadList.get(i);
                    getDownloadManager().pause(key);
                }
            }
        } catch (Exception e) {
        }
        silentDownloadList.clear();
    }

    /**
     * 启动静默下载
     */
    public void startSilentDownload() {
        // A silent download starts only on Wi-Fi, and only when SdUtil reports positive free game
        // storage for the WorldCleanManager.MIN_SIZE_600 argument. The download manager must also
        // not be busy; each call starts at most one key.
        if (!KidsNetUtil.isWifiConnect()) {
            return;
        }
        if (SdUtil.getGameSDAvailableSizeByte(WorldCleanManager.MIN_SIZE_600) <= 0) {
            return;
        }
        if (!getDownloadManager().isBusy()) {
            String ident = getSilentDownloadKey();
            if (ident != null) {
                // The key is recorded before the asynchronous catalog lookup. It is therefore
                // skipped on the next pick and paused by pauseSilentDownload even if the lookup
                // returns nothing.
                silentDownloadList.add(ident);
                // Only the first bean returned for the ident is used, and only when its type is 1.
                // Its download starts with notices off and a click position that tags it as
                // silent.
                WorldDataManager.getInstance().getGameInfoList(ident, list -> {
                    if (list == null || list.isEmpty()) {
                        return;
                    }
                    GameAndVideoBean bean = list.get(0);
                    if (bean != null && bean.getType() == 1) {
                        ResDownInfoParam.Builder builder = new ResDownInfoParam.Builder(bean,null,0);
                        builder.setOpenNotice(false);
                        builder.setClickPosition("静默下载");
                        ResDownUtil.startDown(builder.create());
                    }
                });
            }
        }
    }

    /**
     * 获取静默下载 list 中第一个可下载的 key
     */
    private String getSilentDownloadKey() {
        // No silent download candidate is offered while the default page model is active.
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            return null;
        }
        List<String> list = WorldDataManager.getInstance().getSilentDownloadDataList();
        if (list != null && !list.isEmpty()) {
            String key;
            for (int i = 0; i < list.size(); i++) {
                key = list.get(i);
                // Walks the silent download list in order and returns the first key that passes
                // every test. The key must not be up to date, must be available, must not be
                // downloading, must not already be in silentDownloadList, and must have no true
                // flag under it in the world_delete_package_time preferences.
                if (isUpToDate(key) || !isAvailable(key) || getDownloadManager().isDownloading(key)) {
                    continue;
                }
                if (silentDownloadList.contains(key)) {
                    continue;
                }
                if (SpUtil.getInstance("world_delete_package_time").get(key, false)) {
                    continue;
                }
                return key;
            }
        }
        return null;
    }

    /**
     * Removes the download record first, then removes the local data and refreshes through
     * WorldDataManager; deleteGameAsync makes the same two calls through their async variants.
     */
    public void deleteGame(String key) {
        getDownloadManager().remove(key);
        WorldDataManager.getInstance().removeGameAndRefresh(key);
    }

    public void deleteGameAsync(String key) {
        getDownloadManager().removeAsync(key);
        WorldDataManager.getInstance().removeGameAndRefreshAsync(key);
    }

    /**
     * Runs off the main thread and passes isRefresh as true to the three-argument form.
     */
    @WorkerThread
    public void deleteGameList(List<String> deleteKeyList, boolean isWait) {
        deleteGameList(deleteKeyList, isWait, true);
    }

    /**
     * 删除游戏
     */
    @WorkerThread
    public void deleteGameList(List<String> deleteKeyList, boolean isWait, boolean isRefresh) {
        // A null or empty list does nothing. Otherwise each key's download record is removed, then
        // the whole list goes to WorldDataManager with isWait and isRefresh passed through.
        if (deleteKeyList != null && !deleteKeyList.isEmpty()) {
            for (String deleteKey : deleteKeyList) {
                getDownloadManager().remove(deleteKey);
            }
            WorldDataManager.getInstance().removeGameList(deleteKeyList, isWait, isRefresh);
        }
    }

    /**
     * Download records are removed asynchronously one key at a time, then the data removal runs on
     * a KidsThreadUtil worker with the flags false, false and true.
     */
    public void deleteGameListAsync(List<String> deleteKeyList) {
        if (deleteKeyList == null || deleteKeyList.isEmpty()) {
            return;
        }
        for (String deleteKey : deleteKeyList) {
            getDownloadManager().removeAsync(deleteKey);
        }
        KidsThreadUtil.executeMore(() -> WorldDataManager.getInstance().removeGameList(deleteKeyList,false,false,true),
                "WorldGameManager#deleteGameListAsync");
    }

    /**
     * 删除下载缓存目录中与给定包名匹配的文件
     */
    public void deleteUnInstallGame(ArrayList<String> gameDownloadInfos) {
        // Deletes each regular file in the download cache directory whose name contains any
        // non-empty ident from the list; subdirectories are left alone. The break deletes a file
        // at most once even if several idents match, e.g. ident "abc" matches both "abc_1.zip" and
        // "xabcx.tmp".
        if (gameDownloadInfos == null || gameDownloadInfos.isEmpty()) {
            return;
        }
        // 下载缓存目录
        String dir = GameDownloadUtil.getDownloadCachePath();
        File downLoadFolder = new File(dir);
        if (downLoadFolder.exists() && downLoadFolder.isDirectory()) {
            File[] files = downLoadFolder.listFiles();
            if (files != null && files.length > 0) {
                int length = files.length;
                // 遍历缓存文件，删除文件名包含包名的文件
                for (int i = 0; i < length; i++) {
                    File file = files[i];
                    for (String packageIdent : gameDownloadInfos) {
                        if (!TextUtils.isEmpty(packageIdent) && file.isFile() && file.getName().contains(packageIdent)) {
                            SDCardUtil.deleteDir4SDCard(file.getAbsolutePath());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Marked for IPC so another process can call it. It stores the scene index and total count
     * under the key in the "subspack" multi-param store, which getCurScene reads back; empty keys
     * are ignored.
     */
    @IPCAnnotation
    public static void setCurScene(String key, int index, int total) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        GameConfigSpUtil.getInstance().getMultipleParam("subspack").putInt(key, "config_scene_index", index);
        GameConfigSpUtil.getInstance().getMultipleParam("subspack").putInt(key, "config_scene_total_count", total);
    }

    /**
     * 获取当前游戏场景
     */
    public int getCurScene(String key) {
        // Returns 0 for an empty key, and also when no index has been stored for the key.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        int curScene = GameConfigSpUtil.getInstance().getMultipleParam("subspack").getInt(key, "config_scene_index", 0);
        L.e("getCurScene " + key + " " + curScene);
        return curScene;
    }

    public void updateProgress(String key) {
        updateProgress(key, true);
    }

    /**
     * The one-argument form passes force as true; both forms forward straight to the download
     * manager.
     */
    public void updateProgress(String key, boolean force) {
        getDownloadManager().updateProgress(key, force);
    }

    /**
     * Merges download entries and local games into one list. Download entries are sorted by start
     * time and those with state 0 or 1 are dropped; the rest are added and their keys recorded.
     * Local games are then appended in ascending open-time order, and each first removes from the
     * list the entry getDownloadInfo returns for its key.
     */
    public List<BaseGameInfo> getAllGameInfo() {
        List<BaseGameInfo> gameInfoList = new ArrayList<>();
        try {
            List<String> downloadLists = new ArrayList<>();
            List<GameDownloadInfo> downloadingList = getDownloadManager().getDownloadList();
            if (downloadingList != null && !downloadingList.isEmpty()) {
                Collections.sort(downloadingList, new Comparator<GameDownloadInfo>() {@Override
                    public int compare(GameDownloadInfo gameDownloadInfo, GameDownloadInfo t1) {
                        // 根据开始下载时间排序
                        long differ = t1.startTime - gameDownloadInfo.startTime;
                        // Returns 1 when t1 started later, so later start times sort first, e.g.
                        // start times 100 and 200 sort to 200, 100.
                        if (differ > 0) {
                            return 1;
                        }
                        if (differ == 0) {
                            return 0;
                        }
                        return -1;
                    }
                });
                if (!downloadingList.isEmpty()) {
                    for (GameDownloadInfo info : downloadingList) {
                        if (info.state == 1 || info.state == 0) {
                            continue;
                        }
                        gameInfoList.add(info);
                        if (!downloadLists.contains(info.key)) {
                            downloadLists.add(info.key);
                        }
                    }
                }
            }
            List<LocalGameInfo> localGameInfoList = WorldDataManager.getInstance().getLocalGameInfoForSpaceManager(false, true);
            // With no local games, the filtered download entries are returned on their own.
            if (localGameInfoList == null || localGameInfoList.isEmpty()) {
                return gameInfoList;
            }
            // Ascending open time puts never-opened games, whose time is 0, first, e.g. times 50,
            // 0, 20 sort to 0, 20, 50.
            Collections.sort(localGameInfoList, (bean1, bean2) -> {
                long differ = bean1.getOpenTime() - bean2.getOpenTime();
                if (differ > 0) {
                    return 1;
                }
                if (differ == 0) {
                    return 0;
                }
                return -1;
            });
            for (LocalGameInfo localGameInfo : localGameInfoList) {
                if (downloadLists.contains(localGameInfo.key)) {
                    GameDownloadInfo info = getDownloadManager().getDownloadInfo(localGameInfo.key);
                    if (info != null) {
                        gameInfoList.remove(info);
                    }
                }
                gameInfoList.add(localGameInfo);
            }
        } catch (Exception e) {
            // Any exception is logged and the list built up to that point is returned.
            KidsLogUtil.printStackTrace(e);
        }
        return gameInfoList;
    }

    /**
     * Same merge as getAllGameInfo, but with an extra filter on never-opened local games (open
     * time 0). Such a game is kept only when its key is non-empty, it is not a course,
     * WorldDataManager reports the package hidden, and its downloadType is not 1.
     */
    public List<BaseGameInfo> getDownloadManageGameInfo() {
        List<BaseGameInfo> gameInfoList = new ArrayList<>();
        try {
            List<String> downloadLists = new ArrayList<>();
            List<GameDownloadInfo> downloadingList = getDownloadManager().getDownloadList();
            if (downloadingList != null && !downloadingList.isEmpty()) {
                Collections.sort(downloadingList, new Comparator<GameDownloadInfo>() {@Override
                    public int compare(GameDownloadInfo gameDownloadInfo, GameDownloadInfo t1) {
                        // 根据开始下载时间排序
                        long differ = t1.startTime - gameDownloadInfo.startTime;
                        if (differ > 0) {
                            return 1;
                        }
                        if (differ == 0) {
                            return 0;
                        }
                        return -1;
                    }
                });
                if (!downloadingList.isEmpty()) {
                    for (GameDownloadInfo info : downloadingList) {
                        if (info.state == 1 || info.state == 0) {
                            continue;
                        }
                        gameInfoList.add(info);
                        if (!downloadLists.contains(info.key)) {
                            downloadLists.add(info.key);
                        }

                    }
                }
            }
            List<LocalGameInfo> localGameInfoList = WorldDataManager.getInstance().getLocalGameInfoForSpaceManager(false, true);
            if (localGameInfoList == null || localGameInfoList.isEmpty()) {
                return gameInfoList;
            }
            Collections.sort(localGameInfoList, new Comparator<LocalGameInfo>() {@Override
                public int compare(LocalGameInfo bean1, LocalGameInfo bean2) {
                    long differ = bean1.getOpenTime() - bean2.getOpenTime();
                    if (differ > 0) {
                        return 1;
                    }
                    if (differ == 0) {
                        return 0;
                    }
                    return -1;
                }
            });
            for (LocalGameInfo localGameInfo : localGameInfoList) {
                // 未曾打开过的包按条件过滤
                if (localGameInfo.getOpenTime() == 0) {
                    if (TextUtils.isEmpty(localGameInfo.key)) {
                        // key 为空则跳过
                        continue;
                    }
                    if (CourseManager.getInstance().isCourse(localGameInfo)) {
                        // 未曾打开过的课程不展示
                        continue;
                    }
                    if (!WorldDataManager.getInstance().isPackageHidden(localGameInfo.key)) {
                        // 未曾打开过且未隐藏的包不展示
                        continue;
                    }
                    if (localGameInfo.downloadType == 1) {
                        continue;
                    }
                }
                if (downloadLists.contains(localGameInfo.key)) {
                    GameDownloadInfo info = getDownloadManager().getDownloadInfo(localGameInfo.key);
                    if (info != null) {
                        gameInfoList.remove(info);
                    }
                }
                gameInfoList.add(localGameInfo);
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return gameInfoList;
    }

    /**
     * Removes only the download-manager record for each key and logs the key; a null list does
     * nothing.
     */
    public void removeGameCache(List<String> removeKeyList) {
        if (removeKeyList != null) {
            for (String key : removeKeyList) {
                getDownloadManager().remove(key);
                KidsLogUtil.d(KidsLogTag.GAME_LOG, "移除子包下载" + key);
            }
        }
    }

    public void refreshAllData() {
        WorldDataManager.getInstance().postRefreshAllData();
    }

    private String waitToDownloadKey;
    private String waitToDownloadModuleId;

    /**
     * 记下待下载（解锁后下载）的子包及其来源
     */
    public void setWaitToDownloadInfo(GameAndVideoBean bean, String moduleId) {
        // A null bean stores a null key but still stores moduleId; clearWaitToDownloadInfo resets
        // both fields to null.
        waitToDownloadKey = bean == null ? null : bean.ident;
        waitToDownloadModuleId = moduleId;
    }

    public String getWaitToDownloadKey() {
        return waitToDownloadKey;
    }

    public String getWaitToDownloadModuleId() {
        return waitToDownloadModuleId;
    }

    public void clearWaitToDownloadInfo() {
        waitToDownloadKey = null;
        waitToDownloadModuleId = null;
    }
}
