/*
 * Supplies the per-request header for the network library's BaseHeader: AES encryption with NetApi
 * keys, a product id and fixed SDK parameters. Static maps hold SDK version and phone level values
 * filled once at class load, plus optional demo entries added by addDemoHeader, and
 * appendOrEditParam merges both into the outgoing parameters. getHeaderStr encrypts the merged
 * header map into a ClientHeaderInfo header and hands the request to BaseHeader's
 * appendedParamsRequest. All state is static, so every AdHeader instance shares it.
 */
package com.ralbetec.jalnoren.ad.strategy.server.base;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.ad.core.JalnoRenAd;
import com.ralbetec.jalnoren.ad.core.internal.util.DebugUtil;
import com.ralbetec.jalnoren.ad.core.internal.util.JsonUtil;
import com.ralbetec.jalnoren.ad.strategy.common.DeviceLimit;
import com.ralbetec.jalnoren.ad.strategy.server.NetApi;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Request;

@Keep
public class AdHeader extends BaseHeader {
    /**
     * Extra entries parsed from JSON by addDemoHeader; they accumulate across calls and are put
     * after the SDK entries, so they override any keys the two share.
     */
    private static Map<String, String> mHeadDemoMap = new HashMap();
    /**
     * Stays 0 until setProductID is called; getProductID returns it as a decimal string.
     */
    private static int mProductID = 0;
    private static Map<String, String> mHeadSdkVersionMap = new HashMap();

    static {
        // The static block runs on first use of AdHeader and reads JalnoRenAd's AdConfig at that
        // moment, so a non-null AdConfig must already be set or class initialization throws.
        mHeadSdkVersionMap.put("SdkVerID", "2011500");
        mHeadSdkVersionMap.put("SdkVer", "2.1.15.0");
        // The debug GAID override is added only in debug builds and only when it starts with
        // "bb-".
        if (JalnoRenAd.getInstance().getAdConfig().isDebug() && !TextUtils.isEmpty(DebugUtil.selftAdGaid) && DebugUtil.selftAdGaid.startsWith("bb-")) {
            mHeadSdkVersionMap.put("GAID", DebugUtil.selftAdGaid);
        }
        // The phone level is captured once here and not refreshed afterwards.
        mHeadSdkVersionMap.put("PhoneLevel", "" + DeviceLimit.getPhoneLevel());
    }

    /**
     * Accepts a JSON object of string pairs; empty input is ignored, and malformed JSON is printed
     * and ignored while earlier entries are kept.
     */
    public static void addDemoHeader(String header) {
        if (!TextUtils.isEmpty(header)) {
            try {
                Map header1 = JsonUtil.fromJson(header, new TypeToken<Map<String, String>>() {}.getType());
                if (header1 != null) {
                    mHeadDemoMap.putAll(header1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void setProductID(int productID) {
        mProductID = productID;
    }

    @Override
    public String getXXteaKey() {
        return NetApi.aes_key;
    }

    @Override
    public String getSecretKey() {
        return NetApi.secret_key;
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.AES;
    }

    @Override
    public String getProductID() {
        return mProductID + "";
    }

    @Override
    public void appendOrEditParam(Map<String, String> params) {
        // A null map is left untouched, with no error.
        if(params == null) {
            return;
        }
        params.putAll(mHeadSdkVersionMap);
        if(!mHeadDemoMap.isEmpty()) {
            params.putAll(mHeadDemoMap);
        }
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        Map<String, String> mergeHeaderMap = this.getMergeHeaderMap();
        String headerStr = "";

        try {
            if (mergeHeaderMap != null) {
                // Removal goes through the iterator so the map can change while its keys are
                // walked without a ConcurrentModificationException.
                Iterator temp = mergeHeaderMap.keySet().iterator();

                // drop entries with a null key or value before serializing
                while(temp.hasNext()) {
                    String requestBuilder = (String)temp.next();
                    if (requestBuilder == null || mergeHeaderMap.get(requestBuilder) == null) {
                        temp.remove();
                    }
                }

                String json = JsonUtil.toJson(mergeHeaderMap, new TypeToken<Map<String, String>>() {
                }.getType());
                // The header map is serialized to JSON and AES-encrypted with the same key as the
                // bodies; any failure leaves headerStr empty, so the header is left out.
                headerStr = EncryptHelper.encryptWith(EncryptTypeEnum.AES, this.getXXteaKey(), json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            headerStr = "";
        }

        Request.Builder builder = request.newBuilder();
        // Rebuilds the request with its method and body unchanged, adding ClientHeaderInfo only
        // when encryption produced text.
        builder.method(request.method(), request.body());
        if (!TextUtils.isEmpty(headerStr)) {
            builder.header("ClientHeaderInfo", headerStr);
        }

        request = builder.build();

        // The encrypted string and the AES type code go to BaseHeader, which produces the final
        // request.
        return this.appendedParamsRequest(headerStr, EncryptTypeEnum.AES.type(), request);
    }
}
