/*
 * Declares a recommendation source: a key list, a window of column items for a classify bean, an
 * enabled flag and a server data refresh.
 */
package com.ralbetec.jalnoren.world.service;

import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;

import java.util.List;

public interface RecommendSelfPackService {

    List<String> getRecommendKeyList();

    List<WorldClassifyColumnItem> getRecommendItemList(GameClassifyBean gameClassifyBean, int startIndex, int length);

    boolean isEnable();

    void updateServerData();

}
