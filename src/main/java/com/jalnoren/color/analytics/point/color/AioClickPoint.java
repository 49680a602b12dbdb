/*
 * Static helpers record click, push-entry and launch-time events: each builds a private
 * AioClickPoint for one AiolosEvent, chains up to two string params, then calls report(). Two
 * static fields carry state between calls. cutTabTitle is written by reportTabClick and read by
 * reportItemClick, so item clicks carry the last tab chosen, or "首页" before any tab click.
 * sLaunchStartTime is written by reportLaunchTimeStart and read by reportLaunchTimeEnd, so the
 * start call must come first. reportDrawComplete reuses the count buckets from
 * AioThemePoint.getReportOptionInfo.
 */
package com.jalnoren.color.analytics.point.color;

import android.text.TextUtils;

import com.jalnoren.color.analytics.point.AiolosEvent;
import com.jalnoren.color.analytics.point.AiolosPoint;

public class AioClickPoint extends AiolosPoint {

    /**
     * Epoch milliseconds stored by reportLaunchTimeStart; it stays 0 until then, so an end call
     * without a start measures from the epoch and lands in the "60秒以上" bucket.
     */
    private static long sLaunchStartTime;

    /**
     * 推送进入，本地推送或服务端推送
     */
    public static void pushEnter(boolean isLocal, String value) {
        // A null or empty value is replaced by "主页" in param2.
        new AioClickPoint(AiolosEvent.COMMON_PUSH).addParam1(isLocal ? "本地推送" : "服务端推送").addParam2(TextUtils.isEmpty(value) ? "主页" : value).report();
    }

    /**
     * 切换放大和缩小
     */
    public static void reportBigBtnClick(boolean isBig, String value) {
        new AioClickPoint(AiolosEvent.COMMON_EDIT_PAGE_BIG_CLICK).addParam1(isBig ? "放大" : "缩小").addParam2(value).report();
    }

    /**
     * 页面内点击事件
     */
    public static void reportPageBtnClick(String tabName, String btnName) {
        new AioClickPoint(AiolosEvent.COMMON_EDIT_PAGE_BTN_CLICK).addParam1(tabName).addParam2(btnName).report();
    }

    /**
     * 首页tab点击
     */
    public static void reportTabClick(String findName, boolean auto) {
        // Stored before reporting so later reportItemClick calls send this tab as their second
        // param.
        cutTabTitle = findName;
        new AioClickPoint(AiolosEvent.COMMON_TAB_CLICK).addParam1(cutTabTitle).addParam2(auto ? "自动" : "手动").report();
    }

    /**
     * 分类查找Tab点击
     */
    public static void reportClassifyTabClick() {
        new AioClickPoint(AiolosEvent.COMMON_CLASSIFY_TAB_CLICK).report();
    }

    /**
     * item 点击事件
     */
    public static String cutTabTitle = "首页";

    /**
     * param2 is the tab title last stored by reportTabClick, or the "首页" default.
     */
    public static void reportItemClick(String findName) {
        new AioClickPoint(AiolosEvent.COMMON_ITEM_CLICK).addParam1(findName).addParam2(cutTabTitle).report();
    }

    /**
     * item 点击事件结果上报
     */
    public static void reportItemClickResult(String findName, String pageName) {
        new AioClickPoint(AiolosEvent.COMMON_ITEM_CLICK_RESULT).addParam1(findName).addParam2(pageName).report();
    }

    /**
     * 设置界面 switch 按钮
     */
    public static void reportSettingSwitchClick(String name, String state) {
        new AioClickPoint(AiolosEvent.COMMON_SETTING_SWITCH_CLICK).addParam1(name).addParam2(state).report();
    }

    /**
     * 设置界面 link 按钮
     */
    public static void reportSettingLinkClick(String findName) {
        new AioClickPoint(AiolosEvent.COMMON_SETTING_LINK_CLICK).addParam1(findName).report();
    }

    /**
     * 设置界面 我的作品 前往按钮
     */
    public static void reportOwnGoBtnClick() {
        new AioClickPoint(AiolosEvent.COMMON_GO_CLICK).report();
    }

    /**
     * 主界面开始时间统计
     */
    public static void reportLaunchTimeStart() {
        sLaunchStartTime = System.currentTimeMillis();
    }

    /**
     * 主界面加载好了
     */
    public static void reportLaunchTimeEnd() {
        // 加载耗时，单位秒
        long time = (System.currentTimeMillis() - sLaunchStartTime) / 1000;

        // Integer division truncates: 5999 ms gives 5 and "0-5秒", while 6000 ms gives 6 and
        // "6-10秒". A negative value, from a clock set back, fails every range and falls to
        // "60秒以上".
        String timeType;
        if (time >= 0 && time <= 5) {
            timeType = "0-5秒";
        } else if (time > 5 && time <= 10) {
            timeType = "6-10秒";
        } else if (time > 10 && time <= 20) {
            timeType = "11-20秒";
        } else if (time > 20 && time <= 60) {
            timeType = "21-60秒";
        } else {
            timeType = "60秒以上";
        }

        new AioClickPoint(AiolosEvent.COMMON_LAUNCH_TIME).addParam1(timeType).report();
    }

    /**
     * 涂鸦 别人点赞
     */
    public static void communityDetailClick(String name) {
        new AioClickPoint(AiolosEvent.COMMUNITY_DETAIL_CLICK).addParam1(name).report();
    }

    /**
     * 涂鸦 点击推荐作品
     */
    public static void communityCreationClick(String name, String url) {
        new AioClickPoint(AiolosEvent.COMMUNITY_CREATION_CLICK).addParam1(name).addParam2(url).report();
    }

    /**
     * 发布点击
     */
    public static void communityPublishedClick(String success) {
        new AioClickPoint(AiolosEvent.COMMUNITY_PUBLISHED_CLICK).addParam1(success).report();
    }

    /**
     * 作品详情界面，点击别人留言
     */
    public static void communityMessageClick(String success, long time) {
        // The time is sent as its raw decimal string, with no bucketing.
        new AioClickPoint(AiolosEvent.COMMUNITY_MESSAGE_CLICK).addParam1(success).addParam2(String.valueOf(time)).report();
    }

    /**
     * 画画界面点击事件,含填充、自由涂鸦
     */
    public static void reportDrawClick(String pageName) {
        new AioClickPoint(AiolosEvent.COMMON_DRAW_CLICK).addParam1(pageName).report();
    }

    /**
     * 画画背景音乐 点击事件
     */
    public static void reportDrawBgmClick(String pageName) {
        // Builds a plain AiolosPoint rather than this subclass; the param chain and report() call
        // are the same.
        new AiolosPoint(AiolosEvent.COMMON_DRAW_BGM_BUTTON_CLICK).addParam1(pageName).report();
    }

    /**
     * 画画 完成
     */
    public static void reportDrawComplete(String pageName, int optionCount) {
        // optionCount is bucketed before sending, e.g. 12 becomes "6-15".
        new AioClickPoint(AiolosEvent.COMMON_DRAW_COMPLETE).addParam1(pageName).addParam2(AioThemePoint.getReportOptionInfo(optionCount)).report();
    }

    /**
     * 画画界面 完成使用情况
     */
    public static void reportDrawCompleteBtn(String pageName, boolean isFinish) {
        // Only the label is chosen here; whether 70% was reached is decided by the caller.
        new AioClickPoint(AiolosEvent.COMMON_DRAW_COMPLETE_PAGE_BTN_CLICK).addParam1(pageName).addParam2(isFinish ? "达到70%" : "未达到70%").report();
    }

    /**
     * 画画界面关闭 bgm 列表
     */
    public static void reportDrawBgmListClose(String pageName) {
        new AiolosPoint(AiolosEvent.COMMON_DRAW_BGM_LIST_CLOSE).addParam1(pageName).report();
    }

    /**
     * Private, so instances come only from the static helpers in this class.
     */
    private AioClickPoint(AiolosEvent event) {
        super(event);
    }
}
