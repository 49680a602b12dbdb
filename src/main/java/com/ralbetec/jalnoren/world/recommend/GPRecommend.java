/*
 * Exposes a single shared recommender that forwards every IRecommend call unchanged to a
 * FileRecommendImpl. The delegate is created once, in the private constructor, so all callers
 * share its state.
 */
package com.ralbetec.jalnoren.world.recommend;

import androidx.annotation.NonNull;

import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.recommend.impl.FileRecommendImpl;
import com.ralbetec.jalnoren.world.service.IRecommend;

import java.util.List;

/**
 * 世界版推荐（GP版，使用内置推荐数据）
 */
public class GPRecommend implements IRecommend {
    private static GPRecommend INSTANCE = null;

    private IRecommend recommendImpl;

    private GPRecommend() {
        recommendImpl = new FileRecommendImpl();
    }

    /**
     * Double-checked locking: the class lock is taken only while INSTANCE is null, and the second
     * null check stops two threads that raced past the first check from each creating an instance.
     */
    public static GPRecommend getInstance() {
        if (INSTANCE == null) {
            synchronized (GPRecommend.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GPRecommend();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    @NonNull
    public List<String> getAllRecommendKeyList() {
        return recommendImpl.getAllRecommendKeyList();
    }

    @Override
    public int getClassifyType() {
        return recommendImpl.getClassifyType();
    }

    @Override
    public List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean gameClassifyBean, int gameCount) {
        return recommendImpl.getRecommendItemList(gameClassifyBean, gameCount);
    }

    @Override
    public boolean isEnable() {
        return recommendImpl.isEnable();
    }

    @Override
    public void onShowTimeChange(String packageName) {
        // GameShowTimeUtil.onStop calls this after saving a new show duration, so the delegate can
        // recompute its recommendations.
        recommendImpl.onShowTimeChange(packageName);
    }

    @Override
    public void updateServerData() {
        recommendImpl.updateServerData();
    }
}
