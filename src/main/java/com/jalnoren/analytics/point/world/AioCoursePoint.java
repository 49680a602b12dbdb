/*
 * Reports course home clicks, course page views and home-page exposures, throttling exposures per
 * course name through a shared static map of last report times.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:源于整包 课程相关埋点
 */
public class AioCoursePoint extends AiolosPoint {

    // 课程首页的 曝光
    private static Map<String, Long> homeItemShowTimeMap;

    public static void homeClick(String courseName) {
        new AioCoursePoint(AiolosEvent.COURSE_HOME_CLICK)//
                .addParam1(courseName)//
                .report();
    }

    public static void homeShow(String courseName) {
        // Created lazily on the first exposure; it keeps one entry per course name and is never
        // cleared.
        if (homeItemShowTimeMap == null) {
            homeItemShowTimeMap = new HashMap<>();
        }
        Long time = homeItemShowTimeMap.get(courseName);
        // Reports when the course was never seen or its last report is over 10 s old; shown at 0
        // s, 8 s and 12 s, only the 0 s and 12 s calls report, since the skipped call does not
        // move the stored time.
        if (time == null || (System.currentTimeMillis() - time > 10 * 1000)) {
            homeItemShowTimeMap.put(courseName, System.currentTimeMillis());
            new AioCoursePoint(AiolosEvent.COURSE_HOME_SHOW)//
                    .addParam1(courseName)//
                    .report();
        }
    }

    public static void pageShow(String courseName) {
        new AioCoursePoint(AiolosEvent.COURSE_PAGE_SHOW)//
                .addParam1(courseName)//
                .report();
    }

    protected AioCoursePoint(AiolosEvent event) {
        super(event);
    }
}
