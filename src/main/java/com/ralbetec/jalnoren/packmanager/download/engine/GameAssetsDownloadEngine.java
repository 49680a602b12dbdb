/*
 * Connects a GameAssets bundle delivery service to the pack download engine interface as download
 * type 1. The constructor loads two key-to-MD5 maps from bundled JSON assets and registers a
 * listener that forwards service state changes to a dedicated handler thread. Downloads, pauses
 * and cancels are refused until the key check moves state from INIT through CHECKING to SUCCESS.
 * That check asks GameAssetsManager which keys exist, puts confirmed keys in hasInitPackList and
 * the rest in checkFailedPackList. Service updates are mapped onto PackDownloadInfo records, saved
 * and reported to PackDownloadManage; a completed download also updates local pack data.
 */
package com.ralbetec.jalnoren.packmanager.download.engine;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.base.template.HandlerThreadManager;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicBaseInfo;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.model.DynamicState;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.packmanager.CustomConfig;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.data.CommonResult;
import com.ralbetec.jalnoren.packmanager.data.LocalPackInfo;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackDownloadError;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;
import com.ralbetec.jalnoren.packmanager.download.BasePackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadDataManager;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadInfo;
import com.ralbetec.jalnoren.packmanager.download.PackDownloadManage;
import com.ralbetec.jalnoren.packmanager.fileinfo.PackFileManager;
import com.ralbetec.jalnoren.packmanager.template.IPackDownloadEngine;
import com.ralbetec.jalnoren.utils.AssetsUtil;
import com.jalnoren.utils.FileUtils;
import com.ralbetec.jalnoren.utils.HandlerUtil;
import com.ralbetec.jalnoren.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 子包的 GameAssets(Bundle) 下载引擎
 */
public class GameAssetsDownloadEngine implements IPackDownloadEngine {

    /**
     * Both assets are parsed by initMD5 as JSON objects keyed by pack key; the main file is read
     * first and the fast-follow file second.
     */
    private static final String BUNDLE_MD5_PATH = "world_main/bundle/game_md5.json";
    private static final String BUNDLE_MD5_PATH_FAST_FOLLOW = "world_main/bundle/game_md5_fast_follow.json";

    private static final String DYNAMIC_VERSION_CODE = "dynamic_version_code";


    /**
     * Eager singleton, so the constructor's MD5 loading and listener registration run when the
     * class is first loaded.
     */
    private static GameAssetsDownloadEngine instance = new GameAssetsDownloadEngine();

    /**
     * Together the two maps' key sets are the candidate packs for key checks and local refresh;
     * lookups try this map first, so a key in both resolves to its main-file MD5.
     */
    private Map<String, String> bundleSelfPackMd5List = new HashMap<>();
    private Map<String, String> fastFollowMd5List = new HashMap<>();

    /**
     * Keys the service confirmed; getAvailableBundleMd5 returns null for any key not here. Each
     * update removes the key before adding it, so a key appears at most once.
     */
    private List<String> hasInitPackList = new ArrayList<>();
    /**
     * Keys the service did not confirm, retried by checkFailedData when the main activity is
     * created.
     */
    private List<String> checkFailedPackList = new ArrayList<>();


    /**
     * Only SUCCESS lets support, download, pause and cancel through; CHECKING makes further
     * checkDataImpl calls return at once, and a failed check goes back to INIT so it can run
     * again.
     */
    private @State
    int state = State.INIT;

    /**
     * Set by onLocalDataInit; refreshLocalPack does nothing until then.
     */
    private boolean isLocalDataInit = false;

    /**
     * Set by setEnable; the flag below makes GameAssetsManager.init run at most once, even if the
     * engine is disabled and enabled again.
     */
    private boolean enable = false;
    private boolean isGameAssetsManagerInit = false;

    /**
     * One handler thread runs every updateImpl call in order, so the before/after progress and
     * state comparison for a pack is not interleaved with another update.
     */
    private HandlerThreadManager mGameAssetsThreadManager = new HandlerThreadManager() {
        @Override
        protected String getThreadTag() {
            return "GameAssetsUpdate";
        }
    };

    public static GameAssetsDownloadEngine getInstance() {
        return instance;
    }

    /**
     * 是否已启用且 PackManager 已初始化
     */
    private boolean isEnable() {
        // Needs both the setEnable flag and an initialized CustomConfig.
        return enable && CustomConfig.getInstance().hasInit();
    }

    /**
     * Unlike isEnable, this ignores the enable flag and checks only the config switch and whether
     * the service itself is supported.
     */
    private boolean isSupport() {
        if (!CustomConfig.getInstance().getGameAssetsSwitch()) {
            return false;
        }
        return GameAssetsManager.get().isSupport();
    }

    /**
     * 设置是否启用
     */
    public void setEnable(boolean enable) {
        LogUtil.e("Test666", "setEnable : " + enable);
        this.enable = enable;
        // The service is initialized on the first enable even if CustomConfig is not ready yet;
        // later calls skip it.
        if (enable) {
            //初始化
            if (!isGameAssetsManagerInit) {
                LogUtil.e("Test666", "setEnable : 初始化GameAssets");
                GameAssetsManager.get().init();
                isGameAssetsManagerInit = true;
            }
        }
        // Once state has left INIT, later setEnable calls also skip the local refresh below.
        if (!isEnable()) {
            return;
        }
        if (state != State.INIT) {
            return;
        }
        // checkData only queues the check on a background thread, so the local refresh starts
        // without waiting for its result.
        checkData();
        //本地数据
        refreshLocalPack();
    }

    /**
     * Marks local pack data as loaded and retries the refresh that was refused before; isEnable
     * and service support are still required.
     */
    public void onLocalDataInit() {
        isLocalDataInit = true;
        refreshLocalPack();
    }

    /**
     * Retries keys that failed earlier, then rescans installed bundles.
     */
    public void onMainActivityCreate() {
        checkFailedData();
        refreshLocalPack();
    }

    /**
     * 校验未成功列表
     */
    private void checkFailedData() {
        // Unlike checkDataImpl, this retry leaves state untouched; keys the service does not
        // return stay in checkFailedPackList for the next attempt.
        if (!isEnable()) {
            LogUtil.e("Test666", "Bundle下载，checkData：未启用 请先调用 setEnable开启");
            return;
        }
        if (checkFailedPackList == null || checkFailedPackList.size() == 0) {
            return;
        }
        LogUtil.e("Test666", "checkFailedData:校验GP上的子包是否存在：" + checkFailedPackList);
        try {
            GameAssetsManager.get().checkKeyListState(checkFailedPackList, new IGACheckListListener() {
                @Override
                public void onSuccess(List<DynamicBaseInfo> list) {
                    try {
                        if (list != null) {
                            for (DynamicBaseInfo baseInfo : list) {
                                String key = baseInfo.key;
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                LogUtil.e("Test666", "Bundle下载，checkFailedData:Bundle校验成功的子包：" + key);
                                checkFailedPackList.remove(key);
                                hasInitPackList.remove(key);
                                hasInitPackList.add(key);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    LogUtil.e("Test666", "Bundle下载，checkFailedData:子包校验异常-" + e.getMessage()
                            , checkFailedPackList);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gates on the caller's thread, then runs checkDataImpl in the background, which checks the
     * same gates again because state may change before it runs.
     */
    public void checkData() {
        if (!isEnable()) {
            if (!CustomConfig.getInstance().hasInit()) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：PackManager 未初始化");
            } else if (!enable) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：请先调用 setEnable开启");
            }
            return;
        }
        if (state != State.INIT) {
            return;
        }
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                checkDataImpl();
            }
        });
    }

    /**
     * synchronized, together with the switch to CHECKING, lets only one check request start even
     * when several checkData calls pass the INIT test at the same time.
     */
    public synchronized void checkDataImpl() {
        LogUtil.e("Test666", "Bundle下载，checkData：state = " + state);
        if (!isEnable()) {
            if (!CustomConfig.getInstance().hasInit()) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：PackManager 未初始化");
            } else if (!enable) {
                LogUtil.e("Test666", "Bundle下载，checkData 未触发：请先调用 setEnable开启");
            }
            return;
        }
        if (state != State.INIT) {
            return;
        }
        state = State.CHECKING;


        // Every key from both maps is checked in a single request.
        List<String> keys = new ArrayList<>();
        if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.size() > 0) {
            keys.addAll(bundleSelfPackMd5List.keySet());
        }
        if (fastFollowMd5List != null && fastFollowMd5List.size() > 0) {
            keys.addAll(fastFollowMd5List.keySet());
        }
        if (keys.isEmpty()) {
            return;
        }
        LogUtil.e("Test666", "校验GP上的子包是否存在");
        try {
            // The callback removes each confirmed key from keys, so what remains is the failed
            // set. Example: keys a, b, c with a and c returned gives hasInitPackList a, c,
            // checkFailedPackList b, and state SUCCESS.
            GameAssetsManager.get().checkKeyListState(keys, new IGACheckListListener() {
                @Override
                public void onSuccess(List<DynamicBaseInfo> list) {
                    try {
                        if (list != null) {
                            for (DynamicBaseInfo baseInfo : list) {
                                String key = baseInfo.key;
                                if (TextUtils.isEmpty(key)) {
                                    continue;
                                }
                                LogUtil.e("Test666", "Bundle下载，Bundle校验成功的子包：" + key);
                                checkFailedPackList.remove(key);
                                hasInitPackList.remove(key);
                                hasInitPackList.add(key);
                                keys.remove(key);
                            }
                        }
                        // removeAll before addAll keeps failed keys from being listed twice.
                        if (!keys.isEmpty()) {
                            checkFailedPackList.removeAll(keys);
                            checkFailedPackList.addAll(keys);
                            LogUtil.e("Test666", "Bundle下载，Bundle校验失败的子包：", keys);
                        }
                        // SUCCESS is set even when some keys failed; those keys get no MD5 from
                        // getAvailableBundleMd5 and so cannot be downloaded.
                        state = State.SUCCESS;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request puts state back to INIT so the next checkData retries, unless
                // SUCCESS was already reached, and marks all requested keys as failed.
                @Override
                public void onFailed(Throwable e) {
                    LogUtil.e("Test666", "Bundle下载，子包校验异常-" + e.getMessage(), keys);
                    if (state != State.SUCCESS) {
                        state = State.INIT;
                    }
                    if (!keys.isEmpty()) {
                        checkFailedPackList.removeAll(keys);
                        checkFailedPackList.addAll(keys);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private GameAssetsDownloadEngine() {
        initMD5();
        // Both success and progress callbacks forward the info's own key to update, which moves
        // the work to the handler thread.
        GameAssetsManager.get().setOnStateUpdateListener(new OnStateUpdateListener() {

            @Override
            public void onSuccess(String key, String s1, DynamicDownloadInfo dynamicDownloadInfo) {
                if (dynamicDownloadInfo == null) {
                    return;
                }
                update(dynamicDownloadInfo.key, dynamicDownloadInfo);
            }

            // Only packs that already have a download record are marked Failed with the service's
            // code and message, then saved and reported.
            @Override
            public void onFailed(String key, int errorCode, String errorMessage) {
                LogUtil.e("Test666", "Bundle下载，" + key + "下载异常：" + errorCode + "/" + errorMessage);
                try {
                    PackDownloadInfo packDownloadInfo = PackDownloadDataManager.getInstance().getDownloadInfo(key);
                    if (packDownloadInfo != null) {
                        packDownloadInfo.setState(BasePackDownloadInfo.State.Failed);
                        PackDownloadError error = new PackDownloadError("Bundle下载异常", errorCode, errorMessage);
                        packDownloadInfo.setError(error);
                        packDownloadInfo.save();
                        postUpdate(key);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStateUpdate(String key, DynamicDownloadInfo dynamicDownloadInfo) {
                if (dynamicDownloadInfo == null) {
                    return;
                }
                update(dynamicDownloadInfo.key, dynamicDownloadInfo);
            }
        });
    }

    /**
     * Gson parses into a raw Map, so values come back as whatever JSON types the file holds. Any
     * exception returns at once, leaving whichever maps had already been assigned.
     */
    private void initMD5() {
        String json = null;
        try {
            json = new String(AssetsUtil.readFormAssets(BUNDLE_MD5_PATH));
            if (!TextUtils.isEmpty(json)) {
                bundleSelfPackMd5List = new Gson().fromJson(json, Map.class);
                LogUtil.e("Test666", "Bundle下载：初始化MD5:" + (bundleSelfPackMd5List == null ? 0 : bundleSelfPackMd5List.size()) + ":" + json);
            }

            // Not reached if reading the main file threw.
            String jsonFastFollow = new String(AssetsUtil.readFormAssets(BUNDLE_MD5_PATH_FAST_FOLLOW));
            if (!TextUtils.isEmpty(jsonFastFollow)) {
                fastFollowMd5List = new Gson().fromJson(jsonFastFollow, Map.class);
                LogUtil.e("Test666", "Bundle下载：初始化FastFollow MD5:" + (fastFollowMd5List == null ? 0 : fastFollowMd5List.size()) + ":" + jsonFastFollow);
            }

            if (bundleSelfPackMd5List == null || bundleSelfPackMd5List.size() == 0) {
                if (fastFollowMd5List != null) {
                    int size = fastFollowMd5List.size();

                }
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Matches the download type set on records that updateImpl creates.
     */
    @Override
    public int getDownloadType() {
        return 1;
    }

    /**
     * Gated by isSupport and a non-null record, then delegates by key.
     */
    @Override
    public boolean pause(PackDownloadInfo packDownloadInfo) {
        if (!isSupport()) {
            return false;
        }
        if (packDownloadInfo == null) {
            return false;
        }
        try {
            pause(packDownloadInfo.getKey());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false and starts a check whenever state is not SUCCESS. After that, a pack is
     * supported only if its key was confirmed and has a bundled MD5 that matches the pack info's
     * MD5, or the pack info has no MD5 at all.
     */
    @Override
    public boolean support(String key) {
        PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
        if (packInfo != null && isSupport()) {
            if (state != State.SUCCESS) {
                LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！");
                checkData();
                return false;
            }
            String md5 = getAvailableBundleMd5(key);
            boolean isMd5Equal = false;
            if (TextUtils.isEmpty(md5)) {
                isMd5Equal = false;
            } else {
                if (BBHelper.isDebug() && !CustomConfig.GAME_ASSETS_MD5_CHECK_SWITCH) {
                    LogUtil.e("Test666", "Bundle下载：测试模式不校验MD5值");
                }
                // Example: bundled "abc" with an empty pack MD5 gives true; "abc" against "abd"
                // gives false.
                if ((!TextUtils.isEmpty(md5)) && TextUtils.isEmpty(packInfo.getMd5())) {
                    isMd5Equal = true;
                } else {
                    isMd5Equal = TextUtils.equals(md5, packInfo.getMd5());
                }
            }
            // Once state is SUCCESS this does nothing, because checkData only proceeds from INIT.
            checkData();
            LogUtil.e("Test666", "Bundle下载：" + key + "MD5比较：" + md5 + "/" + packInfo.getMd5());
            return isMd5Equal;
        } else {
            LogUtil.e("Test666", "Bundle下载：不支持：" + isSupport());
            return false;
        }
    }

    /**
     * Same lookup as getBundleMd5, but only for keys the service confirmed.
     */
    public String getAvailableBundleMd5(String key) {
        if (!hasInitPackList.contains(key)) {
            return null;
        }
        if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.containsKey(key)) {
            return bundleSelfPackMd5List.get(key);
        }
        if (fastFollowMd5List != null && fastFollowMd5List.containsKey(key)) {
            return fastFollowMd5List.get(key);
        }
        return null;
    }

    /**
     * Looks only at the bundled maps, without needing the key check; used when creating records
     * and comparing local files.
     */
    public String getBundleMd5(String key) {
        if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.containsKey(key)) {
            return bundleSelfPackMd5List.get(key);
        }
        if (fastFollowMd5List != null && fastFollowMd5List.containsKey(key)) {
            return fastFollowMd5List.get(key);
        }
        return null;
    }

    /**
     * Needs service support and a finished key check, then asks the service to stop that key.
     */
    @Override
    public boolean pause(String key) {
        if (!isSupport()) {
            return false;
        }
        if (state != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！" + key);
            return false;
        }
        try {
            GameAssetsManager.get().stop(key);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same gates as pause, plus a non-empty key; the record argument is not read, and stopNClear
     * runs on a background thread.
     */
    @Override
    public void cancel(String key, PackDownloadInfo packDownloadInfo) {
        if (!isSupport()) {
            LogUtil.e("Test666", "Bundle下载：初始化MD5:未校验数据" + key);
            return;
        }
        if (TextUtils.isEmpty(key)) {
            LogUtil.e("Test666", "Bundle下载：初始化MD5:未校验数据" + key);
            return;
        }
        if (state != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！" + key);
            return;
        }
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.e("Test666", "Bundle下载：删除子包！！！" + key);
                    GameAssetsManager.get().stopNClear(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes a record's cache through cancel, so cancel's gates and background execution apply
     * here too.
     */
    @Override
    public void removeDownloadCache(PackDownloadInfo packDownloadInfo) {
        if (packDownloadInfo == null) {
            return;
        }
        String key = packDownloadInfo.getKey();
        cancel(key, packDownloadInfo);
    }

    /**
     * Checks run in order: record present, service supported, keys checked, MD5 available. A true
     * result only means the request was issued; progress arrives later through the state listener.
     */
    @Override
    public CommonResult download(PackDownloadInfo packDownloadInfo) {
        if (packDownloadInfo == null) {
            return new CommonResult(false, "参数异常");
        }
        String key = packDownloadInfo.getKey();
        LogUtil.e("Test666", "Bundle下载：触发" + key);
        if (!isSupport()) {
            LogUtil.e("Test666", "Bundle下载：不支持" + key);
            return new CommonResult(false, "Bundle下载：不支持");
        }
        if (state != State.SUCCESS) {
            LogUtil.e("Test666", "Bundle下载：子包Key未校验！！！" + key);
            return new CommonResult(false, "Bundle下载：子包Key未校验");
        }
        String md5 = getAvailableBundleMd5(key);
        if (TextUtils.isEmpty(md5)) {
            LogUtil.e("Test666", "Bundle下载：找不到MD5值" + key);
            return new CommonResult(false, "Bundle下载：找不到MD5值");
        }
        LogUtil.e("Test666", "Bundle下载：开始下载" + key);
        GameDownloadTask downloadTask = new GameDownloadTask(packDownloadInfo);
        downloadTask.start();
        return new CommonResult(true);
    }

    /**
     * Pulls the service's current info for the key and queues it; nothing happens if the service
     * has none.
     */
    @Override
    public void refreshDownloadState(String key) {
        DynamicDownloadInfo dynamicDownloadInfo =
                GameAssetsManager.get().getDownloadInfo(key);
        if (dynamicDownloadInfo == null) {
            return;
        }
        update(key, dynamicDownloadInfo);
    }

    /**
     * Needs the enable flag, service support and loaded local data; unlike isSupport, it does not
     * check the config switch.
     */
    public void refreshLocalPack() {
        if (!isEnable()) {
            LogUtil.e("Test666", "Bundle下载，checkData：未启用 请先调用 setEnable开启");
            return;
        }
        if (!GameAssetsManager.get().isSupport()) {
            LogUtil.e("Test666", "refreshLocalPack：不支持GameAssets功能");
            return;
        }
        if (!isLocalDataInit) {
            LogUtil.e("Test666", "refreshLocalPack：本地数据未初始化");
            return;
        }
        LogUtil.e("Test666", "refreshLocalPack：刷新本地Bundle数据");
        ThreadManager.run(new Runnable() {
            @Override
            public void run() {

                List<String> packList = new ArrayList<>();

                if (bundleSelfPackMd5List != null && bundleSelfPackMd5List.size() > 0) {
                    packList.addAll(bundleSelfPackMd5List.keySet());
                }

                if (fastFollowMd5List != null && fastFollowMd5List.size() > 0) {
                    packList.addAll(fastFollowMd5List.keySet());
                }

                // An installed pack is refreshed only when its local record is missing or outdated
                // and its bundled MD5 equals PackFileManager's MD5 for that key. Example:
                // installed, no local record, both MD5s "abc", so refreshDownloadState runs.
                for (String key : packList) {
                    if (GameAssetsManager.get().isInstall(key)) {
                        LogUtil.e("Test666", "Bundle 已下载完成：" + key);
                        LocalPackInfo localPackInfo = PackDataManager.getInstance().getLocalPackInfo(key);
                        if ((localPackInfo == null || !localPackInfo.isUpToDate())
                                && TextUtils.equals(getBundleMd5(key), PackFileManager.getInstance().getPackMd5(key))) {
                            LogUtil.e("Test666", "Bundle 后台下载完成 更新本地数据：" + key);
                            refreshDownloadState(key);
                            continue;
                        }
                    } else {
                        LogUtil.e("Test666", "Bundle 未下载：" + key);
                    }
                }
            }
        });

    }

    public boolean isInstall(String key) {
        return GameAssetsManager.get().isInstall(key);
    }

    /**
     * A key listed in both maps counts as fast-follow here, although MD5 lookups prefer the main
     * map.
     */
    public boolean isFastFollowPack(String key) {
        if (fastFollowMd5List == null) {
            return false;
        }
        return fastFollowMd5List.containsKey(key);
    }


    /**
     * Tells PackDownloadManage that the record for this key changed.
     */
    private void postUpdate(final String key) {
        PackDownloadManage.getInstance().onDownloadUpdate(key);
    }

    /**
     * Moves the work onto the handler thread so updates for a pack run one after another.
     */
    private void update(final String key, final DynamicDownloadInfo dynamicDownloadInfo) {
        mGameAssetsThreadManager.post(new Runnable() {
            @Override
            public void run() {
                updateImpl(key, dynamicDownloadInfo);
            }
        });
    }

    /**
     * With null info, the service is asked for current info. A missing download record is created
     * from PackInfo with the bundled MD5, download type 1 and notices off; without PackInfo the
     * update is dropped.
     */
    private void updateImpl(final String key, DynamicDownloadInfo dynamicDownloadInfo) {
        DynamicDownloadInfo downloadInfo = dynamicDownloadInfo;
        if (downloadInfo == null) {
            downloadInfo = GameAssetsManager.get().getDownloadInfo(key);
        }
        if (downloadInfo == null) {
            return;
        }
        PackDownloadInfo packDownloadInfo =
                PackDownloadDataManager.getInstance().getDownloadInfo(key);
        if (packDownloadInfo == null) {
            PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
            if (packInfo != null) {
                packDownloadInfo =
                        PackDownloadDataManager.getInstance().createDownloadInfo(key, packInfo, null);
                packDownloadInfo.setMd5(getBundleMd5(key));
                packDownloadInfo.setDownloadType(1);
                packDownloadInfo.setOpenNotice(false);
            }
        }
        if (packDownloadInfo == null) {
            return;
        }
        try {

            LogUtil.e("Test666", "Bundle下载，进度更新：", downloadInfo);
            // Progress and state are read before mapping so a change can be detected;
            // updateBaseDownloadInfo already saves and reports the record itself.
            int progress = packDownloadInfo.getProgress();

            int state = packDownloadInfo.getState();
            updateBaseDownloadInfo(packDownloadInfo, downloadInfo);
            if (progress != packDownloadInfo.getProgress() ||
                    state != packDownloadInfo.getState()) {
                packDownloadInfo.save();
                postUpdate(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies progress and size from the service and maps its state: not downloaded or pending
     * becomes Waiting, paused or waiting for Wi-Fi becomes Paused, and any state not listed
     * becomes Failed with the service's error.
     */
    private void updateBaseDownloadInfo(final PackDownloadInfo packDownloadInfo,
                                        DynamicDownloadInfo downloadInfo) {
        // Read before the new size is set so the byte delta can be computed below.
        long oldDownloadSize = packDownloadInfo.getDownloadSize();
        packDownloadInfo.setProgress(downloadInfo.progress);
        packDownloadInfo.setDownloadSize(downloadInfo.downloadSize);
        int pDownloadState;
        switch (downloadInfo.state) {
            case DynamicState.UNDOWNLOAD:
            case DynamicState.PENDING:
                pDownloadState = BasePackDownloadInfo.State.Waiting;
                break;
            case DynamicState.DOWNLOADING:
                pDownloadState = BasePackDownloadInfo.State.Downloading;
                break;
            case DynamicState.COMPLETED:
                // The installed path is the service root path joined with the pack key.
                packDownloadInfo.setRootPath(FileUtils.concat(downloadInfo.rootPath, downloadInfo.key));
                pDownloadState = BasePackDownloadInfo.State.Completed;
                break;
            case DynamicState.PAUSED:
            case DynamicState.WAITING_WIFI:
                pDownloadState = BasePackDownloadInfo.State.Paused;
                break;
            default:
                packDownloadInfo.setError(new PackDownloadError("Bundle下载异常", downloadInfo.errorCode, downloadInfo.errorMsg));
                pDownloadState = BasePackDownloadInfo.State.Failed;
                break;
        }
        if (pDownloadState == BasePackDownloadInfo.State.Completed) {
            // The old root path is read before updateLocalGameInfo runs, so the earlier location
            // is still known for the comparison below.
            String oldRootPath = null;
            LocalPackInfo oldLocalPackInfo = PackDataManager.getInstance().getLocalPackInfo(packDownloadInfo.getKey());
            if (oldLocalPackInfo != null) {
                oldRootPath = oldLocalPackInfo.getRootPath();
            }
            if (PackDataManager.getInstance().updateLocalGameInfo(packDownloadInfo)) {
                packDownloadInfo.setState(BasePackDownloadInfo.State.Completed);
                // The old directory is deleted in the background only when the new path does not
                // contain it. Example: old "/a/pack_v1", new "/b/pack" deletes the old one.
                if (oldRootPath != null && !TextUtils.isEmpty(oldRootPath) && !packDownloadInfo.getRootPath().contains(oldRootPath)) {
                    //删除旧目录的文件
                    final String path = oldRootPath;
                    ThreadManager.run(new Runnable() {
                        @Override
                        public void run() {
                            PackHelper.deleteFile(path);
                        }
                    });
                }
            } else {
                // If updating local data fails, the record is reset and marked Failed; any earlier
                // error is kept, otherwise a generic one is set.
                packDownloadInfo.reset();
                packDownloadInfo.setState(BasePackDownloadInfo.State.Failed);
                if (packDownloadInfo.getError() == null) {
                    packDownloadInfo.setError(new PackDownloadError("子包更新异常", 0, "子包数据更新异常"));
                }
            }
        } else {
            // Only growth is counted. Example: 1000 then 1500 adds 500 bytes; a drop, such as a
            // restart, adds nothing.
            if (downloadInfo.downloadSize > oldDownloadSize) {
                packDownloadInfo.increaseBytes(downloadInfo.downloadSize - oldDownloadSize);
            }
            packDownloadInfo.setState(pDownloadState);
        }
        // Saved and reported on every call, whether or not anything changed.
        packDownloadInfo.save();
        postUpdate(packDownloadInfo.getKey());
    }

    /**
     * Unlike the two-argument cancel, this has no gates and calls stopNClear on the caller's
     * thread.
     */
    public void cancel(String key) {
        LogUtil.e("Test666", "Bundle下载：删除子包！！！" + key);
        GameAssetsManager.get().stopNClear(key);
    }


    /**
     * One download request for one record; the record is kept only so a failure to start can be
     * written to it.
     */
    private class GameDownloadTask {

        String packKey;
        PackDownloadInfo downloadInfo;

        public GameDownloadTask(PackDownloadInfo downloadInfo) {
            this.packKey = downloadInfo.getKey();
            this.downloadInfo = downloadInfo;
        }

        /**
         * Returns once the request is issued; in debug builds a toast follows one second later. If
         * issuing throws, the record is marked Failed with the exception message, saved and
         * reported.
         */
        public void start() {
            try {
                GameAssetsManager.get().download(packKey).execute();

                if (BBHelper.isDebug()) {
                    HandlerUtil.postTaskDelay(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToastShort("开始Bundle下载：" + packKey);
                        }
                    }, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
                downloadInfo.setState(BasePackDownloadInfo.State.Failed);
                PackDownloadError error = new PackDownloadError("代码异常", 0, e.getMessage());
                downloadInfo.setError(error);
                downloadInfo.save();
                postUpdate(packKey);
            }
        }

    }

    /**
     * Source-only marker for the int values the state field may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
        int INIT = 0;
        int CHECKING = 1;
        int SUCCESS = 2;
    }
}
