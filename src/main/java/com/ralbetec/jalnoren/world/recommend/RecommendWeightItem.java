/*
 * Holds one weight-distribution entry, which Gson fills from the start_num, end_num and weight
 * JSON keys; it carries no logic.
 */
package com.ralbetec.jalnoren.world.recommend;

import com.google.gson.annotations.SerializedName;

/**
 * Describe: 推荐权重分配比例
 */

public class RecommendWeightItem {
    @SerializedName("start_num")
    public int startNum;        //开始位置数字
    @SerializedName("end_num")
    public int endNum;          //结束位置数字
    @SerializedName("weight")
    public float weight;        //权重比例
}
