/*
 * BaseHeader implementation that supplies the business XXTEA key, product ID and secret key from
 * ProjectHelper and adds no header parameters of its own. CLASS_NAME holds the same class name
 * string that the PackApiService methods put in their dynamic-header entry.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/**
 * <p>baseHeader标准实现类</p>
 */

public class PackHeader extends BaseHeader {
    public static final String CLASS_NAME = "com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader";

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }

    @Override
    public String getProductID() {
        // The numeric product ID is returned as its decimal string.
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    /**
     * Left empty, so this class adds or changes no header entries.
     */
    @Override
    public void appendOrEditParam(Map<String, String> headerEntry) {

    }
}
