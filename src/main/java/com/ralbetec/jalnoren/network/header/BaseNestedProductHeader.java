package com.ralbetec.jalnoren.network.header;

import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/**
 * Header of a product nested in this app: keys and channel/project fields come from the nested
 * product that getProductID names.
 */
public abstract class BaseNestedProductHeader extends BaseHeader {

    @Override
    public String getSecretKey() {
        // Signing and encryption keys follow getProductID, not the host app.
        return ProjectHelper.getBusinessSecretKey(getProductID());
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey(getProductID());
    }

    @Override
    protected Map<String, String> getBaseHeaderMap() {
        // Only the project and channel fields are replaced; the other fields stay those of the
        // host app.
        Map<String, String> map = super.getBaseHeaderMap();
        String productId = getProductID();
        map.put("ProjectID", ProjectHelper.getProjectID(productId));
        map.put("CHID", ProjectHelper.getChID(productId));
        map.put("CH", ProjectHelper.getChCode(productId));
        return map;
    }
}
