/*
 * Describes one column block of a second-level tab: a list of WorldViewItem plus a viewType. The
 * viewType alone decides how many columns and rows the block spans and how wide a column is.
 * Because the constructor is private, items come only from the static factories, which assign
 * viewType directly. classifyIndex and isLocal are plain tags that the methods here never read.
 */
package com.ralbetec.jalnoren.world.pojo;

import androidx.annotation.IntDef;

import com.jalnoren.utils.UIUtil;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @describe 分类二级级tab含多竖列的云新增容得数据结构对象
 */
public class WorldClassifyColumnItem {

    /**
     * May be null; when set through the List overload, it is the caller's own list, not a copy.
     */
    private List<WorldViewItem> dataList;
    /**
     * 此数据属于哪个一级tab分类
     */
    private int classifyIndex = 0;
    /**
     * 是本地添加的数据，非后端返回
     */
    private boolean isLocal = false;

    /**
     * Empty or null varargs leave dataList null, because the new item has no list to clear yet.
     */
    public static WorldClassifyColumnItem createClassifyColumnItem(int viewType, WorldViewItem... gameList) {
        WorldClassifyColumnItem item = new WorldClassifyColumnItem();
        item.setDataList(gameList);
        item.viewType = viewType;
        return item;
    }
    /**
     * A course block has no data: getDataList() is null, getColumnCount() falls to the default of
     * 1, and getColumnWidth() returns 0 because Course has no width case.
     */
    public static WorldClassifyColumnItem createCourseColumnItem() {
        WorldClassifyColumnItem item = new WorldClassifyColumnItem();
        item.viewType = ViewType.Course;

        return item;
    }

    /**
     * The given list is stored by reference, so later changes by the caller show up in this item.
     */
    public static WorldClassifyColumnItem createClassifyColumnItem(int viewType, List<WorldViewItem> gameList) {
        WorldClassifyColumnItem item = new WorldClassifyColumnItem();
        item.setDataList(gameList);
        item.viewType = viewType;
        return item;
    }

    /**
     * LimitFree takes as many columns as it has items; getDataList() may be null here, and then
     * it takes none.
     */
    public int getColumnCount() {
        switch (viewType) {
            case ViewType.Game_LandScape:
            case ViewType.Game_Up:
            case ViewType.Game_Down:
            case ViewType.SingleTheme:
            case ViewType.NewLive:
                return 2;
            case ViewType.Game_Large:
            case ViewType.Video_Normal:
            case ViewType.Game_Normal:
            case ViewType.Local_Normal:
                return 1;
            case ViewType.LimitFree:
                return getDataList() == null ? 0 : getDataList().size();
            default:
                return 1;
        }
    }

    /**
     * Widths are design units scaled by UIUtil.getHomeUnitSize and truncated to int; for example,
     * Game_Large scales 444. Types with no case return 0 directly, without scaling.
     */
    public int getColumnWidth() {
        int width = 0;
        switch (viewType) {
            case ViewType.Game_LandScape:
            case ViewType.Game_Up:
            case ViewType.Game_Down:
                width = 624;
                break;
            case ViewType.Game_Large:
                width = 444;
                break;
            case WorldClassifyColumnItem.ViewType.Game_Normal:
            case WorldClassifyColumnItem.ViewType.Local_Normal:
            // The raw value 1111 matches no ViewType constant but still gets the 294 width.
            case 1111:
                width = 294;
                break;
            case ViewType.Video_Normal:
                width = 513;
                break;
            case ViewType.Scroll:
                width = 486;
                break;
            default:
                return 0;
        }
        return (int) UIUtil.getHomeUnitSize(width);
    }

    @IntDef({
            WorldClassifyColumnItem.ViewType.Game_LandScape,
            WorldClassifyColumnItem.ViewType.Game_Up,
            WorldClassifyColumnItem.ViewType.Game_Large,
            WorldClassifyColumnItem.ViewType.Game_Normal,
            WorldClassifyColumnItem.ViewType.Local_Normal,
            WorldClassifyColumnItem.ViewType.Video_Normal,
            WorldClassifyColumnItem.ViewType.Page_Data_Video,
            WorldClassifyColumnItem.ViewType.SingleTheme,
            WorldClassifyColumnItem.ViewType.NewLive,
            WorldClassifyColumnItem.ViewType.LimitFree,
            WorldClassifyColumnItem.ViewType.Course,
            WorldClassifyColumnItem.ViewType.Scroll,
            WorldClassifyColumnItem.ViewType.Theme3,
            WorldClassifyColumnItem.ViewType.IP,

    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType {
        int Game_LandScape = 22;//游戏专区 图标下 文字下 适于横版
        int Game_Down = 121; //图标下 文字下 适于竖版
        int Game_Up = 211; //图标上 文字上 适于竖版
        int Game_Normal = 11;
        int Game_Large = 3;
        int Video_Normal = 10000;
        int LimitFree = 16000;
        int Local_Normal = 10001;
        int Page_Data_Video = 15000;
        int SingleTheme = 12000;
        int NewLive = 14000;
        int Course = 11000;
        int IP = 13000;//首页云数据IP
        int Theme3 = 18000;
        int Scroll = 17000;
        int Theme4_Header = 19000;
        int Theme4 = 19001;
    }

    private WorldClassifyColumnItem() {

    }

    public List<WorldViewItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<WorldViewItem> dataList) {
        this.dataList = dataList;
    }

    /**
     * An empty or null varargs clears the current list before nulling it. If that list came from
     * the List overload, the caller's list is emptied too. Varargs items are copied into a
     * modifiable list, so a later clear() on it succeeds.
     */
    public void setDataList(WorldViewItem... list) {
        if (list != null && list.length != 0) {
            setDataList(new ArrayList<>(Arrays.asList(list)));
        } else {
            // This clear() empties whatever list is held, including one a caller passed in
            // earlier.
            if (dataList != null) {
                dataList.clear();
            }
            dataList = null;
        }
    }

    /**
     * Only LimitFree spans one row; every other type, including unset ones, spans two.
     */
    public int getRowCount() {
        switch (viewType) {
            case WorldClassifyColumnItem.ViewType.LimitFree:
                return 1;
            default:
                return 2;
        }
    }

    public int getClassifyIndex() {
        return classifyIndex;
    }

    public void setClassifyIndex(int classifyIndex) {
        this.classifyIndex = classifyIndex;
    }


    /**
     * The default 0 matches no ViewType constant, so an unset item gets 1 column, width 0 and 2
     * rows.
     */
    @ViewType
    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(@ViewType int viewType) {
        this.viewType = viewType;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }
}
