/*
 * Holds the app's server-driven configuration in a lazily created, process-wide singleton and
 * turns raw entries into typed beans on demand. request() asks BBConfig for the configuration in
 * the main process. On success or on error, loadAndInitData rebuilds derived state and posts
 * prefetch and APP_GLOBAL_CONFIG events. In the main process it also copies selected switches into
 * SP, where the static getters read them without touching the singleton. Each typed getter parses
 * the JSON entries stored under its key, keeps only entries in their valid period and caches the
 * result in an instance field. A successful refresh drops the singleton, so every cached bean is
 * rebuilt from the new configuration on its next access.
 */
package com.jalnoren.app.inithelper.config;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalnoren.app.inithelper.config.matrix.MatrixPackManagerHideBean;
import com.jalnoren.app.inithelper.config.matrix.MatrixPcCsSwitchBean;
import com.jalnoren.app.inithelper.config.matrix.MatrixUmpVerifyConfigBean;
import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.manager.WorldDataManager;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.managers.UserManager;
import com.jalnoren.net.KidsNetwork;
import com.jalnoren.service.api.update.JalnorenUpdatePao;
import com.jalnoren.utils.CollectionUtil;
import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.color.utils.KidsGsonUtil;
import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.utils.kidsthread.KidsThreadUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.jalnoren.utils.rxbus.KidsEvent;
import com.jalnoren.utils.rxbus.KidsRxBus;
import com.jalnoren.utils.rxbus.event.GameInfoPrefetchEvent;
import com.jalnoren.utils.sp.KidsSpUtil;
import com.jalnoren.utils.sp.key.SpKey;
import com.jalnoren.utils.sp.key.SpKeyGame;
import com.ralbetec.android.config.library.BBConfig;
import com.ralbetec.android.config.library.bean.ServerCommonBean;
import com.ralbetec.android.config.library.bean.VerData;
import com.ralbetec.android.config.library.interfaces.IConfigCallback;
import com.ralbetec.android.util.ArrayUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Describe：全局配置管理类
 */
public class ConfigInitHelper {

    /**
     * Created by getInstance with double-checked locking; the volatile write makes a fully
     * constructed instance visible to other threads, and resetData sets it back to null so the
     * next access rebuilds every instance cache.
     */
    private static volatile ConfigInitHelper        INSTANCE;
    /**
     * Static, so it survives resetData; loadAndInitData replaces it with the popup game IDs
     * allowed for the current age, and getNewPopIdentList hands out this same list object.
     */
    private static          List<String>            newPopupIDList;
    /**
     * Static flag that limits BBConfig.initModuleApp to the first instance created in the process,
     * even though resetData later discards instances.
     */
    private static          boolean                 hasInit;
    /**
     * Cache for getHotfixConfigBeans; null means the key has not been read yet by this instance.
     */
    private                 List<HotfixConfigBean>  mHotfixConfigBeanList;
    /**
     * Cache for getSubscribePageConfigBean, filled once per instance with every in-period
     * subscribePageConfig entry.
     */
    private                 List<SubscribePageConfigBean> subscribePageConfigBeanList;
    /**
     * 全局配置 ----- 全部数据
     */
    private                 Map<String, CopyOnWriteArrayList<ServerCommonBean>> mServerDataBean;

    /**
     * Cache for getExceptionConfigBeanList; an empty list is cached too, so the key is read once
     * per instance.
     */
    private                 List<ExceptionConfigBean> exceptionConfigBeanList;

    /**
     * 加载配置之后调用。如果 isRefresh 为 false，则是没有拿到配置
     */
    @WorkerThread
    private static void loadAndInitData(boolean isRefresh) {
        // A successful request discards the old singleton first, so every getInstance call below
        // builds a fresh instance whose getters read the newly fetched configuration; on failure
        // the existing instance and its caches are kept.
        if (isRefresh) {
            //清空上次保存的数据
            getInstance().resetData();
        }
        //初始化静默下载数据
        WorldDataManager.getInstance().initSilentDownloadData();

        //需要预加载的游戏信息
        List<String> needPreLoadGameInfos = new ArrayList<>();
        //更新海外版本配置
        getInstance().updateOverseasConfig();
        //新出现需要预加载的游戏信息
        List<NewPopConfigBean> newPopConfigBeanList = getInstance().getNewPopConfigBeanList();
        // Rebuilt from scratch on every load so IDs from an earlier configuration do not linger;
        // entries with no age types apply to every age, others only when they contain the user's
        // age as text, e.g. age 4 is matched as "4".
        newPopupIDList = new ArrayList<>();
        int age = UserManager.getAgeForAPI();
        for (NewPopConfigBean newPopConfigBean : newPopConfigBeanList) {
            //判断是否需要拉取
            if (newPopConfigBean.getAgeTypes() == null || newPopConfigBean.getAgeTypes().contains("" + age)) {
                newPopupIDList.addAll(newPopConfigBean.getIDList());
            }
        }
        // Popup IDs come first, then recent packages, then silent downloads; the lists are
        // concatenated without removing duplicates, so one ID can appear more than once.
        needPreLoadGameInfos.addAll(newPopupIDList);
        //刷新最近使用数据列表
        List<String> recentGameIdentList = WorldDataManager.getInstance().initRecentPackageData();
        if (!recentGameIdentList.isEmpty()) {
            needPreLoadGameInfos.addAll(recentGameIdentList);
        }
        //刷新静默下载数据列表
        List<String> silentDownloadIdentList = WorldDataManager.getInstance().getSilentDownloadDataList();
        // The silent-download list was prepared by initSilentDownloadData at the start of this
        // method, so that call has to stay ahead of this read; the null check covers a manager
        // that returns no list.
        if (silentDownloadIdentList != null && !silentDownloadIdentList.isEmpty()) {
            needPreLoadGameInfos.addAll(silentDownloadIdentList);
        }
        // Subscribers are only notified when there is at least one ID to prefetch.
        if (!needPreLoadGameInfos.isEmpty()) {
            KidsRxBus.post(new GameInfoPrefetchEvent(needPreLoadGameInfos));
        }

        //非主进程不处理
        if (!BBHelper.isMainProcess()) {
            // Secondary processes return here, so the SP writes below happen only in the main
            // process.
            return;
        }
        //初始化一些必须同步的开关配置
        KidsThreadUtil.executeMmkvSet(() -> {
            // All these writes run as one task handed to executeMmkvSet; each value is read from
            // the current singleton, and getDevelopConfigBean falls back to a new
            // DevelopConfigBean so its getters are called without null checks.
            KidsSpUtil.set(SpKeyGame.GameFixEventQueueAnr, getInstance().getDevelopConfigBean().isFixEventQueueAnr());
            KidsSpUtil.set(SpKeyGame.GameOptAnrTimeOutSwitch, getInstance().getDevelopConfigBean().isOptAnrTimeOutSwitch());
            KidsSpUtil.set(SpKeyGame.GameOptAnrTimeOut, getInstance().getDevelopConfigBean().getOptAnrTimeOut());
            KidsSpUtil.set(SpKeyGame.GameRewardedFirstInterstitialTime, getInstance().getDevelopConfigBean().getRewardedFirstInterstitialTime());
            // Stores true when any limitMemoryPhones entry of overseasAdAnrConfig asks to hide
            // ads; read back through isLowMemHideAdFromSp.
            KidsSpUtil.set(SpKey.LowMemHideAd, getInstance().lowMemHideAd());
            KidsSpUtil.set(SpKey.ConfigLowMemPhone, getInstance().getDevelopConfigBean().isConfigLowMemPhone());
            KidsSpUtil.set(SpKey.GameLoseConfig, getInstance().getDevelopConfigBean().isGameResourceLose());

            OverseasAdConfigBean overseasAdConfigBean = getInstance().getOverseasAdConfigBean();
            // RewardMinAppStartTimes is only written when an overseasAdConfig entry is valid;
            // otherwise this task leaves the stored value untouched.
            if (overseasAdConfigBean != null) {
                KidsSpUtil.set(SpKey.RewardMinAppStartTimes, overseasAdConfigBean.rewardMinAppStartTimes);
            }
            // getOverseasParentCheckConfigBean falls back to
            // OverseasParentCheckConfigBean.getDefault() when no entry is valid, so isNew() is
            // called on that default in that case.
            KidsSpUtil.set(SpKey.ConfigEnableNewVerify, getInstance().getOverseasParentCheckConfigBean().isNew());
            KidsSpUtil.set(SpKey.BuglyEnable, getInstance().getDevelopConfigBean().isBulgyEnable());
            //海外需要额外处理：使用sp保存
            getInstance().setOverseasBannerAdConfigWithSp();
        }, "#ConfigInitHelper:loadAndInitData");
    }

    /**
     * 判断是否是低内存手机:true隐藏广告
     */
    private boolean lowMemHideAd() {
        // Scans the entries until the first one whose hideAd flag is set; when no
        // overseasAdAnrConfig entry is valid, the default bean's list is scanned instead.
        List<OverseasAdAnrConfigBean.AdAnrConfigBean> limitMemoryPhonesList = getOverseasAdAnrConfigBean();
        for (OverseasAdAnrConfigBean.AdAnrConfigBean bean : limitMemoryPhonesList) {
            if (bean.isHideAd()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清空单例，下次获取时重新读取配置
     */
    private void resetData() {
        // Only the static reference is cleared; an instance a caller still holds keeps its old
        // caches, while later getInstance calls build a new one.
        synchronized (ConfigInitHelper.class) {
            INSTANCE = null;
        }
    }

    private ConfigInitHelper() {
        // The config library is initialised once per process; instances created after resetData
        // skip this because hasInit stays true.
        if (!hasInit) {
            hasInit = true;
            /* 初始化服务端配置库 */
            BBConfig.getInstance().initModuleApp(2, KidsAppUtil.isDomainDebug(), false);
        }
    }

    public static ConfigInitHelper getInstance() {
        // The unsynchronised first check avoids taking the lock on every call; the second check
        // inside the lock keeps two threads from both constructing an instance.
        if (INSTANCE == null) {
            // In app test mode a secondary process that reaches this point fails fast with a
            // RuntimeException carrying the stack trace, instead of creating the configuration
            // component there.
            if (KidsAppUtil.isAppTestMode() && !BBHelper.isMainProcess()) {
                throw new RuntimeException(Log.getStackTraceString(new Throwable("非主进程禁止初始化全局配置组件")));
            }
            synchronized (ConfigInitHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigInitHelper();
                }
            }
        }
        return INSTANCE;
    }

    private Map<String, CopyOnWriteArrayList<ServerCommonBean>> getServerDataBean() {
        // Read once per instance; the empty ConcurrentHashMap fallback lets every getter call
        // get(key) and receive null when no configuration was available.
        if (mServerDataBean == null) {
            //所有全局配置
            mServerDataBean = BBConfig.getInstance().getConfig();
            if (mServerDataBean == null) {
                //未取到配置时使用空表
                mServerDataBean = new ConcurrentHashMap<>();
            }
        }
        return mServerDataBean;
    }

    /**
     * 通用获取BaseConfigBean值
     */
    @Nullable
    @SuppressWarnings("unchecked")
    private <T extends BaseConfigBean> T getCommonConfigBean(@NonNull String key, @NonNull Type type) {
        // Walks the entries under the key in order and returns the first one that parses and is
        // inside its valid period, so [expired, activeA, activeB] yields activeA; any exception is
        // printed and the method returns null.
        try {
            List<ServerCommonBean> beans = getServerDataBean().get(key);
            if (!CollectionUtil.isEmpty(beans)) {
                for (ServerCommonBean commonBean : beans) {
                    T baseConfigBean = convertBaseConfigBean(commonBean, type);
                    if (baseConfigBean != null) {
                        //有效生效时间、活动时间：找到第一个就返回
                        return baseConfigBean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通用获取BaseConfigBean列表值
     */
    @NonNull
    @SuppressWarnings("unchecked")
    private <T extends BaseConfigBean> List<T> getCommonConfigBeanList(@NonNull String key, @NonNull Type type) {
        // Unlike the single-bean variant, all valid entries are kept in server order; an exception
        // part way through returns the entries converted so far rather than an empty list.
        List<T> result = new ArrayList<>();
        List<ServerCommonBean> beans = getServerDataBean().get(key);
        if (CollectionUtil.isEmpty(beans)) {
            return result;
        }
        try {
            for (ServerCommonBean commonBean : beans) {
                T baseConfigBean = convertBaseConfigBean(commonBean, type);
                if (baseConfigBean != null) {
                    result.add(baseConfigBean);
                }
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return result;
    }

    /**
     * 将ServerCommonBean转换为BaseConfigBean
     */
    @Nullable
    @SuppressWarnings("unchecked")
    private <T extends BaseConfigBean> T convertBaseConfigBean(ServerCommonBean commonBean, Type type) {
        if (commonBean == null) {
            return null;
        }
        // getData() holds this entry's JSON; a parse that yields null is logged and the entry is
        // dropped.
        T baseConfigBean = (T) KidsGsonUtil.fromJson(commonBean.getData(), type);
        if (baseConfigBean == null) {
            KidsLogUtil.e(KidsLogTag.GLOBAL_CONFIG, "全局配置转换错误：" + commonBean.getData());
            return null;
        }
        // Server-side metadata is copied onto the parsed bean before the period check, so
        // isValidPeriod judges the entry by the start and end times supplied with the
        // ServerCommonBean.
        baseConfigBean.configID = commonBean.getConfigID();
        baseConfigBean.startTime = commonBean.getStartTime();
        baseConfigBean.endTime = commonBean.getEndTime();
        baseConfigBean.abValue = commonBean.getAbValue();
        if (baseConfigBean.isValidPeriod()) {
            return baseConfigBean;
        }
        return null;
    }

    /**
     * 返回所有Json格式的配置（服务端配置中心支持多条配置）
     */
    @NonNull
    public List<String> getAllJsonConfig(String key) {
        // Collects the raw JSON of every entry under the key, skipping null entries and empty
        // data; no period check is made here, unlike the typed getters.
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(key)) {
            return list;
        }
        List<ServerCommonBean> beans = getServerDataBean().get(key);
        if (CollectionUtil.isEmpty(beans)) {
            return list;
        }
        for (ServerCommonBean bean : beans) {
            if (bean == null || TextUtils.isEmpty(bean.getData())) {
                continue;
            }
            list.add(bean.getData());
        }
        return list;
    }

    /**
     * 返回Json格式配置（服务端配置中心支持多条配置，这里获取第一个）
     */
    @NonNull
    public String getJsonConfig(String key, String protocol, @NonNull String defVal) {
        if (TextUtils.isEmpty(key)) {
            return defVal;
        }
        List<ServerCommonBean> beans = getServerDataBean().get(key);
        if (CollectionUtil.isEmpty(beans)) {
            return defVal;
        }
        // Only the first entry is used, without a period check; with data {"title":"A"} and
        // protocol "title" the result is "A", while a missing field or data that is not a JSON
        // object returns defVal.
        ServerCommonBean serverCommonBean = beans.get(0);
        if (TextUtils.isEmpty(serverCommonBean.getData())) {
            return defVal;
        }
        // An empty protocol returns the whole JSON string of the first entry.
        if (TextUtils.isEmpty(protocol)) {
            return serverCommonBean.getData();
        }
        try {
            JSONObject jsonObject = new JSONObject(serverCommonBean.getData());
            return jsonObject.optString(protocol, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVal;
    }

    // --- getXXXBean/List ---

    /**
     * 获取矩阵-爸妈认证中心开关配置
     */
    @Nullable
    public MatrixPcCsSwitchBean getMatrixPcCsSwitchBean() {
        // Lazy cache used by most getters below: a null result is not remembered, so while no
        // valid entry exists every call queries the configuration map again.
        if (matrixPcCsSwitchBean == null) {
            matrixPcCsSwitchBean = getCommonConfigBean("matrix_PC_CS_Switch", MatrixPcCsSwitchBean.class);
        }
        return matrixPcCsSwitchBean;
    }

    @Nullable
    private MatrixPcCsSwitchBean matrixPcCsSwitchBean;

    /**
     * 获取矩阵-海外UMP验证配置
     */
    @NonNull
    public MatrixUmpVerifyConfigBean getUmpVerifyConfigBean() {
        // The createDefault fallback is cached like a real entry, so later calls return it without
        // re-reading the key.
        if (umpVerifyConfigBean == null) {
            umpVerifyConfigBean = getCommonConfigBean("matrix_Overseas_Ump_Verify", MatrixUmpVerifyConfigBean.class);
        }
        if (umpVerifyConfigBean == null) {
            umpVerifyConfigBean = MatrixUmpVerifyConfigBean.createDefault();
        }
        return umpVerifyConfigBean;
    }

    @Nullable
    private MatrixUmpVerifyConfigBean umpVerifyConfigBean;

    /**
     * 获取矩阵-包集成类管理开关配置
     */
    @NonNull
    public List<MatrixPackManagerHideBean> getMatrixPackManagerHideBean() {
        // An empty result list is cached as well, so the key is read once per instance.
        if (matrixPackManagerHideBean == null) {
            matrixPackManagerHideBean = getCommonConfigBeanList("matrix_PackManager_Hide", MatrixPackManagerHideBean.class);
        }
        return matrixPackManagerHideBean;
    }

    private List<MatrixPackManagerHideBean> matrixPackManagerHideBean;

    /**
     * 全局所有开关配置配置
     */
    public AllSwitchConfigBean getAllSwitchConfigBean() {
        // Runs under the instance lock so concurrent first calls parse the key once and do not
        // race while filling the sub-beans.
        synchronized (this) {
            if (allSwitchConfigBean == null) {
                allSwitchConfigBean = getCommonConfigBean("allSwitchConfig", AllSwitchConfigBean.class);
                if (allSwitchConfigBean == null) {
                    allSwitchConfigBean = new AllSwitchConfigBean();
                }
            }
            // Each section is filled with an empty bean when missing, including when the parsed
            // JSON leaves it out, which lets callers chain getApp(), getAd() and the others
            // without null checks.
            if (allSwitchConfigBean.getApp() == null) {
                allSwitchConfigBean.setApp(new AllSwitchConfigBean.AppBean());
            }
            if (allSwitchConfigBean.getAd() == null) {
                allSwitchConfigBean.setAd(new AllSwitchConfigBean.AdBean());
            }
            if (allSwitchConfigBean.getInspire() == null) {
                allSwitchConfigBean.setInspire(new AllSwitchConfigBean.InspireBean());
            }
            if (allSwitchConfigBean.getMedia() == null) {
                allSwitchConfigBean.setMedia(new AllSwitchConfigBean.MediaBean());
            }
            if (allSwitchConfigBean.getThirdAd() == null) {
                allSwitchConfigBean.setThirdAd(new AllSwitchConfigBean.ThirdAdBean());
            }
            if (allSwitchConfigBean.getThirdServices() == null) {
                allSwitchConfigBean.setThirdServices(new AllSwitchConfigBean.ThirdServicesBean());
            }
        }
        return allSwitchConfigBean;
    }

    private AllSwitchConfigBean allSwitchConfigBean;

    /**
     * 获取通用头像点击动效配置
     */
    @Nullable
    public Act005ConfigBean getAct005ConfigBean() {
        if (act005ConfigBean == null) {
            act005ConfigBean = getCommonConfigBean("act005Config", Act005ConfigBean.class);
        }
        return act005ConfigBean;
    }

    @Nullable
    private Act005ConfigBean act005ConfigBean;

    /**
     * 获取通用引导播放配置
     */
    @Nullable
    public Act006ConfigBean getAct006ConfigBean() {
        if (act006ConfigBean == null) {
            act006ConfigBean = getCommonConfigBean("act006Config", Act006ConfigBean.class);
        }
        return act006ConfigBean;
    }

    @Nullable
    private Act006ConfigBean act006ConfigBean;

    /**
     * 获得活动插页信息列表
     */
    public List<ActivityInsertPictureConfigBean> getActivityInsertPictureConfigBeanList() {
        // Cached once per instance using the age at the first call; unlike the popup config,
        // entries without age types are excluded here, and each kept entry gets its configID
        // copied into its id.
        if (mActivityInsertPictureConfigBeanList == null) {
            mActivityInsertPictureConfigBeanList = new CopyOnWriteArrayList<>();
            List<ActivityInsertPictureConfigBean> list = getCommonConfigBeanList("activityInsertPictureConfig", ActivityInsertPictureConfigBean.class);
            int age = UserManager.getAgeForAPI();
            for (ActivityInsertPictureConfigBean activityInsertPictureConfigBean : list) {
                if (activityInsertPictureConfigBean.getAgeTypes() != null && activityInsertPictureConfigBean.getAgeTypes().contains("" + age)) {
                    activityInsertPictureConfigBean.setId(activityInsertPictureConfigBean.configID);
                    mActivityInsertPictureConfigBeanList.add(activityInsertPictureConfigBean);
                }
            }
        }
        return mActivityInsertPictureConfigBeanList;
    }

    private List<ActivityInsertPictureConfigBean> mActivityInsertPictureConfigBeanList;

    /**
     * 教育算法配置
     */
    @Nullable
    public AlgorithmConfigBean getAlgorithmConfigBean() {
        if (mAlgorithmConfigBean == null) {
            mAlgorithmConfigBean = getCommonConfigBean("algorithmConfig", AlgorithmConfigBean.class);
        }
        return mAlgorithmConfigBean;
    }

    private AlgorithmConfigBean mAlgorithmConfigBean;

    /**
     * 获取海外版本屏蔽广告配置
     */
    @NonNull
    private List<OverseasAdAnrConfigBean.AdAnrConfigBean> getOverseasAdAnrConfigBean() {
        // Shares the overseasAdAnrConfigBean field with getNewUserPreloadTime, so whichever runs
        // first fills it for both; a new empty bean is used and cached when no entry is valid.
        if (overseasAdAnrConfigBean == null) {
            overseasAdAnrConfigBean = getCommonConfigBean("overseasAdAnrConfig", OverseasAdAnrConfigBean.class);
        }
        if (overseasAdAnrConfigBean == null) {
            overseasAdAnrConfigBean = new OverseasAdAnrConfigBean();
        }
        return overseasAdAnrConfigBean.getLimitMemoryPhones();
    }

    private OverseasAdAnrConfigBean overseasAdAnrConfigBean;

    /**
     * 检测是否开启开机新结构引导动画配置
     */
    public GuideConfigBean checkGuideAnim() {
        // Returns null when no overseasNewGuideConfig entry is valid, and then retries the lookup
        // on the next call.
        if (overseasNewGuideConfig == null) {
            overseasNewGuideConfig = getCommonConfigBean("overseasNewGuideConfig", GuideConfigBean.class);
        }
        return overseasNewGuideConfig;
    }

    private GuideConfigBean overseasNewGuideConfig;

    /**
     * 联系我们配置
     */
    @Nullable
    public ContactUsConfigBean getContactUsConfigBean() {
        if (contactUsConfigBean == null) {
            contactUsConfigBean = getCommonConfigBean("contactUsConfig", ContactUsConfigBean.class);
        }
        return contactUsConfigBean;
    }

    private ContactUsConfigBean contactUsConfigBean;

    /**
     * 弹窗标题、会员中心广告标题文案配置
     */
    @Nullable
    public ShowTitleConfigBean getShowTitleConfigBean() {
        if (showTitleConfigBean == null) {
            showTitleConfigBean = getCommonConfigBean("showTitleConfig", ShowTitleConfigBean.class);
        }
        return showTitleConfigBean;
    }

    private ShowTitleConfigBean showTitleConfigBean;

    /**
     * 获取开发配置
     */
    @NonNull
    public DevelopConfigBean getDevelopConfigBean() {
        // The fallback DevelopConfigBean is cached, so this getter does not return null and the SP
        // writes in loadAndInitData call its getters directly.
        if (developConfigBean == null) {
            developConfigBean = getCommonConfigBean("developConfig", DevelopConfigBean.class);
            if (developConfigBean == null) {
                developConfigBean = new DevelopConfigBean();
            }
        }
        return developConfigBean;
    }

    private DevelopConfigBean developConfigBean;

    /**
     * 获取异常配置列表
     */
    @NonNull
    public List<ExceptionConfigBean> getExceptionConfigBeanList() {
        if (exceptionConfigBeanList == null) {
            exceptionConfigBeanList = getCommonConfigBeanList("exceptionConfig", ExceptionConfigBean.class);
        }
        return exceptionConfigBeanList;
    }

    /**
     * 获取谷歌评价引导页配置
     */
    @Nullable
    public GoogleRateConfigBean getGoogleRateConfigBean(int showPosition) {
        // The list is read once; each call then returns the first entry whose showPosition equals
        // the argument, or null when none does.
        if (googleRateConfigBeanList == null) {
            googleRateConfigBeanList = getCommonConfigBeanList("googleRateConfig", GoogleRateConfigBean.class);
        }
        for (GoogleRateConfigBean googleRateConfigBean : googleRateConfigBeanList) {
            if (googleRateConfigBean.getShowPosition() == showPosition) {
                return googleRateConfigBean;
            }
        }
        return null;
    }

    private List<GoogleRateConfigBean> googleRateConfigBeanList;

    /**
     * GooglePlay 视频广告配置项
     */
    public GoogleVideoAdConfigBean getGoogleVideoAdConfigBean() {
        // The bean from buildDefaultBean is cached, so it keeps being returned until the instance
        // is replaced.
        if (mGoogleVideoAdConfigBean == null) {
            mGoogleVideoAdConfigBean = getCommonConfigBean("googleVideoAdConfig", GoogleVideoAdConfigBean.class);
            if (mGoogleVideoAdConfigBean == null) {
                mGoogleVideoAdConfigBean = GoogleVideoAdConfigBean.buildDefaultBean();
            }
        }
        return mGoogleVideoAdConfigBean;
    }

    private GoogleVideoAdConfigBean mGoogleVideoAdConfigBean;

    /**
     * 获取【配置】热修bean列表
     */
    public List<HotfixConfigBean> getHotfixConfigBeans() {
        // Returns the cached list, which is empty when no hotfixConfig entry is valid.
        if (mHotfixConfigBeanList == null) {
            mHotfixConfigBeanList = getCommonConfigBeanList("hotfixConfig", HotfixConfigBean.class);
        }
        return mHotfixConfigBeanList;
    }

    /**
     * 获取主页背景图片配置
     */
    public IndexBgPicConfigBean getIndexBgPicConfigBean() {
        if (mIndexBgPicConfigBean == null) {
            mIndexBgPicConfigBean = getCommonConfigBean("indexBgPicConfig", IndexBgPicConfigBean.class);
        }
        return mIndexBgPicConfigBean;
    }

    private IndexBgPicConfigBean mIndexBgPicConfigBean;

    /**
     * Reads the indexBgmConfig key; null when no entry parses or is in period, in which case the
     * next call looks again.
     */
    @Nullable
    public IndexBgmConfigBean getIndexBgmConfigBean() {
        if (indexBgmConfigBean == null) {
            indexBgmConfigBean = getCommonConfigBean("indexBgmConfig", IndexBgmConfigBean.class);
        }
        return indexBgmConfigBean;
    }

    private IndexBgmConfigBean indexBgmConfigBean;

    /**
     * 获取首页下载页 AB 测试配置
     */
    public IndexDownloadPageABTestConfigBean getIndexDownloadPageABTestConfigBean() {
        if (indexDownloadPageABTestConfigBean == null) {
            indexDownloadPageABTestConfigBean = getCommonConfigBean("indexDownloadPageABTestConfig", IndexDownloadPageABTestConfigBean.class);
        }
        return indexDownloadPageABTestConfigBean;
    }

    private IndexDownloadPageABTestConfigBean indexDownloadPageABTestConfigBean;

    /**
     * 获取国内选择年龄配置项
     */
    public IndexSelectAgeConfigBean getIndexSelectAgeConfigBean() {
        if (indexSelectAgeConfig == null) {
            indexSelectAgeConfig = getCommonConfigBean("indexSelectAgeConfig", IndexSelectAgeConfigBean.class);
        }
        return indexSelectAgeConfig;
    }

    private IndexSelectAgeConfigBean indexSelectAgeConfig;

    /**
     * 海外家长中心SKU是否显示：有有效配置即显示
     */
    public boolean isOverseasParentCenterSkuShow() {
        // The Boolean wrapper separates not yet checked (null) from checked; only the existence of
        // a valid overseasParentCenterSkuConfig entry matters, since its JSON is parsed as a plain
        // BaseConfigBean.
        if (overseasParentCenterSkuConfig == null) {
            overseasParentCenterSkuConfig = getCommonConfigBean("overseasParentCenterSkuConfig", BaseConfigBean.class) != null;
        }
        return overseasParentCenterSkuConfig;
    }

    private Boolean overseasParentCenterSkuConfig;

    /**
     * 选择年龄是否需要家长验证
     */
    public boolean isSelectAgeParentCheck() {
        if (selectAgeConfig == null) {
            selectAgeConfig = getCommonConfigBean("overseasSelectAgeConfig", OverseasSelectAgeConfig.class);
        }
        // Only the value 1 enables the parent check; a missing config or any other value gives
        // false.
        return selectAgeConfig != null && selectAgeConfig.getIsCheckParent() == 1;
    }

    private OverseasSelectAgeConfig selectAgeConfig;

    /**
     * 海外通用配置
     */
    public OverseasCommonConfigBean getOverseasCommonConfigBean() {
        if (overseasCommonConfigBean == null) {
            overseasCommonConfigBean = getCommonConfigBean("overseasCommonConfig", OverseasCommonConfigBean.class);
        }
        return overseasCommonConfigBean;
    }

    private OverseasCommonConfigBean overseasCommonConfigBean;

    /**
     * 海外广告配置
     */
    public OverseasAdConfigBean getOverseasAdConfigBean() {
        if (overseasAdConfigBean == null) {
            overseasAdConfigBean = getCommonConfigBean("overseasAdConfig", OverseasAdConfigBean.class);
        }
        return overseasAdConfigBean;
    }

    private OverseasAdConfigBean overseasAdConfigBean;

    /**
     * 海外算法配置
     */
    @Nullable
    public OverseasAlgorithmConfigBean getOverseasAlgorithmConfigBean() {
        if (overseasAlgorithmConfigBean == null) {
            overseasAlgorithmConfigBean = getCommonConfigBean("overseasAlgorithmConfig", OverseasAlgorithmConfigBean.class);
        }
        return overseasAlgorithmConfigBean;
    }

    private OverseasAlgorithmConfigBean overseasAlgorithmConfigBean;

    /**
     * 海外删除账号配置
     */
    public OverseasDeleteAccountConfigBean getOverseasDeleteAccountConfig() {
        if (overseasDeleteAccountConfig == null) {
            overseasDeleteAccountConfig = getCommonConfigBean("overseasDeleteAccountConfig", OverseasDeleteAccountConfigBean.class);
        }
        return overseasDeleteAccountConfig;
    }

    private OverseasDeleteAccountConfigBean overseasDeleteAccountConfig;

    /**
     * 海外成人验证页配置配置
     */
    @NonNull
    public OverseasParentCheckConfigBean getOverseasParentCheckConfigBean() {
        if (overseasParentCheckConfigBean == null) {
            //获取配置中心：默认选中
            overseasParentCheckConfigBean = getCommonConfigBean("overseasParentCheckConfig", OverseasParentCheckConfigBean.class);
        }
        if (overseasParentCheckConfigBean == null) {
            //默认：选中
            overseasParentCheckConfigBean = OverseasParentCheckConfigBean.getDefault();
        }
        return overseasParentCheckConfigBean;
    }

    private OverseasParentCheckConfigBean overseasParentCheckConfigBean;

    /**
     * 获取海外显示我的页面配置
     */
    @Nullable
    public RecentPackageConfigBean getOverseasMyPackageConfig() {
        if (overseasMyPackageConfig == null) {
            overseasMyPackageConfig = getCommonConfigBean("overseasMyPackageConfig", RecentPackageConfigBean.class);
        }
        return overseasMyPackageConfig;
    }

    private RecentPackageConfigBean overseasMyPackageConfig;

    /**
     * 游乐场配置
     */
    @Nullable
    public PlayCardEntryConfigBean getPlayCardEntryConfigBean() {
        if (playCardEntryConfigBean == null) {
            playCardEntryConfigBean = getCommonConfigBean("playCardEntryConfig", PlayCardEntryConfigBean.class);
        }
        return playCardEntryConfigBean;
    }

    private PlayCardEntryConfigBean playCardEntryConfigBean;

    /**
     * 包扩展配置
     */
    @NonNull
    public Map<String, PackageExtConfigBean> getPackageExtConfigBeanMap() {
        // The map is created before the list is read, so an empty configuration caches an empty
        // map; when two entries share a package ident, the later one overwrites the earlier.
        if (packageExtConfigBeanMap == null) {
            packageExtConfigBeanMap = new HashMap<>();
            List<PackageExtConfigBean> list = getCommonConfigBeanList("packageExtConfig", PackageExtConfigBean.class);
            if (CollectionUtil.isEmpty(list)) {
                return packageExtConfigBeanMap;
            }
            for (PackageExtConfigBean bean : list) {
                packageExtConfigBeanMap.put(bean.getPackageIdent(), bean);
            }
        }
        return packageExtConfigBeanMap;
    }

    private Map<String, PackageExtConfigBean> packageExtConfigBeanMap;

    /**
     * 新老用户检测弹窗配置
     */
    @NonNull
    public List<NewPopConfigBean> getNewPopConfigBeanList() {
        // Shared by loadAndInitData and getNewPopConfigBean; cached once per instance.
        if (newPopConfigBeanList == null) {
            newPopConfigBeanList = getCommonConfigBeanList("newPopConfig", NewPopConfigBean.class);
        }
        return newPopConfigBeanList;
    }

    private List<NewPopConfigBean> newPopConfigBeanList;

    /**
     * 评分弹窗配置
     */
    @NonNull
    public List<OverseasRatePopConfigBean> getRatePopConfigBeanList() {
        if (ratePopConfigBeanList == null) {
            ratePopConfigBeanList = getCommonConfigBeanList("overseasRatePopConfig", OverseasRatePopConfigBean.class);
        }
        return ratePopConfigBeanList;
    }

    private List<OverseasRatePopConfigBean> ratePopConfigBeanList;

    /**
     * 获取SubscribePageConfigBean配置：优先匹配包标识，否则返回未指定包标识的默认配置
     */
    @Nullable
    public SubscribePageConfigBean getSubscribePageConfigBean(@Nullable String packageIdent) {
        // Filled once per instance; each lookup then walks the list in server order.
        if (subscribePageConfigBeanList == null) {
            subscribePageConfigBeanList = getCommonConfigBeanList("subscribePageConfig", SubscribePageConfigBean.class);
        }
        SubscribePageConfigBean def = null;
        // With entries [A(no ident), B(ident x), C(no ident)], asking for x returns B, asking for
        // y returns C (the last entry without an ident), and an empty ident returns A (the first
        // entry without one).
        for (SubscribePageConfigBean subscribePageConfigBean : subscribePageConfigBeanList) {
            if (TextUtils.isEmpty(subscribePageConfigBean.getPackageIdent())) {
                def = subscribePageConfigBean;
            }
            if (TextUtils.isEmpty(packageIdent)) {
                if (def != null) {
                    return def;
                }
                continue;
            }
            if (TextUtils.equals(packageIdent, subscribePageConfigBean.getPackageIdent())) {
                return subscribePageConfigBean;
            }
        }
        return def;
    }

    /**
     * The argument is used as a configuration key; the result is true only when an entry under
     * that key parses as a BaseConfigBean and is inside its valid period.
     */
    public boolean isEffectiveTime(String abValue) {
        BaseConfigBean baseConfigBean = getCommonConfigBean(abValue, BaseConfigBean.class);
        if (baseConfigBean == null) {
            return false;
        }
        return baseConfigBean.isValidPeriod();
    }

    /**
     * 视频播放专题页配置
     */
    @Nullable
    public SecPageVipConfigBean getSecPageVipConfigBean() {
        if (secPageVipConfigBean == null) {
            secPageVipConfigBean = getCommonConfigBean("secPageVipConfig", SecPageVipConfigBean.class);
        }
        return secPageVipConfigBean;
    }

    private SecPageVipConfigBean secPageVipConfigBean;

    /**
     * 视频页面配置
     */
    @Nullable
    public VideoPageConfigBean getVideoPageConfigBean() {
        if (videoPageConfigBean == null) {
            videoPageConfigBean = getCommonConfigBean("videoPageConfig", VideoPageConfigBean.class);
        }
        return videoPageConfigBean;
    }

    private VideoPageConfigBean videoPageConfigBean;

    /**
     * 会员价格配置
     *
     * @param packageSku  包sku 唯一
     * @param discountTag 活动标签
     * @return 单独的会员价格配置
     */
    @Nullable
    public VipPkgExtConfigBean getVipPkgExtConfigBean(String packageSku, @NonNull List<String> discountTag) {
        // Among entries for the same SKU, the first whose discount tag is in discountTag is
        // returned at once; otherwise the first entry with an empty tag is the fallback. E.g.
        // [sku1/"", sku1/"spring"] with ["spring"] gives the second, with ["summer"] the first.
        VipPkgExtConfigBean vipPkgExtConfigBean = null;
        List<VipPkgExtConfigBean> vipPkgExtConfigBeans = getInstance().getVipPkgExtConfigBeanList();
        for (VipPkgExtConfigBean bean : vipPkgExtConfigBeans) {
            if (TextUtils.equals(bean.getPackageSku(), packageSku)) {
                //返回相同标签的配置
                if (discountTag.contains(bean.getDiscountTag())) {
                    return bean;
                }
                //返回一个默认的配置
                if (vipPkgExtConfigBean == null) {
                    if (TextUtils.isEmpty(bean.getDiscountTag())) {
                        vipPkgExtConfigBean = bean;
                    }
                }
            }
        }
        return vipPkgExtConfigBean;
    }

    /**
     * 会员价格配置
     */
    @NonNull
    public List<VipPkgExtConfigBean> getVipPkgExtConfigBeanList() {
        if (vipPkgExtConfigBeanList == null) {
            vipPkgExtConfigBeanList = getCommonConfigBeanList("vipPkgExtConfig", VipPkgExtConfigBean.class);
        }
        return vipPkgExtConfigBeanList;
    }

    private List<VipPkgExtConfigBean> vipPkgExtConfigBeanList;

    /**
     * 不更新
     */
    private List<VipResourceConfigBean> mVipResourceConfigBeanList;

    /**
     * 会员游戏资源列表【不更新】
     */
    public List<VipResourceConfigBean> getVipResourceBeanList() {
        // Cached once per instance; getVipResourceIDList derives its ID list from this.
        if (mVipResourceConfigBeanList == null) {
            mVipResourceConfigBeanList = getCommonConfigBeanList("vipResourceConfig", VipResourceConfigBean.class);
        }
        return mVipResourceConfigBeanList;
    }

    private List<String> mVipResourceConfigIDList;

    /**
     * 会员游戏列表【不更新】
     */
    @NonNull
    public List<String> getVipResourceIDList() {
        // Built once per instance and afterwards returned as the same list object.
        if (this.mVipResourceConfigIDList != null) {
            return mVipResourceConfigIDList;
        }
        this.mVipResourceConfigIDList = new ArrayList<>();
        List<VipResourceConfigBean> vipResourceConfigBeans = getInstance().getVipResourceBeanList();
        if (CollectionUtil.isNoEmpty(vipResourceConfigBeans)) {
            for (VipResourceConfigBean vipResourceConfigBean : vipResourceConfigBeans) {
                if (null == vipResourceConfigBean) {
                    continue;
                }
                if (TextUtils.isEmpty(vipResourceConfigBean.packageIdents)) {
                    continue;
                }
                // The period is checked again when the ID list is built, which can be later than
                // when the bean list was cached.
                if (!vipResourceConfigBean.isValidPeriod()) {
                    continue;
                }
                // packageIdents is a comma separated string: "p1,p2" adds p1 and p2 without
                // trimming spaces, and an ID listed by two entries is added twice.
                String[] packageIdents = vipResourceConfigBean.packageIdents.split(",");
                if (packageIdents.length > 0) {
                    this.mVipResourceConfigIDList.addAll(ArrayUtils.asArrayList(packageIdents));
                }
            }
        }
        return this.mVipResourceConfigIDList;
    }

    /**
     * 新用户预加载时间
     */
    public long getNewUserPreloadTime() {
        // Same lazy fill as getOverseasAdAnrConfigBean, so the preload time comes from a new empty
        // bean when no entry is valid.
        if (overseasAdAnrConfigBean == null) {
            overseasAdAnrConfigBean = getCommonConfigBean("overseasAdAnrConfig", OverseasAdAnrConfigBean.class);
        }
        if (overseasAdAnrConfigBean == null) {
            overseasAdAnrConfigBean = new OverseasAdAnrConfigBean();
        }
        return overseasAdAnrConfigBean.getNewUserPreloadTime();
    }

    /**
     * 获取订阅信息
     */
    public SubscribeBannerConfigBean getSubscribeBannerConfigBean() {
        if (mSubscribeBannerConfigBean == null) {
            mSubscribeBannerConfigBean = getCommonConfigBean("subscribeBanner", SubscribeBannerConfigBean.class);
        }
        return mSubscribeBannerConfigBean;
    }

    private SubscribeBannerConfigBean mSubscribeBannerConfigBean;

    /**
     * 获取【配置】静默下载配置列表
     */
    @NonNull
    public List<SilenceDownloadConfigBean> getSilenceDownloadConfigBeanList() {
        // An empty list is cached when no silenceDownloadConfig entry is valid.
        if (mSilenceDownloadConfigBeanList == null) {
            mSilenceDownloadConfigBeanList = getCommonConfigBeanList("silenceDownloadConfig", SilenceDownloadConfigBean.class);
        }
        return mSilenceDownloadConfigBeanList;
    }

    private List<SilenceDownloadConfigBean> mSilenceDownloadConfigBeanList;

    /**
     * 获取通知栏弹窗配置信息
     */
    @Nullable
    public NewPopConfigBean getNewPopConfigBean(int triggerType) {
        List<NewPopConfigBean> newPopConfigBeanList = getNewPopConfigBeanList();
        int age = UserManager.getAgeForAPI();
        // Returns the first entry that matches both the trigger type and the user's age, where
        // entries without age types match any age; null when none matches.
        for (NewPopConfigBean newPopConfigBean : newPopConfigBeanList) {
            boolean isAgeAllowed = newPopConfigBean.getAgeTypes() == null || newPopConfigBean.getAgeTypes().contains("" + age);
            if (isAgeAllowed && newPopConfigBean.getTriggerType() == triggerType) {
                return newPopConfigBean;
            }
        }
        return null;
    }

    /**
     * 获取新弹窗配置中的游戏标识列表
     */
    @NonNull
    public List<String> getNewPopIdentList() {
        // Before loadAndInitData has run, the static list is still null, so an empty list is
        // created and stored; afterwards the caller gets the list loadAndInitData built.
        if (newPopupIDList == null) {
            newPopupIDList = new ArrayList<>();
        }
        return newPopupIDList;
    }

    /**
     * 配置中心请求已完成（成功或失败）标识
     */
    private static boolean hasRequest;

    /**
     * 请求配置
     */
    public void request() {
        // Only the main process requests the configuration; in other processes this method does
        // nothing.
        if (BBHelper.isMainProcess()) {
            //初始化网络库
            KidsNetwork.getInstance();
            BBConfig.getInstance().request(new IConfigCallback() {
                @Override
                public void onSuccess(Object o) {
                    KidsLogUtil.d(KidsLogTag.GLOBAL_CONFIG, "全局配置成功：" + KidsGsonUtil.toJsonInLog(o));
                    // Data is rebuilt before APP_GLOBAL_CONFIG is posted, so subscribers receiving
                    // true already see the new singleton and its caches; hasRequest is set last.
                    loadAndInitData(true);
                    KidsRxBus.post(KidsEvent.APP_GLOBAL_CONFIG, true);
                    hasRequest = true;
                }

                @Override
                public void onSuccessVerData(VerData verData) {
                }

                @Override
                public void onError(String msg) {
                    KidsLogUtil.e(KidsLogTag.GLOBAL_CONFIG, "全局配置错误：" + msg);
                    // On error the current instance is kept and loadAndInitData still runs, so
                    // popup IDs, prefetch and SP switches come from whatever configuration that
                    // instance already holds; subscribers receive false.
                    loadAndInitData(false);
                    KidsRxBus.post(KidsEvent.APP_GLOBAL_CONFIG, false);
                    hasRequest = true;
                }
            });
        }
    }


    /**
     * 保存海外广告配置由sp管理（bannerAd专属）
     */
    public void setOverseasBannerAdConfigWithSp() {
        // Not cached: each call re-reads overseasBannerAdConfig, and a missing config or empty
        // guidIcon deletes the SP key, so no icon from an earlier configuration stays stored.
        OverseasBannerAdConfig overseasBannerAdConfig = getCommonConfigBean("overseasBannerAdConfig", OverseasBannerAdConfig.class);
        if (overseasBannerAdConfig == null || TextUtils.isEmpty(overseasBannerAdConfig.guidIcon)) {
            KidsSpUtil.delete(SpKey.BannerRemoveAdImage);
        } else {
            KidsSpUtil.set(SpKey.BannerRemoveAdImage, overseasBannerAdConfig.guidIcon);
        }
    }

    /**
     * 获取海外更新配置
     */
    private void updateOverseasConfig() {
        // Only international builds push overseasCommonConfig into AppGlobal.commonConfig; the
        // update request is sent only when BBConfig holds an update configuration.
        if (ColoringProjectUtil.isInternationalApp()) {
            AppGlobal.commonConfig.update(ConfigInitHelper.getInstance().getOverseasCommonConfigBean());
            //更新远程配置
            if (BBConfig.getInstance().getUpdateConfig() != null) {
                JalnorenUpdatePao.INSTANCE.request();
            }
        }
    }

    public static int getRewardMinAppStartTimesFromSp() {
        // Reads the value written by loadAndInitData; the cast assumes the SP entry holds an
        // integer.
        return (int) KidsSpUtil.get(SpKey.RewardMinAppStartTimes);
    }

    public static long getRewardedFirstInterstitialTimeFromSp() {
        // Counterpart of the GameRewardedFirstInterstitialTime write in loadAndInitData, read
        // without touching the singleton.
        return (long) KidsSpUtil.get(SpKeyGame.GameRewardedFirstInterstitialTime);
    }

    public static boolean isConfigLowMemPhoneFromSp() {
        // Reads the ConfigLowMemPhone switch from developConfig as stored by loadAndInitData.
        return (boolean) KidsSpUtil.get(SpKey.ConfigLowMemPhone);
    }

    /**
     * Low-memory phones keep the recommendation off.
     */
    public static boolean isRecommendMemoryLimit() {
        return isConfigLowMemPhoneFromSp();
    }

    public static boolean isLowMemHideAdFromSp() {
        // Reads the result of lowMemHideAd as stored during loadAndInitData.
        return (boolean) KidsSpUtil.get(SpKey.LowMemHideAd);
    }
}
