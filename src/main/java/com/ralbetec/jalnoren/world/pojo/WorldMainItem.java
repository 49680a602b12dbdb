/*
 * Flat row model for the main list adapter. itemType picks the row layout from the TYPE_
 * constants, and the row can carry a category tag, one column block, IP header image URLs and
 * position counters. The fields are plain values set by whatever builds the list, and nothing here
 * checks that the counters agree with each other or with the column block.
 */
package com.ralbetec.jalnoren.world.pojo;

import com.jalnoren.gamecore.bean.ClassifyTagInfo;
import com.ralbetec.android.adapter.entity.MultiItemEntity;

public class WorldMainItem implements MultiItemEntity {
    /**
     * Row types 0 to 12 returned by getItemType(); a new row is TYPE_NORMAL until setItemType()
     * changes it.
     */
    public final static int TYPE_NORMAL = 0;
    public final static int TYPE_IP_HEADER = 1;
    public final static int TYPE_LOCAL = 2;
    public final static int TYPE_SINGLE_THEME = 3;
    public final static int TYPE_NEW_LIVE = 4;
    public final static int TYPE_HOME_IP = 5;
    public final static int TYPE_HOME_COURSE = 6;
    public final static int TYPE_NO_NET = 7;

    /**
     * 限时免费
     */
    public final static int TYPE_LIMIT_FREE = 8;
    /**
     * 首页4列滚动
     */
    public final static int TYPE_SCROLL = 9;
    /**
     * 首页主题内容区-3列
     */
    public final static int TYPE_THEME_3 = 10;
    /**
     * 首页主题内容区-4列 头部
     */
    public final static int TYPE_THEME_4_HEADER = 11;
    /**
     * 首页主题内容区-4列
     */
    public final static int TYPE_THEME_4 = 12;
    /**
     * IP形象图
     */
    private String ipFigurePic;
    private String ipFigureWebpPic;
    private ClassifyTagInfo tagInfo;
    /**
     * Column block shown by this row; null for rows built by createIPHeader().
     */
    private WorldClassifyColumnItem columnItem;
    private int itemType = TYPE_NORMAL;
    private int columnSum;
    private int itemSum;
    /**
     * Column position of this row; it has no bound check against columnSum.
     */
    private int columnIndex;
    private int itemPosition;

    /**
     * Sets only the type and the two image URLs; tagInfo and columnItem stay null and the counters
     * stay 0.
     */
    public static WorldMainItem createIPHeader(String ipFigurePic, String ipFigureWebpPic) {
        WorldMainItem worldMainItem = new WorldMainItem();
        worldMainItem.setItemType(TYPE_IP_HEADER);
        worldMainItem.setIpFigurePic(ipFigurePic);
        worldMainItem.setIpFigureWebpPic(ipFigureWebpPic);
        return worldMainItem;
    }

    public String getIpFigurePic() {
        return ipFigurePic;
    }

    public void setIpFigurePic(String ipFigurePic) {
        this.ipFigurePic = ipFigurePic;
    }

    public String getIpFigureWebpPic() {
        return ipFigureWebpPic;
    }

    public void setIpFigureWebpPic(String ipFigureWebpPic) {
        this.ipFigureWebpPic = ipFigureWebpPic;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /**
     * 所有分类的总列数
     */

    public int getColumnSum() {
        return columnSum;
    }

    public void setColumnSum(int columnSum) {
        this.columnSum = columnSum;
    }

    /**
     * 某个分类的游戏数量
     */
    public int getItemSum() {
        return itemSum;
    }

    public void setItemSum(int itemSum) {
        this.itemSum = itemSum;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Accepts any int; a value outside the TYPE_ constants reaches the adapter unchanged.
     */
    public void setItemType(int type) {
        this.itemType = type;
    }

    public WorldClassifyColumnItem getColumnItem() {
        return columnItem;
    }

    public void setColumnItem(WorldClassifyColumnItem columnItem) {
        this.columnItem = columnItem;
    }

    public ClassifyTagInfo getTagInfo() {
        return tagInfo;
    }

    public void setTagInfo(ClassifyTagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

}
