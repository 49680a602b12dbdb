/*
 * Keeps the in-memory state of downloaded sub-packages: a map of installed packages, a larger
 * history map of packages ever recorded, and the server's latest update info per package.
 * initDataAsync loads both maps from KidsKeyChainUtil on a background thread. It then merges them,
 * drops expired uninstalled entries and sends one update check for the rest, whose reply fills
 * packageUpdateInfoMap and hiddenPackageList. Game lookups are passed to WorldGamePool and the two
 * IWorldModel instances. Mutating calls edit the maps, persist both through saveGameInfosAsync and
 * ask WorldMainModel to reload. Both maps stay null until initLocalData assigns them, so callers
 * check hasInit or tolerate null.
 */
package com.jalnoren.gamecore.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.analytics.point.startup.SharjahStartupPoint;
import com.jalnoren.app.inithelper.config.BaseConfigBean;
import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.RecentPackageConfigBean;
import com.jalnoren.app.inithelper.config.SilenceDownloadConfigBean;
import com.jalnoren.app.inithelper.config.matrix.MatrixPackManagerHideBean;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.CheckUpdateRequestBean;
import com.jalnoren.gamecore.bean.CheckUpdateResponseBean;
import com.jalnoren.gamecore.bean.DefaultGameInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.constants.WorldSPConstants;
import com.jalnoren.gamecore.download.GameDownloadUtil;
import com.jalnoren.gamecore.interfaces.IWorldGameListResult;
import com.jalnoren.gamecore.interfaces.IWorldModel;
import com.jalnoren.gamecore.model.WorldMainModel;
import com.jalnoren.gamecore.utils.GameConfigSpUtil;
import com.jalnoren.gamecore.utils.GameDataFixer;
import com.jalnoren.gamecore.utils.KidsKeyChainUtil;
import com.jalnoren.gamecore.utils.WorldSPUtil;
import com.jalnoren.net.WorldMainApiPresenter;
import com.jalnoren.plugins.pao.FirebasePao;
import com.jalnoren.service.api.graft.GraftPao;
import com.jalnoren.service.api.world.WorldPao;
import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.crash.ExceptionManager;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKeyCache;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.android.util.TimeUtils;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * @desc ：多游戏逻辑管理类
 */
public class WorldDataManager {

    private static final String DEFAULT_GAME_PATH = "res/subModules/default_game.json";

    /**
     * 从assets文件夹中获取的本地缓存数据
     */
    private final Map<String, LocalGameInfo> defaultGameInfoFromAssetsMap = new HashMap<>();
    /**
     * Installed packages keyed by ident. It is null until initLocalData runs, and is then replaced
     * by an empty ConcurrentHashMap if loading failed. Download completion adds entries and the
     * remove methods take them out.
     */
    Map<String, LocalGameInfo> localDataMap;
    /**
     * Install history keyed by ident. After initLocalData it holds every installed key as well,
     * and entries survive uninstall unless removeGameList is called with delRecord. It is the
     * source for the update-check request and for getLocalGameRecordInfo.
     */
    Map<String, LocalGameInfo> localGameDataMapRecord;
    /**
     * Parsed default_game.json, set lazily by getDefaultGameInfo(). isDefaultGame reads only this
     * field, so it answers false until the default list has been read once.
     */
    private DefaultGameInfo defaultGameInfo;
    /**
     * Set only at the end of initData, so it stays false if initModel throws or initLocalData
     * rethrows in test mode. updateServerData and the save in addRecentPackageToRecord wait on it.
     */
    private boolean hasInit = false;
    /**
     * True while an initData run is queued, so repeated initDataAsync calls do not queue a second
     * run. It is reset after the run whether or not the run succeeded.
     */
    private boolean initCtl = false;
    /**
     * Stays false until the first saveGameInfosAsync. updateLocalData uses it to force one save
     * even when nothing changed.
     */
    private boolean isFirstSaveLocalInfo;
    /**
     * Replaced as a whole by initSilentDownloadData rather than edited in place. A list a caller
     * fetched earlier therefore keeps the old contents.
     */
    private List<String> silentDownloadDataList = new ArrayList<>();
    /**
     * 包名与子包更新信息的对应关系
     */
    private final Map<String, CheckUpdateResponseBean.PackageInfoListBean>
            packageUpdateInfoMap = new HashMap<>();
    /**
     * 需要隐藏的包名列表
     */
    private final List<String> hiddenPackageList = new ArrayList<>();
    /**
     * Package idents from the recent-package config. initRecentPackageData clears and refills it,
     * and addRecentPackageToRecord uses it as a filter.
     */
    private final List<String> recentPackageDataList = new ArrayList<>();

    /**
     * Lazily created singleton, published through double-checked locking in getInstance.
     */
    private static WorldDataManager instance = null;
    /**
     * Filled in the constructor under keys 1 and 3. getModel does not read it and builds its
     * answer from the singletons directly.
     */
    private final SparseArray<IWorldModel> worldModelMap = new SparseArray<>();

    public static WorldDataManager getInstance() {
        if (instance == null) {
            synchronized (WorldDataManager.class) {
                if (instance == null) {
                    instance = new WorldDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * If CourseManager fails here, the error is only logged and the manager is still built,
     * possibly with only key 1 registered.
     */
    private WorldDataManager() {
        try {
            worldModelMap.put(1, WorldMainModel.getInstance());
            worldModelMap.put(3, CourseManager.getInstance().getWorldModel());
        } catch (Throwable e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * Any sourceType other than 3 falls to the main model, so both 1 and unexpected values such as
     * 0 or 2 resolve to WorldMainModel. For example, getClassifyDataList(2) returns the main
     * model's classify list.
     */
    private IWorldModel getModel(int sourceType) {
        switch (sourceType) {
            // 3：课程数据
            case 3:
                return CourseManager.getInstance().getWorldModel();
            default:
                return WorldMainModel.getInstance();
        }
    }

    /**
     * 异步初始化所有本地数据
     */
    public void initDataAsync() {
        // Skips the call when a run is already pending or initialisation has finished. The work
        // runs on a single background executor so the disk reads stay off the caller's thread.
        if (!initCtl && !hasInit()) {
            initCtl = true;
            ThreadUtils.executeBySingle(new KidsSimpleTask() {
                @Override
                public void onRun() {
                    try {
                        WorldDataManager.this.initData();
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                        // In test mode the failure is rethrown on the main thread so it surfaces
                        // as a crash. In other modes it is only logged and hasInit stays false.
                        if (KidsAppUtil.isAppTestMode()) {
                            KidsThreadUtil.executeMain(new Runnable() {
                                @Override
                                public void run() {
                                    throw new RuntimeException(e);
                                }
                            });

                        }
                    }
                    // Cleared after success and failure alike. A later initDataAsync can then
                    // retry when initData threw before setting hasInit.
                    initCtl = false;
                }
            });

        }
    }

    /**
     * 初始化所有本地数据,子线程
     */
    @WorkerThread
    private void initData() {
        // Creates the pool singleton before the models and the local data start reading game info
        // through it.
        WorldGamePool.getInstance();
        // Models are set up before the maps are loaded, so their callbacks can fire while
        // localDataMap is still null. updateLocalData returns early on a null map, which makes
        // that harmless.
        initModel();
        initLocalData();
        hasInit = true;
    }

    /**
     * 初始化本地数据
     */
    private void initLocalData() {
        try {
            //获取SP缓存数据
            localGameDataMapRecord = KidsKeyChainUtil.getGameRecordData();
            // An empty first read is retried once for returning users, since they would normally
            // have a history. On a first launch there is nothing stored, so no retry is made.
            if (localGameDataMapRecord.isEmpty()) {
                if (!KidsAppUtil.isUserFirstStartApp()) {
                    //非首次启动，再尝试获取一遍
                    localGameDataMapRecord = KidsKeyChainUtil.getGameRecordData();
                }
            }
            //本地缓存的安装信息
            localDataMap = KidsKeyChainUtil.getGameInstallerData();
            GameDataFixer.fixGameInstallDataLost(localDataMap);
            // The installed count is reported after the fixer has run on the map, so it reflects
            // the repaired contents.
            SharjahStartupPoint.setGameInstalledCount(localDataMap == null ? 0 : localDataMap.size());
            // This return only leaves the try block. The null fallback for localDataMap, the
            // update check and GraftPao.checkPackageUpdate below still run. Here the request list
            // stays empty, so no update request is sent.
            if (localDataMap.isEmpty() && localGameDataMapRecord.isEmpty()) {
                //无本地数据，不再检查更新
                return;
            }
            //保证安装数据包含在历史记录列表里
            for (String key : localDataMap.keySet()) {
                if (!localGameDataMapRecord.containsKey(key)) {
                    localGameDataMapRecord.put(key, localDataMap.get(key));
                }
            }
            WorldGameManager.getInstance();
            //清理无效数据，限制内存的设备最多每3天清理一次
            if (!UIUtil.needLimitMemoryUsage() || !Once.beenDone(TimeUnit.DAYS, 3, "LaunchClean")) {
                if (UIUtil.needLimitMemoryUsage()) {
                    Once.markDone("LaunchClean");
                }
                WorldCleanManager.getInstance().cleanInvalidGame(false, true);
                WorldCleanManager.getInstance().cleanLanguageErrorPackage();
            }
        } catch (Exception e) {
            // Sends the stack trace to analytics before logging. In test mode the rethrow ends
            // initData before hasInit is set.
            AioDevelopAppPoint.gameInstallRecordException(ExceptionManager.buildThrowableStack(e));
            KidsLogUtil.printStackTrace(e);
            if (KidsAppUtil.isAppTestMode()) {
                throw new RuntimeException("初始化本地数据异常!", e);
            }
        }
        // Guarantees a non-null installed map after loading, so later calls such as removeGame and
        // getLocalGameInfo operate on an empty map instead of null.
        if (null == localDataMap) {
            localDataMap = new ConcurrentHashMap<>();
        }
        //统一检查子包更新
        CheckUpdateRequestBean bean = new CheckUpdateRequestBean();
        bean.packageResultList = new ArrayList<>();
        // Besides filling the request, this removes expired uninstalled history entries through
        // removeGameList before any network call.
        getCheckUpdateRequest(localGameDataMapRecord, bean);
        // A request is made only when at least one package qualified. An empty history sends
        // nothing.
        if (!bean.packageResultList.isEmpty()) {
            WorldMainApiPresenter.getInstance().checkPackageUpdate(bean, new BaseObserver<CheckUpdateResponseBean>() {
                @Override
                public void onData(BaseResponse<CheckUpdateResponseBean> response) {
                    // A null packageInfoList is reported as an API error. An empty list means
                    // nothing changed and leaves packageUpdateInfoMap as it was.
                    if (response != null && response.isSuccess() && response.data != null) {
                        final CheckUpdateResponseBean bean = response.data;
                        final List<CheckUpdateResponseBean.PackageInfoListBean> list = bean.packageInfoList;
                        if (list == null) {
                            AioDevelopAppPoint.apiError("Package/CheckUpdate", "接口数据列表为空");
                            return;
                        }
                        if (list.size() <= 0) {
                            //服务端无数据变更返回
                            return;
                        }
                        L.d("===WorldDataManager====子包更新数据:" + KidsGsonUtil.toJsonInLog(bean.packageInfoList));
                        // Each entry with a non-empty ident overwrites its map slot and stores its
                        // packageID, which savePackageID ignores when it is 0. An entry with
                        // isHidden == 1 is also appended to hiddenPackageList.
                        for (CheckUpdateResponseBean.PackageInfoListBean vo : bean.packageInfoList) {
                            if (!TextUtils.isEmpty(vo.packageIdent)) {
                                packageUpdateInfoMap.put(vo.packageIdent, vo);
                                savePackageID(vo.packageIdent, vo.packageID);
                                if (vo.isHidden == 1) {
                                    // 不展示的逻辑
                                    L.e("===WorldDataManager====服务端控制子包需要隐藏:" + vo.packageIdent);
                                    hiddenPackageList.add(vo.packageIdent);
                                }
                            }
                        }

                        if (!hiddenPackageList.isEmpty()) {
                            L.e("===WorldDataManager====服务端控制子包需要隐藏,共移除" + hiddenPackageList.size() + "个子包！");
                            // Packages the server marks hidden are removed through
                            // WorldGameManager on its own async path. isPackageHidden keeps
                            // reporting them from the list.
                            WorldGameManager.getInstance().deleteGameListAsync(hiddenPackageList);
                        }
                        //缓存数据
                        KidsThreadUtil.executeMore(() -> {
                            SpUtil spUtil = SpUtil.getInstance("kay_world_package_update");
                            spUtil.clear();
                            for (CheckUpdateResponseBean.PackageInfoListBean vo : bean.packageInfoList) {
                                if (!TextUtils.isEmpty(vo.packageIdent)) {
                                    spUtil.set(vo.packageIdent, GsonUtils.toJson(vo));
                                }
                            }
                        }, "WorldDataManager#checkPackageUpdate#onData");

                    } else {
                        L.e("===WorldDataManager====", "当前服务端无正确返回");
                        AioDevelopAppPoint.apiError("Package/CheckUpdate", "接口无数据");
                    }
                }

                @Override
                public void onError(ErrorEntity errorEntity) {
                    L.e("===WorldDataManager====", "请求服务端子包更新数据失败！");
                    // On failure, the last cached reply restores packageUpdateInfoMap and the
                    // hidden list on a background thread.
                    KidsThreadUtil.executeMore(() -> getCacheUpdateData(), "WorldDataManager#checkPackageUpdate#error");
                    AioDevelopAppPoint.apiError("Package/CheckUpdate",
                            errorEntity.errMsg + errorEntity.message);
                }

                @Override
                public void onAfter() {

                }
            });
        }
        //检查轻宿子包更新
        GraftPao.checkPackageUpdate();
    }

    /**
     * 获取缓存的更新包数据
     */
    private void getCacheUpdateData() {
        // Reads the cache store written by the success path. A key whose JSON fails to parse is
        // logged and skipped without stopping the others. Unlike the success path, it neither
        // saves package IDs nor deletes hidden packages.
        SpUtil spUtil = SpUtil.getInstance("kay_world_package_update");
        String[] allKeys = spUtil.allKeys();
        if (allKeys != null && allKeys.length > 0) {
            for (String key : allKeys) {
                if (!TextUtils.isEmpty(key)) {
                    try {
                        String data = spUtil.get(key, "");
                        if (!TextUtils.isEmpty(data)) {
                            CheckUpdateResponseBean.PackageInfoListBean vo = GsonUtils.fromJson(data,
                                    CheckUpdateResponseBean.PackageInfoListBean.class);
                            if (vo != null && !TextUtils.isEmpty(vo.packageIdent)) {
                                packageUpdateInfoMap.put(vo.packageIdent, vo);
                                if (vo.isHidden == 1) {
                                    // 不展示的逻辑
                                    L.e("===WorldDataManager====服务端控制子包需要隐藏:" + vo.packageIdent);
                                    hiddenPackageList.add(vo.packageIdent);
                                }
                            }
                        }
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }

                }
            }
        }
    }

    /**
     * The main model is initialised on this thread. Its callback updates both maps and then
     * reloads all home data. The course model is initialised on another thread, and its callback
     * updates only the installed map and triggers no reload.
     */
    private void initModel() {
        IWorldModel kidsWorldModel = WorldMainModel.getInstance();
        kidsWorldModel.initData();
        kidsWorldModel.setCallback(updateGameId -> {
            //本地更新数据
            updateLocalData(localDataMap, updateGameId);
            updateLocalData(localGameDataMapRecord, updateGameId);
            //更新数据，通知前端刷新
            postRefreshAllData();
        });
        //初始化课程数据
        KidsThreadUtil.executeMore(() -> {
            IWorldModel worldModel = getModel(3);
            if (worldModel != null) {
                worldModel.initData();
                worldModel.setCallback(updateGameId -> {
                    //更新本地安装数据
                    updateLocalData(localDataMap, updateGameId);
                });
            }
        }, "WorldDataManager#initCourse");

    }

    /**
     * 更新本地数据
     */
    private void updateLocalData(Map<String, LocalGameInfo> map, String[] updateGameId) {
        // Returns early when there are no ids, or when the map is null or empty. This covers
        // callbacks that arrive before initLocalData has assigned the maps.
        if (updateGameId == null || updateGameId.length == 0 || map == null || map.isEmpty()) {
            return;
        }
        //更新本地数据
        try {
            KidsLogUtil.d(KidsLogTag.Home, "[updateLocalData]更新子包信息");
            List<String> deleteList = new ArrayList<>();
            boolean isUpdate = false;
            // Ids with no local entry are ignored. An entry whose resource map is empty sets
            // isUpdate so that a save follows. The entry is then merged with the pool's fresh game
            // info, and the isInstall check after it only logs.
            for (String key : updateGameId) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                LocalGameInfo localInfo = map.get(key);
                if (localInfo == null) {
                    continue;
                }
                if (localInfo.resourceInfoMap.isEmpty()) {
                    isUpdate = true;
                }
                GameAndVideoBean gameInfo = getGameInfo(key);
                if (null != gameInfo) {
                    localInfo.update(gameInfo);
                    if (WorldGameManager.getInstance().isInstall(key)) {
                        if (!localInfo.isUpToDate()) {
                            KidsLogUtil.d(KidsLogTag.Home,
                                    "[updateLocalData]更新子包信息:" + localInfo.key);
                        }
                    }
                }

            }
            //查询资源为空的数据，并删除
            for (LocalGameInfo localInfo : map.values()) {
                if (localInfo == null || TextUtils.isEmpty(localInfo.key)) {
                    continue;
                }
                if (WorldGameManager.getInstance().isInstall(localInfo.key)
                        && localInfo.resourceInfoMap.isEmpty()
                        && localInfo.downloadType == 1) {
                    //已安装且资源信息为空的Bundle包
                    deleteList.add(localInfo.key);
                    KidsLogUtil.d(KidsLogTag.Home,
                            "[updateLocalData]删除空信息Bundle子包:" + localInfo.key);
                }
            }
            // With deletions, the pool cache is cleared, the entries leave the map, their files
            // are queued for deletion and both maps are saved. Without deletions, a save happens
            // only on the first call or when an empty entry was refreshed.
            if (!deleteList.isEmpty()) {
                //移除缓存
                WorldGameManager.getInstance().removeGameCache(deleteList);
                List<LocalGameInfo> deleteInfoList = new ArrayList<>();
                //移除安装列表
                for (String localKey : deleteList) {
                    LocalGameInfo deleteInfo = map.remove(localKey);
                    if (deleteInfo != null) {
                        deleteInfoList.add(deleteInfo);
                    }
                }
                deleteGameFileListAsync(deleteInfoList);
                //保存数据
                saveGameInfosAsync();
            } else {
                if (!isFirstSaveLocalInfo || isUpdate) {
                    saveGameInfosAsync();
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * 保存游戏信息数据
     */
    private void saveGameInfosAsync() {
        // The flag is set before saving so later no-change updates in updateLocalData skip
        // writing. Both maps are always written together.
        this.isFirstSaveLocalInfo = true;
        KidsKeyChainUtil.saveGameRecordData(localGameDataMapRecord, true);
        KidsKeyChainUtil.saveGameInstallerData(localDataMap, true);
    }

    /**
     * 判断当前包是否存在于pool当中
     *
     * @param pkIdent 包名
     * @return true:存在，false：不存在
     */
    public boolean contain(String pkIdent) {
        // On a pool error, the exception is reported and the method falls back to a linear search
        // over getAllGameIdents. It returns false when that array is null or empty.
        try {
            return WorldGamePool.getInstance().containKey(pkIdent);
        } catch (Exception e) {
            FirebasePao.crashRecordException(e);
            String[] mAllKeys = getAllGameIdents();
            if (mAllKeys != null && mAllKeys.length > 0) {
                return ArrayUtils.contains(mAllKeys, pkIdent);
            } else {
                return false;
            }
        }
    }

    /**
     * 获取分类数据
     */
    public List<GameClassifyBean> getClassifyDataList(int sourceType) {
        // Source 3 reads the course model's classify list, and every other value reads the main
        // model's.
        IWorldModel kidsWorldModel = getModel(sourceType);
        if (kidsWorldModel != null) {
            return kidsWorldModel.getClassifyList();
        } else {
            return null;
        }
    }

    /**
     * 获取所有游戏包名
     *
     * @return 游戏包名
     */
    public String[] getAllGameIdents() {
        return WorldGamePool.getInstance().getAllKeys();
    }

    /**
     * 获取所有游戏包数量
     *
     * @return 游戏包数量
     */
    public int getAllKeysSize() {
        return WorldGamePool.getInstance().getAllKeySize();
    }

    /**
     * 获取所有的游戏包结论
     *
     * @param idents             包名
     * @param worldGameListResult 回调
     * @return 包名对应的信息
     */
    public List<GameAndVideoBean> getGameInfoList(final boolean flag, List<String> idents,
                                                   IWorldGameListResult worldGameListResult) {
        return WorldGamePool.getInstance().getGameInfoList(flag, idents, worldGameListResult);
    }

    /**
     * 获取所有的游戏包结论
     *
     * @param ident              包名，多个以逗号分隔
     * @param worldGameListResult 回调
     * @return 包名对应的信息
     */
    public List<GameAndVideoBean> getGameInfoList(String ident, IWorldGameListResult worldGameListResult) {
        return getGameInfoList(true, ident, worldGameListResult);
    }

    /**
     * 获取所有的游戏包结论
     *
     * @param ident              包名，多个以逗号分隔
     * @param worldGameListResult 回调
     * @return 包名对应的信息
     */
    private List<GameAndVideoBean> getGameInfoList(final boolean flag, String ident, IWorldGameListResult worldGameListResult) {
        // An empty ident gives the callback null and returns null. Otherwise the ident is split on
        // commas: "a,b" becomes ["a", "b"], and "a," becomes ["a"] because String.split drops
        // trailing empty strings. "a,,b" keeps an empty middle element.
        if (TextUtils.isEmpty(ident)) {
            if (worldGameListResult != null) {
                worldGameListResult.gameInfoList(null);
            }
            return null;
        } else {
            List<String> identList = new ArrayList<>();
            if (ident.contains(",")) {
                identList.addAll(Arrays.asList(ident.split(",")));
            } else {
                identList.add(ident);
            }
            return getGameInfoList(flag, identList, worldGameListResult);
        }
    }

    /**
     * 获取游戏数据
     *
     * @param pkIdent 包名
     * @return 返回游戏相关数据
     */
    public GameAndVideoBean getGameInfo(String pkIdent) {
        return getGameInfo(pkIdent, true);
    }

    /**
     * 获取游戏数据
     *
     * @param pkIdent 包名
     * @return 返回游戏相关数据
     */
    public GameAndVideoBean getGameInfo(String pkIdent, boolean refresh) {
        // Returns the first element of the pool's answer, or null when the list is null or empty.
        // The single-argument overload passes refresh = true.
        List<GameAndVideoBean> list = getGameInfoList(refresh, pkIdent, null);
        if (null != list && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取本地游戏信息
     *
     * @param key 安装包名
     * @return 本地游戏信息
     */
    @Nullable
    public LocalGameInfo getLocalGameInfo(String key) {
        // Returns null until initLocalData has filled the map. A map that rejects null keys, such
        // as ConcurrentHashMap, throws on get(null), and that exception is reported and turned
        // into null.
        if (localDataMap == null || localDataMap.isEmpty()) return null;
        try {
            return localDataMap.get(key);
        } catch (Exception e) {
            AioDevelopAppPoint.jsonConvertError("getLocalGameInfo: " + ExceptionManager.buildThrowableStack(e));
            KidsLogUtil.printStackTrace(e);
            return null;
        }
    }

    /**
     * @param detail 是否补充默认子包数据
     * @param all    本地子包信息，包括未更新到最新版本的子包信息
     * @return 安装列表对应的详情信息，默认按最新打开的游戏排序
     */
    public List<LocalGameInfo> getLocalGameInfoForSpaceManager(boolean detail, boolean all) {
        // Maps to the private overload with all as ignoreOutOfDateCheck and course packages kept
        // (showAdultGames = true).
        return getLocalGameInfo(localDataMap, detail, all, true);
    }

    /**
     * @param detail         是否补充默认子包数据
     * @param all            本地子包信息，包括未更新到最新版本的子包信息
     * @param ignoreInactive 是否保留课程子包
     * @return 安装列表对应的详情信息，默认按最新打开的游戏排序
     */
    public List<LocalGameInfo> getLocalGameInfoForSpaceManager(boolean detail, boolean all, boolean ignoreInactive) {
        return getLocalGameInfo(localDataMap, detail, all, ignoreInactive);
    }

    /**
     * @param detail         是否补充默认子包数据
     * @param all            包括未更新到最新版本的子包信息
     * @param ignoreInactive 是否保留课程子包
     * @return 安装记录对应的详情信息，默认按最新打开的游戏排序
     */
    public List<LocalGameInfo> getLocalGameRecordInfo(boolean detail, boolean all, boolean ignoreInactive) {
        return getLocalGameInfo(localGameDataMapRecord, detail, all, ignoreInactive);
    }

    /**
     * @return 安装记录对应的详情信息，默认按最新打开的游戏排序
     */
    public List<LocalGameInfo> getLocalGameRecordInfo() {
        // History view with defaults added, out-of-date entries kept and course packages kept.
        return getLocalGameInfo(localGameDataMapRecord, true, true, true);
    }

    /**
     * 获取安装列表里的数据
     */
    public List<LocalGameInfo> getLocalGameInstallList() {
        // Starts from the full history view, defaults included, and removes entries
        // WorldGameManager does not report as installed. Removal goes through the iterator to
        // avoid a ConcurrentModificationException.
        List<LocalGameInfo> gameRecordInfo = getLocalGameRecordInfo();
        Iterator<LocalGameInfo> iterator = gameRecordInfo.iterator();
        while (iterator.hasNext()) {
            LocalGameInfo vo = iterator.next();
            if (!WorldGameManager.getInstance().isInstall(vo.key)) {
                iterator.remove();
            }
        }
        return gameRecordInfo;
    }

    /**
     * 获取本地游戏信息列表
     *
     * @param tmpMap 本地数据初始化得到的数据集合
     * @return 返回已下载安装的游戏信息
     */
    private List<LocalGameInfo> getLocalGameInfo(Map<String, LocalGameInfo> tmpMap, boolean detail, boolean ignoreOutOfDateCheck, boolean showAdultGames) {
        // Builds a fresh list from the map's values, so callers can reorder or trim it without
        // touching the map. The filters run in order: out-of-date entries, then (with detail) the
        // default-game merge, name cleanup and course filter, then empty-resource entries, then
        // the sort.
        List<LocalGameInfo> list = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        if (tmpMap != null && !tmpMap.isEmpty()) {
            for (LocalGameInfo localInfo : tmpMap.values()) {
                // Out-of-date entries are dropped only when ignoreOutOfDateCheck is false.
                if (!ignoreOutOfDateCheck) {
                    //过滤到已经下线的数据
                    if (!localInfo.isUpToDate()) {
                        continue;
                    }
                }
                list.add(localInfo);
                keyList.add(localInfo.key);
            }
        }
        // Defaults not already in the list are inserted at the front. That position does not last,
        // because the sort below reorders everything.
        if (detail) {
            //补充获取默认数据信息
            for (LocalGameInfo defaultInfo : getDefaultGameInfo()) {
                if (!keyList.contains(defaultInfo.key)) {
                    list.add(0, defaultInfo);
                }
            }
            List<LocalGameInfo> removeList = new ArrayList<>();
            for (LocalGameInfo info : list) {
                //兼容子包名称带下线标识的情况
                LocalGameInfo.ResourceInfo resourceInfo = info.getCurLanguageResourceInfo();
                if (resourceInfo != null && !TextUtils.isEmpty(resourceInfo.name)) {
                    if (resourceInfo.name.endsWith("(已下线)")) {
                        resourceInfo.name = resourceInfo.name.replace("(已下线)", "");
                    }
                }
                //过滤到课程的数据
                if (!showAdultGames && CourseManager.getInstance().isCourse(info)) {
                    removeList.add(info);
                }
            }
            list.removeAll(removeList);
        }

        // Entries with no resource map are removed whichever path added them, including entries
        // from the map itself.
        List<LocalGameInfo> emptyResourceList = new ArrayList<>();
        for (LocalGameInfo info : list) {
            if (info.resourceInfoMap.isEmpty()) {
                L.e("===WorldDataManager===因为没资源而移除子包:" + info.key);
                emptyResourceList.add(info);
            }
        }
        list.removeAll(emptyResourceList);
        if (!list.isEmpty()) {
            //解锁的子包在前，其次按操作时间倒序
            try {
                // Unlocked packages come first, and within each group the newest operate time
                // comes first. For example, A (unlocked, 100), B (locked, 500) and C (unlocked,
                // 300) sort to C, A, B. A comparator exception is logged and the list is still
                // returned.
                Collections.sort(list, (info0, info1) -> {

                    long time = info1.getOperateTime() - info0.getOperateTime();

                    boolean isUnLock0 = WorldGameManager.getInstance().isUnLock(info0);
                    boolean isUnLock1 = WorldGameManager.getInstance().isUnLock(info1);
                    if (isUnLock0 != isUnLock1) {
                        return isUnLock0 ? -1 : 1;
                    }

                    if (time > 0) {
                        return 1;
                    } else if (time < 0) {
                        return -1;
                    }
                    return 0;
                });
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return list;
    }

    /**
     * 获取游戏数据
     *
     * @param pkIdent 包名
     * @return 返回游戏默认资源相关数据
     */
    public LocalGameInfo getDefaultGameInfo(String pkIdent) {
        // Null for every ident until getDefaultGameInfo() has filled the cache from assets.
        return defaultGameInfoFromAssetsMap.get(pkIdent);
    }

    /**
     * 返回多游戏缓存中的默认相关数据list
     *
     * @return 所有默认的相关数据
     */
    public List<LocalGameInfo> getDefaultGameInfo() {
        // Serves a copy of the cached values once the cache is non-empty. If the asset yields no
        // items, the file is read and parsed again on every call. new String(data) decodes with
        // the platform default charset.
        if (!defaultGameInfoFromAssetsMap.isEmpty()) {
            return new ArrayList<>(defaultGameInfoFromAssetsMap.values());
        }

        List<LocalGameInfo> defaultGameInfoList = new ArrayList<>();
        //读取default_game.json数据
        try {
            byte[] data = AssetsUtil.readFormAssets(DEFAULT_GAME_PATH);
            String content = new String(data);
            if (TextUtils.isEmpty(content)) {
                return defaultGameInfoList;
            }

            if (defaultGameInfo == null) {
                defaultGameInfo = KidsGsonUtil.fromJson(content, DefaultGameInfo.class);
            }
            if (defaultGameInfo == null) {
                return defaultGameInfoList;
            }

            List<DefaultGameInfo.DefaultGameInfoItem> defaultGameInfoItems = defaultGameInfo.defaultGameInfoItems;
            if (defaultGameInfoItems == null || defaultGameInfoItems.isEmpty()) {
                return defaultGameInfoList;
            }

            for (DefaultGameInfo.DefaultGameInfoItem item : defaultGameInfo.defaultGameInfoItems) {
                LocalGameInfo localGameInfo = new LocalGameInfo();
                // The display name is looked up by the current language code and is null when the
                // asset has no entry for that language. The icon path is built from the asset
                // folder of the item's appKey.
                String name = item.appName.get(UIUtil.getLanguage());
                localGameInfo.update("file:///android_asset/" + DEFAULT_GAME_PATH.replace("default_game.json", item.appKey + "/default_game_icon.png")
                        , "", name, null);
                localGameInfo.key = item.appKey;
                localGameInfo.type = 1;
                defaultGameInfoList.add(localGameInfo);
                defaultGameInfoFromAssetsMap.put(localGameInfo.key, localGameInfo);
            }

            return defaultGameInfoList;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return defaultGameInfoList;
        }
    }

    /**
     * 添加游戏记录，用于在安装列表的展示
     */
    public void addGameRecord(@NonNull LocalGameInfo localGameInfo) {
        // Ignored until the history map is loaded. The entry is keyed by getIdent and both maps
        // are persisted.
        if (localGameDataMapRecord == null) return;
        localGameDataMapRecord.put(localGameInfo.getIdent(), localGameInfo);
        saveGameInfosAsync();
    }

    /**
     * 更新游戏数据
     */
    public boolean updateGameInfo(List<GameAndVideoBean> list) {
        return WorldGamePool.getInstance().updateGameInfo(list);
    }

    /**
     * 更新游戏数据
     */
    public boolean updateGameInfo(GameAndVideoBean bean) {
        // A null bean returns false without reaching the pool. Otherwise it is wrapped in a
        // one-element list.
        if (null == bean) {
            return false;
        } else {
            List<GameAndVideoBean> list = new ArrayList<>();
            list.add(bean);
            return updateGameInfo(list);
        }
    }

    /**
     * 通过服务端的子包fieldData字段更新游戏数据
     */
    public void updateGameInfoByFieldData(List<WorldFieldDataBean> fieldDataBeanList) {
        WorldGamePool.getInstance().updateGameInfoByFieldData(fieldDataBeanList);
    }

    /**
     * 更新下载完成的游戏数据
     *
     * @param gameDownloadInfo 下载游戏的信息 本地已经下载到本地了
     * @return true：更新成功，false：更新失败
     */
    public boolean updateDownloadGameInfo(GameDownloadInfo gameDownloadInfo) {
        if (null == gameDownloadInfo) {
            return false;
        } else {
            try {
                // Before initialisation localDataMap is null, and the resulting exception is
                // caught below, so the method returns false.
                LocalGameInfo localGameInfo = localDataMap.get(gameDownloadInfo.key);
                if (null != localGameInfo) {
                    L.e("=====WorldDataManager=====updateGameInfo====旧游戏包MD5："
                            + localGameInfo.md5 + "===key:" + localGameInfo.key);
                }
                // A fresh entry is built when the download carries resource info or nothing is
                // installed yet. Type 5 skips the availability check. If the root path changed,
                // removeGame deletes the old entry and files first; putting the new entry after
                // that keeps removeGame from taking it out. Both maps and the cached MD5 are then
                // updated.
                if (gameDownloadInfo.resourceInfo != null || localGameInfo == null) {
                    //更新新的安装资源信息
                    LocalGameInfo tmpInfo = new LocalGameInfo(gameDownloadInfo);
                    L.e("=====WorldDataManager=====updateGameInfo====新游戏包MD5：" + tmpInfo.md5);
                    //类型为5的子包不校验可用性
                    if (tmpInfo.getGameAndVideoBean().getType() == 5 || tmpInfo.isAvailable()) {
                        if (localGameInfo != null) {
                            if (!TextUtils.equals(localGameInfo.rootPath, tmpInfo.rootPath)) {
                                //根目录变化时，删除老数据
                                removeGame(localGameInfo.key);
                            }
                        }
                        localGameDataMapRecord.put(tmpInfo.key, tmpInfo);
                        localDataMap.put(tmpInfo.key, tmpInfo);
                        updatePackageMD5(tmpInfo.key, tmpInfo.md5);
                    } else {
                        return false;
                    }
                } else {
                    //无资源信息时，更新之前的安装资源信息
                    localGameInfo.update(gameDownloadInfo);
                    updatePackageMD5(gameDownloadInfo.key, localGameInfo.md5);
                    if (!localGameInfo.isAvailable()) {
                        LocalGameInfo localInfo = localDataMap.remove(gameDownloadInfo.key);
                        //异步执行删除下载资源
                        deleteGameFileAsync(localInfo);
                        //保存数据
                        saveGameInfosAsync();
                        return false;
                    }
                }
                //通知主页刷新
                postRefreshLocalData();
                //保存数据
                saveGameInfosAsync();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                return false;
            }
        }
        return true;
    }

    /**
     * 更新服务端的数据
     */
    public void updateServerData() {
        // Ignored until initData has finished, so the network refresh never runs against unloaded
        // maps.
        if (!hasInit()) {
            return;
        }
        WorldMainModel.getInstance().updateNetData();
    }

    /**
     * 通知主页的数据刷新
     */
    public void postRefreshAllData() {
        WorldMainModel.getInstance().reloadAllData();
    }

    /**
     * 通知主页的本地数据刷新
     */
    public void postRefreshLocalData() {
        WorldMainModel.getInstance().reloadRecentData();
    }

    /**
     * 移除游戏数据
     */
    public boolean removeGame(String pkgIdent) {
        // Touches only the installed map: the history entry stays and nothing is saved here, so
        // the caller persists. On success the course model is told, recent data reloads and files
        // are deleted asynchronously.
        try {
            //移除游戏数据,map移除数据
            LocalGameInfo localGameInfo = localDataMap.remove(pkgIdent);
            boolean isSuccess = localGameInfo != null;
            //移除数据成功，删除文件
            if (isSuccess) {
                getModel(3).onGameRemove(pkgIdent);
                WorldMainModel.getInstance().reloadRecentData();
                //删除文件
                deleteGameFileAsync(localGameInfo);
            }
            return isSuccess;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Same removal as removeGame, but it saves both maps and reloads all home data instead of only
     * the recent list.
     */
    public boolean removeGameAndRefresh(String gameKey) {
        try {
            //移除游戏数据,map移除数据
            LocalGameInfo localGameInfo = localDataMap.remove(gameKey);
            boolean isSuccess = localGameInfo != null;
            //移除数据成功，删除文件
            if (isSuccess) {
                getModel(3).onGameRemove(gameKey);
                //删除文件
                deleteGameFileAsync(localGameInfo);
                //移除了数据，保存文件
                saveGameInfosAsync();
                postRefreshAllData();
            }
            return isSuccess;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            return false;
        }
    }

    /**
     * Routes the open event by the same rule as getModel: 3 goes to the course model, anything
     * else to the main model.
     */
    public void onGameOpen(String gameKey, int sourceType) {
        IWorldModel kidsWorldModel = getModel(sourceType);
        if (kidsWorldModel != null) {
            kidsWorldModel.onGameOpen(gameKey);
        }
    }

    public void removeGameAndRefreshAsync(String gameKey) {
        // The boolean result of removeGameAndRefresh is discarded on the background thread.
        KidsThreadUtil.executeMore(() -> removeGameAndRefresh(gameKey), "WorldDataManager#removeGameAndRefreshAsync");
    }


    /**
     * Does nothing when the recent-package config list is empty. Each bean already in history, or
     * not in the config list, is skipped. Every new one becomes a type-0 placeholder with one
     * resource entry under the current language.
     */
    public void addRecentPackageToRecord(List<GameAndVideoBean> data) {
        List<String> packageDataList = WorldDataManager.getInstance().getRecentPackageDataList();
        if (packageDataList.isEmpty()) return;
        if (data == null || data.isEmpty()) return;
        boolean added = false;
        for (GameAndVideoBean bean : data) {
            if (bean == null) continue;
            if (localGameDataMapRecord == null) continue;
            if (localGameDataMapRecord.containsKey(bean.getIdent())) continue;
            if (!packageDataList.contains(bean.getIdent())) continue;

            LocalGameInfo localGameInfo = new LocalGameInfo();
            localGameInfo.key = bean.ident;
            localGameInfo.type = 0;

            LocalGameInfo.ResourceInfo resourceInfo = new LocalGameInfo.ResourceInfo(bean);
            String curLanguageCode = UIUtil.getLanguage();
            localGameInfo.resourceInfoMap.put(curLanguageCode, resourceInfo);
            if (localGameDataMapRecord != null) {
                localGameDataMapRecord.put(localGameInfo.getIdent(), localGameInfo);
                added = true;
            }
        }

        // Marks the config ID as handled so initRecentPackageData returns an empty list for it
        // afterwards. The save is skipped while hasInit is false, and the added entries then stay
        // in memory until a later save.
        if (added) {
            KidsLogUtil.d(KidsLogTag.Home, "添加最近玩配置子包");
            BaseConfigBean recentPackageConfig = ConfigInitHelper.getInstance().getOverseasMyPackageConfig();
            if (recentPackageConfig != null) {
                KidsSpUtil.set(SpKeyCache.HomeRecentPackageRecordAdded,
                        "" + recentPackageConfig.configID, true);
            }
            // 设置最近玩的展示
            WorldPao.refreshRecentData();
            if (hasInit){
                //新增最近玩数据
                saveGameInfosAsync();
            }
        }
    }

    /**
     * 批量移除游戏数据
     *
     * @param pkgIdentList 安装包列表
     * @param delRecord    是否需要删除游戏安装记录
     * @param refreshMain  是否需要通知主页刷新
     * @return true：数据被移除过，false：没有移除数据，用来判断是否进一步移除文件
     */
    @WorkerThread
    public boolean removeGameList(List<String> pkgIdentList, boolean delRecord, boolean refreshMain) {
        // Same as the four-argument form with delSPData = true.
        return removeGameList(pkgIdentList, delRecord, true, refreshMain);
    }

    @WorkerThread
    public boolean removeGameList(List<String> pkgIdentList, boolean delRecord, boolean delSPData, boolean refreshMain) {
        //没数据移除就不做任何处理
        if (pkgIdentList == null || pkgIdentList.isEmpty()) {
            return false;
        }

        //移除了数据，需要保存到文件
        boolean isRemoved = false;
        try {
            // For each ident: an installed package gets a mark in "world_delete_package_time". Its
            // installed entry, if present, is removed and its files deleted synchronously on this
            // thread. History is then either deleted or kept with a delete timestamp.
            for (String pckIdent : pkgIdentList) {
                //判断该包是否安装
                boolean isInstall = WorldGameManager.getInstance().isInstall(pckIdent);
                if (isInstall) {
                    //记录已安装子包的删除标记
                    SpUtil.getInstance("world_delete_package_time").set(pckIdent, true);
                }

                //移除多语安装列表数据
                if (localDataMap != null && !localDataMap.isEmpty() && localDataMap.containsKey(pckIdent)) {
                    LocalGameInfo localGameInfo = localDataMap.remove(pckIdent);
                    if (localGameInfo != null) {
                        //删除子包文件
                        deleteGameFile(localGameInfo);
                        isRemoved = true;
                    }
                }
                // With delRecord, the history entry is removed and counts as a change. Without it,
                // the entry is kept and stamped with the current time when not installed. The
                // continue then skips the open-time and scene-index cleanup.
                if (delRecord) {
                    //移除安装历史记录数据
                    if (localGameDataMapRecord != null && !localGameDataMapRecord.isEmpty()
                            && localGameDataMapRecord.containsKey(pckIdent)) {
                        localGameDataMapRecord.remove(pckIdent);
                        //游戏记录只会影响到安装列表的过滤展示情况，并不影响实际的文件
                        isRemoved = true;
                    }
                } else {
                    LocalGameInfo localGameInfo = localGameDataMapRecord.get(pckIdent);
                    if (localGameInfo != null) {
                        String key = localGameInfo.getIdent();
                        boolean install = WorldGameManager.getInstance().isInstall(pckIdent);
                        if (!TextUtils.isEmpty(key) && !install) {
                            //当前子包在安装列表未安装
                            localGameInfo.setLastDeleteTime(TimeUtils.getNowMills());
                        }
                    }
                    //保留安装记录时不清理SP数据
                    continue;
                }
                // Clears the stored open time and resets config_scene_index under "subspack" to 0
                // for this ident.
                if (delSPData) {
                    //清除游戏打开数据
                    WorldSPUtil.cleanOpenTime(pckIdent);
                    GameConfigSpUtil
                            .getInstance()
                            .getMultipleParam("subspack")
                            .putInt(pckIdent, "config_scene_index", 0);
                }
            }
            // The course model is told about the whole list even when nothing was removed.
            getModel(3).onGameListRemove(pkgIdentList);
            //删除数据后，需要保存数据
            if (isRemoved && !pkgIdentList.isEmpty()) {
                if (refreshMain) {
                    //通知主页刷新
                    postRefreshAllData();
                }
                saveGameInfosAsync();
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return isRemoved;
    }

    /**
     * 异步删除文件
     *
     * @param localGameInfo 本地游戏相关信息
     */
    private void deleteGameFileAsync(LocalGameInfo localGameInfo) {
        // Queued on the GAME_DELETE executor, which deleteGameFileListAsync also uses. A null
        // entry is ignored.
        if (null != localGameInfo) {
            KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_DELETE, () -> deleteGameFile(localGameInfo));
        }
    }


    /**
     * 删除当前游戏资源
     *
     * @param localGameInfo 本地游戏相关信息
     */
    private void deleteGameFile(LocalGameInfo localGameInfo) {
        // The delete timestamp goes on the history entry, which outlives the installed entry, and
        // only when WorldGameManager no longer reports the package as installed. Then the root
        // folder, the GraftPao files and the click mark for the key are removed.
        if (localGameInfo == null) return;
        LocalGameInfo totalLocalInfo = localGameDataMapRecord.get(localGameInfo.key);
        if (totalLocalInfo != null) {
            String key = totalLocalInfo.getIdent();
            boolean install = WorldGameManager.getInstance().isInstall(localGameInfo.key);
            if (!TextUtils.isEmpty(key) && !install) {
                //当前子包在安装列表未安装
                totalLocalInfo.setLastDeleteTime(TimeUtils.getNowMills());
            }
        }
        //移除游戏数据
        GameDownloadUtil.deleteFile(localGameInfo.rootPath);
        GraftPao.deletePackageFile(localGameInfo.getIdent());
        //移除子包点击标记
        KidsSpUtil.delete(SpKeyCache.PackagePagClicked, localGameInfo.key);
    }

    /**
     * 异步删除文件
     *
     * @param fileList 本地游戏相关信息
     */
    private void deleteGameFileListAsync(List<LocalGameInfo> fileList) {
        // Each item is wrapped in its own try, so one failure does not stop the rest. Unlike
        // deleteGameFile, it removes only the root folder, without the GraftPao files or the click
        // mark.
        if (fileList == null || fileList.isEmpty()) return;
        KidsThreadUtil.executeSingle(KidsThreadUtil.SingleTag.GAME_DELETE, () -> {
            for (LocalGameInfo localGameInfo : fileList) {
                if (localGameInfo == null) continue;
                try {
                    LocalGameInfo totalLocalInfo = localGameDataMapRecord.get(localGameInfo.key);
                    if (totalLocalInfo != null) {
                        String key = totalLocalInfo.getIdent();
                        boolean install = WorldGameManager.getInstance().isInstall(localGameInfo.key);
                        if (!TextUtils.isEmpty(key) && !install) {
                            //当前子包在安装列表未安装
                            totalLocalInfo.setLastDeleteTime(TimeUtils.getNowMills());
                        }
                    }
                    //移除游戏数据
                    GameDownloadUtil.deleteFile(localGameInfo.rootPath);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Returns the live list, so a later initRecentPackageData clear is visible to the holder.
     */
    @NonNull
    public List<String> getRecentPackageDataList() {
        return recentPackageDataList;
    }

    /**
     * 初始化最近玩配置的子包列表
     */
    @NonNull
    public List<String> initRecentPackageData() {
        // Cleared first, so the list is empty when there is no config or the config ID was already
        // marked by addRecentPackageToRecord. Otherwise it holds every non-empty ident in config
        // order.
        recentPackageDataList.clear();
        RecentPackageConfigBean recentPackageConfig = ConfigInitHelper.getInstance().getOverseasMyPackageConfig();
        if (recentPackageConfig == null) {
            return recentPackageDataList;
        }
        //已添加过的配置不再处理
        if ((Boolean) KidsSpUtil.get(SpKeyCache.HomeRecentPackageRecordAdded, "" + recentPackageConfig.configID)) {
            return recentPackageDataList;
        }
        List<RecentPackageConfigBean.PackageData> packageList = recentPackageConfig.getPackageList();
        if (packageList != null && !packageList.isEmpty()) {
            List<String> identList = new ArrayList<>();
            for (RecentPackageConfigBean.PackageData packageData : packageList) {
                if (packageData != null && !TextUtils.isEmpty(packageData.getPackageIdent())) {
                    identList.add(packageData.getPackageIdent());
                }
            }
            recentPackageDataList.addAll(identList);
            return recentPackageDataList;
        }
        return recentPackageDataList;
    }

    /**
     * 是否已完成初始化
     */
    public boolean hasInit() {
        return hasInit;
    }

    /**
     * Returns the list current at call time. initSilentDownloadData swaps in a new list rather
     * than editing this one.
     */
    public List<String> getSilentDownloadDataList() {
        return silentDownloadDataList;
    }

    /**
     * Filled from the update reply or its cache, so it is empty until one of them has been
     * processed.
     */
    public boolean isPackageHidden(String pkg) {
        return hiddenPackageList.contains(pkg);
    }

    /**
     * Checks only the parsed asset list, which is set by getDefaultGameInfo(). An empty appKey
     * returns false.
     */
    public boolean isDefaultGame(String appKey) {
        if (TextUtils.isEmpty(appKey) || defaultGameInfo == null
                || defaultGameInfo.defaultGameInfoItems == null
                || defaultGameInfo.defaultGameInfoItems.isEmpty()) {
            return false;
        }
        for (DefaultGameInfo.DefaultGameInfoItem item : defaultGameInfo.defaultGameInfoItems) {
            if (appKey.equals(item.appKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each config's comma list is split and appended, so "a,b" and "c" give [a, b, c], and
     * duplicates are kept. A config whose split throws, such as a null string, is logged and
     * skipped. An empty config leaves the previous list in place.
     */
    public void initSilentDownloadData() {
        List<SilenceDownloadConfigBean> downloadConfigBeanList = ConfigInitHelper.getInstance().getSilenceDownloadConfigBeanList();
        if (downloadConfigBeanList != null && !downloadConfigBeanList.isEmpty()) {
            List<String> newList = new ArrayList<>();
            for (SilenceDownloadConfigBean bean : downloadConfigBeanList) {
                try {
                    newList.addAll(Arrays.asList(bean.packageIdents.split(",")));
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "全局静默下载子包列表: " + KidsGsonUtil.toJsonInLog(newList));
            silentDownloadDataList = newList;
        } else {
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "全局静默下载子包列表为空");
        }
    }

    /**
     * Packages that are installed, or not yet past their delete period, get an update-check item
     * with the saved ID (0 if none was ever saved). The language is set only when a resource for
     * the current language exists. The rest are collected and removed after the loop, so the map
     * is not changed while its values are iterated.
     */
    private void getCheckUpdateRequest(Map<String, LocalGameInfo> map, CheckUpdateRequestBean request) {
        if (map == null || request == null)
            return;
        List<String> deleteList = new ArrayList<>();
        //未安装且超过删除期限的子包移除，其余子包检查更新
        for (LocalGameInfo localInfo : map.values()) {
            if (localInfo == null || TextUtils.isEmpty(localInfo.key)) {
                continue;
            }
            if (WorldGameManager.getInstance().isInstall(localInfo.key) ||
                    !localInfo.isDeleteOutOfDate()) {
                CheckUpdateRequestBean.PackageResultListBean item = new CheckUpdateRequestBean.PackageResultListBean();
                item.packageID = getPackageID(localInfo.getIdent());
                item.packageIdent = localInfo.getIdent();
                if (localInfo.getCurLanguageResourceInfo() != null) {
                    item.lang = UIUtil.getLanguage();
                }
                request.packageResultList.add(item);
            } else {
                deleteList.add(localInfo.key);
            }
        }
        // Expired entries lose both installed and history data but keep their stored open data
        // (delSPData false). The home screen is refreshed if any were removed.
        removeGameList(deleteList, true, false, true);
    }

    public void savePackageID(String ident, int packageID) {
        // An ID of 0 is never stored, so a missing server value cannot overwrite a saved one.
        if (packageID == 0) {
            return;
        }
        SpUtil.getInstance(WorldSPConstants.WORLD_PACKAGE_ID).set(ident, packageID);
    }

    public int getPackageID(String ident) {
        SpUtil spUtil = SpUtil.getInstance(WorldSPConstants.WORLD_PACKAGE_ID);
        int defVal = spUtil.get(ident, 0);
        // Stored values are returned unchanged except for this one pair: a stored 611 for ident
        // "amusement" is returned as 12. An ident that was never saved gives 0.
        if (defVal == 611 && TextUtils.equals(ident, "amusement")) {
            //amusement 包的ID强制修正
            return 12;
        }
        return defVal;
    }

    public CheckUpdateResponseBean.PackageInfoListBean getUpdatePackageInfoListBean(String ident) {
        // Returns null for idents without a server or cached entry.
        if (packageUpdateInfoMap == null) {
            return null;
        }
        return packageUpdateInfoMap.get(ident);
    }

    public void setUpdatePackageInfoListBean(String ident, CheckUpdateResponseBean.PackageInfoListBean bean) {
        // An empty ident or a null bean is ignored, so a map entry can only be replaced, never
        // cleared, through this method.
        if (TextUtils.isEmpty(ident) || bean == null) {
            return;
        }
        packageUpdateInfoMap.put(ident, bean);
    }

    /**
     * 更新 单个包的MD5
     */
    public void updatePackageMD5(String ident, String MD5) {
        // Edits only the in-memory file info. The "kay_world_package_update" cache keeps the old
        // MD5 until the next successful reply rewrites it. Missing entries or file info make this
        // a no-op.
        if (TextUtils.isEmpty(ident) || TextUtils.isEmpty(MD5)) {
            return;
        }
        CheckUpdateResponseBean.PackageInfoListBean bean = packageUpdateInfoMap.get(ident);
        if (bean == null) {
            return;
        }
        CheckUpdateResponseBean.PackageFileInfo packageFileInfo = bean.packageFileInfo;
        if (packageFileInfo == null) {
            return;
        }
        packageFileInfo.fileMD5 = MD5;
    }

    /**
     * 标记本地子包资源丢失
     */
    public void markGameResLose(String key) {
        // Sets the force-update flag only when the resource manager confirms the loss for an
        // installed entry. The flag lives on the in-memory entry and is not saved here.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (localDataMap == null) {
            return;
        }
        LocalGameInfo localGameInfo = localDataMap.get(key);
        if (localGameInfo == null) {
            return;
        }
        if (WorldGameResourceManager.getInstance().checkGameResourceLose(localGameInfo.key)) {
            KidsLogUtil.d(KidsLogTag.GameResources, "%s >> 本地子包被标记为资源丢失了，设置更新标识", localGameInfo.getIdent());
            //设置强制更新标识
            localGameInfo.unCompleteForceUpdate = true;
        }
    }

    /**
     * An existing installed entry is left untouched, and the call only logs. A new one is added to
     * both maps, the recent list reloads and both maps are saved.
     */
    public void updateFastFollowBundleGameInfo(LocalGameInfo kidsLocalGameInfo) {
        if (kidsLocalGameInfo == null || localDataMap == null) {
            return;
        }
        if (localDataMap.get(kidsLocalGameInfo.key) != null) {
            L.e("========WorldDataManager===1===更新bundle fastfollow 模式下的子包信息" + kidsLocalGameInfo.key);
        } else {
            L.e("========WorldDataManager===2===更新bundle fastfollow 模式下的子包信息" + kidsLocalGameInfo.key);
            localGameDataMapRecord.put(kidsLocalGameInfo.key, kidsLocalGameInfo);
            localDataMap.put(kidsLocalGameInfo.key, kidsLocalGameInfo);
            postRefreshLocalData();
            saveGameInfosAsync();
        }
    }

    /**
     * The first config entry with a matching ident decides the answer, and no match gives false.
     * isGlobalConfigNoUpdate and isGlobalConfigHidden below follow the same rule.
     */
    public boolean isGlobalConfigAppUpdate(String ident) {
        List<MatrixPackManagerHideBean> beans = ConfigInitHelper.getInstance().getMatrixPackManagerHideBean();
        for (MatrixPackManagerHideBean bean : beans) {
            if (TextUtils.equals(bean.getPackageIdent(), ident)) {
                return bean.isAppUpdate();
            }
        }
        return false;
    }

    public boolean isGlobalConfigNoUpdate(String ident) {
        List<MatrixPackManagerHideBean> beans = ConfigInitHelper.getInstance().getMatrixPackManagerHideBean();
        for (MatrixPackManagerHideBean bean : beans) {
            if (TextUtils.equals(bean.getPackageIdent(), ident)) {
                return bean.isNoUpdate();
            }
        }
        return false;
    }

    public boolean isGlobalConfigHidden(String ident) {
        List<MatrixPackManagerHideBean> beans = ConfigInitHelper.getInstance().getMatrixPackManagerHideBean();
        for (MatrixPackManagerHideBean bean : beans) {
            if (TextUtils.equals(bean.getPackageIdent(), ident)) {
                return bean.isHidden();
            }
        }
        return false;
    }

    /**
     * A null bean gives an empty string instead of null.
     */
    public String getPackageType(GameAndVideoBean bean) {
        return bean == null ? "" : bean.getPackageType();
    }
}
