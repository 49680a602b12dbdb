/*
 * Keeps a per-album video page size in a process-wide concurrent map. setVideoPageSize fills the
 * map, and getVideoPageSize reads it, falling back to the remote develop config when no positive
 * size was stored for the album.
 */
package com.jalnoren.plugin.videool.util;

import com.jalnoren.app.inithelper.config.ConfigInitHelper;
import com.jalnoren.app.inithelper.config.DevelopConfigBean;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.concurrent.ConcurrentHashMap;

public class VideoPageSizeUtil {

    private static ConcurrentHashMap<Integer, Integer> videoPageSizeMap = new ConcurrentHashMap<>();

    public final static int DEFAULT_VIDEO_PAGE_SIZE = 100;

    /**
     * 获取当前专辑页码下视频的个数
     */
    public static int getVideoPageSize(int albumId) {
        Integer videoPageSize = videoPageSizeMap.get(albumId);
        // A stored zero or negative size counts as missing, so the lookup falls through to the
        // config.
        if(videoPageSize != null && videoPageSize > 0) {
            return videoPageSize;
        }
        //如果没有获取到当前专辑的个数，默认从远程配置中获取
        DevelopConfigBean developConfigBean = ConfigInitHelper.getInstance().getDevelopConfigBean();
        // The config value wins only when it is above 100, e.g. config 50 gives 100 and config 150
        // gives 150.
        return developConfigBean.getVideoPageSize()>DEFAULT_VIDEO_PAGE_SIZE?developConfigBean.getVideoPageSize():DEFAULT_VIDEO_PAGE_SIZE;
    }

    public static void setVideoPageSize(Integer albumId, int pageSize) {
        // Non-positive ids are logged and dropped, so nothing is stored for them.
        if(albumId<=0) {
            KidsLogUtil.d(KidsLogTag.Video,"专辑id异常:"+albumId);
            return;
        }
        videoPageSizeMap.put(albumId, pageSize);
    }

}
