/*
 * Contract for the routed plugin that Act005Pao forwards to; its popup, entry and timing methods
 * are reached by route lookup rather than a direct reference.
 */
package com.jalnoren.service.api.act005;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;

public interface IAct005 extends IARouteBaseProvider {
    /**
     * 检查并显示弹窗
     */
    boolean checkAndShowPopup();

    /**
     * 获取活动结束时间
     */
    long getEndTime();

    /**
     * 判断活动是否进行中
     */
    boolean isActive();

    /**
     * 入口是否显示中
     */
    boolean isEntryShow();

    /**
     * 刷新入口
     */
    void refreshEntry();

    /**
     * 显示弹窗
     */
    void showPopup();
}
