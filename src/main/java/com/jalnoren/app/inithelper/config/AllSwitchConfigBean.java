/*
 * Holds the app's remote switch configuration in six nested groups: third-party ads, incentive
 * video, own ads, media, app and third-party services. Gson fills fields from the JSON key named
 * in @SerializedName where one is given, and from the field name otherwise. Most switches are
 * strings passed through as received. A few getters (AdBean.getShutDown and three in ThirdAdBean)
 * return "" instead of null. ThirdServicesBean holds ints that stay 0 when their key is absent.
 */
package com.jalnoren.app.inithelper.config;

import androidx.annotation.Keep;

import com.jalnoren.bean.IKeepInnerBean;
import com.google.gson.annotations.SerializedName;

/**
 * 描述：app所有开关配置数据
 */
@Keep
public class AllSwitchConfigBean extends BaseConfigBean {
    /**
     * Each group stays null until it is set or filled from JSON; no getter here substitutes an
     * empty group, so callers must check for null.
     */
    private ThirdAdBean thirdAd;
    private InspireBean inspire;
    private AdBean ad;
    private MediaBean media;
    private AppBean app;
    private ThirdServicesBean thirdServices;

    /**
     * All six groups start null; a JSON object without a group key leaves that group null.
     */
    public AllSwitchConfigBean() {

    }

    /**
     * Assigns the six groups exactly as passed, nulls included.
     */
    public AllSwitchConfigBean(ThirdAdBean thirdAd, InspireBean inspire, AdBean ad, MediaBean media, AppBean app, ThirdServicesBean thirdServices) {
        this.thirdAd = thirdAd;
        this.inspire = inspire;
        this.ad = ad;
        this.media = media;
        this.app = app;
        this.thirdServices = thirdServices;
    }

    /**
     * Returns the stored group, which may be null.
     */
    public AdBean getAd() {
        return ad;
    }

    public AppBean getApp() {
        return app;
    }

    public InspireBean getInspire() {
        return inspire;
    }

    public MediaBean getMedia() {
        return media;
    }

    public ThirdAdBean getThirdAd() {
        return thirdAd;
    }

    public ThirdServicesBean getThirdServices() {
        return thirdServices;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }


    public void setInspire(InspireBean inspire) {
        this.inspire = inspire;
    }

    public void setMedia(MediaBean media) {
        this.media = media;
    }

    public void setThirdAd(ThirdAdBean thirdAd) {
        this.thirdAd = thirdAd;
    }

    public void setThirdServices(ThirdServicesBean thirdServices) {
        this.thirdServices = thirdServices;
    }

    /**
     * Own-ad slot switches. Each field reads from the camelCase ...State key in its annotation,
     * e.g. startUp from "startUpState", so renaming a field does not change the JSON it reads.
     */
    public static class AdBean implements IKeepInnerBean {
        /**
         * 是否打开开屏广告
         */
        @SerializedName("startUpState")
        private String startUp;

        /**
         * 是否打开关屏广告
         */
        @SerializedName("shutdownState")
        private String shutDown;

        /**
         * 是否打开贴片广告
         */
        @SerializedName("pasterState")
        private String paster;
        /**
         * 是否打开中插广告
         */
        @SerializedName("inFixState")
        private String infix;
        /**
         * 是否打开休息广告
         */
        @SerializedName("restState")
        private String rest;

        /**
         * 是否打开激励广告
         */
        @SerializedName("stimulateState")
        private String stimulate;
        /**
         * 是否打开banner广告
         */
        @SerializedName("bannerState")
        private String banner;

        /**
         * These deprecated switches use snake_case keys, unlike the fields above, yet are still
         * deserialised and still have getters.
         */
        @Deprecated
        @SerializedName("unlock_state")
        private String unlock;
        @Deprecated
        @SerializedName("custom_state")
        private String custom;
        @Deprecated
        @SerializedName("parent_banner_state")
        private String parentBanner;

        public String getBanner() {
            return banner;
        }

        public String getCustom() {
            return custom;
        }

        public String getInfix() {
            return infix;
        }

        public String getParentBanner() {
            return parentBanner;
        }

        public String getPaster() {
            return paster;
        }

        public String getRest() {
            return rest;
        }

        /**
         * Returns "" rather than null when "shutdownState" is missing, so callers can call string
         * methods on it directly; the other AdBean getters can return null.
         */
        public String getShutDown() {
            return shutDown == null ? "" : shutDown;
        }

        /**
         * May return null when "startUpState" is absent.
         */
        public String getStartUp() {
            return startUp;
        }

        public String getStimulate() {
            return stimulate;
        }

        public String getUnlock() {
            return unlock;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setCustom(String custom) {
            this.custom = custom;
        }


        public void setInfix(String infix) {
            this.infix = infix;
        }

        public void setParentBanner(String parentBanner) {
            this.parentBanner = parentBanner;
        }

        public void setPaster(String paster) {
            this.paster = paster;
        }

        public void setRest(String rest) {
            this.rest = rest;
        }

        public void setShutDown(String shutDown) {
            this.shutDown = shutDown;
        }

        public void setStartUp(String startUp) {
            this.startUp = startUp;
        }

        public void setStimulate(String stimulate) {
            this.stimulate = stimulate;
        }

        public void setUnlock(String unlock) {
            this.unlock = unlock;
        }
    }

    public static class AppBean implements IKeepInnerBean {

        private String bannerVipState;

        private String buglyStatus;
        /**
         * A long that stays 0 when the key is absent.
         */
        private long interval;

        /**
         * Kept as a raw string; nothing in this class parses it.
         */
        private String allSwitchConfig;

        public String getAllSwitchConfig() {
            return allSwitchConfig;
        }

        public String getBannerVipState() {
            return bannerVipState;
        }

        public String getBuglyStatus() {
            return buglyStatus;
        }

        public long getInterval() {
            return interval;
        }

        public void setAllSwitchConfig(String allSwitchConfig) {
            this.allSwitchConfig = allSwitchConfig;
        }

        public void setBannerVipState(String bannerVipState) {
            this.bannerVipState = bannerVipState;
        }

        public void setBuglyStatus(String buglyStatus) {
            this.buglyStatus = buglyStatus;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

    /**
     * Single incentive-video switch. The annotation repeats the field name, which keeps the key
     * fixed even if a naming policy or a rename would change it.
     */
    public static class InspireBean implements IKeepInnerBean {

        /**
         * 是否打开激励视频
         */
        @SerializedName("inspireState")
        private String inspireState;

        public String getInspireState() {
            return inspireState;
        }

        public void setInspireState(String inspireState) {
            this.inspireState = inspireState;
        }
    }

    /**
     * Media switches read from snake_case keys; every field except storyState is deprecated but
     * still filled from JSON.
     */
    public static class MediaBean implements IKeepInnerBean {

        @SerializedName("mv_re_state")
        @Deprecated
        private String mvRe;

        @SerializedName("natural_state")
        @Deprecated
        private String natural;

        @SerializedName("app_state")
        @Deprecated
        private String appState;

        @SerializedName("banner_state")
        @Deprecated
        private String banner;

        @SerializedName("box_state")
        @Deprecated
        private String box;

        /**
         * The field name differs from its key "download_state". The annotation fixes the key, but
         * the getter and setter carry the field's spelling.
         */
        @SerializedName("download_state")
        @Deprecated
        private String donwloadType;

        @SerializedName("box_style")
        @Deprecated
        private String boxStyle;

        @SerializedName("introduction_state")
        @Deprecated
        private String introduction;

        @SerializedName("game_re_state")
        @Deprecated
        private String gameRe;

        /**
         * Reads "shutdown_state", a different key from AdBean's "shutdownState"; the two values
         * are independent.
         */
        @SerializedName("shutdown_state")
        @Deprecated
        private String shutDown;

        @SerializedName("infix_state")
        @Deprecated
        private String infix;

        @SerializedName("push_state")
        @Deprecated
        private String push;

        @SerializedName("ad_wall_state")
        @Deprecated
        private String adWallState;

        @SerializedName("welcome_re_state")
        @Deprecated
        private String welcomeRe;

        @SerializedName("activity_inspire_state")
        @Deprecated
        private String activityInspireState;

        /**
         * Reads "startup_state", distinct from the "startUpState" key used by AdBean and
         * ThirdAdBean.
         */
        @SerializedName("startup_state")
        @Deprecated
        private String startUp;

        @SerializedName("pay_for_state")
        @Deprecated
        private String pay4Ad;

        @SerializedName("accompany_state")
        @Deprecated
        private String accompanyState;

        /**
         * The one MediaBean switch not marked deprecated, read from the camelCase key
         * "storyState".
         */
        @SerializedName("storyState")
        private String storyState;

        public String getAccompanyState() {
            return accompanyState;
        }

        public String getActivityInspireState() {
            return activityInspireState;
        }

        public String getAdWallState() {
            return adWallState;
        }

        public String getAppState() {
            return appState;
        }

        public String getBanner() {
            return banner;
        }

        public String getBox() {
            return box;
        }

        public String getBoxStyle() {
            return boxStyle;
        }

        public String getDonwloadType() {
            return donwloadType;
        }

        public String getGameRe() {
            return gameRe;
        }

        public String getInfix() {
            return infix;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getMvRe() {
            return mvRe;
        }

        public String getNatural() {
            return natural;
        }

        public String getPay4Ad() {
            return pay4Ad;
        }

        public String getPush() {
            return push;
        }

        /**
         * Unlike AdBean.getShutDown, this returns null when the key is absent.
         */
        public String getShutDown() {
            return shutDown;
        }

        public String getStartUp() {
            return startUp;
        }

        /**
         * May return null when "storyState" is absent.
         */
        public String getStoryState() {
            return storyState;
        }

        public String getWelcomeRe() {
            return welcomeRe;
        }

        public void setAccompanyState(String accompanyState) {
            this.accompanyState = accompanyState;
        }

        public void setActivityInspireState(String activityInspireState) {
            this.activityInspireState = activityInspireState;
        }

        public void setAdWallState(String adWallState) {
            this.adWallState = adWallState;
        }

        public void setAppState(String appState) {
            this.appState = appState;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setBox(String box) {
            this.box = box;
        }

        public void setBoxStyle(String boxStyle) {
            this.boxStyle = boxStyle;
        }

        public void setDonwloadType(String donwloadType) {
            this.donwloadType = donwloadType;
        }

        public void setGameRe(String gameRe) {
            this.gameRe = gameRe;
        }

        public void setInfix(String infix) {
            this.infix = infix;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setMvRe(String mvRe) {
            this.mvRe = mvRe;
        }

        public void setNatural(String natural) {
            this.natural = natural;
        }

        public void setPay4Ad(String pay4Ad) {
            this.pay4Ad = pay4Ad;
        }

        public void setPush(String push) {
            this.push = push;
        }

        public void setShutDown(String shutDown) {
            this.shutDown = shutDown;
        }

        public void setStartUp(String startUp) {
            this.startUp = startUp;
        }

        public void setStoryState(String storyState) {
            this.storyState = storyState;
        }

        public void setWelcomeRe(String welcomeRe) {
            this.welcomeRe = welcomeRe;
        }
    }

    /**
     * Third-party service flags held as ints and read from keys equal to the field names, e.g.
     * "hwAnaly"; a missing key gives 0.
     */
    public static class ThirdServicesBean implements IKeepInnerBean {

        private int perfManage;
        private int hwAnaly;
        private int abTest;
        private int remoteConfig;

        public int getAbTest() {
            return abTest;
        }

        public int getHwAnaly() {
            return hwAnaly;
        }

        public int getPerfManage() {
            return perfManage;
        }

        public int getRemoteConfig() {
            return remoteConfig;
        }

        public void setAbTest(int abTest) {
            this.abTest = abTest;
        }

        public void setHwAnaly(int hwAnaly) {
            this.hwAnaly = hwAnaly;
        }

        public void setPerfManage(int perfManage) {
            this.perfManage = perfManage;
        }

        public void setRemoteConfig(int remoteConfig) {
            this.remoteConfig = remoteConfig;
        }
    }

    /**
     * Third-party ad switches. They share the key names "startUpState" and "bannerState" with
     * AdBean but are read from a separate group, so the values can differ.
     */
    public static class ThirdAdBean implements IKeepInnerBean {

        @SerializedName("startUpState")
        private String startUp;

        /**
         * Read from the short key "fullState" despite the longer field name.
         */
        @SerializedName("fullState")
        private String startupJumpUrlAreaFullState;

        @SerializedName("bannerState")
        private String banner;

        @SerializedName("netWorkState")
        private String netWork;

        @SerializedName("closeBannerState")
        private String closeBannerState;

        @SerializedName("collectState")
        private String collectState;

        /**
         * Kept as a string, not a number, so any numeric parsing happens at the caller.
         */
        @SerializedName("collectInterval")
        private String collectInterval;

        public String getBanner() {
            return banner;
        }

        public String getCloseBannerState() {
            return closeBannerState;
        }

        /**
         * Maps null to "", so callers that parse it as a number must handle the empty string.
         */
        public String getCollectInterval() {
            return collectInterval == null ? "" : collectInterval;
        }

        public String getCollectState() {
            return collectState == null ? "" : collectState;
        }

        /**
         * May return null when "netWorkState" is absent.
         */
        public String getNetWork() {
            return netWork;
        }

        public String getStartUp() {
            return startUp;
        }

        /**
         * Returns "" when "fullState" is absent.
         */
        public String getStartupJumpUrlAreaFullState() {
            return startupJumpUrlAreaFullState == null ? "" : startupJumpUrlAreaFullState;
        }


        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setCloseBannerState(String closeBannerState) {
            this.closeBannerState = closeBannerState;
        }

        public void setCollectInterval(String collectInterval) {
            this.collectInterval = collectInterval;
        }

        public void setCollectState(String collectState) {
            this.collectState = collectState;
        }

        public void setNetWork(String netWork) {
            this.netWork = netWork;
        }

        public void setStartUp(String startUp) {
            this.startUp = startUp;
        }

        /**
         * Stores null as is; the getter turns it into "".
         */
        public void setStartupJumpUrlAreaFullState(String startupJumpUrlAreaFullState) {
            this.startupJumpUrlAreaFullState = startupJumpUrlAreaFullState;
        }
    }
}
