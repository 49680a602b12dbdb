/*
 * Carries one loaded ad from a network adapter to the app: the ad id, provider, render mode,
 * download flag and an AdNativeContentBean with the creative. The ten-argument setContentBean
 * builds that content from a network's native fields. rewardSkip holds a callback object that Java
 * serialization leaves out.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdProviderType;
import com.ralbetec.jalnoren.ad.core.IRewardSkip;

import java.util.List;

/**
 * One loaded ad as the SDK hands it to the app: its network, render mode and content.
 */
public class AdNativeBean {
    private String adId;
    private AdProviderType adProviderType;
    /** AdParam.NativeContentType of the creative. */
    private int mode;
    private boolean downloadApp;
    private AdNativeContentBean content;
    /**
     * Transient, so Java serialization of the bean leaves the callback out, and a deserialized
     * copy has it null.
     */
    private transient IRewardSkip rewardSkip;

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public AdProviderType getAdProviderType() { return adProviderType; }
    public void setAdProviderType(AdProviderType adProviderType) { this.adProviderType = adProviderType; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public boolean isDownloadApp() { return downloadApp; }
    public void setDownloadApp(boolean downloadApp) { this.downloadApp = downloadApp; }
    public AdNativeContentBean getContent() { return content; }
    public void setContent(AdNativeContentBean content) { this.content = content; }
    /**
     * Same as setContent; both setContentBean overloads replace the whole content rather than
     * merging into it.
     */
    public void setContentBean(AdNativeContentBean content) { this.content = content; }

    /** Fills the content from a network's native ad. */
    public void setContentBean(String title, String description, String source, String icon, List<String> imgList,
                               String ctaText, int videoWidth, int videoHeight, Object object) {
        // Each call makes a new content bean, so fields set earlier on the old one are dropped. A
        // null imgList keeps the new bean's empty default list.
        AdNativeContentBean c = new AdNativeContentBean();
        c.setTitle(title);
        c.setDescription(description);
        c.setSource(source);
        c.setIcon(icon);
        if (imgList != null) c.setImgList(imgList);
        c.setCtaText(ctaText);
        c.setVideoWidth(videoWidth);
        c.setVideoHeigth(videoHeight);
        c.setObject(object);
        this.content = c;
    }
    public IRewardSkip getRewardSkip() { return rewardSkip; }
    public void setRewardSkip(IRewardSkip rewardSkip) { this.rewardSkip = rewardSkip; }

    @Override
    public String toString() {
        return "AdNativeBean{" + adProviderType + ", adId=" + adId + ", mode=" + mode + "}";
    }
}
