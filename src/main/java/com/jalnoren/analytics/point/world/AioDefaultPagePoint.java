/*
 * Reports default-page analytics events. launch marks LAUNCH_KEY in Once and reports the count
 * Once returns for it, together with the locale country. exit reports a launch count taken from
 * WorldDefaultPageManager and clears the Once mark. It then zeroes its cached count, so further
 * exits in the same process send nothing.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;
import com.jalnoren.gamecore.manager.WorldDefaultPageManager;
import com.jalnoren.utils.KidsNetUtil;

import java.util.Locale;

import jonathanfinerty.once.Once;

/**
 * 默认页埋点
 */
public class AioDefaultPagePoint extends AiolosPoint {

    protected AioDefaultPagePoint(AiolosEvent event) {
        super(event);
    }

    private static final String LAUNCH_KEY = "DefaultPageLaunchCount";
    /**
     * -1 means not yet loaded. Only exit writes this field; launch uses its own local variable of
     * the same name.
     */
    private static int launchCount = -1;

    /**
     * 启动默认页。ONLY ONCE
     */
    public static void launch() {
        //ONLY ONCE处理唯一性
        Once.markDone(LAUNCH_KEY);
        //启动次数
        int launchCount = Once.getCount(LAUNCH_KEY);
        new AioDefaultPagePoint(AiolosEvent.DEFAULT_PAGE_LAUNCH)
                .addParam1(launchCount + "")
                .addParam2(Locale.getDefault().getCountry())
                .report();
    }

    /**
     * 退出默认页
     */
    public static void exit() {
        // The manager is asked only while the field is -1; a result of 0 or less is cached and
        // skips the report.
        if (launchCount == -1) launchCount = WorldDefaultPageManager.get().getDefaultPageLaunchCount();
        if (launchCount > 0) {
            Once.clearDone(LAUNCH_KEY);
            // param1 carries the launch count; the field is zeroed only after it is reported.
            new AioDefaultPagePoint(AiolosEvent.DEFAULT_PAGE_EXIT).addParam1(launchCount + "").report();
            launchCount = 0;
        }
    }

    /**
     * 默认页下载完成
     */
    public static void downloadSuccess() {
        // param1 is the connection type from KidsNetUtil, whereas downloadStart sends the country.
        new AioDefaultPagePoint(AiolosEvent.DEFAULT_PAGE_DOWNLOAD_SUCCESS).addParam1(KidsNetUtil.getConnectTypeAnalysis()).report();
    }

    /**
     * 默认页开始下载
     */
    public static void downloadStart() {
        new AioDefaultPagePoint(AiolosEvent.DEFAULT_PAGE_DOWNLOAD_START).addParam1(Locale.getDefault().getCountry()).report();
    }
}
