/*
 * Holds one game's parsed entry from the similarity file: the median of its past show time, which
 * its reader treats as seconds, and its filtered list of related packages with their similarity
 * percentages.
 */
package com.ralbetec.jalnoren.world.recommend.bean;

import java.util.List;

/**
 * -------------------------------------------
 * 描 述： 某个游戏的各种数据(相似度列表，游戏展示时间等)
 * <p>
 * -------------------------------------------
 */
public class GameSimilarityData {

    // 该包历史展示时间的中位数
    public long median;
    // 筛选过后的包相似度列表
    public List<GameSimilarityItem> list;

    @Override
    public String toString() {
        return "GameSimilarityData{" +
                "median=" + median +
                ", list=" + list +
                '}';
    }
}
