/*
 * Singleton home-page model that fills one shared classification list from the local cache, the
 * server or a default page, then tells the home UI through RxBus events. initData either builds
 * the default page, when the develop-kit switch is on, or loads the cached JSON, posts a refresh
 * and requests the server. A successful response is converted and cached as JSON; only if that
 * save works is it put into the list, trimmed by dealNetData and announced to the callback.
 * Failures with no cache fall back to the default page when online, else only refresh.
 */
package com.jalnoren.gamecore.model;

import android.text.TextUtils;

import com.jalnoren.R;
import com.jalnoren.analytics.point.developkit.AioDevelopAppPoint;
import com.jalnoren.analytics.point.world.AioDefaultPagePoint;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.WorldFieldDataBean;
import com.jalnoren.bean.WorldStyleFieldDataBean;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.jalnoren.gamecore.manager.WorldBatchPackageUrlManager;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.gamecore.manager.WorldMainCacheManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.PageEngineDataManager;
import com.jalnoren.managers.UserManager;
import com.jalnoren.net.WorldMainApiPresenter;
import com.jalnoren.plugins.pao.MockPao;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsNetUtil;
import com.jalnoren.color.utils.ToastUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.developkit.bean.DevelopKitDefaultPage;
import com.jalnoren.utils.imageloader.KidsGlideImageLoader;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.AgeSetEvent;
import com.jalnoren.utils.rxbus.event.WorldHomeEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.widgets.magiciv.MagicHelper;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.jalnoren.network.BaseObserver;
import com.ralbetec.jalnoren.network.BaseResponse;
import com.ralbetec.jalnoren.network.bean.ErrorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jonathanfinerty.once.KidsOnce;

// 游戏界面逻辑处理：首页
public class WorldMainModel extends BaseWorldModel {

    private static WorldMainModel instance;

    /**
     * Set true at the end of loadCacheData, whether or not a cache existed or parsed.
     */
    private boolean hasInit = false; //是否完成初始化
    /**
     * True from the start of updateNetData until onData or onError runs.
     */
    private boolean isRequesting = false; //是否请求中
    /**
     * Set true by any onData call, even one with an unsuccessful response, and false by onError;
     * the wifi handler retries only while this flag and isRequesting are both false.
     */
    private boolean isRequestSuccess = false; //上次服务器请求是否成功

    /**
     * getClassifyList hands out this same object, and setData replaces its contents in place, so
     * holders of the reference see new data without fetching it again.
     */
    private final GameClassifyList gameClassifyList = new GameClassifyList();

    private WorldMainModel() {
        // Registered once for the singleton's lifetime: on a wifi event it requests again only
        // when no request is running, the last one did not succeed, and the main page is in the
        // foreground.
        KidsRxBus.register(this, KidsEvent.NET_WIFI, resultEvent -> {
            if (!isRequesting && !isRequestSuccess) {
                //仅在前台时刷新推荐数据接口
                if (KidsAppUtil.isMainOnForeground()) {
                    updateNetData();
                }
            }
        });
    }

    /**
     * 处理DefaultPage数据加载、渲染
     */
    private void buildDefaultPageData() {
        // Without the develop-kit switch or the Firebase switch there is no default page, so the
        // UI is only refreshed with whatever list it already has.
        if (!(boolean) new DevelopKitDefaultPage().getData() && !WorldDefaultPageManager.get().isFirebaseDefaultPageStatus()) {
            KidsLogUtil.d(KidsLogTag.Home, "【Model】DefaultPage - Firebase未开启");
            reloadAllData();
            return;
        }
        // Once this tag has been marked, later calls from updateNetData and from the failure paths
        // stop here, so the default page is requested at most once.
        if (KidsOnce.beenDoneOrMark("buildDefaultPageData")) {
            return;
        }
        KidsThreadUtil.executeMore(AioDefaultPagePoint::launch, "WorldMainModel#buildDefaultPageData#analysis");
        WorldDefaultPageManager.get().getDefaultPageServerBean(bean -> {
            if (bean == null) {
                reloadAllData();
                return;
            }
            KidsLogUtil.d(KidsLogTag.Home, "【Model】DefaultPage - 加载");
            // Marking the default-page model first makes later updateNetData calls take their
            // early branch instead of requesting the server.
            WorldDefaultPageManager.get().setDefaultPageModel();
            List<GameClassifyBean> result = PageEngineDataManager.getInstance().pageEngineDataConvert(bean);
            gameClassifyList.setData(result);
            // false runs the full processing: game extraction, type-5 removal and image preload,
            // then the loop trimming.
            dealNetData(false);
            onDataUpdate();
            reloadAllData();
            int age = UserManager.getAge();
            KidsSpUtil.setAsync(SpKey.HomeAge, age);
            KidsRxBus.post(new AgeSetEvent(AgeSetEvent.Action.HOME_DATA_REFRESH, age));
            ToastUtil.debugToast("DefaultPage测试模式已被启用");
        });
    }

    /**
     * 处理获取到的数据：提取游戏数据；移除类型5的数据；截取随机分类
     */
    private void dealNetData(boolean hasRemoveVip) {
        // 非缓存数据时进行一次游戏数据提取
        if (!hasRemoveVip) {
            // Collects every type-1 item across all classifications, so WorldDataManager gets one
            // update with the full game set.
            List<GameAndVideoBean> gameList = new ArrayList<>();
            for (GameClassifyBean classifyBean : gameClassifyList) {
                List<GameAndVideoBean> mBeans = classifyBean.getContent();
                if (mBeans != null && !mBeans.isEmpty()) {
                    // Type-5 items are gathered here and removed after the loop, since removing
                    // them inside the for-each would throw ConcurrentModificationException.
                    // Example: content of types [1, 2, 5, 3] leaves gameList with the type-1 item
                    // and the content as [1, 2, 3].
                    List<GameAndVideoBean> vipList = new ArrayList<>();
                    //类型1为游戏，类型5的数据被移除
                    for (GameAndVideoBean bean : mBeans) {
                        if (bean.getType() == 2) {
                            continue;
                        }
                        if (bean.getType() == 1) {
                            gameList.add(bean);
                            continue;
                        }
                        if (bean.getType() == 5) {
                            vipList.add(bean);
                        }
                    }
                    mBeans.removeAll(vipList);
                }
            }

            WorldDataManager.getInstance().updateGameInfo(gameList);

            // 将轮播分类的图片进行Glide缓存预加载
            if (UIUtil.getPhoneLevel() >= 12) {
                Iterator<GameClassifyBean> it = gameClassifyList.iterator();
                List<String> preloadUrls = new ArrayList<>();
                while (it.hasNext()) {
                    GameClassifyBean gameClassifyBean = it.next();
                    if (gameClassifyBean.getType() != GameClassifyBean.Type.Scroll) {
                        continue;
                    }
                    List<GameAndVideoBean> gameAndVideoBeans = gameClassifyBean.getContent();
                    if (gameAndVideoBeans == null || gameAndVideoBeans.isEmpty()) {
                        continue;
                    }
                    for (GameAndVideoBean gameAndVideoBean : gameAndVideoBeans) {
                        String url = getPreloadImageUrl(gameAndVideoBean);
                        if (!TextUtils.isEmpty(url)) {
                            preloadUrls.add(url);
                        }
                    }
                }
                if (!preloadUrls.isEmpty()) {
                    KidsLogUtil.d(KidsLogTag.ImageLoad, "轮播预加载 %d", preloadUrls.size());
                    // All collected URLs go to Glide in one preload call.
                    KidsGlideImageLoader.preload(preloadUrls.toArray(new String[0]));
                }
            }
        }

        //进行排除和截取处理
        Iterator<GameClassifyBean> iterator = gameClassifyList.iterator();
        while (iterator.hasNext()) {
            GameClassifyBean item = iterator.next();
            // This pass runs for cache and server data alike and touches only classifications of
            // type 5 that have the loop flag.
            if (item.getType() == 5 && item.isLoop()) {
                List<GameAndVideoBean> data = item.getContent();
                if (data == null) {
                    continue;
                }
                int loopCount = item.getLoopCount();
                // A loop count of 0 removes the whole classification.
                if (loopCount == 0) {
                    iterator.remove();
                    continue;
                }
                // Trimming happens only when there are more items than loopCount. For example, 8
                // items with loopCount 3 are shuffled in a copy and the first 3 are kept, while 3
                // or fewer items stay as they are, with no viewType change.
                if (CollectionUtil.isNoEmpty(data) && data.size() > loopCount) {
                    List<GameAndVideoBean> randomList = new CopyOnWriteArrayList<>(data);
                    Collections.shuffle(randomList);
                    List<GameAndVideoBean> subList = randomList.subList(0, loopCount);
                    //只截取1条数据时，将该数据的展示类型改为3
                    if (loopCount == 1) {
                        subList.get(0).viewType = 3;
                    }
                    item.setContent(subList);
                }
            }
        }
    }

    /**
     * Lazily creates the single instance with double-checked locking; the constructor also
     * subscribes the wifi handler.
     */
    public static WorldMainModel getInstance() {
        if (instance == null) {
            synchronized (WorldMainModel.class) {
                if (instance == null) {
                    instance = new WorldMainModel();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the image and animated URLs by falling back from the item's own fields to its index
     * fields and then to its vertical fields. It lets the image loader choose between them by the
     * MagicHelper device flag. A null bean gives null, which the caller skips as empty.
     */
    private String getPreloadImageUrl(GameAndVideoBean gameBean2) {
        if (gameBean2 == null) {
            return null;
        }
        String imgUrl = gameBean2.getImgUrl();
        String webpUrl = gameBean2.getWebpUrl();
        //兼容逻辑
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = gameBean2.getIndexPicUrl();
        }
        if (TextUtils.isEmpty(webpUrl)) {
            webpUrl = gameBean2.getIndexWebpUrl();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = gameBean2.getVerticalImage();
        }
        if (TextUtils.isEmpty(webpUrl)) {
            webpUrl = gameBean2.getVerticalImage_gif();
        }

        return KidsGlideImageLoader.get().getLoadUrl(imgUrl, webpUrl, MagicHelper.getInstance().isDeviceEnable());
    }

    private void initNetData() {
        // With the develop-kit switch on, the cache and the server request are skipped; a null
        // default page then leaves only a UI refresh.
        if ((boolean) new DevelopKitDefaultPage().getData()) {
            buildDefaultPageData();
            return;
        }
        KidsLogUtil.d(KidsLogTag.Home, "【Model】开始初始化");
        showLoadingDialog();
        loadCacheData();
    }

    /**
     * 加载本地缓存数据
     */
    private void loadCacheData() {
        try {
            String cacheData = WorldMainCacheManager.getInstance().getCacheData();
            if (!TextUtils.isEmpty(cacheData)) {
                // Unchecked cast of the Gson result; a cache that does not parse throws into the
                // catch below.
                List<GameClassifyBean> gameClassifyBeans = (List<GameClassifyBean>) KidsGsonUtil.fromJson(
                        cacheData, new TypeToken<List<GameClassifyBean>>() {}.getType());
                gameClassifyList.setData(gameClassifyBeans);
                // On old systems broken classifications are dropped here; if none remain, the
                // cache hash code is reset to 0.
                GsonConvertFixer.fixClassifyContent(gameClassifyList);
                if (CollectionUtil.isEmpty(gameClassifyList)) {
                    WorldMainCacheManager.getInstance().setCacheHashCode(0);
                }
                // true skips game extraction, type-5 removal and preload, so only the loop
                // trimming runs on cached data.
                dealNetData(true);
            }
            // Set even when there is no cache, so hasInit means the cache step finished, not that
            // data exists.
            hasInit = true;

            // 刷新数据
            reloadAllData();
            // 从服务端更新数据
            updateNetData();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
            // A cache that fails to parse is deleted, and the refresh and server request still run.
            WorldMainCacheManager.getInstance().deleteCacheData();
            hasInit = true;
            reloadAllData();
            updateNetData();
        }
    }

    @Override
    public void initData() {
        super.initData();
        initNetData();
    }

    /**
     * 刷新最近数据
     */
    public void reloadRecentData() {
        // With filterLocalData on, the whole home page refreshes; otherwise only the recent
        // section gets its event.
        if (AppGlobal.commonConfig.filterLocalData) {
            reloadAllData();
        } else {
            KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshRecent));
        }
    }

    @Override
    public List<GameClassifyBean> getClassifyList() {
        // Returns the internal list itself, which onData may refill from a worker thread.
        return gameClassifyList;
    }

    /**
     * 服务器加载处理
     */
    public void updateNetData() {
        // Once a default page is in use, the server is not asked again; buildDefaultPageData then
        // returns at its once check after the first build.
        if (WorldDefaultPageManager.get().isDefaultPageModel()) {
            L.e("===world====", "已启用DefaultPage不再请求服务端首页接口数据");
            buildDefaultPageData();
            return;
        }
        if (!WorldMainCacheManager.getInstance().hasCache()) {
            // The loading event is posted only when there is no cache, since loadCacheData has
            // already refreshed the UI with cached data.
            showLoadingDialog();
        }
        KidsLogUtil.d(KidsLogTag.Home, "【Model】首页数据 - 开始请求");
        int ageForAPI = UserManager.getAgeForAPI();
        isRequesting = true;

        WorldMainApiPresenter.getInstance().getWorldMainData(ageForAPI, "X2", 0, 99, 1000000, new BaseObserver<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>>() {
            @Override
            public void onData(BaseResponse<PageServerBean<WorldFieldDataBean, WorldStyleFieldDataBean>> response) {
                isRequesting = false;
                isRequestSuccess = true;
                WorldMainCacheManager.getInstance().setCacheChanged(false);
                hideLoadingDialog();
                // A response that is marked as cache data while a local cache exists only shows
                // the failure toast and leaves the list unchanged.
                if (response != null && response.isCacheData() && WorldMainCacheManager.getInstance().hasCache()) {
                    ToastUtil.toastShort(R.string.bb_load_failed);
                    return;
                }
                if (response != null && response.isSuccess()) {
                    // Conversion, JSON writing and the cache save run on a worker thread through
                    // executeMore.
                    KidsThreadUtil.executeMore(() -> {
                        try {
                            KidsLogUtil.d(KidsLogTag.Home, "【Model】首页数据 - 请求成功，刷新首页");
                            WorldMainCacheManager.getInstance().saveCacheKey();
                            PageServerBean data = response.getData();
                            List<GameClassifyBean> result = PageEngineDataManager.getInstance().pageEngineDataConvert(data);
                            String json = KidsGsonUtil.toJson(result);
                            boolean success = WorldMainCacheManager.getInstance().saveCacheData(json);
                            if (data != null){
                                MockPao.putCurrentPageData(data.getPageData());
                            }
                            // The list is replaced only after the JSON is saved, so the list and
                            // the cache hold the same result. If the save fails the old list
                            // stays, but the batch-package and age steps below still run.
                            if (success) {
                                gameClassifyList.setData(result);
                                dealNetData(false);
                                onDataUpdate();
                            }
                            AioDefaultPagePoint.exit();
                            // 处理各类型活动的batch_package_url
                            WorldBatchPackageUrlManager.getInstance().doBatchPackageUrl(result);
                            int age = UserManager.getAge();
                            KidsSpUtil.setAsync(SpKey.HomeAge, age);
                            KidsRxBus.post(new AgeSetEvent(AgeSetEvent.Action.HOME_DATA_REFRESH, age));
                        } catch (Exception e) {
                            KidsLogUtil.printStackTrace(e);
                            KidsLogUtil.d(KidsLogTag.Home, "【Model】首页数据 - 请求成功，解析异常");
                        }
                    }, "WorldMainModel#updateNetData#onData");
                } else {
                    KidsLogUtil.d(KidsLogTag.Home, "【Model】首页数据 - 返回数据错误");
                    // With a cache, the cached list stays on screen. Without one, a connected
                    // device tries the default page and an offline one only refreshes. The
                    // analytics report and failure toast run either way.
                    if (!WorldMainCacheManager.getInstance().hasCache()) {
                        if (KidsNetUtil.isConnect()) {
                            buildDefaultPageData();
                        } else {
                            reloadAllData();
                        }
                    }
                    AioDevelopAppPoint.apiError("Package/Recommend", "接口无数据");
                    ToastUtil.toastShort(R.string.bb_load_failed);
                }
            }

            @Override
            public void onError(ErrorEntity e) {
                isRequesting = false;
                isRequestSuccess = false;
                WorldMainCacheManager.getInstance().setCacheChanged(false);
                if (BBHelper.isDebug()) {
                    ToastUtil.showToastLong("debug模式下提示:请求服务端失败  " + e.errMsg + e.message);
                }
                KidsLogUtil.d(KidsLogTag.Home, "【Model】首页数据 - 请求失败");
                hideLoadingDialog();
                // Same fallback as an unsuccessful response, after both request flags are cleared.
                if (!WorldMainCacheManager.getInstance().hasCache()) {
                    if (KidsNetUtil.isConnect()) {
                        buildDefaultPageData();
                    } else {
                        reloadAllData();
                    }
                }
                AioDevelopAppPoint.apiError("Package/Recommend", e.errMsg + e.message);
                ToastUtil.toastShort(R.string.bb_load_failed);
            }

            @Override
            public void onAfter() {

            }
        });
    }

    private void hideLoadingDialog() {
        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.HideLoading));
    }

    private void showLoadingDialog() {
        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.ShowLoading));
    }

    public boolean hasInit() {
        return hasInit;
    }

    public boolean isRequestSuccess() {
        return isRequestSuccess;
    }

    public boolean isRequesting() {
        return isRequesting;
    }

    @Override
    public void onGameOpen(String target) {

    }

    /**
     * 更新数据填充
     */
    public void reloadAllData() {
        // Only posts RefreshData; the list itself is not reloaded here, so the list is changed
        // before this call whenever new data should be shown.
        KidsRxBus.post(new WorldHomeEvent(WorldHomeEvent.Action.RefreshData));
    }

    /**
     * ArrayList whose setData clears and refills the same object. addAll(null) throws
     * NullPointerException after the clear, leaving the list empty; in loadCacheData that
     * exception lands in its catch.
     */
    static class GameClassifyList extends ArrayList<GameClassifyBean> {

        public void setData(List<GameClassifyBean> data) {
            clear();
            addAll(data);
        }

        public GameClassifyList() {
            super(32);
        }

    }

    /**
     * 子包下载出错统计；errorCode 为空时没有错误，不记
     */
    public void analysisSubPackageError(GameAndVideoBean bean, String errorCode, String source) {
        if (bean == null || TextUtils.isEmpty(errorCode)) {
            return;
        }
        // Each failure is sent as one analytics event with the package ident, package id, download
        // source and error code.
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("PkgIdent", bean.ident);
        params.put("PackageID", bean.id);
        params.put("PkgDownloadSource", source);
        params.put("ErrorType", errorCode);
        com.jalnoren.analytics.SharjahAnalyticsManager.eventPot("子包-子包下载失败", params);
    }
}
