/*
 * Holds the parameters of an area data request and derives a cache key from them through
 * getCacheKey, the IReqCacheKey contract; the setters only store values, and the key is rebuilt
 * from the current fields on each call.
 */
package com.jalnoren.net.cache.req;

import com.jalnoren.net.cache.IReqCacheKey;
import com.jalnoren.utils.UIUtil;
public class AreaDataReq implements IReqCacheKey {
    private int ageTag, geVerID;
    private String resourceTypeCode, areaID;
    private int pageIndex, pageSize, isAreaStyle;

    public int getAgeTag() {
        return ageTag;
    }

    public void setAgeTag(int ageTag) {
        this.ageTag = ageTag;
    }

    public String getResourceTypeCode() {
        return resourceTypeCode;
    }

    public void setResourceTypeCode(String resourceTypeCode) {
        this.resourceTypeCode = resourceTypeCode;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getGeVerID() {
        return geVerID;
    }

    public void setGeVerID(int geVerID) {
        this.geVerID = geVerID;
    }

    public String getAreaID() {
        return areaID;
    }

    public void setAreaID(String areaID) {
        this.areaID = areaID;
    }

    public int getIsAreaStyle() {
        return isAreaStyle;
    }

    public void setIsAreaStyle(int isAreaStyle) {
        this.isAreaStyle = isAreaStyle;
    }

    @Override
    public String getCacheKey() {
        // After the prefix and the value of UIUtil.getLanguage(), the fields are joined with no
        // separator, so ageTag 3, resourceTypeCode "A", geVerID 2, pageIndex 1, pageSize 20,
        // areaID "x" and isAreaStyle 0 give the tail "3A2120x0"; a null string field appears as
        // "null".
        return "AreaDataReq_" + UIUtil.getLanguage() + ageTag + resourceTypeCode + geVerID + pageIndex + pageSize + areaID + isAreaStyle;
    }
}
