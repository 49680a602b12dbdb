/*
 * Forwards online-video navigation to the service-layer VideoOlPao. The int video id is converted
 * to a string, and an empty string is passed as the second service argument.
 */
package com.jalnoren.plugins.pao;

/**
 * 描述：在线视频外观类，转给 com.jalnoren.service.api.video.VideoOlPao
 */
public class VideoOlPao {

    public static void toVideoAlbum(int albumId) {
        com.jalnoren.service.api.video.VideoOlPao.toVideoAlbum(albumId, "");
    }

    /**
     * 从首页视频位播放 videoId；videoList 为首页视频数据（json），播放队列由视频插件自己请求
     */
    public static void toVideoPage(int videoId, String videoList, String moduleName) {
        com.jalnoren.service.api.video.VideoOlPao.playVideo(String.valueOf(videoId), "", moduleName);
    }

    /**
     * Plays with an empty module name.
     */
    public static void playVideoList(int videoId, String videoList) {
        toVideoPage(videoId, videoList, "");
    }
}
