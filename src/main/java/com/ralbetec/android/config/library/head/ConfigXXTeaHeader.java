/*
 * Header for the business product's own requests. The secret key, the value of getXXteaKey and the
 * product id are fetched from ProjectHelper each time they are asked for. appendOrEditParam adds
 * two fixed SDK version parameters to the request parameters.
 */
package com.ralbetec.android.config.library.head;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

@Keep
@HeadShot
public class ConfigXXTeaHeader extends BaseHeader implements IHeaderInject {

    public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader";

    @Override
    public String getSecretKey() {
        return ProjectHelper.getBusinessSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getBusinessXxteaKey();
    }

    @Override
    public String getProductID() {
        // String.valueOf turns whatever ProjectHelper returns into its string form.
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public void appendOrEditParam(Map<String, String> paramsMap) {
        // A null map is skipped instead of throwing.
        if (paramsMap != null) {
            paramsMap.put("SdkVerID", String.valueOf(-1));
            paramsMap.put("SdkVer", "3.0.2.0");
        }
    }

    @Override
    public void headerInject(Map<String, String> headers) {

    }
}
