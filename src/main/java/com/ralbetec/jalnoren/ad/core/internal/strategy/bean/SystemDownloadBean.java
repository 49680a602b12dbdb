/*
 * Holds one download request for the system download manager. It records what to fetch and under
 * which name, and how the download is presented: dialog title, confirm flag and notification flag.
 * It also keeps four urls tied to the steps from download start to install. getPostfix() maps the
 * TYPE constants to a file ending.
 */
package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/** A download an ad asks the system download manager for. */
public class SystemDownloadBean {
    /**
     * Download types, stored in type and read by getPostfix().
     */
    public static final int TYPE_APK = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_IMAGE = 2;

    /**
     * Meant to hold one of the TYPE constants; any other value is stored as well but gets no file
     * ending.
     */
    private int type;
    private String uniqueId;
    private String url;
    private String name;
    private String desc;
    private String downloadDialogTitle;
    private boolean downloadConfirm;
    private boolean showNotification;
    private String startDownloadUrl;
    private String downloadedUrl;
    private String startInstallUrl;
    private String installedUrl;

    /** File name ending of a download type. */
    public static String getPostfix(int type) {
        // Example: TYPE_VIDEO (1) gives ".mp4"; an unknown type such as 5 falls to the default and
        // gets an empty ending.
        switch (type) {
            case TYPE_APK: return ".apk";
            case TYPE_VIDEO: return ".mp4";
            case TYPE_IMAGE: return ".png";
            default: return "";
        }
    }

    /**
     * Plain accessors with no checks: any value, null included, is stored and returned as given.
     */
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUniqueId() { return uniqueId; }
    public void setUniqueId(String uniqueId) { this.uniqueId = uniqueId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getDownloadDialogTitle() { return downloadDialogTitle; }
    public void setDownloadDialogTitle(String title) { this.downloadDialogTitle = title; }
    public boolean isDownloadConfirm() { return downloadConfirm; }
    public void setDownloadConfirm(boolean downloadConfirm) { this.downloadConfirm = downloadConfirm; }
    public boolean isShowNotification() { return showNotification; }
    public void setShowNotification(boolean showNotification) { this.showNotification = showNotification; }
    public String getStartDownloadUrl() { return startDownloadUrl; }
    public void setStartDownloadUrl(String url) { this.startDownloadUrl = url; }
    public String getDownloadedUrl() { return downloadedUrl; }
    public void setDownloadedUrl(String url) { this.downloadedUrl = url; }
    public String getStartInstallUrl() { return startInstallUrl; }
    public void setStartInstallUrl(String url) { this.startInstallUrl = url; }
    public String getInstalledUrl() { return installedUrl; }
    public void setInstalledUrl(String url) { this.installedUrl = url; }
}
