/*
 * Singleton that starts ads for either an international or a domestic build and keeps the parsed
 * ad lists they share. The domestic path fires a global switch request and an ad config request at
 * the same time. Open-screen and interstitial preloading run only once both adConfigLoaded and
 * globalConfigReady are true, so whichever callback arrives second does the real preload. The
 * overseas path fetches its config through Retrofit/Rx and falls back to local lists when data is
 * missing or the request fails. Banner lists are assembled once into showBannerList, and the
 * IPC-annotated static accessors read and replace that state as JSON strings.
 */
package com.jalnoren.plugin.admanager.manager;

import android.view.ViewGroup;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.bean.ADMediaBean;
import com.jalnoren.bean.AdConfigBean;
import com.jalnoren.bean.AdConfigItemBean;
import com.jalnoren.interfaces.IShowOpenScreenCallback;
import com.jalnoren.managers.AppAdManager;
import com.jalnoren.managers.WeMediaManager;
import com.jalnoren.plugin.admanager.api.AdConfigApi;
import com.jalnoren.plugin.admanager.callback.AdConfigCallback;
import com.jalnoren.plugin.admanager.callback.GlobalConfigCallback;
import com.jalnoren.plugin.admanager.core.AdConfigDefaults;
import com.jalnoren.plugin.admanager.core.AdInitializer;
import com.jalnoren.plugin.admanager.core.BannerInterstitialLogic;
import com.jalnoren.plugin.admanager.core.GlobalAdConfigManager;
import com.jalnoren.plugin.admanager.core.MvPatchAdHelper;
import com.jalnoren.plugin.admanager.core.OpenScreenManager;
import com.jalnoren.plugin.admanager.logic.banner.PreventBannerManger;
import com.jalnoren.plugin.admanager.util.AdStatUtil;
import com.jalnoren.plugin.admanager.util.AdSwitchUtil;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.BannerManagerPao;
import com.jalnoren.plugins.pao.DomesticInterstitialPao;
import com.jalnoren.plugins.pao.InterstitialPao;
import com.jalnoren.plugins.pao.RewardedVideoPao;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.BusinessAdUtil;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsMetaDataManager;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.PluginUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.google.gson.Gson;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.android.base.util.PreferenceHelper;
import com.ralbetec.jalnoren.analysis.proxy.AnalysisManager;
import com.ralbetec.jalnoren.bbnetwork.BBResponseObserver;
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Des:广告管理类
 */
public class AdManager {

    /**
     * Starts as an empty list, not null, so the null check in init does not add the default item.
     * Both config handlers replace it with the filtered list and fall back to a single default
     * item when filtering yields nothing.
     */
    private List<AdConfigItemBean> openScreenList = new ArrayList<>();//开屏广告列表
    /**
     * Holds the parsed domestic list, or a banner list stashed by initBanner while the banner
     * switch is off. initBanner clears it once the list has been handed to BannerManagerPao.
     */
    private List<AdConfigItemBean> bannerAdList;//Banner广告列表（在线）
    /**
     * Built by parseBannerB. When it is non-null, buildShowBannerList inserts it at index 0 and
     * marks it banner type 1.
     */
    private AdConfigItemBean bannerBItem;
    /**
     * Attached only to the entry at index 0 of the show list in buildShowBannerList.
     */
    private List<AdConfigItemBean> bannerB3List;//Banner裂变B3列表
    /**
     * Pending interstitial list: preloadInterstitial hands it over and then sets it to null, so a
     * non-null value means a list is still waiting for the preload gates to open.
     */
    private List<AdConfigItemBean> interstitialList;//插屏广告列表
    /**
     * Begins as a copy of bannerAdList, is extended once by buildShowBannerList and is then
     * replaced through a JSON round trip.
     */
    private List<AdConfigItemBean> showBannerList = new ArrayList<>();//最终展示的Banner列表

    @IPCAnnotation
    public static void setBannerB3List(String json) {
        // Parses a JSON array with the TypeToken subclass and replaces the whole field, so callers
        // pass strings rather than objects.
        AdManager.getInstance().bannerB3List = new Gson().fromJson(json, new BannerB3ListType().getType());
    }

    /**
     * One-shot guard: once true, buildShowBannerList returns at once, so the orientation and B
     * items seen by later calls are never applied.
     */
    private boolean configShowBannerList = false;

    @IPCAnnotation
    public static boolean isConfigShowBannerList() {
        return AdManager.getInstance().configShowBannerList;
    }

    @IPCAnnotation
    public static void setConfigShowBannerList(boolean setConfigShowBannerList) {
        AdManager.getInstance().configShowBannerList = setConfigShowBannerList;
    }

    @IPCAnnotation
    public static void setShowBannerList(String json) {
        // buildShowBannerList writes through this setter, so the stored list is a freshly
        // deserialized copy rather than the list it built.
        AdManager.getInstance().showBannerList = new Gson().fromJson(json, new ShowBannerListType().getType());
    }

    /**
     * Set by initBanner. The global-config callbacks retry initBanner only while this is false and
     * only for international builds.
     */
    private boolean bannerSwitchOn = false;//Banner开关
    /**
     * Set to true on both success and failure of the global config load, so a failed load still
     * opens the preload gate.
     */
    private boolean globalConfigReady = false;//BIAP全局配置
    /**
     * Set by onOpenScreenParsed, the ad config onFail and handleOverseasOpenScreen, which are the
     * points where open-screen data is final.
     */
    private boolean adConfigLoaded = false;//广告配置请求结果

    /**
     * Holder idiom: the JVM creates INSTANCE lazily and only once, when getInstance first touches
     * this class.
     */
    private static class SingletonHolder {
        private static final AdManager INSTANCE = new AdManager();
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Picks the overseas or the domestic setup from ProjectUtil.isInternationalApp. The default
     * item is added here only if openScreenList is null, which the field initializer normally
     * prevents.
     */
    public void init() {
        AppLogger.info("====newAdTag====AdManager===adManager init");
        if (openScreenList == null) {
            openScreenList = new ArrayList<>();
            openScreenList.add(AdConfigDefaults.getDefaultOpenScreenItem());
        }
        // 海外包初始化
        if (ProjectUtil.isInternationalApp()) {
            AppLogger.info("====newAdTag====AdManager===init==初始化国际化广告");
            initOverseasApp();
        } else {
            AppLogger.info("====newAdTag====AdManager===init==初始化国内广告");
            initDomesticAd();
        }

    }

    /**
     * 国内广告初始化
     */
    private void initDomesticAd() {

        // Runs the local setup (prevent lists, initializer, ad SDK startup) before either request.
        // The two requests then complete independently, and the flags coordinate their results.
        PreventBannerManger.getInstance().loadLists();

        AdInitializer.init();

        AppAdManager.get().startUp();

        //请求当前广告BI+AP开关
        requestGlobalConfig();
        //请求广告配置信息
        requestAdConfig();
    }


    /**
     * Forwards the raw string to BannerInterstitialLogic and changes no field in this class.
     */
    public void updateAdConfig(String data) {
        BannerInterstitialLogic.getInstance().applyConfig(data);
    }

    /**
     * 请求广告BI+AP配置信息
     */
    private void requestGlobalConfig() {
        // Without network this returns before globalConfigReady is set, so the preload gates stay
        // closed until something sets the flag.
        if (!NetUtil.isNetActive()) {
            return;
        }
        GlobalAdConfigManager.getInstance().loadGlobalConfig(new GlobalConfigCallback() {
            @Override
            public void onSuccess() {
                AppLogger.info("====newAdTag====当前广告开关状态已获取到全局配置");
                globalConfigReady = true;
                preloadOpenScreen();
                // Retries a banner init that was skipped while the switch was off. If bannerAdList
                // is still null and the switch is now on, initBanner falls back to the local list.
                if (!bannerSwitchOn && ProjectUtil.isInternationalApp()) {
                    initBanner(bannerAdList, null);
                }
                // 拉取自媒体广告数据
                WeMediaManager.get().requestAdData();
                //预加载插屏广告
                preloadInterstitial();
            }

            @Override
            public void onFail(String errorCode) {
                // The failure path repeats the success steps exactly, so ad setup goes on without
                // the global config.
                AppLogger.info("====newAdTag====当前广告开关状态有误，没获取到全局配置：" + errorCode);
                globalConfigReady = true;
                preloadOpenScreen();
                if (!bannerSwitchOn && ProjectUtil.isInternationalApp()) {
                    initBanner(bannerAdList, null);
                }

                // 拉取自媒体广告数据
                WeMediaManager.get().requestAdData();
                //预加载插屏广告
                preloadInterstitial();
            }
        });
    }

    /**
     * 请求广告配置信息
     */
    private void requestAdConfig() {
        AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据");

        // 判断是否是国际化
        if (ProjectUtil.isInternationalApp()) {
            AppLogger.info("====newAdTag====请求广告配置数据，国际化直接返回");
            return;
        }
        // Stats are reset before the network check, so a NoNet record starts from a clean state.
        // With no network, adConfigLoaded stays false and no preload happens.
        AdStatUtil.reset();
        // 判断是否有网络，没有网络不请求广告
        if (!NetUtil.isNetActive()) {
            AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据，无网络直接返回");
            AdStatUtil.recordStatus("无网络");
            AdStatUtil.recordEvent("NoNet");
            return;
        }

        AdConfigDefaults.getInstance().loadConfig(new AdConfigCallback() {
            @Override
            public void onOpenScreenParsed(List<AdConfigItemBean> data) {
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据，开始解析开屏数据");
                // When filtering leaves nothing, five cached SU_ keys in Cocos2dxPrefsFile are
                // removed and a single default open-screen item is used instead.
                openScreenList = OpenScreenManager.getInstance().filterOpenScreen(data);
                if (openScreenList == null || openScreenList.isEmpty()) {
                    PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_AT");
                    PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_AF");
                    PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_AI");
                    PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_UI");
                    PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_LT");
                    AdStatUtil.recordEvent("NoData");
                    if (openScreenList == null) {
                        openScreenList = new ArrayList<>();
                    }
                    openScreenList.add(AdConfigDefaults.getDefaultOpenScreenItem());
                }
                // The flag is set before preloadOpenScreen so the gate can pass if the global
                // config has already arrived.
                adConfigLoaded = true;
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据，预加载开屏");
                preloadOpenScreen();
                // A non-null list means onInterstitialParsed ran earlier while the gates were
                // still closed, so this retries the handover.
                if (interstitialList != null) {
                    //预加载插屏广告
                    preloadInterstitial();
                }
            }

            @Override
            public void onBannerListParsed(List<AdConfigItemBean> data) {
                bannerAdList = BannerInterstitialLogic.getInstance().parseBannerList(data);
                if (CollectionUtil.isNoEmpty(bannerAdList)) {
                    // The copy is made only when the parsed list is non-empty; otherwise
                    // showBannerList keeps its earlier content, which starts as an empty list.
                    showBannerList = new ArrayList<>(bannerAdList);
                }
                // Records the item count as a string, or a marker text when data is null.
                AdStatUtil.recordStatus(data == null ? "数据为空" : data.size() + "");
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据，开始解析Banner数据，数据为：" + KidsGsonUtil.toJsonInLog(bannerAdList));
            }

            @Override
            public void onBannerB3Parsed(List<AdConfigItemBean> data) {
                bannerB3List = data;
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据，开始解析Banner裂变3列表广告数据，数据为：" + KidsGsonUtil.toJsonInLog(bannerB3List));
            }

            @Override
            public void onBannerBItemParsed(List<AdConfigItemBean> data, List<AdConfigItemBean> b3ListData) {
                bannerBItem = BannerInterstitialLogic.getInstance().parseBannerB(data, b3ListData);
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==请求广告配置数据，开始解析Banner裂变广告数据，数据为：" + KidsGsonUtil.toJsonInLog(bannerBItem));
            }

            @Override
            public void onInterstitialParsed(List<AdConfigItemBean> data) {
                // Null or empty data leaves any pending interstitialList unchanged.
                if (data != null && !data.isEmpty()) {
                    interstitialList = data;
                    AppLogger.info("====newAdTag====AdManager==requestAdConfig==解析插屏广告配置数据：" + KidsGsonUtil.toJsonInLog(interstitialList));
                    //预加载插屏广告
                    preloadInterstitial();
                } else {
                    AppLogger.info("====newAdTag====AdManager==requestAdConfig==解析插屏广告配置数据：无插屏广告");
                }

            }

            @Override
            public void onMvPatchParsed(List<AdConfigItemBean> data) {
                MvPatchAdHelper.handleMvPatch(data);
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==解析MV贴片广告配置数据：" + KidsGsonUtil.toJsonInLog(data));
            }

            // Marks the config as loaded so the open-screen preload can still run with the current
            // openScreenList, which at startup is the empty initial list. No interstitial preload
            // is attempted here.
            @Override
            public void onFail(String errorCode) {
                AppLogger.info("====newAdTag====AdManager==requestAdConfig==解析banner广告配置数据失败，原因：" + errorCode);
                AdStatUtil.recordStatus("请求失败");
                AdStatUtil.recordEvent("RequestFail_" + errorCode);
                adConfigLoaded = true;
                preloadOpenScreen();
            }
        });
    }


    /**
     * 预加载开屏广告
     */
    private void preloadOpenScreen() {
        // The gates run in this order: both readiness flags, the member close-ad flag, the
        // domestic-channel international package check, then the network rule.
        AppLogger.info("====newAdTag====预加载开屏广告");
        // 广告数据没完成或者广告开关没请求完成，则不进行预加载
        if (!adConfigLoaded || !globalConfigReady) {
            AppLogger.info("====newAdTag====预加载开屏广告，广告数据没完成或者广告开关没请求完成，不进行预加载");
            return;
        }

        // 开关关闭，则不预加载
        if (AppGlobal.closeAd()) {
            AppLogger.info("====newAdTag====预加载开屏广告，当前是会员关闭了广告");
            return;
        }

        // 国内渠道发国际化包不展示广告
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            AppLogger.info("====newAdTag====预加载开屏广告，国内渠道发国际化，不展示广告");
            return;
        }

        // 海外包或网络情况不符合开关控制则不展示
        if (!BusinessAdUtil.isRightNet4ThirdAd() && !ProjectUtil.isInternationalApp()) {
            AppLogger.info("====newAdTag====海外包或网络情况不符合开关控制则不展示");
            return;
        }

        OpenScreenManager.getInstance().loadOpenScreenAds(openScreenList);

    }

    /**
     * 预加载插屏广告
     */
    private void preloadInterstitial() {
        // 广告数据没完成或者广告开关没请求完成，则不进行预加载
        if (!adConfigLoaded || !globalConfigReady) {
            return;
        }

        AppLogger.info("====newAdTag====预加载插屏广告：" + (KidsGsonUtil.toJsonInLog(interstitialList)));

        //初始化插屏广告
        DomesticInterstitialPao.initInterstitialAd(interstitialList);

        // 已交给插屏组件，置空
        interstitialList = null;
    }

    /**
     * 展示开屏广告
     */
    public void showOpenScreen(ViewGroup viewGroup, IShowOpenScreenCallback showOpenScreenCallback) {
        // Unlike isOpenScreenReady, this checks only the close-ad flag before delegating to
        // OpenScreenManager.
        AppLogger.info("====newAdTag====调用显示开屏广告");
        // 开关关闭，则不请求
        if (AppGlobal.closeAd()) {
            AppLogger.info("====newAdTag====VIP控制不显示开屏广告");
            return;
        }

        OpenScreenManager.getInstance().showOpenScreen(viewGroup, showOpenScreenCallback);
    }

    /**
     * 缓存广告关键字
     *
     * @param key
     */
    public void cacheAdSource(String key) {
        BannerInterstitialLogic.getInstance().cacheSource(key);
    }

    /**
     * 判断开屏广告是否准备好
     *
     * @return
     */
    public boolean isOpenScreenReady() {
        //开关关闭，则不请求
        if (AppGlobal.closeAd()) {
            return false;
        }

        // 国内渠道发国际化包不展示广告
        if (ApkUtil.isDomesticChannelInternationalApp()) {
            return false;
        }

        //海外包或网络情况不符合开关控制则不展示
        if (!BusinessAdUtil.isRightNet4ThirdAd() && !ProjectUtil.isInternationalApp()) {
            AppLogger.info("====newAdTag====AdManager==isOpenScreenReady==开屏已经准备好了，但是网络情况不符合开关控制，故不展示");
            return false;
        }

        if (OpenScreenManager.getInstance().isReady()) {
            return true;
        }

        return false;
    }


    /**
     * 添加Banner广告
     *
     * @param eventType
     * @param orientation
     * @param data
     */
    public boolean addBanner(String eventType, int orientation, String data) {
        // Always returns true whichever branch runs, so the result does not show whether a banner
        // was displayed.
        AppLogger.info("====newAdTag====PluginAdManager===addBanner===添加banner,activityName:" + eventType + " 来自:" + data);
        if (ProjectUtil.isInternationalApp()) {//国际化
            showThirdPartyBanner(eventType, orientation, data);
        } else if (ApkUtil.isDomesticChannelInternationalApp()) {// 国内包发国际化
            AppLogger.info("====newAdTag====AdManager==addBanner国内包发海外不显示banner");
        } else {
            showDomesticBanner(eventType, orientation, data);
        }
        return true;
    }

    /**
     * 显示banner广告
     *
     * @param eventType
     * @param orientation
     * @param data
     */
    private void showThirdPartyBanner(String eventType, int orientation, String data) {
        AppLogger.info("====newAdTag====AdManager==showThirdPartyBanner==开始准备显示第三方广告");
        // 开关关闭，则不请求
        if (AppGlobal.getBoolean("GLOBAL_CLOSE_AD_SWITCH")) {
            AppLogger.info("====newAdTag====AdManager==showThirdPartyBanner==已经付费，不展示广告");
            return;
        }
        //网络情况不符合开关控制，则不显示banner广告
        if (!BusinessAdUtil.isRightNet4ThirdAd() && !ProjectUtil.isInternationalApp()) {
            AppLogger.info("====newAdTag====AdManager==showThirdPartyBanner==网络情况不符合开关控制，不展示广告");
            AdStatUtil.recordSkip("网络不匹配");
            return;
        }
        // Blocks only when the NO_BANNER_STATE metadata is false and the banner switch is off;
        // when the metadata is true, the switch is bypassed.
        if (!KidsMetaDataManager.getDefault().getBoolean("NO_BANNER_STATE") && !AdSwitchUtil.isBannerSwitchOn()) {
            AppLogger.info("====newAdTag====AdManager==showThirdPartyBanner==第三方banner广告开关关闭，不展示广告");
            AdStatUtil.recordSkip("开关关闭");
            return;
        }

        // Banner裂变B
        buildShowBannerList(orientation);
        List<AdConfigItemBean> list = getShowBannerList();
        AppLogger.info("====newAdTag====AdManager==showThirdPartyBanner==最终可展示banner个数：" + list.size());
        AppLogger.info("====newAdTag====AdManager==showThirdPartyBanner==最终可展示banner内容为：" + KidsGsonUtil.toJsonInLog(list));

        // The prepared list is captured and shown on the UI thread through postTaskSafely.
        UIUtil.postTaskSafely(() -> BannerInterstitialLogic.getInstance().showBanner(list, orientation, eventType, data));
    }

    /**
     * 显示国内banner
     *
     * @param eventType
     * @param orientation
     * @param data
     */
    private void showDomesticBanner(String eventType, int orientation, String data) {
        // 判断网络
        if (!NetUtil.isNetActive()) {
            AppLogger.info("====newAdTag====AdManager==showDomesticBanner==无网络不显示banner广告");
            AdStatUtil.recordSkip("无网络");
            return;
        }
        // 优先显示自有广告
        ADMediaBean adMediaBean = WeMediaManager.get().getData("17");
        // The media banner is used only when media data exists and the banner plugin is present;
        // otherwise the flow falls through to the paid check.
        if (adMediaBean != null && BannerManagerPao.INSTANCE.getPlugin() != null) {
            showMediaBanner(eventType, adMediaBean, data);
            return;
        }
        // 会员不显示广告
        if (AccountPao.isPaid()) {
            AppLogger.info("====newAdTag====AdManager==showDomesticBanner==会员，不显示banner广告");
            AdStatUtil.recordSkip("已付费");
            return;
        }

        showThirdPartyBanner(eventType, orientation, data);

    }

    /**
     * 显示自有广告
     */
    private void showMediaBanner(final String eventType, final ADMediaBean adMediaBean, final String data) {
        UIUtil.postTaskSafely(new Runnable() {
            @Override
            public void run() {
                // Wraps the ADMediaBean in a one-item list built from fixed ids, and passes a
                // fixed orientation value of 2 instead of the caller's orientation.
                AdConfigItemBean adConfigItemBean = new AdConfigItemBean("99", "7");
                adConfigItemBean.setAdMediaBean(adMediaBean);
                List<AdConfigItemBean> adConfigItemBeans = new ArrayList<>();
                adConfigItemBeans.add(adConfigItemBean);
                BannerInterstitialLogic.getInstance().showBanner(adConfigItemBeans, 2, eventType, data);
            }
        });

    }

    /**
     * 构建最终可展示banner列表
     *
     * @param orientation
     */
    private void buildShowBannerList(int orientation) {
        // Example: list [A, C], B item B, B3 list L gives [B, A, C]. B gets L and type 1, A and C
        // get type 0, and all three get the orientation. With no B item and an empty list, the
        // result is [default], and that default item gets L if L is present.
        if (isConfigShowBannerList()) {
            // 已经配置过，不重复配置
            return;
        }
        // The flag is set before the work is done, so a repeated call returns early even while
        // this one is still building.
        setConfigShowBannerList(true);

        // The getter returns the live field, so the insertions below change showBannerList itself
        // until the setter replaces it.
        List<AdConfigItemBean> list = getShowBannerList();
        AdConfigItemBean bannerBItem = getBannerBItem();
        List<AdConfigItemBean> bannerB3List = getBannerB3List();

        if (list == null) {
            list = new ArrayList<>();
        }

        if (bannerBItem != null) {
            // 添加裂变B列表
            list.add(0, bannerBItem);
        }

        // Checked after the B insert, so the default is added only when there is neither a B item
        // nor a configured banner.
        if (CollectionUtil.isEmpty(list)) {
            // 列表为空，添加默认兜底banner
            list.add(AdConfigDefaults.getDefaultBannerItem());
        }

        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {

            AdConfigItemBean listBean = list.get(i);
            //将banner方向写入bean中
            if (listBean != null) {
                listBean.setOrientation(orientation);

                // 将B3列表写入
                if (CollectionUtil.isNoEmpty(bannerB3List) && i == 0) {
                    listBean.setBannerB3ConfigList(bannerB3List);
                }

                if (bannerBItem != null && i == 0) {
                    // 第一个是B列表
                    listBean.setBannerType(1);
                } else {
                    // 普通的type
                    listBean.setBannerType(0);
                }
            }
        }

        // The JSON round trip replaces the field with a deserialized copy of the built list.
        setShowBannerList(new Gson().toJson(list));
    }

    @IPCAnnotation
    public static List<AdConfigItemBean> getBannerB3List() {
        return AdManager.getInstance().bannerB3List;
    }

    @IPCAnnotation
    public static AdConfigItemBean getBannerBItem() {
        return AdManager.getInstance().bannerBItem;
    }

    @IPCAnnotation
    public static List<AdConfigItemBean> getShowBannerList() {
        AppLogger.info("====newAdTag====AdManager===getShowBannerList====返回banner列表数据：" + KidsGsonUtil.toJsonInLog(AdManager.getInstance().showBannerList));
        // Returns the live field rather than a copy, so callers share the list.
        return AdManager.getInstance().showBannerList;
    }

    /**
     * 初始化海外的广告，包括
     * 插屏、激励、开屏、banner
     */
    private void initOverseasApp() {

        // 发起广告BI+AP配置请求
        requestGlobalConfig();
        // 初始化海外sdk
        try {
            AppAdManager.get().startUp();
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        // 发起广告配置请求
        requestOverseasAdConfig();
    }

    /**
     * 请求海外广告配置
     */
    public void requestOverseasAdConfig() {
        AppLogger.info("====newAdTag====请求海外广告配置数据");

        //判断是否注册海外广告组件
        if (PluginUtil.INSTANCE.getPlugin("/Plugin_Interstitial/Interstitial") == null
                && PluginUtil.INSTANCE.getPlugin("/Plugin_RewardedVideo/RewardedVideo") == null
                && PluginUtil.INSTANCE.getPlugin("/Plugin_BannerManager/BannerManager") == null) {
            AppLogger.info("====newAdTag====请求海外广告配置数据，海外插屏、激励、banner组件全部不存在，不请求");
            return;
        }

        if (!NetUtil.isNetActive()) {
            AppLogger.info("====newAdTag====请求海外广告配置数据，无网络情况下，初始化广告数据");
            // Without network every category falls back to local lists, because initOverseasAds
            // treats null as missing.
            initOverseasAds(null, null, null, null);
            return;
        }

        AdConfigApi.getInstance().getOverseasConfig(UrlUtil.getBIAPData(), AppUtil.getDefault().getPackageName(), UIUtil.getCountry(), AppUtil.getDefault().getVersionCode() + "", "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BBResponseObserver<AdConfigBean>() {

                    /**
                     * 拿到广告数据
                     * @param t
                     */
                    @Override
                    public void onSuccess(@NotNull AdConfigBean t) {
                        AppLogger.info("====newAdTag====请求海外广告BIAP配置数据成功，数据为：" + KidsGsonUtil.toJsonInLog(t));
                        List<AdConfigItemBean> interstitialList = null;
                        List<AdConfigItemBean> rewardedVideoLis = null;
                        List<AdConfigItemBean> bannerList = null;
                        List<AdConfigItemBean> openScreenList = null;

                        // A status of "1" is treated as success. Each category is read in its own
                        // try, so an empty data list or a missing map leaves only that one list
                        // null.
                        if ("1".equals(t.getStatus())) {
                            AnalysisManager.recordEvent("7ab2cec6-bc39-4d5d-827a-dd9960743129", "成功");
                            try {
                                interstitialList = t.getData().get(0).get("21");
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                            try {
                                rewardedVideoLis = t.getData().get(0).get("23");
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                            try {
                                bannerList = t.getData().get(0).get("17");
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                            try {
                                openScreenList = t.getData().get(0).get("1");
                            } catch (Exception e) {
                                KidsLogUtil.printStackTrace(e);
                            }
                        } else {
                            AnalysisManager.recordEvent("7ab2cec6-bc39-4d5d-827a-dd9960743129", "失败");
                        }
                        // Any other status passes nulls for every category, which leads to the
                        // local fallbacks.
                        initOverseasAds(interstitialList, rewardedVideoLis, bannerList, openScreenList);
                    }

                    /**
                     * 请求失败
                     * @param t
                     * @param response
                     */
                    @Override
                    public void onFail(@Nullable Response<AdConfigBean> response, @NonNull Throwable t) {
                        // Calls the base handler first, then falls back to local lists just as
                        // when there is no network.
                        super.onFail(response, t);
                        AppLogger.info("====newAdTag====请求海外广告BIAP配置数据失败，信息为：" + t.getMessage());
                        initOverseasAds(null, null, null, null);

                    }
                });
    }

    /**
     * 初始化海外广告数据
     *
     * @param interstitialList
     * @param rewardedVideoLis
     * @param bannerList
     * @param openScreenList
     */
    private void initOverseasAds(List<AdConfigItemBean> interstitialList, List<AdConfigItemBean> rewardedVideoLis, List<AdConfigItemBean> bannerList, List<AdConfigItemBean> openScreenList) {
        // One LocalAdConfigManager serves every local fallback. A category is replaced by its
        // local list only when it is null or empty.
        LocalAdConfigManager adReqManager = new LocalAdConfigManager();
        // 插屏广告
        if (interstitialList == null || interstitialList.isEmpty()) {
            interstitialList = adReqManager.getLocalList(false, "21");
            AppLogger.info("====newAdTag====请求海外广告配置数据，本地插屏列表" + (interstitialList == null ? "" : KidsGsonUtil.toJsonInLog(interstitialList)));
        } else {
            AppLogger.infoData("====newAdTag====请求海外广告配置数据，网络插屏列表", interstitialList == null ? "" : KidsGsonUtil.toJsonInLog(interstitialList));
        }
        InterstitialPao.initInterstitialAd(interstitialList);

        // 激励广告
        if (rewardedVideoLis == null || rewardedVideoLis.isEmpty()) {
            rewardedVideoLis = adReqManager.getLocalList(false, "23");
            AppLogger.infoData("====newAdTag====请求海外广告配置数据，本地激励列表", rewardedVideoLis == null ? "" : KidsGsonUtil.toJsonInLog(rewardedVideoLis));

        } else {
            AppLogger.infoData("====newAdTag====请求海外广告配置数据，网络激励列表", rewardedVideoLis != null ? KidsGsonUtil.toJsonInLog(rewardedVideoLis) : "");

        }
        // Open screen is handled last, because handleOverseasOpenScreen sets adConfigLoaded and
        // triggers the preload.
        RewardedVideoPao.initRewardedVideoAd(rewardedVideoLis);

        // Banner广告
        initBanner(bannerList, adReqManager);

        // 开屏广告
        handleOverseasOpenScreen(openScreenList);
    }

    /**
     * When the switch is on, this marks it, uses the local list if the given one is missing,
     * starts BannerManagerPao and clears the stash. When the switch is off, it stashes the list
     * for the global-config callbacks to retry.
     */
    private void initBanner(List<AdConfigItemBean> bannerList, LocalAdConfigManager adReqManager) {
        AppLogger.info("====newAdTag====初始化banner广告");
        if (AdSwitchUtil.isBannerSwitchOn()) {
            bannerSwitchOn = true;
            if (bannerList == null || bannerList.isEmpty()) {
                if (adReqManager == null) {
                    // Callers from the global-config callbacks pass null, so a manager is created
                    // only when a local fallback is actually needed.
                    adReqManager = new LocalAdConfigManager();
                }
                bannerList = adReqManager.getLocalList(false, "17");
                AppLogger.info("====newAdTag====初始化banner广告本地列表" + (bannerList == null ? "" : KidsGsonUtil.toJsonInLog(bannerList)));
            } else {
                AppLogger.info("====newAdTag====初始化banner广告在线列表" + (bannerList == null ? "" : KidsGsonUtil.toJsonInLog(bannerList)));
            }
            BannerManagerPao.INSTANCE.initAd(bannerList);
            bannerAdList = null;
        } else {
            // 开关关闭时暂存列表，待全局配置返回后再初始化
            bannerSwitchOn = false;
            bannerAdList = bannerList;
            AppLogger.info("====newAdTag====初始化banner广告，Banner开关关闭");
        }
    }

    /**
     * 海外处理开屏广告，处理逻辑
     * 1、开屏广告筛选
     * 2、开屏为空 --> 使用默认开屏广告
     */
    private void handleOverseasOpenScreen(List<AdConfigItemBean> data) {

        AppLogger.info("====newAdTag====解析海外开屏广告数据：" + KidsGsonUtil.toJsonInLog(data));
        // Uses the same filter and default fallback as the domestic onOpenScreenParsed. The
        // preload runs only if globalConfigReady is already true; otherwise the global-config
        // callback starts it later.
        openScreenList = OpenScreenManager.getInstance().filterOpenScreen(data);
        if (openScreenList == null || openScreenList.isEmpty()) {
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_AT");
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_AF");
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_AI");
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_UI");
            PreferenceHelper.getPrefs("Cocos2dxPrefsFile").remove("SU_LT");
            AdStatUtil.recordEvent("NoData");

            if (openScreenList == null) {
                openScreenList = new ArrayList<>();
            }
            openScreenList.add(AdConfigDefaults.getDefaultOpenScreenItem());
        }
        adConfigLoaded = true;
        preloadOpenScreen();
    }
}
