/*
 * Holds one page response: identifiers, a group string, a PageData, an untyped fieldData and a
 * list of AreaDataBean entries. The two bounded type parameters T and S reach only that area
 * list's element type, so getAreaData returns entries typed without casts.
 */
package com.ralbetec.android.engine.bean;

import java.util.List;

public class PageServerBean<T extends FieldDataBean, S extends StyleFieldDataBean> {

    private String abGroupNo;
    /**
     * Stored apart from areaData. Nothing here keeps it equal to areaData.size(), so a list of 3
     * areas may sit beside any count.
     */
    private int areaCount;
    /**
     * Typed as Object, so callers must check its runtime type before casting.
     */
    private Object fieldData;
    private PageData pageData;
    private String pageID;
    private List<AreaDataBean<T, S>> areaData;

    public String getAbGroupNo() {
        return abGroupNo;
    }

    public void setAbGroupNo(String abGroupNo) {
        this.abGroupNo = abGroupNo;
    }

    public int getAreaCount() {
        return areaCount;
    }

    public void setAreaCount(int areaCount) {
        this.areaCount = areaCount;
    }

    public Object getFieldData() {
        return fieldData;
    }

    public void setFieldData(Object fieldData) {
        this.fieldData = fieldData;
    }

    public PageData getPageData() {
        return pageData;
    }

    public void setPageData(PageData pageData) {
        this.pageData = pageData;
    }

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public List<AreaDataBean<T, S>> getAreaData() {
        return areaData;
    }

    public void setAreaData(List<AreaDataBean<T, S>> areaData) {
        this.areaData = areaData;
    }

}
