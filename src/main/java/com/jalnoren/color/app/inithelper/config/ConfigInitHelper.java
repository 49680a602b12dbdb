/*
 * Gives the app one place to read server-delivered configuration. A lazily created singleton
 * initializes the config SDK, requests config on demand or after Wi-Fi reconnects, and parses
 * entries of the SDK's key-to-list map into typed beans. Each typed getter parses once and caches
 * its bean on the instance, and a successful request discards the whole instance through resetData
 * so later getters re-read fresh data. Parsing keeps only entries whose time window holds now, and
 * most getters substitute a default bean when none qualifies. When a request ends, bus listeners
 * receive APP_GLOBAL_CONFIG with the success flag.
 */
package com.jalnoren.color.app.inithelper.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.net.KidsNetwork;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.rxbus.KidsEvent;
import com.jalnoren.color.utils.rxbus.KidsRxBus;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.service.coloring.api.update.JalnorenUpdatePao;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.jalnoren.base.BBHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * 全局配置的统一入口
 */
public class ConfigInitHelper {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built helper; resetData
     * sets it back to null.
     */
    private static volatile ConfigInitHelper INSTANCE = null;
    /**
     * Set only by a successful request and never cleared on this instance; the Wi-Fi listener
     * retries while it is false.
     */
    private boolean requestSuccess;
    /**
     * Guards against overlapping requests and is cleared in both callbacks, so a request that
     * never calls back keeps later init calls returning early.
     */
    private boolean isRequesting = false;
    @Nullable
    private CommunityConfigBean communityConfigBean;
    /**
     * Parsed beans are cached per instance: each stays null until its getter first runs, and the
     * whole set is dropped with the instance on reset.
     */
    private DevelopConfigBean developConfigBean;
    private List<ExceptionConfigBean> exceptionConfigBeanList;
    private StickerConfigBean stickerConfigBean;
    private OverseasAdConfigBean overseasAdConfigBean;
    private OverseasAdAnrConfigBean overseasAdAnrConfigBean;
    private List<VipPkgExtConfigBean> vipPkgExtConfigBeanList;
    @Nullable
    private GuideSwitchConfig guideSwitchConfig;
    @Nullable
    private ShareConfigBean shareConfigBean;

    /**
     * 全局配置返回
     */
    private Map<String, CopyOnWriteArrayList<ServerCommonBean>> mServerDataBean;

    /**
     * Static, so it survives resetData: SDK init and bus registration run once per process even
     * though later instances are built.
     */
    private static boolean hasInit = false;

    /**
     * The unsynchronized null test keeps the common path lock-free, and the second test inside the
     * lock stops two threads from both creating an instance.
     */
    public static ConfigInitHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ConfigInitHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigInitHelper();
                }
            }
        }
        return INSTANCE;
    }

    private ConfigInitHelper() {
        if (!hasInit) {
            hasInit = true;
            //初始化配置SDK
            BBConfig.getInstance().initModuleApp(2, KidsAppUtil.isDomainDebug(), false);
            // Registered once, by the first instance, so the requestSuccess and init used in this
            // listener belong to that instance.
            KidsRxBus.register(ConfigInitHelper.class, KidsEvent.NET_WIFI, arg -> {
                //当网络重连的时候，可以重试一次配置请求
                if (!requestSuccess) {
                    init();
                }
            });
        }
    }

    /**
     * Returns the first entry under configKey that parses and whose window contains now; e.g.
     * entries [expired, valid A, valid B] yield A. Any exception during lookup or parsing is
     * printed and yields null.
     */
    @Nullable
    private <T extends BaseConfigBean> T getCommonConfigBean(@NonNull String configKey, @NonNull Type typeOfT) {
        try {
            List<ServerCommonBean> list = getServerDataBean().get(configKey);
            //取第一个有效的配置
            if (!CollectionUtil.isEmpty(list)) {
                for (ServerCommonBean serverCommonBean : list) {
                    T t = convertBaseConfigBean(serverCommonBean, typeOfT);
                    if (t != null) {
                        return t;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects every entry that parses and is in its window, in server order; a missing key gives
     * an empty list, and if an exception interrupts the loop the beans gathered before it are
     * still returned.
     */
    @NonNull
    private <T extends BaseConfigBean> List<T> getCommonConfigBeanList(@NonNull String configKey, @NonNull Type typeOfT) {
        List<T> tList = new ArrayList<>();
        List<ServerCommonBean> list = getServerDataBean().get(configKey);
        if (CollectionUtil.isEmpty(list)) {
            return tList;
        }
        try {
            for (ServerCommonBean serverCommonBean : list) {
                T t = convertBaseConfigBean(serverCommonBean, typeOfT);
                if (t != null) {
                    tList.add(t);
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return tList;
    }

    //转换数据
    @Nullable
    private <T extends BaseConfigBean> T convertBaseConfigBean(ServerCommonBean serverCommonBean, Type typeOfT) {
        // Parses the entry's data string into typeOfT, then copies ID, window and AB value from
        // the server entry over anything the JSON set, so isValidPeriod judges the server's
        // window. Data that fails to parse is logged and gives null, as does a bean outside its
        // window. The cast to T is unchecked and relies on typeOfT matching T.
        if (serverCommonBean == null) {
            return null;
        }
        BaseConfigBean baseConfigBean = KidsGsonUtil.fromJson(serverCommonBean.getData(), typeOfT);
        if (baseConfigBean != null) {
            baseConfigBean.configID = serverCommonBean.getConfigID();
            baseConfigBean.startTime = serverCommonBean.getStartTime();
            baseConfigBean.endTime = serverCommonBean.getEndTime();
            baseConfigBean.abValue = serverCommonBean.getAbValue();
            if (baseConfigBean.isValidPeriod()) {
                return (T) baseConfigBean;
            }
        } else {
            KidsLogUtil.e(KidsLogTag.GLOBAL_CONFIG, "全局配置转换错误：" + serverCommonBean.getData());
        }
        return null;
    }

    /**
     * Drops the singleton so the next getInstance builds a fresh helper with empty caches and
     * re-fetches the SDK map. hasInit stays true, so the SDK is not initialized again, and callers
     * still holding the old instance keep its caches.
     */
    private void resetData() {
        synchronized (ConfigInitHelper.class) {
            INSTANCE = null;
        }
    }

    /**
     * Starts one config request, from the main process only; a call while a request is in flight,
     * or from another process, returns without doing anything.
     */
    public void init() {
        if (isRequesting) {
            KidsLogUtil.i(KidsLogTag.GLOBAL_CONFIG, "【初始化】正在请求中，不重复请求");
            return;
        }
        if (!BBHelper.isMainProcess()) {
            return;
        }
        // Set before the async request so a second call made before any callback returns early.
        isRequesting = true;
        KidsLogUtil.d(KidsLogTag.GLOBAL_CONFIG, "【开始请求】全局配置数据");
        KidsLogUtil.d(KidsLogTag.Community, "社区展示 开始请求全局配置");
        KidsNetwork.getInstance();
        BBConfig.getInstance().request(new IConfigCallback() {
            @Override
            public void onError(String msg) {
                // On error the current instance and its caches are kept (fromServer false), and
                // listeners receive false.
                isRequesting = false;
                KidsLogUtil.e(KidsLogTag.GLOBAL_CONFIG, "全局配置错误：" + msg);
                reloadConfigData(false);
                KidsRxBus.post(KidsEvent.APP_GLOBAL_CONFIG, false);
            }

            @Override
            public void onSuccess(Object data) {
                // On success the instance is reset before listeners receive true, so they read
                // fresh beans through getInstance.
                isRequesting = false;
                requestSuccess = true;
                KidsLogUtil.d(KidsLogTag.GLOBAL_CONFIG, "全局配置成功：" + KidsGsonUtil.toJsonInLog(data));
                KidsLogUtil.d(KidsLogTag.Community, "社区展示 全局配置加载成功");
                reloadConfigData(true);
                KidsRxBus.post(KidsEvent.APP_GLOBAL_CONFIG, true);
            }

            @Override
            public void onSuccessVerData(VerData data) {

            }
        });
    }

    /**
     * Fetches the SDK's map once per instance and keeps the reference; if the SDK has none yet, an
     * empty map is cached instead, so lookups find nothing until the instance is reset.
     */
    private Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerDataBean() {
        if (mServerDataBean == null) {
            mServerDataBean = BBConfig.getInstance().getConfig();
            if (mServerDataBean == null) {
                mServerDataBean = new ConcurrentHashMap<>();
            }
        }
        return mServerDataBean;
    }

    /**
     * Returns the raw data strings of every entry under configKey, skipping null entries and empty
     * data, with no parsing and no time-window check.
     */
    @NonNull
    public List<String> getAllJsonConfig(String configKey) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(configKey)) {
            return list;
        }
        List<ServerCommonBean> objectList = getServerDataBean().get(configKey);
        if (CollectionUtil.isEmpty(objectList)) {
            return list;
        }
        for (ServerCommonBean baseConfigBean : objectList) {
            if (baseConfigBean == null || TextUtils.isEmpty(baseConfigBean.getData())) {
                continue;
            }
            list.add(baseConfigBean.getData());
        }
        return list;
    }

    /**
     * Reads only the first entry under configKey, without a window check. An empty dataKey returns
     * its whole data string; otherwise the field is read as a string, e.g. data {"a":1} with
     * dataKey "a" gives "1", and a missing key or unparsable JSON gives defaultStr.
     */
    @NonNull
    public String getJsonConfig(String configKey, String dataKey, @NonNull String defaultStr) {
        if (TextUtils.isEmpty(configKey)) {
            return defaultStr;
        }
        List<ServerCommonBean> objectList = getServerDataBean().get(configKey);
        if (CollectionUtil.isEmpty(objectList)) {
            return defaultStr;
        }
        ServerCommonBean baseConfigBean = objectList.get(0);
        if (TextUtils.isEmpty(baseConfigBean.getData())) {
            return defaultStr;
        }
        if (TextUtils.isEmpty(dataKey)) {
            return baseConfigBean.getData();
        }
        try {
            JSONObject jsonObject = new JSONObject(baseConfigBean.getData());
            return jsonObject.optString(dataKey, defaultStr);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultStr;
        }
    }

    /**
     * 社区开关展示数据
     */
    @Nullable
    public CommunityConfigBean getCommunityConfigBean() {
        // Only a non-null result is cached, so while no valid entry exists each call searches the
        // map again.
        if (communityConfigBean == null) {
            communityConfigBean = getCommonConfigBean("communityConfig", CommunityConfigBean.class);
        }
        return communityConfigBean;
    }

    /**
     * 着色开发同学统一配置
     */
    @NonNull
    public DevelopConfigBean getDevelopConfigBean() {
        // A miss caches a default bean holding its field initializers, so this getter will not
        // pick up server data until the instance is reset.
        if (developConfigBean == null) {
            developConfigBean = getCommonConfigBean("developConfig", DevelopConfigBean.class);
            if (developConfigBean == null) {
                developConfigBean = new DevelopConfigBean();
            }
        }
        return developConfigBean;
    }

    /**
     * 异常配置
     */
    @NonNull
    public List<ExceptionConfigBean> getExceptionConfigBeanList() {
        if (exceptionConfigBeanList == null) {
            exceptionConfigBeanList = getCommonConfigBeanList("exceptionConfig", ExceptionConfigBean.class);
        }
        return exceptionConfigBeanList;
    }

    /**
     * 贴纸数据
     */
    @NonNull
    public StickerConfigBean getStickerConfigBean() {
        if (stickerConfigBean == null) {
            stickerConfigBean = getCommonConfigBean("stickerConfig", StickerConfigBean.class);
        }
        // Uses the same default-on-miss caching as developConfig, and the share and guide switch
        // getters below follow it too.
        if (stickerConfigBean == null) {
            stickerConfigBean = new StickerConfigBean();
        }
        return stickerConfigBean;
    }

    /**
     * 分享配置
     */
    @NonNull
    public ShareConfigBean getShareConfigBean() {
        if (shareConfigBean == null) {
            shareConfigBean = getCommonConfigBean("shareConfig", ShareConfigBean.class);
        }
        if (shareConfigBean == null) {
            shareConfigBean = new ShareConfigBean();
        }
        return shareConfigBean;
    }

    /**
     * 梯子广告数据
     */
    public OverseasAdConfigBean getOverseasAdConfigBean() {
        // May return null, because no default bean is substituted here.
        if (overseasAdConfigBean == null) {
            overseasAdConfigBean = getCommonConfigBean("overseasAdConfig", OverseasAdConfigBean.class);
        }
        return overseasAdConfigBean;
    }

    /**
     * Returns the bean's limitMemoryPhones list, falling back to an empty default bean when no
     * valid entry exists.
     */
    @NonNull
    private List<OverseasAdAnrConfigBean.AdAnrConfigBean> getOverseasAdAnrConfigBean() {
        if (overseasAdAnrConfigBean == null) {
            overseasAdAnrConfigBean = getCommonConfigBean("overseasAdAnrConfig", OverseasAdAnrConfigBean.class);
        }
        if (overseasAdAnrConfigBean == null) {
            overseasAdAnrConfigBean = new OverseasAdAnrConfigBean();
        }
        return overseasAdAnrConfigBean.getLimitMemoryPhones();
    }

    /**
     * vip 活动单独配置
     */
    @Nullable
    public VipPkgExtConfigBean getVipPkgExtConfigBean(String packageSku, @NonNull List<String> discountTagList) {
        // Among entries with a matching SKU, the first whose discount tag is in discountTagList
        // wins at once; otherwise the first matching one with an empty tag is returned, else null.
        // E.g. with tags [x], entries (sku,y), (sku,empty), (sku,x) return the third. The list is
        // read through getInstance, so after a reset it comes from the current helper.
        VipPkgExtConfigBean emptyVipPkgExtConfigBean = null;
        for (VipPkgExtConfigBean bean : getInstance().getVipPkgExtConfigBeanList()) {
            if (!TextUtils.equals(bean.getPackageSku(), packageSku)) {
                continue;
            }
            if (discountTagList.contains(bean.getDiscountTag())) {
                return bean;
            } else if (emptyVipPkgExtConfigBean == null && TextUtils.isEmpty(bean.getDiscountTag())) {
                emptyVipPkgExtConfigBean = bean;
            }
        }
        return emptyVipPkgExtConfigBean;
    }

    /**
     * vip 活动单独配置
     */
    @NonNull
    public List<VipPkgExtConfigBean> getVipPkgExtConfigBeanList() {
        // Cached even when empty, so an empty list sticks until the instance is reset.
        if (vipPkgExtConfigBeanList == null) {
            vipPkgExtConfigBeanList = getCommonConfigBeanList("vipPkgExtConfig", VipPkgExtConfigBean.class);
        }
        return vipPkgExtConfigBeanList;
    }

    /**
     * 是否过渡引导模块是否显示
     */
    @NonNull
    public GuideSwitchConfig getGuideSwitchConfig() {
        if (guideSwitchConfig == null) {
            guideSwitchConfig = getCommonConfigBean("guideSwitchConfig", GuideSwitchConfig.class);
        }
        if (guideSwitchConfig == null) {
            guideSwitchConfig = new GuideSwitchConfig();
        }
        return guideSwitchConfig;
    }

    public static boolean isLowMemHideAdFromSp() {
        return (boolean) KidsSpUtil.get(SpKey.LowMemHideAd);
    }

    public static int getRewardMinAppStartTimesFromSp() {
        return (int) KidsSpUtil.get(SpKey.RewardMinAppStartTimes);
    }

    /**
     * For server data, drops the singleton first so the warm-up below builds caches from fresh
     * data. The community bean is then parsed through KidsThreadUtil.executeMmkvSet, and an update
     * request runs when the SDK holds update config.
     */
    @WorkerThread
    private static void loadAndInitData(boolean fromServer) {
        if (fromServer) {
            getInstance().resetData();
        }
        KidsThreadUtil.executeMmkvSet(() -> {
            //社区展示配置加载预热
            getInstance().getCommunityConfigBean();
        }, "#ConfigInitHelper:loadAndInitData");

        if (BBConfig.getInstance().getUpdateConfig() != null) {
            //升级配置请求
            JalnorenUpdatePao.INSTANCE.request();
        }
    }

    /**
     * True when any entry in the ANR config's list has hideAd set; an absent config yields the
     * empty default list and false.
     */
    private boolean lowMemHideAd() {
        for (OverseasAdAnrConfigBean.AdAnrConfigBean bean : getOverseasAdAnrConfigBean()) {
            if (bean.isHideAd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 全局数据改变
     */
    private static void reloadConfigData(boolean fromServer) {
        loadAndInitData(fromServer);
    }
}
