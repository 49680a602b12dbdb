/*
 * Static facade that forwards video calls to a plugin looked up by route path through
 * ARouteModuleManager. Every method performs a fresh lookup with get(). When no plugin is
 * registered, it does nothing or returns a fallback, so callers never need a null check. A
 * separate static flag records whether the user came back from the video page, independent of the
 * plugin.
 */
package com.jalnoren.service.api.video;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.video.bean.VideoCacheBean;
import com.jalnoren.service.api.video.interfaces.IVideoOl;

import java.util.ArrayList;
import java.util.List;

public class VideoOlPao {

    /**
     * Falls back to 100 when the plugin is absent, so callers always get a usable page size.
     */
    public static int getDefaultVideoPageSize() {
        IVideoOl provider = get();
        if (provider == null) {
            return 100;
        }
        return provider.getDefaultVideoPageSize();
    }

    public static void setVideoPageSize(int videoId, int videoPageSize) {
        // Sizes of zero or below are dropped before the plugin lookup, e.g. setVideoPageSize(7, 0)
        // or setVideoPageSize(7, -3) has no effect.
        if (videoPageSize <= 0) {
            return;
        }
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.setVideoPageSize(videoId, videoPageSize);
    }

    public static void toVideoAlbum(int albumId, String videoId) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.toVideoAlbum(albumId, videoId);
    }

    public static void toVideoAlbum(int id, int from, String videoId) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.toVideoAlbum(id, from, videoId);
    }

    public static void toVideoAlbum(int id,
                                    int openFrom,
                                    String type,
                                    boolean isBasicAd,
                                    boolean isXingXingAd) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.toVideoAlbum(id, openFrom, type, isBasicAd, isXingXingAd);
    }

    public static void toVideoPage() {
        // Forwards null for both type and id to the two-argument overload.
        toVideoPage(null, null);
    }

    public static void toVideoPage(String type, String id) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.toVideoPage(type, id);
    }

    public static void playVideo(String videoId, String ad, String from) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.playVideo(videoId, ad, from);
    }

    public static void playSpecifiedVideo(String albumId, String ad, String from, String count) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.playSpecifiedVideo(albumId, ad, from, count);
    }

    @NonNull
    public static List<VideoCacheBean> getVideoCacheList() {
        IVideoOl provider = get();
        if (provider == null) {
            // A new empty list is returned on each missing-plugin call, which keeps the @NonNull
            // contract.
            return new ArrayList<>();
        }
        return provider.getVideoCacheList();
    }

    public static void deleteVideoCache(List<VideoCacheBean> beans) {
        IVideoOl provider = get();
        if (provider == null) {
            return;
        }
        provider.deleteVideoCache(beans);
    }

    /**
     * No result is cached here, so a plugin registered later is picked up on the next call.
     */
    private static IVideoOl get() {
        return (IVideoOl) ARouteModuleManager.get()
                .getPlugin("/Plugin_VideoOl/VideoOl");
    }

    /**
     * Process-wide static flag that starts false and is read and written only through the two
     * accessors below.
     */
    private static boolean isBackFromVideo;

    /**
     * 获取是否从Video页面返回的标记
     *
     * @return 标记
     */
    public static boolean isBackFromVideo() {
        return isBackFromVideo;
    }

    /**
     * 设置是否从Video页面返回的标记
     *
     * @param state 标记
     */
    public static void setBackFromVideo(boolean state) {
        isBackFromVideo = state;
    }
}
