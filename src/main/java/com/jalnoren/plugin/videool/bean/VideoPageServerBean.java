package com.jalnoren.plugin.videool.bean;

import java.util.List;

/**
 * 专辑分页接口返回的数据：专辑名、封面和本页视频
 */
public class VideoPageServerBean {
    private String albumName;
    private String coverUrl;
    private List<NewVideoItemBean> mediaList;

    public String getAlbumName() {
        // mediaList may be null; convertNewVideoItemBean then gives an empty list.
        return albumName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<NewVideoItemBean> getMediaList() {
        return mediaList;
    }
}
