package com.jalnoren.bean;

/**
 * The app's own ad material: what it shows (image, video, audio), what a tap does (openType with
 * openUrl or the app to open) and its flags.
 */
public class ADMediaBean {
    public String id;
    public String appKey;
    public String appName;
    public String openUrl;
    public String openType;
    public String image;
    public String localImage;
    public String video;
    public String videoFirstFrame;
    public String audio;
    /** "1" when the ad mark must be shown. */
    public String showMark;
    /** "1" when a parent must verify before the ad opens. */
    public String parentVerify;
    /** "1" when the app is downloaded without going to a store. */
    public String downloadDirectly;

    public String getAppKey() {
        return appKey;
    }

    public String getAppName() {
        return appName;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    /**
     * Only the exact string "1" counts. Null or any other value is false.
     */
    public boolean isParentVerify() {
        return "1".equals(parentVerify);
    }

    /**
     * Same rule as isParentVerify: only "1" is true.
     */
    public boolean isDownloadDirectly() {
        return "1".equals(downloadDirectly);
    }
}
