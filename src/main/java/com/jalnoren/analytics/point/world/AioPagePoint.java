/*
 * Reports page clicks for IP and single-theme entries with the name in param1, and a YouTube
 * no-network event with no parameters.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Description:源于整包 页面点击操作 埋点
 */
public class AioPagePoint extends AiolosPoint {


    /**
     * Each call builds and reports one point; nothing is deduplicated here.
     */
    public static void ipClick(String ipName) {
        new AioPagePoint(AiolosEvent.PAGE_IP_CLICK)//
                .addParam1(ipName)//
                .report();
    }

    public static void youtubeNoNet() {
        new AioPagePoint(AiolosEvent.YOUTUBE_NO_NET)//
                .report();
    }

    public static void singleThemeClick(String name) {
        new AioPagePoint(AiolosEvent.SINGLE_THEME_CLICK)//
                .addParam1(name)//
                .report();
    }


    private AioPagePoint(AiolosEvent event) {
        super(event);
    }
}
