/*
 * Contract the video plugin implements; VideoOlPao looks it up by route path and forwards each of
 * its static calls to one of these methods.
 */
package com.jalnoren.service.api.video.interfaces;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.video.bean.VideoCacheBean;

import java.util.List;

public interface IVideoOl extends IARouteBaseProvider {
    int getDefaultVideoPageSize();

    /**
     * VideoOlPao only forwards values greater than zero.
     */
    void setVideoPageSize(int videoId, int videoPageSize);

    void toVideoAlbum(int albumId, String videoId);

    void toVideoAlbum(int id, int from, String videoId);

    void toVideoAlbum(int id,
                      int openFrom,
                      String type,
                      boolean isBasicAd,
                      boolean isXingXingAd);

    void toVideoPage(String type, String id);

    void playVideo(String videoId, String adNameFromBi, String from);

    void playSpecifiedVideo(String albumId, String videoId, String adNameFromBi, String from);

    /**
     * VideoOlPao returns this list directly, so implementations must not return null.
     */
    @NonNull
    List<VideoCacheBean> getVideoCacheList();

    void deleteVideoCache(List<VideoCacheBean> beans);
}
