/*
 * Tracks which theme image URLs were requested and which loaded successfully. It then reports
 * loading progress at 5, 10, 20 and 60 seconds after the first startDelayTimeSubmit call, to both
 * Sharjah and Aiolos. Both URL sets are static and only grow, so every report counts all URLs seen
 * since startup.
 */
package com.jalnoren.color.analytics.sharjah.point;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;
import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;
import com.jalnoren.color.download.PackageDownEventListener;
import com.jalnoren.color.utils.KidsAppUtil;
import com.jalnoren.utils.thread.KidsRunnable;
import com.jalnoren.utils.thread.KidsThreadUtil;

import java.util.HashSet;

public class ThemeImageSharjahPoint {

    // 请求URL信息内容
    private static final HashSet<String> requestSet = new HashSet<>();
    // 正确响应的URL内容
    private static final HashSet<String> responseSuccSet = new HashSet<>();
    /**
     * Once set, this flag makes startDelayTimeSubmit schedule its reports only once per process.
     */
    private static boolean startHandle = false;

    /**
     * 添加请求内容
     */
    public static void addRequestUrl(String url) {
        // Null or empty URLs are ignored, and a repeated URL is stored once.
        if (!TextUtils.isEmpty(url) && !requestSet.contains(url)) {
            requestSet.add(url);
        }
    }

    /**
     * 添加响应内容
     */
    public static void addSuccResponseUrl(String url) {
        if (!TextUtils.isEmpty(url) && !responseSuccSet.contains(url)) {
            responseSuccSet.add(url);
        }
    }

    /**
     * 开启延迟打点
     */
    public static void startDelayTimeSubmit() {
        if (startHandle) {
            return;
        }
        // The flag is set before scheduling, so a call made while the tasks are pending returns at
        // once.
        startHandle = true;
        int[] delayTimes = {5, 10, 20, 60};
        for (int delayTime : delayTimes) {
            // Each task is named with its delay and posted with delayTime * 1000, so 20 becomes
            // 20000.
            KidsThreadUtil.executeMainDelay(new KidsRunnable("timeMainImageLoad" + delayTime) {
                @Override
                public void run() {
                    ThemeImageSharjahPoint.timeMainImageLoad(delayTime);
                }
            }, delayTime * 1000);
        }
    }

    // 延迟时间打点事件上报
    private static void timeMainImageLoad(int delayTime) {
        // 请求响应的结果
        HashSet<String> requestCopySet = new HashSet<>(requestSet);
        // 有请求结果
        requestCopySet.retainAll(PackageDownEventListener.getRequestSet());
        // 有正确响应
        requestCopySet.removeAll(responseSuccSet);
        // Unshown means URLs both requested here and present in PackageDownEventListener's set,
        // minus the successes. For requested {a,b,c}, listener {a,b} and successes {a}, that
        // leaves {b}, so the count is 1. The Aiolos count below is requestSet size minus success
        // size, which is 3 - 1 = 2 here.
        int unLoadNum = requestCopySet.size();
        // "show" counts every successful URL, whether or not it was added through addRequestUrl.
        new SharjahPoint(SharjahEvent.MainImageLoad)
                .addParam("time", delayTime + "秒")
                // 加载成功的
                .addParam("show", responseSuccSet.size())
                // 未展示的参数
                .addParam("unShown", unLoadNum)
                // 是否为新用户
                .addParam("user", KidsAppUtil.isUserFirstStartApp() ? "新用户" : "老用户")
                .report();

        // Aiolos 打点事件
        new AiolosPoint(AiolosEvent.COMMON_PAGE_IMAGE_LOAD)
                .addParam1(delayTime + "秒")
                .addParam2(String.valueOf(requestSet.size() - responseSuccSet.size()))
                .report();
    }

}
