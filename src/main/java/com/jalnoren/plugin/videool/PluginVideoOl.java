/*
 * Provides the online video module as a routed service. The navigation methods open
 * IqiyiVideoActivity as an album, a list page or a single video, and the page size calls pass
 * through to VideoPageSizeUtil. The two cache methods walk the CacheManager map of keyed video
 * lists, resolve each video's local file, and either list the files that exist or delete them.
 */
package com.jalnoren.plugin.videool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.videool.activity.IqiyiVideoActivity;
import com.jalnoren.plugin.videool.bean.VideoItemBean;
import com.jalnoren.plugin.videool.manager.CacheManager;
import com.jalnoren.plugin.videool.util.VideoPageSizeUtil;
import com.jalnoren.service.api.video.bean.VideoCacheBean;
import com.jalnoren.service.api.video.interfaces.IVideoOl;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * 在线视频插件：打开视频专辑和播放页，专辑分页大小与已缓存视频
 */
@Route(path = "/Plugin_VideoOl/VideoOl")
public class PluginVideoOl implements IVideoOl {

    /**
     * Album id -1 selects the default page size kept by VideoPageSizeUtil.
     */
    private static final int DEFAULT_ALBUM_ID = -1;

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public int getDefaultVideoPageSize() {
        return VideoPageSizeUtil.getVideoPageSize(DEFAULT_ALBUM_ID);
    }

    @Override
    public void setVideoPageSize(int videoId, int videoPageSize) {
        VideoPageSizeUtil.setVideoPageSize(videoId, videoPageSize);
    }

    /**
     * 调用方在第二个参数给的是模块 id（首页专辑）或空，不是视频 id：从上次看的视频开始
     */
    @Override
    public void toVideoAlbum(int albumId, String from) {
        // The from argument is not used.
        IqiyiVideoActivity.toAlbum(albumId, -1);
    }

    /**
     * 调用方（首页的视频）在第二个参数给视频 id，第三个是模块 id
     */
    @Override
    public void toVideoAlbum(int albumId, int videoId, String from) {
        IqiyiVideoActivity.toAlbum(albumId, videoId);
    }

    /**
     * 网页路由在第二个参数给视频 id（-1 为不指定）
     */
    @Override
    public void toVideoAlbum(int albumId, int videoId, String type, boolean isBasicAd, boolean isXingXingAd) {
        IqiyiVideoActivity.toAlbum(albumId, videoId);
    }

    @Override
    public void toVideoPage(String type, String id) {
        // type and id become the key and category of a list page.
        IqiyiVideoActivity.toPage(type, id);
    }

    /**
     * 游戏的路由给的是要播的视频地址（videoPath）
     */
    @Override
    public void playVideo(String videoId, String adNameFromBi, String from) {
        // The first argument is passed as the path to play; key and category stay null, and the
        // other arguments are unused.
        IqiyiVideoActivity.toSingle(videoId, null, null);
    }

    /**
     * 游戏的路由给的是 appKey 和分类，播其中第一个视频
     */
    @Override
    public void playSpecifiedVideo(String albumId, String videoId, String adNameFromBi, String from) {
        // albumId and videoId become the key and category, so the activity plays the first video
        // of that list.
        IqiyiVideoActivity.toSingle(null, albumId, videoId);
    }

    /**
     * @return 本地文件存在的缓存视频，每个视频一条
     */
    @NonNull
    @Override
    public List<VideoCacheBean> getVideoCacheList() {
        List<VideoCacheBean> list = new ArrayList<>();
        // Tracks the ids already listed, because one video can sit under several keys; the first
        // key reached wins and becomes describe.
        Set<String> added = new HashSet<>();
        for (Map.Entry<String, List<VideoItemBean>> entry : CacheManager.getInstance().getVideoMapCache().entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            for (VideoItemBean video : entry.getValue()) {
                // add returns false for a repeated id, which skips the video before its file is
                // checked.
                if (video == null || !added.add(video.getVideoId())) {
                    continue;
                }
                String path = CacheManager.getInstance().getLocalVideoPath(video);
                // Videos with no path or no file on disk are left out, though their id still stays
                // in added.
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                VideoCacheBean bean = new VideoCacheBean();
                bean.setVideoId(video.getVideoId());
                bean.setTitle(video.getVideoName());
                bean.setImgUrl(video.getImg());
                // Size in bytes and last-modified time in milliseconds come from the file; File
                // gives 0 for both if the file disappears in between.
                bean.setPackSize(new File(path).length());
                bean.setUseTime(new File(path).lastModified());
                // describe holds the map key under which the video was found.
                bean.setDescribe(entry.getKey());
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * 删除这些视频的本地文件
     */
    @Override
    public void deleteVideoCache(List<VideoCacheBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }
        // Collecting the ids into a set lets each cached video be checked with one lookup; null
        // beans are skipped.
        Set<String> ids = new HashSet<>();
        for (VideoCacheBean bean : beans) {
            if (bean != null) {
                ids.add(bean.getVideoId());
            }
        }
        // Every list is walked, so a video under several keys is reached more than once; after the
        // first delete, isFile fails and the later passes do nothing.
        for (List<VideoItemBean> videos : CacheManager.getInstance().getVideoMapCache().values()) {
            if (videos == null) {
                continue;
            }
            for (VideoItemBean video : videos) {
                if (video == null || !ids.contains(video.getVideoId())) {
                    continue;
                }
                String path = CacheManager.getInstance().getLocalVideoPath(video);
                // A failed delete is only logged; the loop goes on and the caller is told nothing.
                if (path != null && new File(path).isFile() && !new File(path).delete()) {
                    KidsLogUtil.e(KidsLogTag.Video, "delete failed " + path);
                }
            }
        }
    }
}
