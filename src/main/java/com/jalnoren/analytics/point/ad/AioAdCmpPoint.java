/*
 * Reports consent, consent-button, main-page and child-verification analytics events. Each static
 * method builds one AiolosPoint for a fixed event, attaches at most one parameter and sends it.
 * The two consent-update timing methods share AD_CMP_CONSENT_TIME, one calling startEvent and the
 * other endEvent, so callers pair them on that same event, start first.
 */
package com.jalnoren.analytics.point.ad;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * 描述：广告CMP统计
 */
public class AioAdCmpPoint {
    /**
     * 更新失败
     */
    public static void consentInfoFail(String error) {
        new AiolosPoint(AiolosEvent.AD_CMP_CONSENT_FAIL)
                .addParam1(error)
                .report();
    }

    /**
     * CMP更新数据状态
     *
     * @param status 向GDPR确认您是否有资格显示广告
     */
    public static void consentInfoStatus(String status) {
        // The status string goes through as param1 unchanged, with no check for null or empty.
        new AiolosPoint(AiolosEvent.AD_CMP_CONSENT_STATUS)
                .addParam1(status)
                .report();
    }

    /**
     * 广告：CMP弹窗展示
     */
    public static void cmpShow() {
        new AiolosPoint(AiolosEvent.CMP_DIALOG_SHOW)
                .report();
    }

    /**
     * GDPR协议更新结束
     */
    public static void consentInfoUpdateEnd() {
        // This is the closing half of the AD_CMP_CONSENT_TIME pair opened by
        // consentInfoUpdateStart.
        new AiolosPoint(AiolosEvent.AD_CMP_CONSENT_TIME)
                .endEvent();
    }

    /**
     * GDPR协议更新开始
     */
    public static void consentInfoUpdateStart() {
        new AiolosPoint(AiolosEvent.AD_CMP_CONSENT_TIME)
                .startEvent();
    }

    /**
     * 广告协议按钮点击
     */
    public static void consentRevocationClick() {
        new AiolosPoint(AiolosEvent.CONSENT_BTN_CLICK)
                .report();
    }

    /**
     * 广告协议按钮展示
     */
    public static void consentRevocationShow() {
        new AiolosPoint(AiolosEvent.CONSENT_BTN_SHOW)
                .report();
    }

    /**
     * 主页面展示
     */
    public static void mainPageShow() {
        new AiolosPoint(AiolosEvent.MAIN_PAGE_SHOW)
                .report();
    }

    /**
     * 儿童校验结果
     * 结果 成功1  失败0 其他未知
     */
    public static void verifyResult(int result) {
        // Maps the integer to a label: 1 gives "成功" and 0 gives "失败". Any other value, such as -1
        // or 2, falls to "未知", so the report always carries one of three strings.
        String str;
        if (result == 1) {
            str = "成功";
        } else if (result == 0) {
            str = "失败";
        } else {
            str = "未知";
        }
        new AiolosPoint(AiolosEvent.CMP_VERIFY_DIALOG_RESULT)
                .addParam1(str)
                .report();
    }

    /**
     * 儿童校验弹窗展示
     *
     * @param isFirst 是否是启动场景
     */
    public static void verifyShow(boolean isFirst) {
        // A true isFirst tags the show as the launch scene, and false tags it as any other scene.
        new AiolosPoint(AiolosEvent.CMP_VERIFY_DIALOG_SHOW)
                .addParam1(isFirst ? "启动场景" : "其他场景")
                .report();
    }
}
