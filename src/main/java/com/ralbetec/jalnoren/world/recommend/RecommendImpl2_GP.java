/*
 * Algorithm-driven recommendation rule 2 for the GP platform, with classify type 2. It takes the
 * key list from BaseRecommendImpl and moves the new-pop games to the front. It caps the result at
 * 11 games and builds column items through the shared GP helper. It is enabled only while the
 * remote recommendSwitch is on and the base class also agrees.
 */
package com.ralbetec.jalnoren.world.recommend;

import com.jalnoren.base.AppGlobal;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.plugins.pao.NewGamePopPao;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.jalnoren.world.impl.WorldClassifyColumnHelper;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

import java.util.List;

/**
 * Des：GP平台 使用算法配置的游戏列表 规则2
 */
public class RecommendImpl2_GP extends BaseRecommendImpl {

    private static RecommendImpl2_GP instance = new RecommendImpl2_GP();

    public static synchronized RecommendImpl2_GP getInstance() {
        return instance;
    }

    @Override
    public int getClassifyType() {
        return 2;
    }

    @Override
    protected int getRecommendSize() {
        return 11;
    }

    @Override
    protected List<WorldClassifyColumnItem> dealColumnItem(List<GameAndVideoBean> recommendBeans, String channel, String classifyid, int firstIndex, int pageSize) {
        return WorldClassifyColumnHelper.getGpRecommendColumnList(recommendBeans, channel, classifyid, firstIndex, pageSize, 2);
    }

    @Override
    public List<String> getRecommendKeyList() {
        // 算法提供的游戏列表
        List<String> recommendList = super.getRecommendKeyList();
        if (recommendList != null && recommendList.size() > 0) {
            // 取新弹窗信息列表
            List<String> newPopList = NewGamePopPao.getAllNewPopInfoList();
            // Example: an algorithm list [a, b, c] and a pop list [c, d] become [a, b] after
            // removeAll and [c, d, a, b] after addAll(0, ...). No key appears twice, and pop games
            // lead even when the algorithm never listed them; the base class's list is changed in
            // place.
            if (newPopList != null && newPopList.size() > 0) {
                // 将算法游戏中已在新弹窗列表的游戏删除
                recommendList.removeAll(newPopList);
                // 将新弹窗游戏放到列表最前面
                recommendList.addAll(0, newPopList);
            }
        }
        return recommendList;
    }

    @Override
    public boolean isEnable() {
        AppLogger.log("算法推荐", " 2gp " + AppGlobal.commonConfig.recommendSwitch);
        if (!AppGlobal.commonConfig.recommendSwitch) {
            return false;
        }
        return super.isEnable();
    }
}
