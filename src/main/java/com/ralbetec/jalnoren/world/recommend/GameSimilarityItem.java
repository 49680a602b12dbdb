/*
 * One similar game in the similarity JSON, read from target_package and percent.
 * calculateSimilarity multiplies percent by the source game's weight and adds the result to the
 * score for that package.
 */
package com.ralbetec.jalnoren.world.recommend;

import com.google.gson.annotations.SerializedName;

public class GameSimilarityItem {
    @SerializedName("target_package")
    public String packName;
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
