/*
 * Manages Google Play asset-pack ("bundle") downloads for games. The first checkDownload call
 * starts a background init that reads a pack MD5 table from assets, registers one shared progress
 * listener with GameAssetsPao, asks which packs exist, and then syncs packs that are already
 * installed. After that it marks init done and runs the waiting callback. Most public operations
 * return early until hasInit is set. Downloads create a BundleDownloader that caches a
 * WorldBaseDownloadInfo in downloadInfoMap, and the shared listener maps each progress event into
 * that record and publishes it through postUpdate. Completed fast-follow packs also get a local
 * game record.
 */
package com.jalnoren.gamecore.download.bundle;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.analytics.point.download.AioDownloadPoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bundle.model.BundleDownloadInfo;
import com.jalnoren.bundle.template.IGameAssetsTask;
import com.jalnoren.gamecore.WorldGameManager;
import com.jalnoren.gamecore.bean.BundleGameInfoBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameDownloadInfo;
import com.jalnoren.gamecore.bean.LocalGameInfo;
import com.jalnoren.gamecore.download.BaseWorldDownload;
import com.jalnoren.gamecore.download.WorldBaseDownloadInfo;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.interfaces.IPageStatus;
import com.jalnoren.plugins.pao.GameAssetsPao;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * @feature: 谷歌系统的资源包管理类
 */
public class GoogleBundleManager extends BaseWorldDownload {

    /**
     * Lazily created singleton, assigned only inside getInstance while holding the class lock.
     */
    private static GoogleBundleManager INSTANCE;

    /**
     * Bundle是否初始化完成
     */
    private boolean hasInit  = false;
    /**
     * Blocks a second background init while one is already running; doInitSuccess clears it
     * together with setting hasInit.
     */
    private boolean isIniting = false;
    /**
     * 初始化完成之后的回调
     */
    private Runnable initSuccessRunnable;

    /**
     * 校验通过的bundle的key值
     */
    private final List<String>                 hasInitPackList     = new ArrayList<>();
    /**
     * 按需包的md5值，key为bundle包名，value为md5
     */
    private final Map<String, String>          onDemandMD5List     = new HashMap<>();
    /**
     * 快速跟进包的md5值，key为bundle包名，value为md5
     */
    private final Map<String, String>          fastFollowMD5List   = new HashMap<>();
    /**
     * 缓存待下载的资源包信息
     */
    private final Map<String, WorldBaseDownloadInfo> downloadInfoMap = new HashMap<>();
    /**
     * 失败的下载信息列表（界面可能已经销毁，但是需重新回到推荐界面的时候刷新状态）
     */
    private final List<GameDownloadInfo>       failDownloadInfoList = new ArrayList<>();

    /**
     * Private so the only instance comes from getInstance.
     */
    private GoogleBundleManager() {

    }

    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static GoogleBundleManager getInstance() {
        if (INSTANCE == null) {
            synchronized (GoogleBundleManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GoogleBundleManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * ====================================
     * bundle初始化流程
     * <p>
     * 1.initMD5()：读取assets中的bundle信息
     * 2.initListener()：初始化google play下载监听
     * 3.initBundleData()：校验bundle包是否存在
     * 4.initDownloadCompleteData()：历史下载完成数据校正
     * ====================================
     * bundle下载流程
     * <p>
     * 1. checkDownload()：外界检查bundle初始化是否完成
     * 2.download()：运行期间的点击下载
     * 3. initListener()：下载进度回调监听
     * <p>
     * ====================================
     * bundle使用流程
     * <p>
     * getWorldBaseDownloadInfo()
     * isSupport
     */

    /**
     * 初始化GooglePlay的Bundle
     */
    private void init() {
        if (hasInit) {
            //防止重复初始化
            return;
        }
        // When bundles are disabled, init finishes at once without loading anything, so a callback
        // stored by checkDownload still runs.
        if (!isBundleEnable()) {
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】不初始化");
            doInitSuccess();
            return;
        }
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】初始化开始");
        //显示loading，阻断用户操作，防止点击下载的事件
        Activity act = ActivityManager.getDefault().getCurAct();
        // The loading view is shown before the isIniting test, so a repeated call during init
        // shows it again on the current page; doInitSuccess hides it.
        if (act instanceof IPageStatus) {
            ((IPageStatus) act).showPageLoadingView("");
        }
        if (isIniting) {
            return;
        }
        isIniting = true;
        // The three steps run in order on a worker thread. initBundleData's asynchronous checks
        // carry the chain on to initDownloadCompleteData, which ends with doInitSuccess.
        KidsThreadUtil.executeMore(() -> {
            //1.初始化MD5
            initMD5();
            //2.初始化监听
            initListener();
            //3.校验Bundle有效性
            initBundleData();
        }, "GoogleBundleManager#init");
    }

    /**
     * 1.检查资源包在google play上是否存在
     */
    private void initBundleData() {
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】Bundle校验开始");
        // Pack names from both MD5 maps are checked together; if both maps are empty, the
        // existence check is skipped and the flow goes straight to the completion check.
        List<String> packNames = new ArrayList<>();
        if (!onDemandMD5List.isEmpty()) {
            packNames.addAll(onDemandMD5List.keySet());
        }
        if (!fastFollowMD5List.isEmpty()) {
            packNames.addAll(fastFollowMD5List.keySet());
        }
        if (packNames.isEmpty()) {
            initDownloadCompleteData();
        } else {
            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】Bundle校验——校验GP上的子包是否存在");
            // 计数
            CountDownLatch latch = new CountDownLatch(packNames.size());
            Runnable runnable = () -> {
                if (latch.getCount() == 0) {
                    //执行下一步
                    KidsThreadUtil.executeMore(this::initDownloadCompleteData, "GoogleBundleManager#initDownloadCompleteData");
                }
            };
            try {
                // Only packs whose completion callback carries a non-empty pack name go into
                // hasInitPackList. getBundleMd5 returns null for every other pack, which makes
                // download and isSupport reject it.
                GameAssetsPao.get().checkKeyList(packNames).addOnCompleteListener(task -> {
                    try {
                        // 统一计数
                        latch.countDown();
                        String packName = task.getPackName();
                        if (TextUtils.isEmpty(packName)) {
                            return;
                        }
                        //校验Bundle成功了
                        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】Bundle校验——Bundle校验成功的子包：packName = %s", packName);
                        // Removing before adding keeps the list free of duplicates if a pack is
                        // reported more than once.
                        hasInitPackList.remove(packName);
                        hasInitPackList.add(packName);
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                    // Runs outside the try, so the latch check still happens even if logging
                    // throws after the countdown.
                    runnable.run();
                }).addOnFailureListener(task -> {
                    //校验Bundle不成功的
                    latch.countDown();
                    if (task != null) {
                        KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】Bundle校验——子包校验异常：packName = %s, message = %s", task.getPackName(), task.getMessage());
                    }
                    runnable.run();
                }).execute();
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
                // If building or running the check request throws, the completion check runs right
                // away on this thread, and hasInitPackList may still be empty.
                initDownloadCompleteData();
            }
        }
    }

    /**
     * 2.最后需检查Bundle是否全部下载成功，检查历史下载完成的数据时，是否已经校正完成了；
     */
    @WorkerThread
    private void initDownloadCompleteData() {
        if (!GameAssetsPao.get().isSupport()) {
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】下载完成检查 == 不支持GameAssets功能");
            return;
        }
        List<String> packNames = new ArrayList<>();
        if (!onDemandMD5List.isEmpty()) {
            packNames.addAll(onDemandMD5List.keySet());
        }
        //判断快速跟进包是否存在
        if (!fastFollowMD5List.isEmpty()) {
            packNames.addAll(fastFollowMD5List.keySet());

            // Only logs the entries of the local assetpacks folder in debug builds; it has no
            // effect on the data.
            if (AppUtil.getDefault().isDebug()) {
                File file = new File(PathUtils.getInternalAppFilesPath() + "/assetpacks");
                if (file.exists()) {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File fisrt : files) {
                            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】下载完成检查 == 检测到fast-follow子包: %s", fisrt.getName());
                        }
                    }
                }
            }
        }

        // Skips packs that WorldGameManager already reports as up to date and packs that
        // GameAssetsPao does not report as installed. Each remaining pack has its current download
        // state copied into the cached record and published, so packs fetched before this run show
        // their real state.
        for (String packName : packNames) {
            // 排除已经下载完成的游戏
            if (WorldGameManager.getInstance().isUpToDate(packName)) {
                continue;
            }
            if (!GameAssetsPao.get().isInstall(packName)) {
                continue;
            }

            KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】下载完成检查 == 完成: %s", packName);
            //更新数据
            BundleDownloadInfo bundleDownloadInfo = GameAssetsPao.get().getDownloadInfo(packName);
            if (bundleDownloadInfo == null) {
                continue;
            }
            // Builds and caches the record when it is missing; it returns null only when bundles
            // are disabled.
            WorldBaseDownloadInfo info = getWorldBaseDownloadInfo(packName);
            if (info == null) {
                continue;
            }
            try {
                KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】下载完成检查 == 进度更新：%s", bundleDownloadInfo);
                //1.更新当前的下载状态
                updateBaseDownloadInfo(info, bundleDownloadInfo);
                //2.更新界面
                postUpdate(info);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        doInitSuccess();
    }

    @WorkerThread
    private void initMD5() {
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】初始化MD5");
        // Reads the pack table shipped in the APK assets; the JSON is a map keyed by pack name.
        String json = new String(AssetsUtil.readFormAssets("world_main/bundle/game_md5.json"));
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】Bundle初始化json：%s", json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        Map<String, BundleGameInfoBean> map = KidsGsonUtil.fromJson(json, new TypeToken<Map<String, BundleGameInfoBean>>() {
        }.getType());
        if (map == null || map.isEmpty()) {
            return;
        }

        // Clearing first means a second read replaces the earlier entries instead of merging with
        // them.
        onDemandMD5List.clear();
        fastFollowMD5List.clear();
        for (String key : map.keySet()) {
            BundleGameInfoBean bean = map.get(key);
            if (bean == null) {
                continue;
            }
            // An entry is kept only if dataCode is "PackageInfo" and it has a non-empty fileMd5.
            // bundleType "fast-follow" goes to the fast-follow map, and any other bundleType,
            // including a missing one, goes to the on-demand map.
            if (!"PackageInfo".equals(bean.dataCode)) {
                continue;
            }
            BundleGameInfoBean.PackageBean packageInfo = bean.packageInfo;
            if (packageInfo == null) {
                continue;
            }
            if (TextUtils.isEmpty(packageInfo.fileMd5)) {
                continue;
            }
            if ("fast-follow".equals(bean.bundleType)) {
                //读取快速跟进的MD5值
                fastFollowMD5List.put(key, bean.packageInfo.fileMd5);
            } else {
                //按需包的MD5值
                onDemandMD5List.put(key, bean.packageInfo.fileMd5);
            }
        }
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】初始化MD5：size = %s, fastSize = %s", onDemandMD5List.size(), fastFollowMD5List.size());
    }

    /**
     * Requires both the server-side gameAssetsSwitch and device support from GameAssetsPao.
     */
    private boolean isBundleEnable() {
        if (!AppGlobal.commonConfig.gameAssetsSwitch) {
            // 后台关闭了GameAssets
            KidsLogUtil.d(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】Bundle开关关闭");
            return false;
        }
        if (!GameAssetsPao.get().isSupport()) {
            //手机不支持bundle
            return false;
        }
        return true;
    }

    private void initListener() {
        // A single listener serves every pack. getWorldBaseDownloadInfo creates a record for an
        // unknown pack, so events are dropped only when the event is null or bundles are disabled.
        GameAssetsPao.get().setOnStateUpdateListener(bundleDownloadInfo -> {
            if (bundleDownloadInfo == null) {
                return;
            }
            BundleDownloadInfo info = bundleDownloadInfo.getDownloadInfo();
            WorldBaseDownloadInfo baseDownloadInfo = getWorldBaseDownloadInfo(bundleDownloadInfo.getPackName());
            if (baseDownloadInfo == null) {
                return;
            }
            try {
                KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle】Bundle下载，进度更新：%s", info);
                //更新状态
                updateBaseDownloadInfo(baseDownloadInfo, info);
                //更新进度
                postUpdate(baseDownloadInfo);
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        });
    }

    /**
     * Sets hasInit and clears isIniting. It then runs the stored callback once and nulls it, so a
     * later init cannot run it again.
     */
    private void doInitSuccess() {
        hasInit = true;
        isIniting = false;
        Activity act = ActivityManager.getDefault().getCurAct();
        if (act instanceof IPageStatus) {
            ((IPageStatus) act).hidePageLoadingView();
        }
        if (initSuccessRunnable != null) {
            initSuccessRunnable.run();
            initSuccessRunnable = null;
        }
    }

    /**
     * 将Bundle的下载状态同步到下载信息
     */
    private void updateBaseDownloadInfo(WorldBaseDownloadInfo baseDownloadInfo, BundleDownloadInfo downloadInfo) {
        // A null download info leaves the record untouched; otherwise sizes and progress are
        // copied, and forceUpdate is set on every update.
        if (downloadInfo == null) {
            return;
        }
        baseDownloadInfo.downloadSize = downloadInfo.downloadSize;
        baseDownloadInfo.totalSize = downloadInfo.totalSize;
        baseDownloadInfo.progress = downloadInfo.progress;
        baseDownloadInfo.forceUpdate = true;
        // State mapping: 0 and 1 become 0, 2 becomes 1, 3 becomes 2, 5 becomes 10 (the value
        // postUpdate treats as complete), and 6 and 7 become 3. Any other value, including 4,
        // becomes 11 and copies the error code and message.
        switch (downloadInfo.state) {
            case 0:
            case 1:
                baseDownloadInfo.state = 0;
                break;
            case 2:
                baseDownloadInfo.state = 1;
                break;
            case 3:
                baseDownloadInfo.state = 2;
                break;
            case 5:
                baseDownloadInfo.state = 10;
                //下载完成之后，需要存储rootPath
                baseDownloadInfo.rootPath = BBFileUtil.concat(downloadInfo.rootPath, downloadInfo.key);
                break;
            case 6:
            case 7:
                baseDownloadInfo.state = 3;
                break;
            default:
                baseDownloadInfo.state = 11;
                baseDownloadInfo.errorCode = downloadInfo.errorCode;
                baseDownloadInfo.errorMsg = downloadInfo.errorMsg;
                break;
        }
    }

    /**
     * 记录失败的下载信息
     */
    public void addFailDownloadInfo(GameDownloadInfo info) {
        // Keeps the info only when no activity is current; refreshFailDownloadInfo later calls
        // refresh on each kept item.
        if (ActivityManager.getDefault().getCurAct() == null) {
            failDownloadInfoList.add(info);
        }
    }

    /**
     * 取消下载
     */
    @Override
    public void cancel(String url, GameDownloadInfo downloadInfo) {
        // The url argument is used as the pack key. The cached record is dropped and the library
        // download cancelled on a worker thread.
        if (!hasInit || !isBundleEnable() || TextUtils.isEmpty(url)) {
            return;
        }
        KidsThreadUtil.executeMore(() -> {
            downloadInfoMap.remove(url);
            GameAssetsPao.get().cancel(url);
        }, "GoogleBundleManager#cancel");
    }

    /**
     * 初始数据：检查是否需要重新下载游戏
     */
    public void checkDownload(Runnable initSuccess) {
        // The callback runs immediately if the world page is not the default page, bundles are
        // disabled, or init is done. Otherwise it is stored and init starts. Only one callback is
        // stored, so a second call before init finishes replaces the first.
        if (!WorldDefaultPageManager.get().isDefaultPageModel() || !isBundleEnable()) {
            //如果当前的世界页不是默认页，或者不支持Bundle下载，则什么也不需要做
            initSuccess.run();
            return;
        }
        if (hasInit) {
            initSuccess.run();
        } else {
            initSuccessRunnable = initSuccess;
            //初始化
            init();
        }
    }

    /**
     * 下载Bundle
     */
    @Override
    public boolean download(GameDownloadInfo info) {
        if (!hasInit || info == null) {
            return false;
        }
        String key = info.key;
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】download——触发: key = %s", key);
        if (!isBundleEnable()) {
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】download——不支持: key = %s", key);
            return false;
        }
        // A pack qualifies only if it passed the existence check at init and has an MD5 in either
        // map.
        if (TextUtils.isEmpty(getBundleMd5(key))) {
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】download——找不到MD5值: key = %s", key);
            return false;
        }
        KidsLogUtil.i(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】download——开始下载: key = %s", key);
        //先取消下载
        GameAssetsPao.get().cancel(key);

        //就绪，开始下载
        BundleDownloader bundleDownloader = new BundleDownloader(key);
        // The event is posted before the download starts. The BundleDownloader constructor has
        // already replaced any cached record for the key with a fresh state-0 record.
        KidsRxBus.post(KidsEvent.GAME_DOWNLOAD_INFO, info);
        bundleDownloader.start();
        return true;
    }

    /**
     * 下载前修改MD5的值
     */
    public void fixMD5(@NonNull GameAndVideoBean info) {
        // Fills in the MD5 only when it is empty; for a pack that was not verified it is set to
        // null.
        if (TextUtils.isEmpty(info.getMd5Hash())) {
            info.setMd5Hash(getBundleMd5(info.getIdent()));
        }
    }

    /**
     * 获取历史下载的Bundle
     *
     * @param key = packName
     */
    @Override
    public WorldBaseDownloadInfo getWorldBaseDownloadInfo(String key) {
        // Returns the cached record if present. Otherwise it builds one from the library's current
        // info; if that info is null, the record keeps progress 0 and the default state.
        if (!isBundleEnable()) {
            return null;
        }
        WorldBaseDownloadInfo baseDownloadInfo = downloadInfoMap.get(key);
        if (baseDownloadInfo == null) {
            BundleDownloadInfo downloadInfo = GameAssetsPao.get().getDownloadInfo(key);
            baseDownloadInfo = new WorldBaseDownloadInfo();
            baseDownloadInfo.key = key;
            baseDownloadInfo.progress = 0;
            baseDownloadInfo.downloadType = 1;
            updateBaseDownloadInfo(baseDownloadInfo, downloadInfo);
            downloadInfoMap.put(key, baseDownloadInfo);
        }
        return baseDownloadInfo;
    }

    @Override
    public boolean isSupport(GameAndVideoBean info) {
        if (info == null) {
            return false;
        }
        // Requires init to be complete, bundles enabled, the default page model, and a verified
        // pack MD5.
        if (!hasInit || !isBundleEnable()) {
            return false;
        }
        if (!WorldDefaultPageManager.get().isDefaultPageModel()) {
            return false;
        }
        String md5 = getBundleMd5(info.getIdent());
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        // In debug builds, the "debugsystem.switch.gameAssets_md5" preference makes any verified
        // pack count as supported.
        if (AppUtil.getDefault().isDebug() && SpUtil.getInstance("WorldPrefsFile").get("debugsystem.switch.gameAssets_md5", false)) {
            //测试环境下，线上模式可以校验MD5值，测试模式则不校验
            KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】isSupport——测试模式不校验MD5值");
            return true;
        }
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            //使用自带页面
            return true;
        }
        return TextUtils.equals(md5, info.md5Hash);
    }

    /**
     * 暂停下载
     */
    @Override
    public void pause(String key) {
        if (!hasInit || !isBundleEnable()) {
            return;
        }
        GameAssetsPao.get().pause(key);
    }

    @Nullable
    private String getBundleMd5(String bundleName) {
        if (TextUtils.isEmpty(bundleName)) {
            return null;
        }
        // A name appears in only one map unless the asset table lists it in both; on-demand is
        // checked first.
        if (hasInitPackList.contains(bundleName)) {
            //检测有效
            if (onDemandMD5List.containsKey(bundleName)) {
                return onDemandMD5List.get(bundleName);
            }

            if (fastFollowMD5List.containsKey(bundleName)) {
                return fastFollowMD5List.get(bundleName);
            }
        }
        return null;
    }

    @Override
    protected void postUpdate(WorldBaseDownloadInfo baseDownloadInfo) {
        super.postUpdate(baseDownloadInfo);
        // After the normal publish, a completed fast-follow pack is stored as a local game record.
        // Its MD5 comes from the fast-follow map and its rootPath from the completed download.
        if (baseDownloadInfo.state == 10 && fastFollowMD5List.containsKey(baseDownloadInfo.key)) {
            //校正快速跟进包的数据——快速跟进包与普通的下载不相同，这里需要额外维护一份数据到本地
            AioDownloadPoint.fastFollowComplete(baseDownloadInfo.key);
            LocalGameInfo localGameInfo = new LocalGameInfo();
            localGameInfo.key = baseDownloadInfo.key;
            localGameInfo.downloadType = 1;
            localGameInfo.totalSize = baseDownloadInfo.totalSize;
            localGameInfo.rootPath = baseDownloadInfo.rootPath;
            localGameInfo.md5 = fastFollowMD5List.get(baseDownloadInfo.key);
            //查询游戏信息
            WorldDataManager.getInstance().getGameInfoList(baseDownloadInfo.key, list -> {
                // The record is completed with the first matching game from WorldDataManager and
                // saved.
                if (list != null && !list.isEmpty()) {
                    //更新本地类型快速跟进的数据
                    GameAndVideoBean info = list.get(0);
                    if (info != null) {
                        localGameInfo.update(info);
                        WorldDataManager.getInstance().updateFastFollowBundleGameInfo(localGameInfo);
                        return;
                    }
                }
                // If the home data is already loaded but has no entry for this pack, the record is
                // not saved. If no home data has loaded yet, it is saved anyway.
                if (WorldDataManager.getInstance().getAllKeysSize() > 0) {
                    //如果当前首页都有数据，但是没有当前的游戏信息，那么就无需加入本地
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】首页无该数据，不加入本地列表: %s", baseDownloadInfo.key);
                    return;
                }
                //数据还没返回的时候，需要加入本地列表
                WorldDataManager.getInstance().updateFastFollowBundleGameInfo(localGameInfo);
            });
        }
    }

    /**
     * 刷新失败的下载信息
     */
    public void refreshFailDownloadInfo() {
        // Calls refresh on each item kept by addFailDownloadInfo while no activity was current.
        for (GameDownloadInfo item : failDownloadInfoList) {
            item.refresh();
        }
    }
    /**
     * 暂停下载
     */
    @Override
    public void pause(GameDownloadInfo info) {
        // The guards match pause(String), and a null info is ignored before delegating by key.
        if (!hasInit || !isBundleEnable()) {
            return;
        }
        if (info == null) {
            return;
        }
        pause(info.key);
    }

    /**
     * 移除某个任务
     */
    @Override
    public void remove(String key) {
        // Only drops the cached record; the library download itself is not cancelled here.
        downloadInfoMap.remove(key);
    }

    /**
     * 下载类
     */
    private class BundleDownloader {
        /**
         * Pack key, used both for the library call and as the downloadInfoMap key.
         */
        String                   key;
        /**
         * 下载中间信息
         */
        WorldBaseDownloadInfo worldBaseDownloadInfo;

        /**
         * Registers a fresh record in downloadInfoMap, so progress events that arrive through
         * initListener update this same object.
         */
        public BundleDownloader(String key) {
            this.key = key;
            worldBaseDownloadInfo = new WorldBaseDownloadInfo();
            worldBaseDownloadInfo.key = key;
            worldBaseDownloadInfo.progress = 0;
            worldBaseDownloadInfo.state = 0;
            worldBaseDownloadInfo.downloadType = 1;
            downloadInfoMap.put(key, worldBaseDownloadInfo);
        }

        public void start() {
            try {
                // Only failures are handled here, as state 11 with errorCode -999 and the task
                // message; progress and completion come through the shared listener.
                GameAssetsPao.get().download(key).addOnFailureListener(task -> {
                    KidsLogUtil.e(KidsLogTag.PACKAGE_DOWN, "【Bundle下载】task——下载异常：key = %s，message = %s", key, task.getMessage());
                    try {
                        worldBaseDownloadInfo.state = 11;
                        worldBaseDownloadInfo.errorCode = -999;
                        worldBaseDownloadInfo.errorMsg = task.getMessage();
                        postUpdate(worldBaseDownloadInfo);
                    } catch (Exception e) {
                        KidsLogUtil.printStackTrace(e);
                    }
                }).execute();
                // In app test mode, a toast showing the key appears on the main thread one second
                // after the start.
                if (KidsAppUtil.isAppTestMode()) {
                    KidsThreadUtil.executeMainDelay(() -> {
                        ToastUtil.showToastShort("开始Bundle下载：" + worldBaseDownloadInfo.key);
                    }, 1000);
                }
            } catch (Exception e) {
                // A synchronous exception is reported the same way as an asynchronous failure,
                // using the exception message.
                KidsLogUtil.printStackTrace(e);
                worldBaseDownloadInfo.state = 11;
                worldBaseDownloadInfo.errorCode = -999;
                worldBaseDownloadInfo.errorMsg = e.getMessage();
                postUpdate(worldBaseDownloadInfo);
            }
        }
    }
}
