/*
 * Holds one data download: the file URL, its update time and the weight bands that
 * requestRecommendDataList builds from the algorithm config.
 */
package com.ralbetec.jalnoren.world.recommend;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendData {


    @SerializedName("filepath")
    public String filePath;
    @SerializedName("filetime")
    public long fileUpdateTime;
    List<RecommendWeightItem> config;

}
