/*
 * Singleton recommender of classify type 2. It turns up to three similar games into a normal
 * column layout and puts an A/B test gate in front of the base check for a non-empty ranking.
 */
package com.ralbetec.jalnoren.world.recommend;

import android.text.TextUtils;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.ralbetec.android.base.util.AppLogger;
import com.ralbetec.jalnoren.world.impl.WorldClassifyColumnHelper;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

import java.util.List;

/**
 * Describe:推荐位的实现类
 */

public class RecommendImpl extends BaseRecommendImpl {

    /**
     * The base constructor calls initData before this initializer runs, so the null check in
     * initData skips the A/B request while the singleton is being built.
     */
    RecommendABTest recommendABTest = new RecommendABTest();

    @Override
    public int getClassifyType() {
        return 2;
    }

    @Override
    protected int getRecommendSize() {
        //常规的话相似的游戏固定取3个
        return 3;
    }

    /**
     * Created when the class is first used, and that also starts the base class's background load.
     */
    private static RecommendImpl instance = new RecommendImpl();

    public synchronized static RecommendImpl getInstance() {
        return instance;
    }

    @Override
    protected List<WorldClassifyColumnItem> dealColumnItem(List<GameAndVideoBean> recommendList, String classifyName, String classifyId, int position, int prePosition) {
        return WorldClassifyColumnHelper.getColumnListByNormal(recommendList, classifyName, classifyId, position, prePosition);
    }

    @Override
    protected void initData() {
        if (recommendABTest != null) recommendABTest.requestData();
        super.initData();
    }

    @Override
    public boolean isEnable() {
        if (recommendABTest != null) {
            AppLogger.d(BaseRecommendImpl.TAG, "ABTest：" + recommendABTest.getValue());
            // An empty value or "0" turns recommendations off; any other value falls through to
            // the base check for a non-empty ranking.
            if (TextUtils.isEmpty(recommendABTest.getValue())) {
                return false;
            } else if (TextUtils.equals(recommendABTest.getValue(), "0")) {
                return false;
            }
        }
        return super.isEnable();
    }
}
