/*
 * Builds the AES-encrypted request header for the coloring business endpoints. getHeaderStr turns
 * the header map from getMergeHeaderMap into JSON, encrypts it with the key from getXXteaKey, and
 * sets the result as the ClientHeaderInfo header on a copy of the request. It then passes that
 * copy and the encrypted text to appendedParamsRequest. appendOrEditParam adds ProductID to any
 * header map it is given.
 */
package com.jalnoren.color.net;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.color.utils.ColoringProjectUtil;
import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseBB;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

/**
 * 涂色业务接口的 AES 加密 header；接口用 @Headers("dynamic-header:" + 本类全名) 选用，
 * 请求体与返回体由 BusinessGsonConverterFactory 用同一密钥加解密
 */
@Keep
public class ColoringBusinessAesHeader extends BaseHeader implements IHeaderInject {

    /**
     * Leaves the given map unchanged, so this hook adds no entries.
     */
    @Override
    public void headerInject(Map<String, String> map) {
    }

    @Override
    public void appendOrEditParam(Map<String, String> headInfo) {
        // Writes the same value getProductID returns, replacing any ProductID already in the map.
        headInfo.put("ProductID", getProductID());
    }

    @Override
    public String getProductID() {
        return ColoringProjectUtil.getAppProductId();
    }

    @Override
    public String getSecretKey() {
        return BaseBB.getSignature().getSecretKey(BBModuleManager.getContext());
    }

    @Override
    public String getXXteaKey() {
        // Returns the signature's AES key for an empty second argument. getHeaderStr and
        // BusinessGsonRequestBodyAesConverter both encrypt with this value, so they must change
        // together.
        return BaseBB.getSignature().getAesKey(BBModuleManager.getContext(), "");
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.AES;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        String header = Header.mapToJsonString(false, getMergeHeaderMap(), true);
        // Logs the header before encryption, so the plain JSON shows up in debug output.
        KidsLogUtil.d(KidsLogTag.Network, "ColoringBusinessAesHeader header = %s", header);
        String headerText = EncryptHelper.encryptWith(EncryptTypeEnum.AES, getXXteaKey(), header);
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), request.body());
        // When encryption gives null or empty text, ClientHeaderInfo is not set, but headerText is
        // still passed on to appendedParamsRequest.
        if (!TextUtils.isEmpty(headerText)) {
            builder.header("ClientHeaderInfo", headerText);
        }
        return appendedParamsRequest(headerText, builder.build());
    }
}
