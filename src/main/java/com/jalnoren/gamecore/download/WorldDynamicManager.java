/*
 * Runs game downloads through GameAssetsManager for the packs listed in a bundled MD5 manifest. On
 * first use it reads that manifest into two MD5 maps and asks GameAssetsManager to check their
 * keys. Keys that pass go into hasInitPackList and move the shared state to SUCCESS. download,
 * pause, cancel and isSupport(game) all refuse to act until that state is reached and the feature
 * is supported. Progress arrives through one global state listener, which copies it into
 * WorldBaseDownloadInfo models kept in downloadInfoMap and posts them. refreshLocalPack catches
 * installs that finished while nothing was listening.
 */
package com.jalnoren.gamecore.download;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.analytics.WorldCommonAnalyticsManager;
import com.jalnoren.gamecore.bean.BundleGameInfoBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.interfaces.IWorldGameListResult;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.managers.ThreadManager;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.android.util.PathUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsTask;
import com.ralbetec.jalnoren.gameassets.base.template.OnCompleteListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnFailureListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every model change ends in BaseWorldDownload.postUpdate; the override below adds extra work only
 * for finished fast-follow packs.
 */
public class WorldDynamicManager extends BaseWorldDownload {

    /**
     * Created eagerly, so the manifest read and the key check in the constructor run the first
     * time this class is loaded, on whatever thread triggers that.
     */
    private static WorldDynamicManager instance = new WorldDynamicManager();
    /**
     * 游戏自包MD5值
     */
    private Map<String, String> bundleSelfPackMd5List = new HashMap<>();
    /**
     * fast-follow包MD5值
     */
    private Map<String, String> fastFollowMd5List = new HashMap<>();
    /**
     * 下载模型
     */
    private Map<String, WorldBaseDownloadInfo> downloadInfoMap = new HashMap<>();
    /**
     * 校验通过的数据
     */
    private List<String> hasInitPackList = new ArrayList<>();
    /**
     * 初始化校验失败的列表
     */
    private List<String> checkFailedPackList = new ArrayList<>();
    /**
     * Set to CHECKING by checkData and to SUCCESS by the first key that checks out. It goes back
     * to INIT on a failure only if no key has succeeded yet. Once SUCCESS, it stays there.
     */
    private @State
    int state = State.INIT;
    /**
     * Set only by onLocalDataInit; refreshLocalPack returns early until it is true.
     */
    private boolean isLocalDataInit = false;
    /**
     * An asset path to a JSON object whose property names are the pack keys used everywhere else
     * in this class.
     */
    private static final String BUNDLE_MD5_PATH = "world_main/bundle/game_md5.json";

    public static WorldDynamicManager getInstance() {
        return instance;
    }

    private WorldDynamicManager() {
        // A failure while reading or parsing the manifest is caught so the singleton still builds;
        // with empty maps, checkData is never started from here and the state stays INIT.
        try {
            initMD5();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // A single listener serves every pack. An update is applied only when
        // getWorldBaseDownloadInfo returns a model, which needs support to be on and either a
        // cached model or GameAssetsManager info for that pack.
        GameAssetsManager.get().setOnStateUpdateListener(new OnStateUpdateListener() {
            @Override
            public void onStateUpdate(IGameAssetsTask task) {
                if (task == null) {
                    return;
                }
                DynamicDownloadInfo downloadInfo = task.getDownloadInfo();
                if (downloadInfo == null) {
                    return;
                }
                // This lookup may create and cache a model from GameAssetsManager, so packs whose
                // download began before this process started are still tracked.
                WorldBaseDownloadInfo worldBaseDownloadInfo = getWorldBaseDownloadInfo(task.getPackName());
                if (worldBaseDownloadInfo == null) {
                    return;
                }
                try {
                    AppLogger.debug("Test666", "Bundle下载，进度更新：" + downloadInfo.toString());
                    updateBaseDownloadInfo(worldBaseDownloadInfo, downloadInfo);
                    postUpdate(worldBaseDownloadInfo);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    /**
     * 初始化MD5值
     */
    private void initMD5() {
        String json = new String(AssetsUtil.readFormAssets(BUNDLE_MD5_PATH));
        AppLogger.info("====WorldDynamicManager====Bundle初始化json:" + json);
        if (!TextUtils.isEmpty(json)) {
            // An entry is kept only if its dataCode is "PackageInfo" and it has a non-empty
            // packageInfo.fileMd5. Example:
            // {"a":{"dataCode":"PackageInfo","bundleType":"fast-follow","packageInfo":{"fileMd5":"x"}}}
            // puts "a"→"x" into fastFollowMd5List. Any other bundleType, or none at all, goes to
            // bundleSelfPackMd5List.
            Map<String, BundleGameInfoBean> allMd5List = new Gson().fromJson(json, new TypeToken<Map<String, BundleGameInfoBean>>() {
            }.getType());
            if (allMd5List != null && !allMd5List.isEmpty()) {
                bundleSelfPackMd5List.clear();
                fastFollowMd5List.clear();
                Set<String> keySet = allMd5List.keySet();
                for (String key : keySet) {
                    BundleGameInfoBean bundleGameInfoBean = allMd5List.get(key);
                    if (!"PackageInfo".equals(bundleGameInfoBean.dataCode)) {
                        continue;
                    }
                    if (bundleGameInfoBean.packageInfo == null || TextUtils.isEmpty(bundleGameInfoBean.packageInfo.fileMd5)) {
                        continue;
                    }
                    if ("fast-follow".equals(bundleGameInfoBean.bundleType)) {
                        fastFollowMd5List.put(key, bundleGameInfoBean.packageInfo.fileMd5);
                    } else {
                        bundleSelfPackMd5List.put(key, bundleGameInfoBean.packageInfo.fileMd5);
                    }
                }
                AppLogger.info("====WorldDynamicManager====Bundle下载：初始化MD5:" + bundleSelfPackMd5List.size() + "==fast:=" + fastFollowMd5List.size());
            }
        }
        // The check starts only when at least one map has entries; otherwise the method returns
        // and the state stays INIT.
        if (bundleSelfPackMd5List == null || bundleSelfPackMd5List.size() == 0) {
            if (fastFollowMd5List == null || fastFollowMd5List.size() == 0) {
                return;
            }
        }
        checkData();
    }

    /**
     * 数据校验，去GP上校验是否存在
     */
    private synchronized void checkData() {
        AppLogger.debug("Test666", "====WorldDynamicManager==Bundle下载，checkData：state = " + state);
        // Being synchronized, together with this guard, lets only one check start: calls made
        // while CHECKING or after SUCCESS return here.
        if (state != State.INIT) {
            //如果不是初始状态，就不再校验
            return;
        }
        state = State.CHECKING;
        List<String> keyList = new ArrayList<>();
        if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.size() > 0) {
            keyList.addAll(bundleSelfPackMd5List.keySet());
        }
        if (fastFollowMd5List != null && fastFollowMd5List.size() > 0) {
            keyList.addAll(fastFollowMd5List.keySet());
        }
        if (keyList.size() > 0) {
            AppLogger.debug("Test666", "校验GP上的子包是否存在");
            try {
                // Each callback reads a single pack name from its task, so success and failure are
                // tracked per key even though the whole key list goes in one request.
                GameAssetsManager.get().checkKeyList(keyList)
                        .addOnCompleteListener(new OnCompleteListener() {
                            @Override
                            public void onComplete(IGameAssetsTask task) {
                                try {
                                    // On every completion, the "world.dynamic.self_pack"
                                    // preferences are cleared on a single background thread. This
                                    // happens before the pack name is checked for emptiness.
                                    ThreadUtils.executeBySingle(new KidsSimpleTask() {
                                        @Override
                                        public void onRun() {
                                            //清空自包缓存的本地游戏信息
                                            PreferenceHelper.get("world.dynamic.self_pack").clear();
                                        }
                                    });
                                    String tempKey = task.getPackName();
                                    if (TextUtils.isEmpty(tempKey)) {
                                        return;
                                    }
                                    AppLogger.debug("Test666", "Bundle下载，Bundle校验成功的子包：" + tempKey);
                                    // Removing before adding keeps at most one copy of each key.
                                    // It also takes the key out of the failed list, so
                                    // checkFailedData will not check it again.
                                    checkFailedPackList.remove(tempKey);
                                    hasInitPackList.remove(tempKey);
                                    hasInitPackList.add(tempKey);
                                    // One verified key is enough to open the whole manager.
                                    // Whether a given pack may be used is still decided by
                                    // getBundleMd5, through hasInitPackList.
                                    state = State.SUCCESS;
                                } catch (Exception e) {
                                    KidsLogUtil.printStackTrace(e);
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(IGameAssetsTask task) {
                                // Resetting to INIT only when nothing has passed lets a later call
                                // to checkData retry the full list. The failing pack is recorded
                                // once for checkFailedData.
                                if (state != State.SUCCESS) {
                                    state = State.INIT;
                                }
                                if (task != null) {
                                    AppLogger.debug("Test666", "Bundle下载，子包校验异常-" + task.getPackName() + "：" + task.getMessage());
                                    checkFailedPackList.remove(task.getPackName());
                                    checkFailedPackList.add(task.getPackName());
                                }
                            }
                        })
                        .execute();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
    }

    /**
     * 补充校验初始化校验失败的数据
     */
    private void checkFailedData() {
        // Re-checks only the packs that failed earlier. Unlike checkData, it never changes state,
        // and its failure callback only logs. A pack that passes moves from the failed list into
        // hasInitPackList.
        if (checkFailedPackList == null || checkFailedPackList.size() == 0) {
            return;
        }
        AppLogger.debug("Test666", "checkFailedData:校验GP上的子包是否存在：" + checkFailedPackList);
        try {
            // The failed list itself is passed in, and the completion callback removes entries
            // from that same list.
            GameAssetsManager.get().checkKeyList(checkFailedPackList)
                    .addOnCompleteListener(new OnCompleteListener() {
                        @Override
                        public void onComplete(IGameAssetsTask task) {
                            try {
                                ThreadUtils.executeBySingle(new KidsSimpleTask() {
                                    @Override
                                    public void onRun() {
                                        //清空自包缓存的本地游戏信息
                                        PreferenceHelper.get("world.dynamic.self_pack").clear();
                                    }
                                });
                                String tempKey = task.getPackName();
                                if (TextUtils.isEmpty(tempKey)) {
                                    return;
                                }
                                AppLogger.debug("Test666", "Bundle下载，checkFailedData:Bundle校验成功的子包：" + tempKey);
                                checkFailedPackList.remove(tempKey);
                                hasInitPackList.remove(tempKey);
                                hasInitPackList.add(tempKey);
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(IGameAssetsTask task) {
                            AppLogger.debug("Test666", "Bundle下载，checkFailedData:子包校验异常-" + task.getPackName() + "：" + task.getMessage());
                        }
                    })
                    .execute();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }

    }

    /**
     * Posts the model for a key; it does nothing when getWorldBaseDownloadInfo finds no model.
     */
    private void postUpdate(String key) {
        WorldBaseDownloadInfo worldBaseDownloadInfo = getWorldBaseDownloadInfo(key);
        if (worldBaseDownloadInfo != null) {
            postUpdate(worldBaseDownloadInfo);
        }
    }

    /**
     * 将GameAssets的下载信息同步到下载模型
     */
    private void updateBaseDownloadInfo(WorldBaseDownloadInfo worldBaseDownloadInfo, DynamicDownloadInfo dynamicDownloadInfo) {
        // Sizes and progress are copied as they are, and forceUpdate is always set. The GameAssets
        // state is then mapped to the model's codes. For example, GameAssets state 5 with rootPath
        // "/r" and key "k" becomes state 10, with rootPath built by BBFileUtil.concat from "/r"
        // and "k".
        worldBaseDownloadInfo.downloadSize = dynamicDownloadInfo.downloadSize;
        worldBaseDownloadInfo.totalSize = dynamicDownloadInfo.totalSize;
        worldBaseDownloadInfo.progress = dynamicDownloadInfo.progress;
        worldBaseDownloadInfo.forceUpdate = true;
        // Mapping: 0 and 1 become 0, 2 becomes 1, 3 becomes 2, 5 becomes 10, and 6 and 7 become 3.
        // Any other value, 4 included, becomes 11 and copies the error code and message.
        switch (dynamicDownloadInfo.state) {
            case 0:
            case 1:
                worldBaseDownloadInfo.state = 0;
                break;
            case 2:
                worldBaseDownloadInfo.state = 1;
                break;
            case 3:
                worldBaseDownloadInfo.state = 2;
                break;
            case 5:
                worldBaseDownloadInfo.state = 10;
                worldBaseDownloadInfo.rootPath = BBFileUtil.concat(dynamicDownloadInfo.rootPath, dynamicDownloadInfo.key);
                break;
            case 6:
            case 7:
                worldBaseDownloadInfo.state = 3;
                break;
            default:
                worldBaseDownloadInfo.state = 11;
                worldBaseDownloadInfo.errorCode = dynamicDownloadInfo.errorCode;
                worldBaseDownloadInfo.errorMsg = dynamicDownloadInfo.errorMsg;
                break;
        }
    }

    @Override
    public void cancel(String key, GameDownloadInfo gameDownloadInfo) {
        // The checks run in this order: support, non-empty key, then a verified state. Only then
        // is the cancel handed to a ThreadManager thread, so a GameAssets exception there is only
        // logged.
        if (!isSupport()) {
            AppLogger.debug("Test666", "Bundle下载：初始化MD5:未校验数据" + key);
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (state != State.SUCCESS) {
            AppLogger.debug("Test666", "Bundle下载：子包Key未校验！！！" + key);
            return;
        }
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    GameAssetsManager.get().cancel(key);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        });
    }

    @Override
    protected void postUpdate(WorldBaseDownloadInfo worldBaseDownloadInfo) {
        super.postUpdate(worldBaseDownloadInfo);
        // Only state 10, the finished state set by updateBaseDownloadInfo, for a key found in the
        // fast-follow map gets extra handling. A finished self-pack gets only the base post.
        if (worldBaseDownloadInfo.state == 10) {
            if (fastFollowMd5List != null && fastFollowMd5List.containsKey(worldBaseDownloadInfo.key)) {
                //Bundle类型的下载完成
                AnalysisManager.recordEvent(WorldCommonAnalyticsManager.GAMEPACKAGE_DOWNLOAD_FASTFOLLOW_COMPLETED, worldBaseDownloadInfo.key);
                LocalGameInfo localGameInfo = new LocalGameInfo();
                localGameInfo.key = worldBaseDownloadInfo.key;
                // The local record takes downloadType 1, the size, the error message and the root
                // path from the finished model, and its md5 from the manifest map.
                localGameInfo.downloadType = 1;
                localGameInfo.totalSize = worldBaseDownloadInfo.totalSize;
                localGameInfo.errorMsg = worldBaseDownloadInfo.errorMsg;
                localGameInfo.rootPath = worldBaseDownloadInfo.rootPath;
                localGameInfo.md5 = fastFollowMd5List.get(localGameInfo.key);
                //添加到本地缓存列表
                WorldDataManager.getInstance().getGameInfoList(worldBaseDownloadInfo.key, new IWorldGameListResult() {
                    @Override
                    public boolean gameInfoList(List<GameAndVideoBean> gameInfoList) {
                        if (gameInfoList != null && !gameInfoList.isEmpty()) {
                            GameAndVideoBean tempGameAndVideoBean = gameInfoList.get(0);
                            if (tempGameAndVideoBean != null) {
                                //有该游戏数据，则用其更新本地游戏信息
                                localGameInfo.update(tempGameAndVideoBean);
                                WorldDataManager.getInstance().updateFastFollowBundleGameInfo(localGameInfo);
                                return false;
                            }
                        }
                        String[] allGameIdentList = WorldDataManager.getInstance().getAllGameIdents();
                        if (allGameIdentList != null && allGameIdentList.length > 0) {
                            //首页已有数据但没有该游戏，不做处理
                            AppLogger.info("=====Test666====首页无该数据，不加入本地列表" + worldBaseDownloadInfo.key);
                            return false;
                        }
                        WorldDataManager.getInstance().updateFastFollowBundleGameInfo(localGameInfo);
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public void pause(GameDownloadInfo gameDownloadInfo) {
        if (!isSupport()) {
            return;
        }
        // Delegates to pause(String), which repeats the support check and also needs the verified
        // state. Unlike cancel, the pause runs on the caller's thread.
        if (gameDownloadInfo == null) {
            return;
        }
        try {
            pause(gameDownloadInfo.key);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    public void pause(String key) {
        if (!isSupport()) {
            return;
        }
        if (state != State.SUCCESS) {
            AppLogger.debug("Test666", "Bundle下载：子包Key未校验！！！" + key);
            return;
        }
        try {
            GameAssetsManager.get().pause(key);
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    @Override
    public boolean download(GameDownloadInfo gameDownloadInfo) {
        if (gameDownloadInfo == null) {
            return false;
        }
        String key = gameDownloadInfo.key;
        AppLogger.debug("Test666", "Bundle下载：触发" + key);
        if (!isSupport()) {
            AppLogger.debug("Test666", "Bundle下载：不支持" + key);
            return false;
        }
        if (state != State.SUCCESS) {
            AppLogger.debug("Test666", "Bundle下载：子包Key未校验！！！" + key);
            return false;
        }
        //校验MD5值
        String bundleMd5 = getBundleMd5(key);
        if (TextUtils.isEmpty(bundleMd5)) {
            AppLogger.debug("Test666", "Bundle下载：找不到MD5值" + key);
            return false;
        }
        AppLogger.debug("Test666", "Bundle下载：开始下载" + key);
        GameDownloadTask gameDownloadTask = new GameDownloadTask(key);
        gameDownloadTask.start();
        return true;
    }

    /**
     * 获取对应游戏的MD5值
     *
     * @param ident Ident
     * @return MD5值
     */
    private String getBundleMd5(String ident) {
        // A key that is in the manifest but failed its check gets null here, so download and
        // isSupport(game) refuse it. If a key is in both maps, the self-pack MD5 wins.
        if (hasInitPackList.contains(ident)) {
            if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.containsKey(ident)) {
                return bundleSelfPackMd5List.get(ident);
            }
            if (fastFollowMd5List != null && fastFollowMd5List.containsKey(ident)) {
                return fastFollowMd5List.get(ident);
            }
        }
        return null;
    }

    @Override
    public WorldBaseDownloadInfo getWorldBaseDownloadInfo(String key) {
        if (!isSupport()) {
            return null;
        }
        // Cached models are only ever added or replaced: GameDownloadTask puts a fresh one for
        // each new download. When there is no cached model and GameAssetsManager has no info
        // either, null is returned.
        WorldBaseDownloadInfo downloadInfo = downloadInfoMap.get(key);
        if (downloadInfo == null) {
            //即使不存在，也去获取下，以免有缓存的。
            DynamicDownloadInfo downloadInfoTemp = GameAssetsManager.get().getDownloadInfo(key);
            if (downloadInfoTemp != null) {
                // A model built here starts with progress 0 and downloadType 1, and then takes all
                // its values from updateBaseDownloadInfo.
                downloadInfo = new WorldBaseDownloadInfo();
                downloadInfo.key = key;
                downloadInfo.progress = 0;
                downloadInfo.downloadType = 1;
                updateBaseDownloadInfo(downloadInfo, downloadInfoTemp);
                downloadInfoMap.put(key, downloadInfo);
            }
        }
        return downloadInfo;
    }

    @Override
    public boolean isSupport(GameAndVideoBean gameAndVideoBean) {
        if (gameAndVideoBean == null || !isSupport()) {
            AppLogger.debug("Test666", "Bundle下载：不支持：" + isSupport());
            return false;
        }
        if (state != State.SUCCESS) {
            //MD5未校验，不可用
            AppLogger.debug("Test666", "Bundle下载：子包Key未校验！！！");
            return false;
        }
        // How flag is decided: no verified MD5 gives false. A debug build with the gameAssets_md5
        // debug switch on gives true. Default-page mode gives true. Otherwise the manifest MD5
        // must exactly equal the game's md5Hash, so "x" against "x" gives true and "x" against "y"
        // gives false.
        boolean flag;
        String bundleMd5 = getBundleMd5(gameAndVideoBean.getIdent());
        if (TextUtils.isEmpty(bundleMd5)) {
            flag = false;
        } else if (AppUtil.getDefault().isDebug() && PreferenceHelper.get("WorldPrefsFile").getBoolean("debugsystem.switch.gameAssets_md5", false)) {
            AppLogger.debug("Test666", "Bundle下载：测试模式不校验MD5值");
            flag = true;
        } else {
            if (!WorldDefaultPageManager.get().isDefaultPageModel()) {
                //非默认页模式，进行md5值校验
                flag = TextUtils.equals(bundleMd5, gameAndVideoBean.md5Hash);
            } else {
                //默认页模式，不进行md5值校验
                flag = true;
            }
        }
        checkData();
        AppLogger.debug("Test666", "Bundle下载：" + gameAndVideoBean.getIdent() + "MD5比较：" + bundleMd5 + "/" + gameAndVideoBean.md5Hash);
        return flag;
    }

    /**
     * 本地游戏数据初始化完成
     */
    public void onLocalDataInit() {
        // Sets the flag first so that refreshLocalPack, which here runs on the caller's thread,
        // gets past its guard.
        isLocalDataInit = true;
        refreshLocalPack();
    }

    public void onMainActivityCreate() {
        // First retries the packs that failed the initial check, then refreshes the installed
        // packs on a ThreadManager thread.
        checkFailedData();
        ThreadManager.getInstance().run(this::refreshLocalPack);
    }

    /**
     * 刷新本地Bundle信息，用于后台下载完成缺少的刷新
     */
    @WorkerThread
    public void refreshLocalPack() {
        // This guard asks GameAssetsManager directly and does not read the global gameAssetsSwitch
        // that isSupport() also checks.
        if (!GameAssetsManager.get().isSupport()) {
            //不支持GameAssets功能
            AppLogger.debug("Test666", "refreshLocalPack：不支持GameAssets功能");
            return;
        }
        if (!isLocalDataInit) {
            AppLogger.debug("Test666", "refreshLocalPack：本地数据未初始化");
            return;
        }
        List<String> packList = new ArrayList<>();
        if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.size() > 0) {
            packList.addAll(bundleSelfPackMd5List.keySet());
        }
        if (fastFollowMd5List != null && fastFollowMd5List.size() > 0) {
            packList.addAll(fastFollowMd5List.keySet());
            // Debug builds only: logs the names of the files found in the assetpacks folder under
            // the app's internal files path.
            if (AppUtil.getDefault().isDebug()) {
                File packPath = new File(PathUtils.getInternalAppFilesPath() + "/assetpacks");
                if (packPath.exists()) {
                    File[] files = packPath.listFiles();
                    for (File file : files) {
                        AppLogger.info("========Test666====检测到fast-follow子包：" + file.getName());
                    }
                }
            }
        }
        //判断当前是否是最新数据
        for (String key : packList) {
            // Packs that WorldGameManager reports as up to date are skipped. Installed packs get
            // their model refreshed and posted, so a pack that finished in the background reaches
            // state 10 and, if it is fast-follow, is saved as local game info.
            if (WorldGameManager.getInstance().isUpToDate(key)) {
                continue;
            }
            if (GameAssetsManager.get().isInstall(key)) {
                AppLogger.debug("Test666", "Bundle后台下载完成：" + key);
                DynamicDownloadInfo downloadInfoTemp = GameAssetsManager.get().getDownloadInfo(key);
                if (downloadInfoTemp == null) {
                    continue;
                }
                // The lookup may already have built the model from the same GameAssets info; it is
                // updated again anyway before being posted.
                WorldBaseDownloadInfo downloadInfo = getWorldBaseDownloadInfo(key);
                if (downloadInfo == null) {
                    continue;
                }
                try {
                    AppLogger.debug("Test666", "Bundle后台下载完成，进度更新：" + downloadInfoTemp.toString());
                    updateBaseDownloadInfo(downloadInfo, downloadInfoTemp);
                    postUpdate(downloadInfo);
                } catch (Exception e) {
                    KidsLogUtil.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Both conditions must hold: the global gameAssetsSwitch config flag and GameAssetsManager's
     * own support check.
     */
    private boolean isSupport() {
        if (!AppGlobal.commonConfig.gameAssetsSwitch) {
            return false;
        }
        return GameAssetsManager.get().isSupport();
    }

    /**
     * 下载任务
     */
    private class GameDownloadTask {
        /**
         * Building a task replaces any earlier model for its key in downloadInfoMap. Later
         * listener updates therefore land on a fresh model that starts at state 0 and progress 0.
         */
        String key;
        //下载信息
        WorldBaseDownloadInfo worldBaseDownloadInfo;

        public GameDownloadTask(String key) {
            this.key = key;
            worldBaseDownloadInfo = new WorldBaseDownloadInfo();
            worldBaseDownloadInfo.key = key;
            worldBaseDownloadInfo.progress = 0;
            worldBaseDownloadInfo.state = 0;
            worldBaseDownloadInfo.downloadType = 1;
            //立马放入数据。
            downloadInfoMap.put(key, worldBaseDownloadInfo);
        }

        /**
         * 发起下载
         */
        public void start() {
            // Records the start event and begins a timing event, both tagged with the current
            // network string. Only a failure listener is attached, because progress and completion
            // arrive through the global state listener.
            AnalysisManager.recordEvent(WorldCommonAnalyticsManager.GAME_ASSETS_DOWNLOAD_START, key, NetUtil.getNetString());
            AiolosAnalysisManager.getInstance().startEvent(WorldCommonAnalyticsManager.GAME_ASSETS_DOWNLOAD_USED_TIME, key, NetUtil.getNetString());
            try {
                GameAssetsManager.get().download(key)
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(IGameAssetsTask task) {
                                AppLogger.debug("Test666", "Bundle下载，" + key + "下载异常：" + task.getMessage());
                                try {
                                    // An asynchronous failure and a synchronous exception end the
                                    // same way: state 11, error code -999 and the error message,
                                    // followed by a post.
                                    worldBaseDownloadInfo.state = 11;
                                    worldBaseDownloadInfo.errorCode = -999;
                                    worldBaseDownloadInfo.errorMsg = task.getMessage();
                                    postUpdate(worldBaseDownloadInfo);
                                } catch (Exception e) {
                                    KidsLogUtil.printStackTrace(e);
                                }
                            }
                        })
                        .execute();
                // Debug builds only: shows a toast with the pack key one second after the request
                // is started.
                if (AppUtil.getDefault().isDebug()) {
                    UIUtil.postTaskDelay(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastShort("开始Bundle下载：" + worldBaseDownloadInfo.key);
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                //发生异常，走失败逻辑
                KidsLogUtil.printStackTrace(e);
                worldBaseDownloadInfo.state = 11;
                worldBaseDownloadInfo.errorCode = -999;
                worldBaseDownloadInfo.errorMsg = e.getMessage();
                postUpdate(worldBaseDownloadInfo);
            }
        }
    }

    /**
     * Used only as a source-retention marker for the int check phase held in state. These values
     * are separate from the WorldBaseDownloadInfo state codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        //初始状态
        int INIT = 0;
        //校验中
        int CHECKING = 1;
        //校验成功
        int SUCCESS = 2;
    }
}
