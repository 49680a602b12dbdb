package com.ralbetec.jalnoren.world.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

import java.util.List;

/**
 * 主页推荐接口
 */
public interface IRecommend {

    /**
     * @return 是否启用
     */
    boolean isEnable();

    /**
     * 功能类型
     */
    int getClassifyType();

    /**
     * 获取当前所有的key List
     */
    @NonNull
    List<String> getAllRecommendKeyList();

    /**
     * show时间变化
     */
    void onShowTimeChange(String showTime);

    /**
     * 分类项中更新当前所有的key和对应的index
     * @return 推荐项的数据列表
     */
    @Nullable
    List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean bean, int column);

    /**
     * 更新本地数据
     */
    void updateServerData();
}
