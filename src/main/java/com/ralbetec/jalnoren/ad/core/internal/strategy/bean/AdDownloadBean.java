package com.ralbetec.jalnoren.ad.core.internal.strategy.bean;

/** A download started by an ad, with the report urls of its steps. */
public class AdDownloadBean {
    public int type;
    /**
     * The four report urls below match those of SystemDownloadBean.
     */
    public String uniqueId;
    public long downloadId;
    public String downloadUrl;
    public String path;
    public long downloadTime;
    /** 0 downloading, 1 downloaded, 2 installed. */
    public int state;
    public String startDownloadUrl;
    public String downloadedUrl;
    public String startInstallUrl;
    public String installedUrl;
}
