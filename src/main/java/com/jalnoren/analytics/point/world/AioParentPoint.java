/*
 * Reports parent-centre account, contact and rating events, one point per call with no
 * deduplication here.
 */
package com.jalnoren.analytics.point.world;

import com.jalnoren.analytics.point.AiolosEvent;
import com.jalnoren.analytics.point.AiolosPoint;

/**
 * Description:源于整包 家长中心模块相关埋点
 */
public class AioParentPoint extends AiolosPoint {

    public static void myShow(boolean isLogin, boolean isMember) {
        // Login and membership flags become fixed text labels in param1 and param2.
        new AioParentPoint(AiolosEvent.PARENT_ACCOUNT_SHOW)//
                .addParam1(isLogin ? "已登录" : "未登录")//
                .addParam2(isMember ? "是会员" : "非会员")//
                .report();
    }

    public static void myClick(boolean isMember, String gameName) {
        // Membership moves to param1 here and the game name goes to param2, unlike myShow where
        // membership is param2.
        new AioParentPoint(AiolosEvent.PARENT_ACCOUNT_CLICK)//
                .addParam1(isMember ? "是会员" : "非会员")//
                .addParam2(gameName)//
                .report();
    }

    public static void contactLinkClick(String linkName) {
        new AioParentPoint(AiolosEvent.PARENT_CONTACT_LINK_CLICK)//
                .addParam1(linkName)//
                .report();
    }


    /**
     * Rate-button exposure and contact-menu clicks carry no parameters.
     */
    public static void rateButtonExplore() {
        new AioParentPoint(AiolosEvent.RATE_BUTTON_EXPLORE)//
                .report();
    }

    public static void contactMenuClick() {
        new AioParentPoint(AiolosEvent.PARENT_CONTACT_MENU_CLICK)//
                .report();
    }


    protected AioParentPoint(AiolosEvent event) {
        super(event);
    }
}
