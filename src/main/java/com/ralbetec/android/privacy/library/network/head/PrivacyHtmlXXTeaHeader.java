/*
 * Header descriptor whose credentials all come from ProjectHelper's business values: the product
 * ID as text, the secret key and the XXTEA key. Its two map hooks leave the maps unchanged.
 */
package com.ralbetec.android.privacy.library.network.head;

import shared.annotation.core.marker.HeaderMarker;

import androidx.annotation.Keep;

import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

@Keep
@HeaderMarker
public class PrivacyHtmlXXTeaHeader extends BaseHeader implements IHeaderInject {
    /**
     * 动态拦截器值
     */
    public static final String XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeader";

    /**
     * Empty, so when the aspect calls this after appendHeadAspectMethod, the header map passes
     * through untouched.
     */
    @Override
    public void headerInject(Map<String, String> map) {

    }

    @Override
    public void appendOrEditParam(Map<String, String> map) {

    }

    @Override
    public String getProductID() {
        // The business product ID is converted with String.valueOf, so callers always receive it
        // as text.
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }
}
