/*
 * Holds the display style of one area: header settings (icon, title, show mode, and a "more" entry
 * with its id and tag), a layout string, a per-row count, a roll type and a fieldData of type T.
 * Because T is bounded by StyleFieldDataBean, getFieldData returns the caller's subtype without a
 * cast. All fields are plain mutable values, set and read independently, with no validation.
 */
package com.ralbetec.android.engine.bean;

public class StyleBean<T extends StyleFieldDataBean> {
    /**
     * Header kind codes 0 to 3. They are compile-time constants, so callers get the values inlined
     * into their own code, and changing one here requires recompiling those callers.
     */
    public static final int HEAD_NONE = 0;
    public static final int HEAD_ONLY_TEXT = 1;
    public static final int HEAD_ONLY_IMAGE = 2;
    public static final int HEAD_TEXT_IMAGE = 3;

    private int areaStyleID;
    private String headerIco;
    /**
     * headerMore and headerShow are ints, while headerMoreID and headerMoreTag are strings. No
     * check ties the id or tag to the flag, so either may be null whatever the flag holds.
     */
    private int headerMore;
    private String headerMoreID;
    private String headerMoreTag;
    private int headerShow;
    private String headerTitle;
    private String layout;
    private int readCount;//每行显示几个区域
    private int rollType;
    /**
     * Typed by T, so a StyleBean<X> accepts only an X or null here.
     */
    private T fieldData;

    public int getAreaStyleID() {
        return areaStyleID;
    }

    public void setAreaStyleID(int areaStyleID) {
        this.areaStyleID = areaStyleID;
    }

    public String getHeaderIco() {
        return headerIco;
    }

    public void setHeaderIco(String headerIco) {
        this.headerIco = headerIco;
    }

    public int getHeaderMore() {
        return headerMore;
    }

    public void setHeaderMore(int headerMore) {
        this.headerMore = headerMore;
    }

    public String getHeaderMoreID() {
        return headerMoreID;
    }

    public void setHeaderMoreID(String headerMoreID) {
        this.headerMoreID = headerMoreID;
    }

    public String getHeaderMoreTag() {
        return headerMoreTag;
    }

    public void setHeaderMoreTag(String headerMoreTag) {
        this.headerMoreTag = headerMoreTag;
    }

    public int getHeaderShow() {
        return headerShow;
    }

    public void setHeaderShow(int headerShow) {
        this.headerShow = headerShow;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getRollType() {
        return rollType;
    }

    public void setRollType(int rollType) {
        this.rollType = rollType;
    }

    public T getFieldData() {
        return fieldData;
    }

    public void setFieldData(T fieldData) {
        this.fieldData = fieldData;
    }
}
