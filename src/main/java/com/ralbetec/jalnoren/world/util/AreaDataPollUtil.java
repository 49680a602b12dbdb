/*
 * Holds two static registries for rotating area columns: classify beans from the backend keyed by
 * id, and the column item last shown for each tag id and start index. putGameClassifyQueue fills
 * the first, and getNext reads it to build a one-game column for the next entry in the bean's
 * content, wrapping at the end. setColumnItem records a column only after checkAreaId confirms it
 * belongs to the tag. getShowColumnItem swaps that column in for the placeholder when one is
 * stored.
 */
package com.ralbetec.jalnoren.world.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalnoren.gamecore.bean.BaseGameInfo;
import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.jalnoren.gamecore.bean.GameAndVideoBean;
import com.jalnoren.gamecore.bean.GameClassifyBean;
import com.ralbetec.jalnoren.world.pojo.WorldClassifyColumnItem;
import com.ralbetec.jalnoren.world.pojo.WorldViewItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件描述：领地页轮播工具类
 */
public class AreaDataPollUtil {

    /**
     * 领地后台数据
     */
    private static final Map<String, GameClassifyBean> areaMap = new HashMap<>();

    /**
     * 当前占位数据
     */
    private static final Map<String, WorldClassifyColumnItem> areaColumnItemMap = new ConcurrentHashMap<>();

    /**
     * 校验当前占位数据是否为领地数据
     */
    public static boolean checkAreaId(String columnItemId, WorldClassifyColumnItem item) {
        // A null item, a null list or an empty list all fail, and only the first data entry is
        // checked.
        if (item == null || item.getDataList() == null || item.getDataList().isEmpty()) {
            return false;
        }
        final WorldViewItem viewItem = item.getDataList().get(0);
        if (viewItem == null) {
            return false;
        }
        return TextUtils.equals(columnItemId, viewItem.moduleId);
    }

    /**
     * 获取当前领地数据ID
     */
    private static int getAreaDataId(WorldClassifyColumnItem item) {
        // 0 stands for any missing piece, so getNextGameAndVideoBean then matches no entry unless
        // one has area data id 0.
        if (item == null || item.getDataList() == null || item.getDataList().isEmpty()) {
            return 0;
        }
        final WorldViewItem viewItem = item.getDataList().get(0);
        if (viewItem == null) {
            return 0;
        }
        final BaseGameInfo gameInfo = viewItem.gameInfo;
        if (gameInfo == null) {
            return 0;
        }
        return gameInfo.getAreaDataID();
    }

    /**
     * 获取下一个需要展示的领地数据
     */
    public static WorldClassifyColumnItem getNext(String columnItemId,
                                                  WorldClassifyColumnItem curItem) {
        if (TextUtils.isEmpty(columnItemId)) {
            return null;
        }
        if (!checkAreaId(columnItemId, curItem)) {
            return null;
        }
        final GameClassifyBean gameClassifyBean = areaMap.get(columnItemId);
        if (gameClassifyBean == null) {
            return null;
        }
        final BaseGameInfo gameAndVideoBean = getNextGameAndVideoBean(gameClassifyBean, getAreaDataId(curItem));
        final WorldViewItem childData = new WorldViewItem(gameAndVideoBean, 1000);
        childData.moduleName = gameClassifyBean.getName();
        childData.moduleType = gameClassifyBean.getType();
        // Sets the same field that checkAreaId compares against the column id.
        childData.moduleId = columnItemId;
        childData.classifyType = 0;

        return WorldClassifyColumnItem.createClassifyColumnItem(12000, childData);
    }

    private static BaseGameInfo getNextGameAndVideoBean(GameClassifyBean bean, int areaDataId) {
        final List<GameAndVideoBean> content = bean.getContent();
        if (content == null || content.isEmpty()) {
            return null;
        }
        // Defaults to index 0 when no entry matches, so an unknown id yields entry 1, or entry 0
        // for a one-entry list.
        int curCount = 0;
        for (int i = 0; i < content.size(); i++) {
            final BaseGameInfo baseGameInfo = content.get(i);
            if (baseGameInfo != null && areaDataId == baseGameInfo.areaDataID) {
                curCount = i;
                break;
            }
        }
        // Example: ids 5, 7, 9 with current id 9 give curCount 2 and nextPos 3, which wraps to 0,
        // so the bean with id 5 is returned.
        int nextPos = curCount + 1;
        if (nextPos >= content.size()) {
            nextPos = 0;
        }
        return content.get(nextPos);
    }

    /**
     * 是否展示领地组件切换按钮
     */
    public static boolean isShowSwitch(String columnItemId) {
        if (TextUtils.isEmpty(columnItemId)) {
            return false;
        }
        if (!areaMap.containsKey(columnItemId)) {
            return false;
        }
        final GameClassifyBean gameClassifyBean = areaMap.get(columnItemId);
        if (gameClassifyBean == null) {
            return false;
        }
        // Non-looping beans never show the switch, and for looping ones a loop count below 1
        // counts as 1. Example: loop count 0 with 2 entries gives 1 < 2, which is true; loop count
        // 3 with 3 entries gives false.
        int loopCount = gameClassifyBean.isLoop() ? Math.max(gameClassifyBean.getLoopCount(), 1) : 1;
        return gameClassifyBean.isLoop() && gameClassifyBean.getContent() != null && loopCount < gameClassifyBean.getContent().size();
    }

    /**
     * 设置默认领地数据
     */
    public static void putGameClassifyQueue(GameClassifyBean classifyBean) {
        if (classifyBean == null) return;
        if (TextUtils.isEmpty(classifyBean.id)) return;
        // A bean whose id is already stored replaces the earlier one.
        areaMap.put(classifyBean.id, classifyBean);
    }

    /**
     * 获取到当前需要展示真实领地item
     */
    public static WorldClassifyColumnItem getShowColumnItem(ClassifyTagInfo tagInfo, @NonNull WorldClassifyColumnItem viewItem) {
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getId())) {
            return viewItem;
        }
        // Falls back to the passed placeholder when no column is stored for this tag id and start
        // index.
        if (!areaColumnItemMap.containsKey(getAreaColumnTag(tagInfo))) {
            return viewItem;
        }
        final WorldClassifyColumnItem item = areaColumnItemMap.get(getAreaColumnTag(tagInfo));
        if (item == null) {
            return viewItem;
        }

        return item;
    }

    /**
     * 设置当前占位数据
     */
    public static void setColumnItem(ClassifyTagInfo tagInfo, WorldClassifyColumnItem item) {
        if (tagInfo == null || TextUtils.isEmpty(tagInfo.getId())) return;
        // Rejects null items through checkAreaId, which also keeps nulls out of the
        // ConcurrentHashMap, since it does not accept them.
        if (!checkAreaId(tagInfo.getId(), item)) return;
        areaColumnItemMap.put(getAreaColumnTag(tagInfo), item);
    }

    /**
     * 获取领地tag
     */
    private static String getAreaColumnTag(@NonNull ClassifyTagInfo tagInfo) {
        // Example: id "a" at start index 4 gives "a-4", so the same tag at different start indexes
        // is stored separately.
        return tagInfo.getId() + "-" + tagInfo.getStartIndex();
    }

}
