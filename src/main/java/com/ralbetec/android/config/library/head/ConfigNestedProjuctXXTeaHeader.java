/*
 * Header for requests made on behalf of a nested product. Before delegating to the base header,
 * getHeaderStr takes the product info from the EnginePackageInfo query parameter, strips that
 * parameter from the URL and keeps the parsed info in a field. getProductID reads that field, so
 * it reflects only the request last passed through getHeaderStr, and gives "" before any such
 * request.
 */
package com.ralbetec.android.config.library.head;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseNestedProductHeader;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * <p>Description: 被产品依赖的产品 发起请求时，产品信息通过 query 参数 {@link #QUERY_ENGINE_PACKAGE_INFO} 传入 </p>
 */

@HeadShot
@Keep
public class ConfigNestedProjuctXXTeaHeader extends BaseNestedProductHeader implements IHeaderInject {

    public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader";

    public static final String QUERY_ENGINE_PACKAGE_INFO = "EnginePackageInfo";

    /**
     * Shared across calls: each request that carries the query parameter replaces this value, and
     * requests without it leave the previous one in place.
     */
    private NestedProductParam.ProductInfo info = null;

    @Override
    public void appendOrEditParam(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            paramsMap.put("SdkVerID", String.valueOf(-1));
            paramsMap.put("SdkVer", "3.0.2.0");
        }
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        HttpUrl url = request.url();
        String info = url.queryParameter(QUERY_ENGINE_PACKAGE_INFO);
        if (!TextUtils.isEmpty(info)) {
            HttpUrl.Builder builder = url.newBuilder();
            // The parameter is removed before super.getHeaderStr runs, so the base header receives
            // a URL without it.
            builder.removeAllQueryParameters(QUERY_ENGINE_PACKAGE_INFO);
            request = request.newBuilder()
                    .url(builder.build())
                    .build();
            this.info = GsonUtils.fromJson(info, NestedProductParam.ProductInfo.class);
            Log.e("ConfigHeader", info);
        }
        return super.getHeaderStr(request);
    }

    @Override
    public String getProductID() {
        NestedProductParam.ProductInfo info = this.info;
        return info == null ? "" : info.getProductID();
    }

    @Override
    public void headerInject(Map<String, String> headers) {

    }
}
