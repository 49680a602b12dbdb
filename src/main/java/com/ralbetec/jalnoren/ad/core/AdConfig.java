/*
 * Holds the mutable settings that a host app hands to the ad layer: app IDs and keys for each ad
 * network, behaviour flags, and the host objects that the ad code calls back into. Most members
 * are plain getter and setter pairs that store or return a field with no checks. setSingleAppId
 * routes one network's ID, and sometimes its key, into the matching field.
 * setEnableCollectInstalledApps also writes a process-wide static. The nested interfaces and
 * classes define the callback contracts the host implements: device identifiers, OAID lookup,
 * click routing and dialogs, byte encryption and media hooks.
 */
package com.ralbetec.jalnoren.ad.core;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.ad.core.bean.AdMediaBean;
import com.ralbetec.jalnoren.ad.core.bean.GlobalParam;
import com.ralbetec.jalnoren.ad.core.internal.IDownloadComplianceDialogView;
import com.ralbetec.jalnoren.ad.core.internal.util.DebugUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Built empty by the no-argument constructor and then filled through setters, so every field keeps
 * its Java default or its initializer until a setter runs.
 */
public class AdConfig {

    private String channel;
    private IAdListener.AllAdListener allAdListener;
    private boolean debug;

    private boolean adFakeLoad;
    private boolean useDemoIdForApp;
    /**
     * The explicit false only restates the Java default; demoMode stays false until setDemoMode is
     * called.
     */
    private boolean demoMode = false;

    private String headInDemoMode;
    private int productId;
    /**
     * -1 is what getAge returns when setAge was never called, which keeps it apart from any age a
     * caller passes in.
     */
    private int age = -1;

    private boolean disablePersonalData;
    private String csjAppId;
    private String gdtAppId;
    private String baiduAppId;
    private String ksAppId;
    private String toponAppId;
    private String toponAppKey;
    private String jdAppId;
    private String pddAppId;
    private String pddAppKey;
    private String beiziAppId;
    private String umengAppId;
    private String mangguoAppId;
    private String honorAppId;
    private String honorAppKey;
    private String tanxAppId;
    private String oppoAppId;
    private String vivoAppId;
    private String pddApiAppId;
    private String pddApiAppKey;
    private String admobAppId;
    private String vungleAppId;
    private String applovinAppId;
    private String inmobinAppId;
    private String ironSourceAppId;
    private String dtExchangeAppId;

    private String meiShuAppId;
    private String meiShuAppKey;

    private String ubixAppId;
    private String ubixAppKey;

    private String unityAdsGameId;

    private boolean disableUmengInit;


    //计费点描述信息map
    private Map<Integer, String> placementDescMap;

    private boolean screenVertical;

    private String oaidVersion;

    private WeMediaConfig weMediaConfig;

    private Map<Integer, String> ownStatMap;

    /**
     * Starts as an empty list rather than null, but setAdmobDeviceIdList replaces the reference
     * and accepts null.
     */
    private List<String> admobDeviceIdList = new ArrayList<>();

    /**
     * Same as the list above: empty by default, and setGaidList may replace it with any list or
     * null.
     */
    private List<String> gaidList = new ArrayList<>();

    private boolean inBackground;

    private boolean isJointBusiness;

    private boolean isLowPerformanceDevice;

    private boolean disableShowNativeTimeout;

    /**
     * Defaults to true, so installed-app collection counts as enabled until
     * setEnableCollectInstalledApps(false) is called.
     */
    @Deprecated
    private boolean enableCollectInstalledApps = true;

    private boolean enableOwnStat;

    /**
     * Capitalised field name kept as is; isOverseasProducts and setOverseasProducts are its only
     * accessors.
     */
    private boolean OverseasProducts;

    private boolean logcat;

    private boolean disableWeMediaPersonalData;

    private boolean disableThreadHandler;

    private boolean limitThirdAd;//true 不拉取第三方广告

    private boolean serverDebug;

    private IDownloadComplianceDialogView downloadComplianceDialogView;

    private IAnalyticsEventRecorder analyticsEventRecorder;
    private IThirdAnalyticsEventRecorder thirdAnalyticsEventRecorder;

    private IOaidCallBack oaidCallBack;
    private IApiClickCallBack apiClickCallBack;
    private INetCallBack netCallBack;
    private IMangguoCallBack mangguoCallBack;
    private WeMediaCallBack weMediaCallBack;
    private DeviceCallBack deviceCallBack;


    /**
     * Returns 0 until setBusinessId runs, because the backing field is declared below its
     * accessors with no initializer.
     */
    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    private int businessId;

    public String getOaidVersion() {
        return oaidVersion;
    }

    public void setOaidVersion(String oaidVersion) {
        this.oaidVersion = oaidVersion;
    }

    /**
     * True if either this instance's flag or the static DebugUtil.enableDemoId is set, so
     * setUseDemoIdForApp(false) cannot turn the result off while that static flag is true.
     */
    public boolean isUseDemoIdForApp() {
        return useDemoIdForApp || DebugUtil.enableDemoId;
    }

    public void setCsjAppId(String csjAppId) {
        this.csjAppId = csjAppId;
    }

    public void setGdtAppId(String gdtAppId) {
        this.gdtAppId = gdtAppId;
    }

    public void setBaiduAppId(String baiduAppId) {
        this.baiduAppId = baiduAppId;
    }

    public void setKsAppId(String ksAppId) {
        this.ksAppId = ksAppId;
    }

    public void setToponAppId(String toponAppId) {
        this.toponAppId = toponAppId;
    }

    public void setToponAppKey(String toponAppKey) {
        this.toponAppKey = toponAppKey;
    }

    public void setJdAppId(String jdAppId) {
        this.jdAppId = jdAppId;
    }

    public void setPddAppId(String pddAppId) {
        this.pddAppId = pddAppId;
    }

    public void setPddAppKey(String pddAppKey) {
        this.pddAppKey = pddAppKey;
    }

    public void setBeiziAppId(String beiziAppId) {
        this.beiziAppId = beiziAppId;
    }

    public void setUmengAppId(String umengAppId) {
        this.umengAppId = umengAppId;
    }

    public void setMeiShuAppId(String meiShuAppId) {
        this.meiShuAppId = meiShuAppId;
    }

    public void setMeiShuAppKey(String meiShuAppKey) {
        this.meiShuAppKey = meiShuAppKey;
    }

    public void setUbixAppId(String ubixAppId) {
        this.ubixAppId = ubixAppId;
    }

    public void setUbixAppKey(String ubixAppKey) {
        this.ubixAppKey = ubixAppKey;
    }

    public void setUnityAdsGameId(String unityAdsGameId) {
        this.unityAdsGameId = unityAdsGameId;
    }

    /**
     * No work is done here; every field is filled by the setters below.
     */
    public AdConfig() {

    }


    public boolean isDisablePersonalData() {
        return disablePersonalData;
    }

    public void setDisablePersonalData(boolean disablePersonalData) {
        this.disablePersonalData = disablePersonalData;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getKsAppId() {
        return ksAppId;
    }

    public String getToponAppId() {
        return toponAppId;
    }

    public String getToponAppKey() {
        return toponAppKey;
    }

    public String getJdAppId() {
        return jdAppId;
    }

    public String getPddAppId() {
        return pddAppId;
    }

    public String getPddAppKey() {
        return pddAppKey;
    }

    public String getBeiziAppId() {
        return beiziAppId;
    }

    public String getUmengAppId() {
        return umengAppId;
    }

    public String getMeiShuAppId() {
        return meiShuAppId;
    }

    public String getMeiShuAppKey() {
        return meiShuAppKey;
    }

    public String getUbixAppId() {
        return ubixAppId;
    }

    public String getUbixAppKey() {
        return ubixAppKey;
    }

    public String getUnityAdsGameId() {
        return unityAdsGameId;
    }

    public void setDisableUmengInit(boolean disableUmengInit) {
        this.disableUmengInit = disableUmengInit;
    }

    public boolean isDisableUmengInit() {
        return disableUmengInit;
    }

    public String getPddApiAppId() {
        return pddApiAppId;
    }

    public void setPddApiAppId(String pddApiAppId) {
        this.pddApiAppId = pddApiAppId;
    }

    public String getPddApiAppKey() {
        return pddApiAppKey;
    }

    public void setPddApiAppKey(String pddApiAppKey) {
        this.pddApiAppKey = pddApiAppKey;
    }

    public String getAdmobAppId() {
        return admobAppId;
    }

    public void setAdmobAppId(String admobAppId) {
        this.admobAppId = admobAppId;
    }


    public void setMangguoAppId(String mangguoAppId) {
        this.mangguoAppId = mangguoAppId;
    }

    public String getMangguoAppId() {
        return mangguoAppId;
    }

    public String getHonorAppId() {
        return honorAppId;
    }

    public void setHonorAppId(String honorAppId) {
        this.honorAppId = honorAppId;
    }

    public String getHonorAppKey() {
        return honorAppKey;
    }

    public void setHonorAppKey(String honorAppKey) {
        this.honorAppKey = honorAppKey;
    }

    public String getTanxAppId() {
        return tanxAppId;
    }

    public void setTanxAppId(String tanxAppId) {
        this.tanxAppId = tanxAppId;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public void setOppoAppId(String oppoAppId) {
        this.oppoAppId = oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }

    public String getVungleAppId() {
        return vungleAppId;
    }

    public void setVungleAppId(String vungleAppId) {
        this.vungleAppId = vungleAppId;
    }

    public String getApplovinAppId() {
        return applovinAppId;
    }

    public void setApplovinAppId(String applovinAppId) {
        this.applovinAppId = applovinAppId;
    }

    public String getInmobinAppId() {
        return inmobinAppId;
    }

    public void setInmobinAppId(String inmobinAppId) {
        this.inmobinAppId = inmobinAppId;
    }

    public String getIronSourceAppId() {
        return ironSourceAppId;
    }

    public void setIronSourceAppId(String ironSourceAppId) {
        this.ironSourceAppId = ironSourceAppId;
    }

    public String getDtExchangeAppId() {
        return dtExchangeAppId;
    }

    public void setDtExchangeAppId(String dtExchangeAppId) {
        this.dtExchangeAppId = dtExchangeAppId;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    public void setScreenVertical(boolean screenVertical) {
        this.screenVertical = screenVertical;
    }


    public String getChannel() {
        return channel;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }


    public void setAllAdListener(final IAdListener.AllAdListener vAdListener) {
        this.allAdListener = vAdListener;
    }

    public IAdListener.AllAdListener getAllAdListener() {
        return allAdListener;
    }


    public void setDebug(final boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAdFakeLoad(boolean adFakeLoad) {
        this.adFakeLoad = adFakeLoad;
    }

    public boolean isAdFakeLoad() {
        return adFakeLoad;
    }

    public void setUseDemoIdForApp(boolean useDemoIdForApp) {
        this.useDemoIdForApp = useDemoIdForApp;
    }


    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setHeadInDemoMode(String head) {
        this.headInDemoMode = head;
    }

    public String getHeadInDemoMode() {
        return headInDemoMode;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }


    @Override
    public String toString() {
        // Lists only a subset of the fields, and prints listeners and callbacks through their own
        // toString. The output begins with "AdConfig{" directly followed by ", ".
        return "AdConfig{" +
                ", allAdListener=" + allAdListener +
                ", debug=" + debug +
                ", disablePersonalData=" + disablePersonalData +
                ", channel='" + channel + '\'' +
                ", adFakeLoad=" + adFakeLoad +
                ", useDemoIdForApp=" + useDemoIdForApp +
                ", demoMode=" + demoMode +
                ", headInDemoMode='" + headInDemoMode + '\'' +
                ", productId=" + productId +
                ", csjAppId='" + csjAppId + '\'' +
                ", gdtAppId='" + gdtAppId + '\'' +
                ", baiduAppId='" + baiduAppId + '\'' +
                ", ksAppId='" + ksAppId + '\'' +
                ", toponAppId='" + toponAppId + '\'' +
                ", toponAppKey='" + toponAppKey + '\'' +
                ", jdAppId='" + jdAppId + '\'' +
                ", pddAppId='" + pddAppId + '\'' +
                ", pddAppKey='" + pddAppKey + '\'' +
                ", beiziAppId='" + beiziAppId + '\'' +
                ", umengAppId='" + umengAppId + '\'' +
                ", deviceCallBack=" + deviceCallBack +
                ", oaidCallBack=" + oaidCallBack +
                ", apiClickCallBack=" + apiClickCallBack +
                '}';
    }


    /**
     * Stored as given with no range check, so any int, including the -1 default, can come back
     * from getAge.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public boolean isDisableShowNativeTimeout() {
        return disableShowNativeTimeout;
    }

    public void setDisableShowNativeTimeout(boolean disableShowNativeTimeout) {
        this.disableShowNativeTimeout = disableShowNativeTimeout;
    }

    @Deprecated
    public boolean isCollectInstalledAppsEnabled() {
        return enableCollectInstalledApps;
    }

    /**
     * Writes both this instance's field and the static GlobalParam flag. The static is shared by
     * the whole process, so the most recent call on any AdConfig decides its value.
     */
    public void setEnableCollectInstalledApps(boolean enableCollectInstalledApps) {
        this.enableCollectInstalledApps = enableCollectInstalledApps;
        GlobalParam.isCollectInstalledAppsEnabled = enableCollectInstalledApps;
    }

    /**
     * Returns the stored map itself, or null if setOwnStatMap was never called.
     */
    public Map<Integer, String> getOwnStatMap() {
        return ownStatMap;
    }


    public void setOwnStatMap(Map<Integer, String> ownStatMap) {
        this.ownStatMap = ownStatMap;
    }

    public boolean isEnableOwnStat() {
        return enableOwnStat;
    }

    public void setEnableOwnStat(boolean enableOwnStat) {
        this.enableOwnStat = enableOwnStat;
    }


    public boolean isOverseasProducts() {
        return OverseasProducts;
    }

    public void setOverseasProducts(boolean overseasProducts) {
        OverseasProducts = overseasProducts;
    }

    public boolean isLogcat() {
        return logcat;
    }

    public void setLogcat(boolean logcat) {
        this.logcat = logcat;
    }

    /**
     * 获取广告位的描述
     */
    public String getPlacementDesc(String placementId) {
        // Starts as the empty string, which is returned when the id is well formed but has no
        // entry, or when any exception is caught below.
        String placementDesc = "";
        try {
            // A null or empty id returns a fixed placeholder text rather than the empty string, so
            // callers can tell "no id" apart from "unknown id".
            if (TextUtils.isEmpty(placementId)) {
                return "未知广告位";
            }

            // The id is parsed as a decimal int on both the lookup and the get. For example, with
            // the map {1001 → "banner"}, "1001" returns "banner" and "42" returns "". "abc" throws
            // NumberFormatException, which the catch turns into "".
            if (placementDescMap.containsKey(Integer.parseInt(placementId))) {
                placementDesc = placementDescMap.get(Integer.parseInt(placementId));
                return placementDesc;
            }
        } catch (Exception e) {
            // Also catches the exception thrown when placementDescMap was never set, so this
            // method returns "" instead of propagating it.
            e.printStackTrace();
        }
        return placementDesc;
    }

    /**
     * Keeps the caller's map reference, so later changes the caller makes to that map are seen by
     * getPlacementDesc.
     */
    public void setPlacementDescMap(Map<Integer, String> placementDescMap) {
        this.placementDescMap = placementDescMap;
    }

    public Map<Integer, String> getPlacementDescMap() {
        return placementDescMap;
    }


    public WeMediaConfig getWeMediaConfig() {
        return weMediaConfig;
    }

    public void setWeMediaConfig(WeMediaConfig weMediaConfig) {
        this.weMediaConfig = weMediaConfig;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this config's list.
     */
    public List<String> getGaidList() {
        return gaidList;
    }

    public void setGaidList(List<String> gaidList) {
        this.gaidList = gaidList;
    }

    public List<String> getAdmobDeviceIdList() {
        return admobDeviceIdList;
    }

    public void setAdmobDeviceIdList(List<String> admobDeviceIdList) {
        this.admobDeviceIdList = admobDeviceIdList;
    }

    /**
     * Switching on a null adProviderType throws NullPointerException. Enum values without a case
     * here fall to default and leave every field unchanged.
     */
    public void setSingleAppId(AdProviderType adProviderType, String appId, String appKey) {
        switch (adProviderType) {
            case CSJ:
                csjAppId = appId;
                break;
            case GDT:
                gdtAppId = appId;
                break;
            case KS:
                ksAppId = appId;
                break;
            case BAIDU:
                baiduAppId = appId;
                break;
            case UMENG:
                umengAppId = appId;
                break;
            case TOPON:
                // TOPON is one of only two cases that use appKey. Every other case ignores the key
                // argument.
                toponAppId = appId;
                toponAppKey = appKey;
                break;
            case JD:
                jdAppId = appId;
                break;
            case PDD:
                // PDD stores both values, while the PDDAPI case below stores only the ID, so
                // pddApiAppKey must still be set through setPddApiAppKey.
                pddAppId = appId;
                pddAppKey = appKey;
                break;
            case PDDAPI:
                pddApiAppId = appId;
                break;
            case OPPO:
                oppoAppId = appId;
                break;
            case VIVO:
                vivoAppId = appId;
                break;
            case APPLOVIN:
                applovinAppId = appId;
                break;
            case VUNGLE:
                vungleAppId = appId;
                break;
            case IRONSOURCE:
                ironSourceAppId = appId;
                break;
            case INMOBI:
                inmobinAppId = appId;
                break;
            case ADMOB:
                admobAppId = appId;
                break;
            // Types with their own fields but no case, such as honor or tanx IDs, can only be set
            // through their dedicated setters.
            default:
                break;
        }
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isJointBusiness() {
        return isJointBusiness;
    }


    public void setJointBusiness(boolean jointBusiness) {
        isJointBusiness = jointBusiness;
    }

    public boolean isDisableWeMediaPersonalData() {
        return disableWeMediaPersonalData;
    }

    public void setDisableWeMediaPersonalData(boolean disableWeMediaPersonalData) {
        this.disableWeMediaPersonalData = disableWeMediaPersonalData;
    }

    public boolean isDisableThreadHandler() {
        return disableThreadHandler;
    }

    public void setDisableThreadHandler(boolean disableThreadHandler) {
        this.disableThreadHandler = disableThreadHandler;
    }


    public boolean isLimitThirdAd() {
        return limitThirdAd;
    }

    public void setLimitThirdAd(boolean limitThirdAd) {
        this.limitThirdAd = limitThirdAd;
    }

    public void setLowPerformanceDevice(boolean lowPerformanceDevice) {
        isLowPerformanceDevice = lowPerformanceDevice;
    }

    public boolean isLowPerformanceDevice() {
        return isLowPerformanceDevice;
    }

    public boolean isServerDebug() {
        return serverDebug;
    }

    public void setServerDebug(boolean serverDebug) {
        this.serverDebug = serverDebug;
    }

    /**
     * Stored as given and null until set; there is no default value.
     */
    public void setFirmwareName(String firmwareName){this.firmwareName = firmwareName;}

    public String getFirmwareName(){return this.firmwareName;}
    private String firmwareName;

    /******************************  WeMediaConfig class  *******************************/

    public static class WeMediaConfig {
        /**
         * The two default-data paths are plain strings that this class only stores. Nothing here
         * checks that they exist.
         */
        private String defaultDataResourcePath;
        private String defaultDataJsonFilePath;
        /**
         * Holds the caller's list reference; null until setPlaceConfigList is called.
         */
        private List<WeMediaAdParam> mPlaceConfigList;
        /**
         * Defaults to 0, which equals RunEnvironment.DOMESTIC, so an unset config reads as the
         * domestic environment.
         */
        private int runEnvironment;

        /**
         * Plain int constants, not an enum, so setRunEnvironment accepts any int, including values
         * outside 0 to 2.
         */
        public interface RunEnvironment {
            /**
             * 国内
             */
            public final int DOMESTIC = 0;
            /**
             * google优先
             */
            public final int GOOGLE = 1;
            /**
             * 海外
             */
            public final int OVERSEAS = 2;

        }

        public String getDefaultDataResourcePath() {
            return defaultDataResourcePath;
        }

        public void setDefaultDataResourcePath(String defaultDataResourcePath) {
            this.defaultDataResourcePath = defaultDataResourcePath;
        }

        public String getDefaultDataJsonFilePath() {
            return defaultDataJsonFilePath;
        }

        public void setDefaultDataJsonFilePath(String defaultDataJsonFilePath) {
            this.defaultDataJsonFilePath = defaultDataJsonFilePath;
        }

        public List<WeMediaAdParam> getPlaceConfigList() {
            return mPlaceConfigList;
        }

        public void setPlaceConfigList(List<WeMediaAdParam> placeConfigList) {
            mPlaceConfigList = placeConfigList;
        }

        public int getRunEnvironment() {
            return runEnvironment;
        }

        public void setRunEnvironment(int runEnvironment) {
            this.runEnvironment = runEnvironment;
        }
    }

    /******************************  WeMediaCallBack interface  *******************************/

    public interface WeMediaCallBack {
        /**
         * The host is given the business id and package name, plus an IToMarketCallBack it can
         * call when the click happens.
         */
        void toMarket(int businessId, String packageName, IToMarketCallBack iToMarketCallBack);

        @Keep
        void updateUiData(Map<String, String> uiDataParams);

        @Keep
        String getAiolosSessionId();

        @Keep
        String getAdAge();
    }

    /**
     * Single-method callback passed into toMarket; the host calls onClick on it.
     */
    public interface IToMarketCallBack {
        void onClick();
    }

    /**************************** IDeepLinkBack interface ********************************/
    public interface IDeepLinkBack {

        /**
         * Passed to toAppBusiness so the host can report when the app returns to the foreground
         * (onResume) or leaves it (onPause) around a deep link.
         */
        void onResume();

        void onPause();
    }

    /**
     * Plain carrier with public mutable fields. The constructor only copies its five arguments and
     * does no checks.
     */
    public static class DeepLinkBean {
        public int placementId;
        public int adID;
        public String title;
        public String deepLink;
        public String dotTag;

        public DeepLinkBean(int placementId, int adID, String title, String deepLink, String dotTag) {
            this.placementId = placementId;
            this.adID = adID;
            this.title = title;
            this.deepLink = deepLink;
            this.dotTag = dotTag;
        }
    }


    /**
     * Passed with toApplet so the host can report that the user cancelled.
     */
    public interface IToAppletCallBack {
        void onCancel();
    }


    /******************************
     * IAnalyticsEventRecorder / IThirdAnalyticsEventRecorder getter/setter
     *******************************/


    public IAnalyticsEventRecorder getAnalyticsEventRecorder() {
        // Returns null until setAnalyticsEventRecorder is called; the same holds for the other
        // recorder and the download dialog view below.
        return analyticsEventRecorder;
    }

    public void setAnalyticsEventRecorder(IAnalyticsEventRecorder analyticsEventRecorder) {
        this.analyticsEventRecorder = analyticsEventRecorder;
    }

    public IThirdAnalyticsEventRecorder getThirdAnalyticsEventRecorder() {
        return thirdAnalyticsEventRecorder;
    }

    public void setThirdAnalyticsEventRecorder(IThirdAnalyticsEventRecorder thirdAnalyticsEventRecorder) {
        this.thirdAnalyticsEventRecorder = thirdAnalyticsEventRecorder;
    }

    public IDownloadComplianceDialogView getDownloadComplianceDialogView() {
        return downloadComplianceDialogView;
    }

    public void setDownloadComplianceDialogView(IDownloadComplianceDialogView downloadComplianceDialogView) {
        this.downloadComplianceDialogView = downloadComplianceDialogView;
    }

    /*****************************  DeviceCallBack class  *******************************/

    public static abstract class DeviceCallBack {
        /**
         * Abstract only to force subclassing. Each method has a permissive default, so a subclass
         * overrides just the answers it wants to change.
         */
        @Keep
        public boolean canUsePhoneState() {
            // The three can-use methods default to true, so a subclass must override them to deny
            // access to an identifier.
            return true;
        }

        @Keep
        public boolean canUseMacAddress() {
            return true;
        }

        @Keep
        public boolean canUseOaid() {
            return true;
        }

        @Keep
        public String[] getImeis() {
            // Default is a two-element array of empty strings rather than null or an empty array,
            // so index 0 and 1 are always readable on the default.
            return new String[]{"", ""};
        }

        @Keep
        public String getImei() {
            // The identifier getters default to the empty string instead of null.
            return "";
        }

        @Keep
        public String getMacAddress() {
            return "";
        }

        @Keep
        public String getAndroidId() {
            return "";
        }

        @Keep
        public String getOaid() {
            return "";
        }
    }

    /*****************************  IOAIDCallBack interface  *******************************/

    public interface IOaidCallBack {
        /**
         * Single-method lookup that lets the host supply the OAID string.
         */
        String getOaid();
    }

    /*****************************  IApiClickCallBack interface  *******************************/

    public interface IApiClickCallBack {

        /**
         * The host receives the deep-link details and an IDeepLinkBack to call as the app moves to
         * and from the background.
         */
        void toAppBusiness(DeepLinkBean deepLinkBean, IDeepLinkBack iToDeepLinkBack);

        /**
         * The deep-link flag is passed as an int rather than a boolean, and the IDialogCallBack
         * reports the outcome of the check dialog.
         */
        void showParentCheck(int isDeppLink, int placementID, IDialogCallBack iDialogCallBack);

        void toWebView(OwnCallbackInfo callbackInfo);

        void toCommonWebView(OwnCallbackInfo callbackInfo);

        void toApplet(OwnCallbackInfo callbackInfo, IToAppletCallBack ToAppletCallBack);

        /**
         * 是否包含应用商店。
         */
        default boolean hasAppMarket() {
            // Gets the context from the JalnoRenAd singleton. With no context there is nothing to
            // query, so the method returns false.
            android.content.Context context = JalnoRenAd.getInstance().getContext();
            if (context == null) {
                return false;
            }
            // Builds a view intent for the market details URI of this app's own package name, the
            // same query for any host.
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                    android.net.Uri.parse("market://details?id=" + context.getPackageName()));
            // True when the package manager finds at least one activity that can handle that
            // intent, with no query flags set (0).
            return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        }

        /**
         * 通知业务方下载广告显示下载弹框。
         */
        void showDownloadDialog(int placementId);

        /**
         * 通知业务方下载广告关闭下载弹框。
         */
        void closeDownloadDialog(int placementId);

        /**
         * The host returns the media bean for the given placement; this interface places no rule
         * on null results.
         */
        AdMediaBean getAdMediaBean(int placementId);

    }

    /*****************************  INetCallBack interface  *******************************/

    public interface INetCallBack {
        /**
         * Byte-level hooks the host supplies; this class only stores the implementation and does
         * not call either method.
         */
        byte[] encrypt(byte[] src);

        byte[] decrypt(byte[] src);
    }

    /*****************************  IMangguoCallBack interface  *******************************/

    public interface IMangguoCallBack {
        /**
         * Single yes/no question answered by the host.
         */
        boolean isMangguoCopyright();
    }

    /*****************************  IDialogCallBack interface  *******************************/

    public interface IDialogCallBack {
        /**
         * Three outcomes of a dialog. onConfirm also reports whether a check box was ticked.
         */
        void onDismiss();

        void onConfirm(boolean isCheck);

        void onCancel();
    }

    /**
     * Each callback getter returns the stored object, or null if its setter was never called. None
     * of them supplies a default implementation.
     */
    public IOaidCallBack getOaidCallBack() {
        return oaidCallBack;
    }

    public IApiClickCallBack getApiClickCallBack() {
        return apiClickCallBack;
    }

    public INetCallBack getNetCallBack() {
        return netCallBack;
    }

    public IMangguoCallBack getMangguoCallBack() {
        return mangguoCallBack;
    }

    public DeviceCallBack getDeviceCallBack() {
        return deviceCallBack;
    }

    public WeMediaCallBack getWeMediaCallBack() {
        return weMediaCallBack;
    }

    public void setApiClickCallBack(IApiClickCallBack iApiClickCallBack) {
        this.apiClickCallBack = iApiClickCallBack;
    }

    public void setOaidCallBack(IOaidCallBack oaidCallBack) {
        this.oaidCallBack = oaidCallBack;
    }

    public void setNetCallBack(INetCallBack netCallBack) {
        this.netCallBack = netCallBack;
    }

    public void setMangguoCallBack(IMangguoCallBack mangguoCallBack) {
        this.mangguoCallBack = mangguoCallBack;
    }

    public void setWeMediaCallBack(WeMediaCallBack weMediaCallBack) {
        this.weMediaCallBack = weMediaCallBack;
    }

    /**
     * Stores the subclass as given; passing null clears any earlier callback.
     */
    public void setDeviceCallBack(DeviceCallBack deviceCallBack) {
        this.deviceCallBack = deviceCallBack;
    }
}
