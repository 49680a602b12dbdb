/*
 * Provides a recommendation source that never recommends. isEnable is always false, no columns are
 * returned, the key list is a new empty list on each call, and updates and show-time changes do
 * nothing.
 */
package com.ralbetec.jalnoren.world.recommend.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.service.IRecommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：默认实现，其实就是什么故都不做
 */
public class DefaultRecommendImpl implements IRecommend {

    /**
     * 构造器
     */
    public DefaultRecommendImpl() {
    }

    @Nullable
    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean classifyBean, int screenType) {
        // Null means no recommend column for any classify entry.
        return null;
    }

    @Override
    public boolean isEnable() {
        return false;
    }

    @Override
    public int getClassifyType() {
        return 2;
    }

    /**
     * 展示时间发生了变化（预留方法）
     */
    @Override
    public void onShowTimeChange(String packageName) {

    }

    /********************推荐数据的核心**********************/

    @NonNull
    @Override
    public List<String> getAllRecommendKeyList() {
        // A fresh list is returned on each call, so a caller that adds to it changes nothing here.
        return new ArrayList<>();
    }

    @Override
    public void updateServerData() {

    }
}
