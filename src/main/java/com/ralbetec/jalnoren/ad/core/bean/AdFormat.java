/*
 * Maps request params and placement format ids to one shared numbering, and maps those ids to
 * lower-case names.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import com.ralbetec.jalnoren.ad.core.AdParam;

/**
 * Ad format ids as the server's placement config numbers them.
 */
public class AdFormat {
    public static final int UNKNOWN = -1;
    public static final int BANNER = 0;
    public static final int SPLASH = 1;
    public static final int INTERSTITIAL = 2;
    public static final int FULL_VIDEO = 3;
    public static final int REWARD_VIDEO = 4;
    public static final int NATIVE = 5;
    public static final int VIDEO_PATCH = 6;
    public static final int FLOATING_BANNER = 7;

    /**
     * A null or unrecognised param fails every check and returns UNKNOWN. Native and NativeExpress
     * both map to 5, so the id cannot tell them apart.
     */
    public static int getAdFormat(AdParam.Base param) {
        if (param instanceof AdParam.Banner) return BANNER;
        if (param instanceof AdParam.Splash) return SPLASH;
        if (param instanceof AdParam.Interstitial) return INTERSTITIAL;
        if (param instanceof AdParam.FullVideo) return FULL_VIDEO;
        if (param instanceof AdParam.RewardVideo) return REWARD_VIDEO;
        if (param instanceof AdParam.VideoPatch) return VIDEO_PATCH;
        if (param instanceof AdParam.FloatingBanner) return FLOATING_BANNER;
        if (param instanceof AdParam.Native || param instanceof AdParam.NativeExpress) return NATIVE;
        return UNKNOWN;
    }

    public static String getFormatName(AdPlacement placement) {
        return placement == null ? "unknown" : getFormatName(placement.getFormat());
    }

    /**
     * Any id outside 0 to 7 gives unknown. For example, getAdFormat on a Splash param gives 1,
     * which names as splash, while -1 also names as unknown.
     */
    public static String getFormatName(int format) {
        switch (format) {
            case BANNER: return "banner";
            case SPLASH: return "splash";
            case INTERSTITIAL: return "interstitial";
            case FULL_VIDEO: return "full_video";
            case REWARD_VIDEO: return "reward_video";
            case NATIVE: return "native";
            case VIDEO_PATCH: return "video_patch";
            case FLOATING_BANNER: return "floating_banner";
            default: return "unknown";
        }
    }
}
