/*
 * Maps a range of show counts to a weight. The ranking matches a count that is at least startNum
 * and at most endNum, and an endNum of -1 leaves the top of the range open. Gson reads the fields
 * from snake_case keys, and the second constructor copies a server config entry.
 */
package com.ralbetec.jalnoren.world.recommend.bean;

import com.jalnoren.app.inithelper.config.AlgorithmConfigBean;
import com.google.gson.annotations.SerializedName;

/**
 * -------------------------------------------
 * 描 述： 游戏展示次数对应的权重值
 * <p>
 * -------------------------------------------
 */
public class RecommendWeightItem {

    public RecommendWeightItem() {
    }

    public RecommendWeightItem(AlgorithmConfigBean.ConfigBean bean) {
        this.endNum = bean.endNum;
        this.startNum = bean.startNum;
        this.weight = bean.weight;
    }

    // 起始值
    @SerializedName("start_num")
    public int startNum;
    // 结束值
    @SerializedName("end_num")
    public int endNum;

    // 对应的权重值
    @SerializedName("weight")
    public float weight;
}
