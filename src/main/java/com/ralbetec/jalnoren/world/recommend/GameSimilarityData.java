/*
 * One source game's entry in the similarity JSON: a median read as seconds for the show-count
 * lookup, and the list of games similar to it.
 */
package com.ralbetec.jalnoren.world.recommend;

import java.util.List;

public class GameSimilarityData {

    public long median;
    public List<GameSimilarityItem> list;

    @Override
    public String toString() {
        return "GameSimilarityData{" +
                "median=" + median +
                ", list=" + list +
                '}';
    }
}
