/*
 * Mutable holder for one content item in an area, with no computation or validation of its own.
 * Fields are accessed through plain getters and setters. Strings default to null, numbers to 0 and
 * more to false. The type parameter T fixes the FieldDataBean subclass that getFieldData returns,
 * so callers get the extended fields without a cast.
 */
package com.ralbetec.android.engine.bean;

/**
 * 区域内的一条内容; 前半为服务端字段, 后半由 PageDataHelper 按数据类型填入。
 */
public class DataBean<T extends FieldDataBean> {

    private String id;
    private String refID;
    /**
     * An int while id and refID are strings, so an unset value reads as 0 rather than null.
     */
    private int areaDataID;
    private String dataCode;
    private String title;
    private String picUrl;
    private String markTag;
    private long publicDate;
    private String urlInfo;
    private String routerInfo;
    private String serialInfo;
    private String oppoAppKey;
    /**
     * Typed by T, so getFieldData returns the caller's FieldDataBean subclass directly.
     */
    private T fieldData;
    /**
     * Like the fields above, these are only assigned through setters. The bean never copies them
     * from its AreaDataBean, so areaId and moduleCode have to be set here separately.
     */
    private String moduleCode;
    private String currentAreaName;
    private String areaId;
    private String pageId;
    private String columnId;
    /**
     * False until set.
     */
    private boolean more;
    private String headerMoreTag;
    private String headerMoreID;
    /**
     * Plain ints that default to 0, so a value of 0 cannot be told apart from one never set.
     */
    private int position;
    private int flag;
    private int no;
    /**
     * The item, album, figure and vertical video ids are ints defaulting to 0, while the matching
     * names stay null until set.
     */
    private int itemId;
    private int albumId;
    private String albumName;
    private int figureId;
    private String figureAlbumName;
    private int verticalVideoAlbumId;
    private String verticalVideoAlbumName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefID() {
        return refID;
    }

    public void setRefID(String refID) {
        this.refID = refID;
    }

    public int getAreaDataID() {
        return areaDataID;
    }

    public void setAreaDataID(int areaDataID) {
        this.areaDataID = areaDataID;
    }

    public String getDataCode() {
        return dataCode;
    }

    public void setDataCode(String dataCode) {
        this.dataCode = dataCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getMarkTag() {
        return markTag;
    }

    public long getPublicDate() {
        return publicDate;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public String getUrlInfo() {
        return urlInfo;
    }

    public void setUrlInfo(String urlInfo) {
        this.urlInfo = urlInfo;
    }

    public String getRouterInfo() {
        return routerInfo;
    }

    public void setRouterInfo(String routerInfo) {
        this.routerInfo = routerInfo;
    }

    public String getSerialInfo() {
        return serialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        this.serialInfo = serialInfo;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public void setOppoAppKey(String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    public T getFieldData() {
        return fieldData;
    }

    public void setFieldData(T fieldData) {
        this.fieldData = fieldData;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getCurrentAreaName() {
        return currentAreaName;
    }

    public void setCurrentAreaName(String currentAreaName) {
        this.currentAreaName = currentAreaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public String getHeaderMoreTag() {
        return headerMoreTag;
    }

    public void setHeaderMoreTag(String headerMoreTag) {
        this.headerMoreTag = headerMoreTag;
    }

    public String getHeaderMoreID() {
        return headerMoreID;
    }

    public void setHeaderMoreID(String headerMoreID) {
        this.headerMoreID = headerMoreID;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getFigureId() {
        return figureId;
    }

    public void setFigureId(int figureId) {
        this.figureId = figureId;
    }

    public String getFigureAlbumName() {
        return figureAlbumName;
    }

    public void setFigureAlbumName(String figureAlbumName) {
        this.figureAlbumName = figureAlbumName;
    }

    public int getVerticalVideoAlbumId() {
        return verticalVideoAlbumId;
    }

    public void setVerticalVideoAlbumId(int verticalVideoAlbumId) {
        this.verticalVideoAlbumId = verticalVideoAlbumId;
    }

    public String getVerticalVideoAlbumName() {
        return verticalVideoAlbumName;
    }

    public void setVerticalVideoAlbumName(String verticalVideoAlbumName) {
        this.verticalVideoAlbumName = verticalVideoAlbumName;
    }
}
