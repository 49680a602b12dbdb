/*
 * Turns a flat list of games and videos into display columns for one homepage block. The first
 * item becomes a lone large column, and the rest are paired two per column, with a trailing single
 * if the count is odd. Each view item is stamped with the block's title, type, id and classify
 * type, its position in the source list, and its column index shifted by initColumnIndex. For
 * example, four items with initColumnIndex 10 give columns 10 [0], 11 [1, 2] and 12 [3].
 */
package com.ralbetec.jalnoren.world.impl;

import androidx.annotation.Nullable;

import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表数据的辅助类
 */

public class WorldClassifyColumnHelper {

    /**
     * 拼成首页的数据列表：第一列为大图，之后每列两张小图
     */
    @Nullable
    public static List<WorldClassifyColumnItem> getRecommendColumnList(List<GameAndVideoBean> dataList,
                                                                       String titleName,
                                                                       int podsType,
                                                                       String blockIdent,
                                                                       int initColumnIndex,
                                                                       int classifyType) {
        // dataList must be non-null; an empty list yields null instead of an empty column list.
        if (dataList.isEmpty()) {
            return null;
        }

        List<WorldClassifyColumnItem> totalList = new ArrayList<>();
        //第一行
        int indexInClassify = 0;
        int columnIndex = 0;
        // View type 2 marks the large item, and column type 3 holds it alone; later items use view
        // type 1 inside column type 11.
        WorldViewItem largeViewItem = new WorldViewItem(dataList.get(indexInClassify),
                2);
        largeViewItem.moduleName = titleName;
        largeViewItem.moduleType = podsType;
        largeViewItem.moduleId = blockIdent;
        largeViewItem.indexInClassify = indexInClassify;
        largeViewItem.columnIndex = columnIndex + initColumnIndex;
        largeViewItem.classifyType = classifyType;

        totalList.add(WorldClassifyColumnItem.createClassifyColumnItem(
                3,
                largeViewItem));
        indexInClassify++;
        columnIndex++;
        // Each pass consumes one or two items and always advances columnIndex by one, so the
        // column count is 1 + ceil((n - 1) / 2).
        while (indexInClassify < dataList.size()) {
            WorldViewItem normalItem = new WorldViewItem(dataList.get(indexInClassify),
                    1);
            normalItem.moduleName = titleName;
            normalItem.moduleType = podsType;
            normalItem.moduleId = blockIdent;
            normalItem.indexInClassify = indexInClassify;
            normalItem.columnIndex = columnIndex + initColumnIndex;
            normalItem.classifyType = classifyType;
            indexInClassify++;
            if (indexInClassify < dataList.size()) {
                WorldViewItem nextNormalItem = new WorldViewItem(dataList.get(indexInClassify),
                        1);
                nextNormalItem.moduleName = titleName;
                nextNormalItem.moduleType = podsType;
                nextNormalItem.moduleId = blockIdent;
                nextNormalItem.indexInClassify = indexInClassify;
                // Both items of a pair share one column index, while indexInClassify keeps their
                // separate source positions.
                nextNormalItem.columnIndex = columnIndex + initColumnIndex;
                nextNormalItem.classifyType = classifyType;
                indexInClassify++;
                totalList.add(WorldClassifyColumnItem.createClassifyColumnItem(
                        11,
                        normalItem, nextNormalItem));
            } else {
                // Reached only when the remaining count is odd, leaving a one-item column at the
                // end.
                totalList.add(WorldClassifyColumnItem.createClassifyColumnItem(
                        11,
                        normalItem));
            }

            columnIndex++;
        }
        return totalList.isEmpty() ? null : totalList;
    }
}
