/*
 * Holds the parameters of a page data request and derives its cache key from the current field
 * values each time getCacheKey is called.
 */
package com.jalnoren.net.cache.req;

import com.jalnoren.net.cache.IReqCacheKey;
import com.jalnoren.utils.UIUtil;
public class PageDataReq implements IReqCacheKey {
    private int ageTag, geVerID;
    private String resourceTypeCode, pageID;
    private int pageIndex, pageSize;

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

    public String getPageID() {
        return pageID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    @Override
    public String getCacheKey() {
        // The key uses the "WorldMainData_" prefix as written, then the language from
        // UIUtil.getLanguage() and the fields with no separators; ageTag 2, resourceTypeCode "B",
        // geVerID 5, pageIndex 0, pageSize 10 and pageID "p" give the tail "2B5010p".
        return "WorldMainData_" + UIUtil.getLanguage() + ageTag + resourceTypeCode + geVerID + pageIndex + pageSize + pageID;
    }
}
