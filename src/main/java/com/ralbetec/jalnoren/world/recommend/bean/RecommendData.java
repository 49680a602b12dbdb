package com.ralbetec.jalnoren.world.recommend.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：推荐相关数据
 */
public class RecommendData {

    // 推荐信息文件路径
    @SerializedName("filepath")
    public String filePath;

    // 排序规则
    public List<RecommendWeightItem> config;

    // 修改时间戳
    @SerializedName("filetime")
    public long fileUpdateTime;
}
