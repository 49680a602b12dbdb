/*
 * Loads the ad placement configuration and hands it to callers. getAds first reads the saved
 * config from SharedPreferences on a worker thread, falling back to an encrypted assets file, and
 * then on the UI thread decides whether NetManager should fetch a newer one. handleAllPlacement
 * fills derived fields and saveAllPlacemenToMemroy indexes placements by id. A server copy is also
 * announced to observers and written back to preferences a second later. The chosen config goes
 * through ThirdSdkManager before it reaches the PlacementLoadListener; the singleton's placement
 * map, observer list and hasReturnResult flag are shared across threads.
 */
package com.ralbetec.jalnoren.ad.strategy.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.AdError;
import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.IThirdAnalyticsEventRecorder;
import com.ralbetec.jalnoren.ad.core.bean.AdAllPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacementResponse;
import com.ralbetec.jalnoren.ad.core.bean.ConfigSettingInfo;
import com.ralbetec.jalnoren.ad.core.common.ThreadHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.ConvertUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.EncryptUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.FileUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.ProcessUtils;
import com.ralbetec.jalnoren.ad.core.internal.util.SPUtil;
import com.ralbetec.jalnoren.ad.strategy.api.BPlacementConfig;
import com.ralbetec.jalnoren.ad.strategy.server.NetManager;
import com.ralbetec.jalnoren.network.encrypt.MD5;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Process-wide singleton: every getInstance caller shares one placement map and one observer list.
 */
public class AdPlacementRequestManager {

    /**
     * Preferences key holding the whole config as JSON; saveAllPlacementToSP writes it, and
     * getAdAllPlacementFromSP and getConfigInfos read it from the same preferences file.
     */
    private final String SP_ALL_PLACEMENT_KEY = "ALL_PLACEMENT_KEY";
    private static AdPlacementRequestManager mInstance;
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    Context mContext;
    /**
     * Set false when getAds reaches the UI-thread step and true when processResult's worker task
     * starts; volatile so isHasReturnResult sees writes from other threads.
     */
    volatile boolean hasReturnResult = false;
    /**
     * 广告位信息
     */
    private ConcurrentHashMap<String, AdPlacement> adPlacementHashMap = new ConcurrentHashMap<>();
    /**
     * 下载配置观察者（当下载完最新配置后，需要通知发起广告拉取的线程，使用最新缓存数据更新加载）
     */
    private CopyOnWriteArrayList<Runnable> mPlacementObserver = new CopyOnWriteArrayList<>();
    private static final String TAG = "Config";

    private AdPlacementRequestManager(Context context) {
        this.mContext = context;
    }

    /**
     * The synchronized method already serializes callers, so the inner check only repeats it.
     * getInstance(a) followed by getInstance(b) returns the instance bound to a.
     */
    public static synchronized AdPlacementRequestManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AdPlacementRequestManager.class) {
                if (mInstance == null) {
                    mInstance = new AdPlacementRequestManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * 将广告位配置装载在内存里，适用于频繁使用到广告位配置的场景
     *
     * @param finalAllPlacement
     */
    final void saveAllPlacemenToMemroy(AdAllPlacement finalAllPlacement) {
        // Clearing first means placements missing from the new config are dropped rather than kept
        // from the previous one.
        adPlacementHashMap.clear();
        // A null argument throws here; both loaders call this inside their try blocks, so they
        // return null instead.
        List<AdPlacement> placementList = finalAllPlacement.getPlaces();

        if (placementList != null && !placementList.isEmpty()) {
            for (AdPlacement placement : placementList) {
                if (placement == null) {
                    continue;
                }
                if (TextUtils.isEmpty(placement.getPlacementId())) {
                    continue;
                }
                // Two placements with the same id leave only the later one in the map.
                adPlacementHashMap.put(placement.getPlacementId(), placement);
            }
        }


    }

    /**
     * 添加观察者
     *
     * @param observer
     */
    public void addObserver(Runnable observer) {
        if (observer == null) {
            return;
        }
        // The contains check (by equals) keeps each observer listed once, so notifyObservers runs
        // it at most once per notification.
        if (!mPlacementObserver.contains(observer)) {
            mPlacementObserver.add(observer);
        }
    }

    /**
     * 清除所有观察者
     */
    public void cleanObserver() {
        if (mPlacementObserver == null || mPlacementObserver.isEmpty()) {
            return;
        }
        // The CopyOnWriteArrayList iterator walks a snapshot, so removing entries inside the loop
        // throws no ConcurrentModificationException.
        for (Runnable observer : mPlacementObserver) {
            if (observer != null) {
                deleteObserver(observer);
            }
        }
    }

    /**
     * Only the in-memory map is emptied; the copy saved in preferences remains and
     * getAdAllPlacementFromSP refills the map.
     */
    public void clearAdPlacement() {
        adPlacementHashMap.clear();
    }

    /**
     * 删除一个配置下载完成观察者
     *
     * @param observer
     */
    public void deleteObserver(Runnable observer) {
        if (observer == null) {
            return;
        }
        mPlacementObserver.remove(observer);
    }

    /**
     * 从assets中获取AdAllplacement本地配置
     */
    public AdAllPlacement getAdAllPlacementFromAssets() {
        AdAllPlacement adAllPlacement = null;
        try {
            String key = "AdsConfig_Oversea.json";
            String localConfig = FileUtil.readStringFromAssets(mContext, key);
            if (!TextUtils.isEmpty(localConfig)) {
                // The asset text is Base64-decoded and decrypted with AES/ECB/PKCS5Padding using
                // the constant key bytes; getBytes uses the platform default charset on both
                // sides.
                localConfig = new String(EncryptUtils.decryptBase64AES(localConfig.getBytes(), "REPLACE_WITH_KEY".getBytes(), "AES/ECB/PKCS5Padding", null));
                // localConfig is reassigned, so the lambda needs this effectively final copy.
                final String decryptedConfig = localConfig;
                LogUtil.e(TAG, () -> "local config:" + decryptedConfig);
            }
            if (!TextUtils.isEmpty(localConfig)) {
                JSONObject jsonObject = new JSONObject(localConfig);
                // Only the "data" object is parsed; a file without it falls through to return
                // null.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    adAllPlacement = JsonUtil.fromJson(data.toString(), new TypeToken<AdAllPlacement>() {
                    }.getType());
                    // Derived fields are filled before indexing, so cached placements already
                    // carry unit ids and cache times. Any failure, whether reading, decrypting or
                    // parsing, is caught and yields null.
                    handleAllPlacement(adAllPlacement);
                    saveAllPlacemenToMemroy(adAllPlacement);
                    return adAllPlacement;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * 从SharedPreferences总获取AdAllplacement最新配置
     */
    public AdAllPlacement getAdAllPlacementFromSP() {
        AdAllPlacement adAllPlacement = null;
        try {
            // An empty default means a missing key returns null without parsing. No
            // handleAllPlacement call is needed because getAds saves only a config it has already
            // processed.
            String newConfig = SPUtil.getString(mContext, "babybusadsdk", SP_ALL_PLACEMENT_KEY, "");

            if (!TextUtils.isEmpty(newConfig)) {
                adAllPlacement = JsonUtil.fromJson(newConfig, new TypeToken<AdAllPlacement>() {
                }.getType());

                saveAllPlacemenToMemroy(adAllPlacement);
                return adAllPlacement;
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        }
        return null;
    }

    /**
     * Returns the live map, not a copy; changes made by callers affect the cache itself.
     */
    public ConcurrentHashMap<String, AdPlacement> getAdPlacementHashMap() {
        return adPlacementHashMap;
    }

    /**
     * Null when the id is unknown or no config has been loaded into memory yet.
     */
    public AdPlacement getAdPlacementInCache(String placementId) {
        return adPlacementHashMap.get(placementId);
    }

    /**
     * 开始获取广告位信息
     *
     * @param strategy
     * @param loadListener
     */
    public void getAds(final GetAdsStrategy strategy, final PlacementLoadListener loadListener
            , IThirdAnalyticsEventRecorder eventRecorder) {

        //在工作线程实现获取广告
        ThreadHelper.postWorkThread(new Runnable() {
            // Status codes passed to analyzeCallback to choose the event name: 1 means a fresh
            // server download, 2 the config saved in preferences, 3 the assets file, and -1 no
            // config.
            final int SUCCESS_NEWEST_CACHE = 1;
            final int SUCCESS_LAST_CACHE = 2;
            final int SUCCESS_LOCAL_CACHE = 3;
            final int FAILED_CACHE = -1;
            //记录本地缓存类型
            int status = SUCCESS_LOCAL_CACHE;

            // status starts as SUCCESS_LOCAL_CACHE, becomes SUCCESS_LAST_CACHE when preferences
            // held a config, and becomes SUCCESS_NEWEST_CACHE when the server returns data.
            @Override
            public void run() {

                //从sp中获取最新试图投放策略
                AdAllPlacement fetchNewestStrategy = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromSP();

                //广告配置是在初始化中获取的。非主进程启动是无法完成获取的。
                //那么非主进程获取广告的方式就与主进程获取广告的方式就不同。
                //而非主进程就需要查看本地配置，当本地没有配置信息时，延迟后再次拉取本地配置，如果有本地配置，就返回本地配置。
                if (fetchNewestStrategy == null &&
                        !ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())
                        && strategy == GetAdsStrategy.SUB_PS_LOAD_WAIT) {//如果sp中没有本地最新配置()&&非主进程
                    // Only in a non-main process, under SUB_PS_LOAD_WAIT, with nothing saved yet,
                    // does the worker wait 5000 ms and read preferences once more, giving the main
                    // process time to store its download; SUB_PS_LOAD_IMMEDIATE_LOCAL goes
                    // straight to assets.
                    try {
                        //延迟5秒后再次查看sp本地最新配置
                        LogUtil.e(() -> "\u975e\u4e3b\u8fdb\u7a0b\uff0c\u672a\u83b7\u53d6\u5230\u914d\u7f6e\u3002\u53ef\u80fd\u662f\u9996\u6b21\u542f\u52a8\uff0c\u4e0e\u4e3b\u8fdb\u7a0b\u540c\u65f6\u542f\u52a8\u9020\u6210\uff0c\u7ebf\u7a0b\u5ef6\u8fdf5\u79d2\u540e\u518d\u6b21\u8bfb\u53d6");
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        // An interrupt only cuts the wait short; the second read of preferences
                        // still happens.
                        e.printStackTrace();
                    }

                    //在工作线程获取到sp最新配置值，随后传递至界面线程中判断，应该展示哪个值。
                    fetchNewestStrategy = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromSP();
                }

                //如果sp中的最新配置为空，则从assets中取本地配置值
                if (fetchNewestStrategy == null) {
                    // The assets config is the last resort; if it also fails, oldStrategy is null
                    // and every later path ends in fail().
                    fetchNewestStrategy = AdPlacementRequestManager.getInstance(mContext).getAdAllPlacementFromAssets();
                    if (fetchNewestStrategy != null && fetchNewestStrategy.getTrafficPlatFormID() != 0) {
                        status = SUCCESS_LOCAL_CACHE;
                    }

                } else {
                    status = SUCCESS_LAST_CACHE;
                }
                // Final copy captured by the UI runnable and the network callbacks; it is the
                // fallback whenever the network gives nothing usable.
                final AdAllPlacement oldStrategy = fetchNewestStrategy;

                // The network callbacks and the success, fail and processResult helpers are all
                // members of this runnable, so they share status and oldStrategy.
                ThreadHelper.postUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset at the start of each cycle; it turns true only once processResult
                        // has posted its result task.
                        hasReturnResult = false;

                        //非主进程获取广告配置，不启动网络请求。使用上一步本地配置刷新界面。
                        if (!ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                            // A non-main process never contacts the server; it reports whatever
                            // the worker step found.
                            if (oldStrategy != null) {
                                LogUtil.i(TAG, () -> "!ProcessUtils.isMainProcess() success");
                                success(oldStrategy, status);
                            } else {
                                LogUtil.i(TAG, () -> "!ProcessUtils.isMainProcess() fail");
                                fail();
                            }
                            return;
                        } else if (!NetworkUtils.isNetActive()) {//主进程获取广告配置，无网络连接，判断是否本地缓存。
                            // With no connection, the main process also settles for the cached
                            // config instead of waiting on a request that cannot succeed.
                            if (oldStrategy != null) {
                                success(oldStrategy, status);
                            } else {
                                fail();
                            }
                            return;
                        }
                        if (eventRecorder != null) {
                            eventRecorder.logEvent("AD_REQUEST_0B9302022AA");
                        }
                        //统计策略刷新
                        if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                            // The argument is 0 at request start, 1 on a successful download and 2
                            // on a failed one, recorded only in the main process.
                            AdStatManager.getInstance().addAdTrackingInfoFromGetAds(0);
                        }

                        /**
                         * 统计完成,从服务器中获取最新试图投放策略
                         */
                        NetManager netManager = NetManager.getInstance();//network

                        //获取广告，完成后通知界面线程刷新。
                        netManager.getAds(eventRecorder, new NetManager.IGetPlacesCallback() {
                            // A failed request still succeeds with oldStrategy when one exists,
                            // keeping its SUCCESS_LAST_CACHE or SUCCESS_LOCAL_CACHE status.
                            @Override
                            public void onFail(String reson) {
                                LogUtil.i(TAG, () -> "getAds onFail" + reson);
                                if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                                    AdStatManager.getInstance().addAdTrackingInfoFromGetAds(2);
                                }
                                if (eventRecorder != null) {
                                    eventRecorder.logEvent("AD_REQUEST_FAIL_0B9302022AC");
                                }
                                if (oldStrategy != null) {
                                    success(oldStrategy, status);
                                } else {
                                    fail();
                                }
                            }

                            @Override
                            public void onSuccess(AdPlacementResponse response) {
                                LogUtil.i(TAG, () -> "getAds onSuccess");
                                AdAllPlacement newestStrategy = null;
                                // Only a response carrying data counts as success; a null response
                                // or null data is logged as a failure and falls back to
                                // oldStrategy below.
                                if (response != null && response.getData() != null) {
                                    if (eventRecorder != null) {
                                        eventRecorder.logEvent("AD_REQUEST_SUCCESS_0B9302022AB");
                                    }
                                    status = SUCCESS_NEWEST_CACHE;
                                    //统计下载成功
                                    if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                                        AdStatManager.getInstance().addAdTrackingInfoFromGetAds(1);
                                    }
                                    newestStrategy = response.getData();
                                    //处理广告位配置信息
                                    AdPlacementRequestManager.this.handleAllPlacement(newestStrategy);
                                    // Order matters: the config is processed before indexing so
                                    // the map holds finished placements, and observers are
                                    // notified only after the map is refreshed, so their cache
                                    // lookups see the new data.
                                    AdPlacementRequestManager.this.saveAllPlacemenToMemroy(newestStrategy);

                                    //通知用户配置信息下载完毕
                                    AdPlacementRequestManager.this.notifyObservers();

                                    // 延迟将获取到的最新配置保存至 SharedPreference
                                    final AdAllPlacement finalNewestStrategy = newestStrategy;
                                    // The preferences write runs on a worker thread 1000 ms later;
                                    // afterwards getAds finds it as SUCCESS_LAST_CACHE, and
                                    // non-main processes waiting under SUB_PS_LOAD_WAIT can read
                                    // it.
                                    ThreadHelper.postWorkThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            AdPlacementRequestManager.this.saveAllPlacementToSP(mContext, finalNewestStrategy);
                                        }
                                    }, 1000);
                                } else {
                                    if (eventRecorder != null) {
                                        eventRecorder.logEvent("AD_REQUEST_FAIL_0B9302022AC");
                                    }
                                }
                                // A fresh download wins; otherwise oldStrategy is used with the
                                // status it already had.
                                if (newestStrategy != null) {
                                    success(newestStrategy, status);
                                } else {
                                    if (oldStrategy != null) {
                                        success(oldStrategy, status);
                                    } else {
                                        fail();
                                    }
                                }
                            }
                        });
                    }

                    // The analytics event is recorded before the result is handed to the listener.
                    void success(AdAllPlacement adAllPlacement, int localCache) {
                        analyzeCallback(localCache);
                        processResult(adAllPlacement);
                    }

                    /**
                     * 统计回调类型
                     * @param cacheType
                     */
                    private void analyzeCallback(int cacheType) {
                        // Events are logged only in the main process and only when a recorder was
                        // given. For example, cacheType 2 logs the last-cache event, and -1
                        // matches no status code, so it logs the none-cache event.
                        if (ProcessUtils.isMainProcess(JalnoRenAd.getInstance().getContext())) {
                            if (eventRecorder != null) {
                                String eventName = null;
                                if (cacheType == SUCCESS_NEWEST_CACHE) {
                                    //取到最新缓存
                                    eventName = "AD_NEWEST_CACHE_0B9302022AD";
                                } else if (cacheType == SUCCESS_LAST_CACHE) {
                                    //本地缓存
                                    eventName = "AD_LAST_CACHE_0B9302022AE";
                                } else if (cacheType == SUCCESS_LOCAL_CACHE) {
                                    //取本地缓存
                                    eventName = "AD_LOCAL_CACHE_0B9302022AF";
                                } else {
                                    //无缓存
                                    eventName = "AD_NONE_CACHE_0B9302022AG";
                                }
                                eventRecorder.logEvent(eventName);
                            }
                        }
                    }

                    void fail() {
                        // FAILED_CACHE falls to the last branch of analyzeCallback, and a null
                        // result makes processResult report an AdError.
                        analyzeCallback(FAILED_CACHE);
                        processResult(null);
                    }

                    private void processResult(final AdAllPlacement result) {
                        // Listener callbacks leave the UI thread here; hasReturnResult becomes
                        // true before ThirdSdkManager is asked or any listener method runs.
                        ThreadHelper.postWorkThread(new Runnable() {
                            public void run() {
                                hasReturnResult = true;

                                // Single-element holder so the anonymous ThirdSdkManager listener
                                // can read the config.
                                final AdAllPlacement[] argResult = {result};
                                // A non-null config is offered to ThirdSdkManager, so the listener
                                // receives either the third-party config or this one, never both.
                                if (argResult[0] != null) {
                                    //在取到广告位信息后，尝试获取第三方渠道的广告参数。
                                    //若取到参数，并且参数值有效，广告位信息将使用第三方渠道返回的数据。
                                    ThirdSdkManager.getInstance().getAdAllPlacement(new ThirdSdkManager.ThirdPlacementLoadListener() {

                                        @Override
                                        void onFail(String reason) {
                                            // If the third-party lookup fails, the listener gets
                                            // this config unchanged.
                                            if (loadListener != null) {
                                                //获取第三方渠道广告参数失败。使用广告位信息
                                                loadListener.success(argResult[0]);
                                            }
                                        }

                                        /**
                                         * 获取到第三方渠道广告参数，使用该参数
                                         * @param result
                                         */
                                        @Override
                                        void onSuccess(AdAllPlacement result) {
                                            // A third-party result with platform id 0 inherits
                                            // this config's id: ours 7 and theirs 0 gives 7, while
                                            // theirs 5 stays 5.
                                            if (result.getTrafficPlatFormID() == 0) {
                                                result.setTrafficPlatFormID(argResult[0].getTrafficPlatFormID());
                                            }
                                            //组装使用第三方渠道返回的广告位信息
                                            if (loadListener != null) {
                                                loadListener.success(result);
                                            }
                                        }

                                    });

                                } else {
                                    //结果为空，说明广告加载失败
                                    if (loadListener != null) {
                                        // The error code is CODE_GET_AD_FAIL turned into a string.
                                        // A null loadListener drops the result silently on every
                                        // path.
                                        loadListener.fail(new AdError(String.valueOf(AdError.CODE_GET_AD_FAIL), AdError.MESSAGE_GET_AD_FAIL));
                                    }
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Defaults to SUB_PS_LOAD_WAIT, so a non-main process with nothing saved may wait five seconds
     * before answering.
     */
    public void getAds(final PlacementLoadListener loadListener
            , IThirdAnalyticsEventRecorder eventRecorder) {
        getAds(GetAdsStrategy.SUB_PS_LOAD_WAIT, loadListener, eventRecorder);
    }


    /**
     * 将广告位配置分配给易推与第三方
     *
     * @param adAllPlacement
     * @return
     */
    public Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> getAvailablePlacementIdList(AdAllPlacement adAllPlacement) {
        // TreeMap keyed by numeric id keeps placements in ascending numeric order: ids "20" and
        // "3" come out as 3 then 20, where string order would put "20" first.
        final Map<Integer, BPlacementConfig> resultMap = new TreeMap<>();//易推与adAllPlacement中的广告位配置相关参数应该相同
        final Map<Integer, AdPlacement> adPlacementResultMap = new TreeMap<>();//map结构数据优势就是使用的时候，可以快速根据广告位id找到广告位

        // The pair holds the same two map objects filled below; a null input returns both maps
        // empty.
        Pair<Map<Integer, BPlacementConfig>, Map<Integer, AdPlacement>> pairs = new Pair<>(resultMap, adPlacementResultMap);

        if (adAllPlacement == null) {
            return pairs;
        }
        List<AdPlacement> sourceplacements = adAllPlacement.getPlaces();

        if (sourceplacements != null && !sourceplacements.isEmpty()) {

            for (AdPlacement placement : sourceplacements) {
                if (placement == null) {
                    continue;
                }
                if (TextUtils.isEmpty(placement.getPlacementId())) {
                    continue;
                }

                String placementId = placement.getPlacementId();
                //把广告位配置放到map中
                try {
                    // A non-numeric id such as "abc" makes parseInt throw before either put, so
                    // that placement is skipped in both maps. Ids "7" and "007" collapse to key 7,
                    // and the later one wins.
                    resultMap.put(Integer.parseInt(placementId), new BPlacementConfig(placement));
                    adPlacementResultMap.put(Integer.parseInt(placementId), placement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        return pairs;
    }

    /**
     * Reads preferences directly, not the in-memory map; null when nothing is saved or parsing
     * fails.
     */
    public CopyOnWriteArrayList<ConfigSettingInfo> getConfigInfos() {
        AdAllPlacement adAllPlacement = null;
        try {
            String newConfig = SPUtil.getString(mContext, "babybusadsdk", SP_ALL_PLACEMENT_KEY, "");
            if (!TextUtils.isEmpty(newConfig)) {
                adAllPlacement = JsonUtil.fromJson(newConfig, new TypeToken<AdAllPlacement>() {
                }.getType());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (adAllPlacement != null) {
            return adAllPlacement.getConfigInfos();
        } else {
            return null;
        }
    }

    /**
     * 对配置信息做预处理，填充每一个广告的缓存时间
     *
     * @param adAllPlacement
     */
    public void handleAllPlacement(AdAllPlacement adAllPlacement) {
        // adAllPlacement must be non-null; getAds calls this only with parsed, non-null data.
        List<AdPlacement> placements = adAllPlacement.getPlaces();
        if (placements == null || placements.isEmpty()) {
            return;
        }
        for (AdPlacement placement : placements) {
            // Each placement copies the top-level platform id, so later code can read it from the
            // placement alone.
            placement.setTrafficPlatFormID(adAllPlacement.getTrafficPlatFormID());
            List<AdPlacement.AdUnit> adUnitList = placement.getAdUnitList();
            if (adUnitList == null || adUnitList.isEmpty()) {
                continue;
            }
            for (AdPlacement.AdUnit adUnit : adUnitList) {
                if (adUnit == null) {
                    continue;
                }
                // Each unit records its parent's placement id, so a unit can be traced back after
                // it leaves the list.
                adUnit.setPlacementId(placement.getPlacementId());

                adUnit.setAdProviderType(ConvertUtil.convertAdVertiserIdToAdProviderType(adUnit.getAdVertiserID()));
                // This depends on the provider type set on the line above, so the two calls must
                // stay in this order.
                adUnit.setHybridType(ConvertUtil.convertStyleIdToHybridType(adUnit.getAdProviderType(), placement.getFormat(), adUnit.getStyleID()));
                String md5 = "";
                //填补广告ID与广告缓存时间
                if (AdProviderType.OWN == adUnit.getAdProviderType()) {
                    // An OWN unit hashes its own-data list as JSON, so identical data gives the
                    // same unit id across loads; an empty list hashes a random UUID, giving a new
                    // id on every load.
                    List<AdPlacement.AdUnit.AdOwnData> adOwnDataList = adUnit.getAdOwnDataList();
                    if (adOwnDataList == null || adOwnDataList.isEmpty()) {
                        md5 = UUID.randomUUID().toString();
                    } else {
                        md5 = JsonUtil.toJson(adOwnDataList);
                    }
                } else if (AdProviderType.WEMEDIA == adUnit.getAdProviderType()) {
                    // A WEMEDIA unit hashes its toString() text.
                    md5 = adUnit.toString();
                } else {
                    // Any other provider keeps the unit id and cache time it came with.
                    continue;
                }
                // The unit id is the first five characters of the MD5 of the chosen text.
                adUnit.setUnitId(MD5.md5(md5).substring(0, 5));
                adUnit.setCacheTime(1440);
            }
        }
    }

    /**
     * Reports whether the latest getAds cycle has reached processResult.
     */
    public boolean isHasReturnResult() {
        return hasReturnResult;
    }

    /**
     * 通知所有配置观察者，通知完成后，本地移除该观察者。
     */
    public void notifyObservers() {
        // Each observer runs on the calling thread, which is the UI thread when getAds triggers
        // this, and is then removed, so a registration fires once. The loop walks a snapshot, so
        // observers added meanwhile wait for the next notification.
        for (Runnable observer : mPlacementObserver) {
            if (observer != null) {
                observer.run();
                /*删除观察者*/
                deleteObserver(observer);
            }
        }
    }

    public void saveAllPlacementToSP(Context context, AdAllPlacement adAllPlacement) {
        try {
            // Serialization or write errors are swallowed, leaving the previous saved config in
            // place.
            SPUtil.putString(context, "babybusadsdk", SP_ALL_PLACEMENT_KEY, JsonUtil.toJson(adAllPlacement));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 参数获取策略
     */
    public enum GetAdsStrategy {
        /**
         * 子进程获取广告时，等待主进程的策略。5秒后取最新，无则本地
         */
        SUB_PS_LOAD_WAIT,
        /**
         * 子进程获取广告时，立马取本地的策略
         */
        SUB_PS_LOAD_IMMEDIATE_LOCAL
    }

    /**
     * 广告位信息下载回调
     */
    public interface PlacementLoadListener {
        /**
         * 更新sp
         */
        void onSpUpdated();

        /**
         * Called from processResult's worker thread with either the third-party config or the one
         * getAds chose.
         */
        void success(AdAllPlacement adAllPlacement);

        /**
         * 网络拉取超时后，使用上一次缓存的广告位信息
         *
         * @param adAllPlacement
         */
        void overTimeSuccess(AdAllPlacement adAllPlacement);

        /**
         * Called from the same worker thread with CODE_GET_AD_FAIL when no config was found
         * anywhere.
         */
        void fail(AdError adError);
    }


}
