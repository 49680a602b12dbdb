/*
 * Two static converters map course items and media items to VideoItemBean, keeping list order. A
 * null list gives an empty new list, and null elements are skipped, so the result can be shorter
 * than the input.
 */
package com.jalnoren.plugin.videool;

import com.jalnoren.plugin.videool.bean.CourseVideoItemBean;
import com.jalnoren.plugin.videool.bean.NewVideoItemBean;
import com.jalnoren.plugin.videool.bean.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 把各接口的视频数据转成播放队列用的 VideoItemBean
 */
public class VideoBeanConvertUtils {

    public static List<VideoItemBean> convertCourseVideoItemBean(List<CourseVideoItemBean> list) {
        List<VideoItemBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (CourseVideoItemBean course : list) {
            if (course == null) {
                continue;
            }
            VideoItemBean video = new VideoItemBean();
            // Copies id, video id, name, image and tag; duration and pay type keep the
            // VideoItemBean defaults.
            video.setId(course.getId());
            video.setVideoId(course.getVideoId());
            video.setVideoName(course.getVideoName());
            video.setImg(course.getImg());
            video.setTag(course.getTag());
            result.add(video);
        }
        return result;
    }

    /**
     * isPay 为 1 的视频记为收费（PAY_TYPE_CHARGE），其余为免费
     */
    public static List<VideoItemBean> convertNewVideoItemBean(List<NewVideoItemBean> list) {
        List<VideoItemBean> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (NewVideoItemBean media : list) {
            if (media == null) {
                continue;
            }
            VideoItemBean video = new VideoItemBean();
            video.setId(media.getMediaID());
            // The media id serves as both the numeric id and the string video id: 42 gives id 42
            // and videoId "42".
            video.setVideoId(String.valueOf(media.getMediaID()));
            video.setVideoName(media.getName());
            video.setImg(media.getCoverUrl());
            video.setTag(media.getTag());
            video.setDuration(media.getDuration());
            // Any value other than 1, such as 0 or 2, counts as free.
            video.setGooglePayType(media.getIsPay() == 1 ? VideoItemBean.PAY_TYPE_CHARGE : VideoItemBean.PAY_TYPE_FREE);
            result.add(video);
        }
        return result;
    }
}
