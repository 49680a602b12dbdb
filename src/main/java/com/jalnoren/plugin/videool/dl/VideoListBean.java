package com.jalnoren.plugin.videool.dl;

import com.jalnoren.plugin.videool.bean.CourseVideoItemBean;

import java.util.List;

/**
 * 视频列表接口返回的数据
 */
public class VideoListBean {
    private List<CourseVideoItemBean> data;

    /**
     * May be null; convertCourseVideoItemBean then returns an empty list.
     */
    public List<CourseVideoItemBean> getData() {
        return data;
    }

    public void setData(List<CourseVideoItemBean> data) {
        this.data = data;
    }
}
