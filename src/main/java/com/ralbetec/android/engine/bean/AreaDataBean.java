/*
 * Plain holder for one page area: its identifiers, a StyleBean typed by S and a list of DataBean
 * items typed by T. The concrete field and style subtypes are fixed by the caller.
 */
package com.ralbetec.android.engine.bean;

import java.util.List;

/**
 * 页面中的一个区域: 样式与内容列表。
 */
public class AreaDataBean<T extends FieldDataBean, S extends StyleFieldDataBean> {

    private String areaID;
    private String areaName;
    private String moduleCode;
    private StyleBean<S> style;
    /**
     * Null until set; no empty list is created by default.
     */
    private List<DataBean<T>> data;

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public StyleBean<S> getStyle() {
        return style;
    }

    public void setStyle(StyleBean<S> style) {
        this.style = style;
    }

    public List<DataBean<T>> getData() {
        return data;
    }

    public void setData(List<DataBean<T>> data) {
        this.data = data;
    }
}
