package com.jalnoren.service.api.world.interfaces;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.api.game.bean.GameOpenParam;

/**
 * Des   世界模块对外接口
 */
public interface IWorld extends IARouteBaseProvider {
    /**
     * 跳转到列表页
     *
     * @param context
     * @return true表示成功跳转到列表页
     */
    boolean gotoMainActivity(Activity context);

    /**
     * 检测是否需要显示评分弹窗，需要时显示
     *
     * @param context
     * @param adapterVersionCode
     * @return 是否显示了评分弹窗
     */
    boolean checkAndShowRate(Activity context, int adapterVersionCode);

    /**
     * 展示评分信息
     *
     * @param shareMsg
     */
    void showRate(String shareMsg);

    /**
     * 刷新最近播放数据
     */
    void refreshRecentData();

    /**
     * 显示过期会员弹窗
     */
    void showVipExpired();

    /**
     * 主页是否在可见状态
     */
    boolean isMainActivityOnForeground();

    /**
     * 获取数据更新类
     */
    IGameUpdate getGameUpdate();

    /**
     * 获取游戏自动启动弹窗类
     */
    IGameAutoStart getGameAutoStartView();

    /**
     * 打开游戏
     */
    void openGame(@NonNull GameOpenParam param);
}
