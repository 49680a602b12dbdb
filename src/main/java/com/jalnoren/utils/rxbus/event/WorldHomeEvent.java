/*
 * Tells the world home page which refresh, loading or tab action to perform. delay stays 0 unless
 * the two-argument constructor sets it, and tabID is only set by assigning the field directly.
 */
package com.jalnoren.utils.rxbus.event;

/**
 * Description 世界首页事件
 */
public class WorldHomeEvent {

    public Action action;

    public long delay; // 延迟处理事件

    public String tabID; // 点击对应tab

    public WorldHomeEvent(Action action) {
        this.action = action;
    }

    public WorldHomeEvent(Action action,long delay) {
        this.action = action;
        this.delay =delay;
    }

    @Override
    public String toString() {
        // Only the action is printed; delay and tabID are left out.
        return "WorldHomeEvent{" +
                "action=" + action +
                '}';
    }

    public enum Action {
        RefreshRecent, // 刷新最近玩过数据
        RefreshData, // 刷新数据
        RefreshState, // 刷新状态
        RefreshServerData, // 刷新数据
        ShowLoading, // 显示loading，切换年龄中使用
        HideLoading, // 隐藏loading，切换年龄中使用

        TabClick,//分类点击切换
        RefreshRecommend, // 刷新推荐区域
    }
}
