/*
 * Sets up the recommendation A/B test on BaseABTest with a fixed key, the variable name "abtest",
 * a display name and no default value.
 */
package com.ralbetec.jalnoren.world.recommend;

import com.jalnoren.abtest.BaseABTest;

import org.jetbrains.annotations.NotNull;

public class RecommendABTest extends BaseABTest {
    @NotNull
    @Override
    protected String getKey() {
        return "bfa19488a1295e374ea163b82ac244c1";
    }

    @NotNull
    @Override
    protected String getVar() {
        return "abtest";
    }

    @NotNull
    @Override
    protected String getDefaultValue() {
        return null;
    }

    @NotNull
    @Override
    protected String getABTestName() {
        return "算法推荐AB测试";
    }
}
