/*
 * One related-package entry in a similarity list. Gson maps the JSON keys target_package and
 * percent onto packName and percent. The ranking multiplies percent by the source game's weight
 * and sums the results per package.
 */
package com.ralbetec.jalnoren.world.recommend.bean;

import com.google.gson.annotations.SerializedName;

/**
 * -------------------------------------------
 * 描 述： 游戏的相似度
 * <p>
 * -------------------------------------------
 */
public class GameSimilarityItem {

    // 关联的包名
    @SerializedName("target_package")
    public String packName;

    // 对应的相似度百分比
    @SerializedName("percent")
    public float percent;

    @Override
    public String toString() {
        return "GameSimilarityItem{" +
                "packName='" + packName + '\'' +
                ", percent=" + percent +
                '}';
    }
}
