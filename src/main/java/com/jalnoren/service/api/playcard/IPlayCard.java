package com.jalnoren.service.api.playcard;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.playcard.bean.ActivityLocalData;

/**
 * Plugin contract for the play card feature, looked up by route path through PlayCardPao; callers
 * outside the plugin should go through that facade, which supplies defaults when the plugin is
 * absent.
 */
public interface IPlayCard extends IARouteBaseProvider {

    /**
     * 是否可以接收领取
     *
     * @return 是否可以接收领取
     */
    boolean isActive();

    /**
     * 是否已领取
     *
     * @return 是否已领取
     */
    boolean hasClaimed();

    /**
     * 是否启用
     *
     * @return 是否启用
     */
    boolean isEnable();

    /**
     * 显示领取弹窗
     */
    void showReceivePopup();

    /**
     * 获取活动数据
     *
     * @return 活动数据
     */
    ActivityLocalData getActivityLocalData();

    /**
     * 刷新畅玩卡入口
     */
    void refreshPlayCardEntry();

}
