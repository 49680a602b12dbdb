/*
 * Builds the areas the world page shows, kept in netDataList, from a list of classify beans.
 * dealClassifyList clears that list and walks a snapshot of the input. A bean of type 2 becomes
 * one course column; any other bean goes through dealClassifyItemList, which keeps content of
 * types 1, 2, 3 and 9 and passes it to dealGameAndVideoList to be packed into columns. The
 * counters preIndex and indexInPage carry each area's starting column offset and area number from
 * bean to bean. getNetDataList returns the same list object that every later dealClassifyList call
 * clears and refills.
 */
package com.ralbetec.jalnoren.world.activity.page;

import androidx.annotation.NonNull;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorldPageDataModel {

    /**
     * 展示是数据集合
     */
    List<WorldClassifyItem> netDataList = new ArrayList<>();

    /**
     * 根据分类数据列表 处理成 数据集合
     *
     * @param bean
     * @param preIndex
     * @param indexInPage
     * @return
     */
    private List<WorldClassifyColumnItem> dealClassifyItemList(GameClassifyBean bean, int preIndex, int indexInPage) {
        // Returns an empty list, never null, for a null bean or empty content, so dealClassifyList
        // can treat an empty result as "skip this area".
        List<WorldClassifyColumnItem> resultList = new ArrayList<>();
        if (bean == null) {
            return resultList;
        }
        List<GameAndVideoBean> markGameAndVideoList = bean.getContent();
        if (markGameAndVideoList == null || markGameAndVideoList.isEmpty()) {
            return resultList;
        }

        //对游戏和视频进行混排处理
        List<GameAndVideoBean> gameAndVideoList = new ArrayList<>();
        // Items whose type is not 1, 2, 3 or 9 are dropped here. indexInClassify later counts
        // positions in this filtered list, not in the bean's raw content.
        for (GameAndVideoBean gameAndVideoBean : markGameAndVideoList) {
            //游戏添加逻辑
            if (gameAndVideoBean.getType() == 1) {
                gameAndVideoList.add(gameAndVideoBean);
                continue;
            }
            //视频行为添加逻辑
            if (gameAndVideoBean.getType() == 2 || gameAndVideoBean.getType() == 3 || gameAndVideoBean.getType() == 9) {
                gameAndVideoList.add(gameAndVideoBean);
                continue;
            }
        }

        resultList.addAll(dealGameAndVideoList(gameAndVideoList, bean, preIndex, indexInPage));
        return resultList;
    }

    /**
     * 将游戏和视频列表 处理成 一列一列的数据集合
     *
     * @param gameAndVideoList 游戏和视频列表
     * @param dataBean         分类数据列表
     * @return
     */
    private List<WorldClassifyColumnItem> dealGameAndVideoList(List<GameAndVideoBean> gameAndVideoList, GameClassifyBean dataBean, int preIndex, int indexInPage) {
        List<WorldClassifyColumnItem> result = new ArrayList<>();
        // Theme areas (bean type 7) get wider video columns, 15000 instead of 10000, and never
        // stack two videos in one column.
        boolean isTheme = dataBean.getType() == 7;
        int columnWidth = isTheme ? 1000 * 15 : 1000 * 10;
        // preColumn counts the columns emitted for this bean. Added to preIndex, it gives each
        // item's page-wide column index, and every branch below adds one per column it emits.
        int preColumn = 0;
        int listSize = gameAndVideoList.size();
        // currentIndex advances inside the body: by one or two for videos, and by one per item
        // placed in a packed column. Items that don't fit are left in place for the next pass, so
        // each filtered item lands in exactly one column.
        for (int currentIndex = 0; currentIndex < listSize; ) {
            //取出第一个数据行为
            GameAndVideoBean tmpData = gameAndVideoList.get(currentIndex);

            WorldViewItem viewItem = WorldViewItem.createGameViewItem(tmpData);
            viewItem.moduleName = dataBean.getName();
            viewItem.moduleType = dataBean.getType();
            viewItem.moduleId = dataBean.id;
            viewItem.indexInClassify = currentIndex;
            viewItem.classifyIndex = indexInPage;
            viewItem.columnIndex = preColumn + preIndex;
            viewItem.classifyType = dataBean.isRecommend() ? 1 : 0;
            //视频前置布局
            if (isVideo(tmpData)) {
                viewItem.viewType = WorldViewItem.ViewType.Video;
                currentIndex += 1;
                if (!isTheme && currentIndex < listSize) {
                    //取下一个元素 如果还是视频 放入一列视图中
                    GameAndVideoBean tmpFollowData = gameAndVideoList.get(currentIndex);
                    if (isVideo(tmpFollowData)) {
                        //一列两行展示
                        WorldViewItem tempViewItem = new WorldViewItem(tmpFollowData, WorldViewItem.ViewType.Video);
                        tempViewItem.moduleName = dataBean.getName();
                        tempViewItem.moduleType = dataBean.getType();
                        tempViewItem.moduleId = dataBean.id;
                        tempViewItem.indexInClassify = currentIndex;
                        tempViewItem.classifyIndex = indexInPage;
                        tempViewItem.columnIndex = preColumn + preIndex;
                        tempViewItem.classifyType = dataBean.isRecommend() ? 1 : 0;
                        WorldClassifyColumnItem twoItemPerColumn = WorldClassifyColumnItem.createClassifyColumnItem(columnWidth, viewItem, tempViewItem);
                        currentIndex += 1;
                        result.add(twoItemPerColumn);
                    } else {
                        //一列        一个item展示
                        WorldClassifyColumnItem oneItemPerColumn = WorldClassifyColumnItem.createClassifyColumnItem(columnWidth, viewItem);
                        result.add(oneItemPerColumn);
                    }
                } else {
                    //一列        一个item展示
                    WorldClassifyColumnItem oneItemPerColumn = WorldClassifyColumnItem.createClassifyColumnItem(columnWidth, viewItem);
                    result.add(oneItemPerColumn);
                }
                preColumn += 1;
                continue;
            }

            //排列组合布局
            currentIndex += 1;
            if (viewItem.viewType == WorldViewItem.ViewType.Large) {
                WorldClassifyColumnItem centerColumnItem = WorldClassifyColumnItem.createClassifyColumnItem(WorldClassifyColumnItem.ViewType.Game_Large, viewItem);
                result.add(centerColumnItem);
                preColumn += 1;
                continue;
            }

            //        1        2         3         4
            // 0001   1       0001                               | 0001   5  *5    0001 2
            // 0010   2      0010 0010              0011 3 *3    | 0010   3  *3    0001 1 2 3
            //                    0010                            |                 0001 1
            // 0011   3      0011                                 | 0011   8  *8    0001 1 1 5
            //                       0001                         |                 0001 1 2
            // 0100   4      0100   0100    0100    0110   6 *6   | 0100   6  *6    0001 1 4
            //                    0010               0010         |                 0001 1 2 4
            // 0101   5      0101                                 | 0101   1  *10
            //                       0001  0010                   | 0110
            // 0110   6      0110                 0011  0011      | 0111
            //                             0010                   |
            // 0111   7      0111   0111    0111                  |
            List<WorldViewItem> twoColumnContainer = new ArrayList<>(4);
            //临界值 1+2+4+8 >= 排位组合的索引 则结束排列组合判断
            int matrix = 0;
            int startValue = 1;
            int matrixIndex = 0;
            // showViewType collects one decimal digit per slot, starting with the first item's
            // bean viewType. Each placed item appends its own viewType, and each free slot appends
            // 1; the finished number is passed as the column's view type.
            int showViewType = tmpData.viewType;

            //开始新一轮的判断
            twoColumnContainer.add(viewItem);
            // matrix is a 4-bit occupancy mask of the column's slots, where slot i is bit i.
            // getIntMartix gives 1 (slot 0) for a normal game and 5 (slots 0 and 2) for a
            // Landscape one.
            matrix += getIntMartix(viewItem);

            int matrixSizeLimit = 4;
            // Slots 1 to 3 are tried in turn. A candidate fits when matrix | value equals matrix +
            // value, meaning no bit is shared. For example, a normal first item (matrix 1) and a
            // normal second item (1 << 1 = 2) give 3, so the column holds those two and the loop
            // ends.
            for (int i = 1; i < matrixSizeLimit; i++) {
                // Past the end of the list, each slot whose bit is still clear appends a 1. A lone
                // normal last item therefore gets three 1 digits.
                if (currentIndex >= listSize) {
                    //没有更多元素 空位补1
                    startValue = 1 << i;
                    if ((matrix | startValue) >= matrix + startValue) {
                        showViewType = showViewType * 10 + 1;
                    }
                    continue;
                }
                GameAndVideoBean tempGameOrVideo = gameAndVideoList.get(currentIndex);
                // A video ends the column without being consumed, so it starts the next outer
                // iteration.
                if (isVideo(tempGameOrVideo)) {
                    break;
                }
                WorldViewItem tempViewItem = WorldViewItem.createGameViewItem(tempGameOrVideo);
                tempViewItem.moduleName = dataBean.getName();
                tempViewItem.moduleType = dataBean.getType();
                tempViewItem.moduleId = dataBean.id;
                tempViewItem.indexInClassify = currentIndex;
                tempViewItem.classifyIndex = indexInPage;
                tempViewItem.columnIndex = preColumn + preIndex;
                tempViewItem.classifyType = dataBean.isRecommend() ? 1 : 0;
                // A Large game is neither placed nor consumed. The same item is seen again for
                // each later slot, and every free slot it meets appends a 1, so it opens the next
                // column.
                if (tempViewItem.viewType == WorldViewItem.ViewType.Large) {
                    startValue = 1 << i;
                    if ((matrix | startValue) == startValue + matrix) {
                        showViewType *= 10;
                        showViewType += 1;
                    }
                    continue;
                }
                int currentValue = getIntMartix(tempViewItem) << i;
                matrixIndex = matrix | currentValue;
                // A shared bit means slot i is already covered, as with the third cell of a
                // Landscape first item (matrix 5, 1 << 2 = 4). The slot is skipped with no digit,
                // and the same item is tried at the next slot.
                if (matrixIndex < currentValue + matrix) {
                    continue;
                }
                // Masks up to 15 fit the four slots. A result of 3 (two stacked normal items) or
                // 15 (all slots full) ends the column. A Landscape item shifted into slot 2 or 3
                // gives 20 or 40, which does not fit, so that slot appends a 1 and the item waits
                // for a later column.
                if (matrixIndex <= 15) {
                    showViewType = showViewType * 10 + tempGameOrVideo.viewType;
                    twoColumnContainer.add(tempViewItem);
                    currentIndex += 1;
                    if (matrixIndex == 3 || matrixIndex == 15) {
                        break;
                    }
                    matrix = matrixIndex;
                    continue;
                }
                showViewType *= 10;
                showViewType += 1;
            }

            // For example, a Landscape item followed by two normal ones: matrix starts at 5, slot
            // 1 gives 7, slot 2 overlaps and is skipped, and slot 3 gives 15. All three share one
            // column with a three-digit view type.
            WorldClassifyColumnItem preItem = WorldClassifyColumnItem.createClassifyColumnItem(showViewType, twoColumnContainer);
            result.add(preItem);
            preColumn += 1;

        }
        return result;
    }


    /**
     * 当前item是否为视频布局
     *
     * @param tmpData
     * @return
     */
    private boolean isVideo(GameAndVideoBean tmpData) {
        // Reads the bean's type, not a view item's viewType, so it can be checked before any view
        // item is built.
        return tmpData.getType() == 2 || tmpData.getType() == 3 || tmpData.getType() == 9;
    }

    public void dealClassifyList(List<GameClassifyBean> dataList) {
        // Clearing first means a null or empty input leaves the area list empty rather than
        // holding the previous result.
        netDataList.clear();

        //解决处理数据源和更新数据源时 出现的并发问题 dataList的来源是外部 而 copyDataList只在当前作用线程中处理
        List<GameClassifyBean> copyDataList = null;
        if (dataList != null && !dataList.isEmpty()) {
            // The loop below runs over this snapshot, so changes made to the caller's list during
            // processing do not affect this pass.
            copyDataList = new CopyOnWriteArrayList<>(dataList);
        }
        if (copyDataList == null) {
            return;
        }

        int preIndex = 0;
        int indexInPage = 0;
        //开始重新处理数据源
        for (GameClassifyBean tmpDataBean : copyDataList) {
            if (tmpDataBean == null) {
                continue;
            }
            // A bean of type 2 becomes a single course column without its content being read. It
            // advances preIndex by its tag size but does not advance indexInPage.
            if (tmpDataBean.getType() == 2) {
                WorldClassifyColumnItem courseColumnItem = WorldClassifyColumnItem.createCourseColumnItem();
                ClassifyTagInfo courseTagInfo = ClassifyTagInfo.createMainPageThemeTagInfo(tmpDataBean, preIndex);
                WorldClassifyItem courseItem = new WorldClassifyItem();
                courseItem.setDataList(Collections.singletonList(courseColumnItem));
                courseItem.setTagInfo(courseTagInfo);
                courseItem.setAreaType(tmpDataBean.getType());
                netDataList.add(courseItem);
                preIndex += courseTagInfo.getSize();
                continue;
            }

            List<WorldClassifyColumnItem> dataList1 = dealClassifyItemList(tmpDataBean, preIndex, indexInPage);
            // An area with no columns is skipped without advancing either counter, so the next
            // area takes over its offsets.
            if (dataList1.isEmpty()) {
                continue;
            }

            // columnSum totals getColumnWidth over the area's columns and is passed to
            // createTagInfo together with the start offset and the column count.
            int columnSum = 0;
            for (WorldClassifyColumnItem tmpColumnItem : dataList1) {
                columnSum += tmpColumnItem.getColumnWidth();
            }

            //根据列表数量生成专题位置标签
            ClassifyTagInfo tagInfo = ClassifyTagInfo.createTagInfo(tmpDataBean, preIndex, dataList1.size(), columnSum);
            WorldClassifyItem classifyItem = new WorldClassifyItem(tagInfo, dataList1);
            classifyItem.setAreaType(tmpDataBean.getType());
            netDataList.add(classifyItem);
            //生成新的数据源并计算item在数组中的位置
            preIndex += tagInfo.getSize();
            indexInPage += 1;
        }
    }

    /**
     * 使用二进制来标记生成排位组合
     * 1(0001)：占位一个格子
     * 3(0011)：占位一个大格子
     *
     * @param item
     * @return
     */
    private int getIntMartix(WorldViewItem item) {
        // 0000
        int result = 0;
        // Landscape maps to 5 (slots 0 and 2), Large to 3 (slots 0 and 1), and any other type to 1
        // (slot 0 only).
        if (item.viewType == WorldViewItem.ViewType.Landscape) {
            //0101
            result = 5;
        } else if (item.viewType == WorldViewItem.ViewType.Large) {
            //0011
            result = 3;
        } else {
            //0001
            result = 1;
        }
        return result;
    }

    @NonNull
    public List<WorldClassifyItem> getNetDataList() {
        // Returns the live list, not a copy; each dealClassifyList call clears and refills it.
        return netDataList;
    }

}
