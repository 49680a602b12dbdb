package com.jalnoren.bean;

/**
 * Plain holder of module and area settings for a mock section, with a getter and setter for each
 * of its seven fields.
 */
public class MockBean {

    private String moduleId;

    //模拟的标题
    private String moduleName;


    //data type
    private int type;

    /**
     * The full constructor does not set this, so it stays null until setIdent is called.
     */
    private String ident;

    //分区数据组件类型
    private int itemType;


    //分区数据ID
    private int areaDataID;

    //板块样式类型
    private int viewType;

    /**
     * Leaves the strings null and every int field at 0.
     */
    public MockBean() {
    }

    /**
     * Parameter order differs from field order: itemType comes before type, and viewType before
     * areaDataID. Arguments must follow this signature rather than the field list.
     */
    public MockBean(String moduleId, String moduleName, int itemType, int type, int viewType, int areaDataID) {
        this.moduleId = moduleId;
        this.moduleName = moduleName;
        this.itemType = itemType;
        this.type = type;
        this.viewType = viewType;
        this.areaDataID = areaDataID;
    }

    public int getAreaDataID() {
        return areaDataID;
    }

    public String getIdent() {
        return ident;
    }

    public int getItemType() {
        return itemType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public void setAreaDataID(int areaDataID) {
        this.areaDataID = areaDataID;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
