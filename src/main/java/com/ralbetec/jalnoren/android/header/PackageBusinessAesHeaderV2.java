/*
 * Builds the encrypted request header for requests made on behalf of a single product. When
 * KidsGameRequestHelper holds product info, that product's IDs and versions fill the header and
 * its product ID is reported; otherwise the business product ID from ProjectHelper is used.
 * getHeaderStr turns the merged header map into JSON and encrypts it with AES using the key from
 * getXXteaKey. It then sets the result as the ClientHeaderInfo request header and passes the
 * request to appendedParamsRequest, where the encryption type is forced to AES.
 */
package com.ralbetec.jalnoren.android.header;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.jalnoren.utils.KidsAppUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.android.helper.GameProductInfoBean;
import com.ralbetec.jalnoren.android.helper.KidsGameRequestHelper;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

/**
 * 单品网络请求AES加密header
 */
@Keep
public class PackageBusinessAesHeaderV2 extends BaseHeader implements IHeaderInject {

    public final static String SECRET_KEY = "YOUR_SECRET_KEY";
    public final static String AES_KEY = "YOUR_AES_KEY";

    @Override
    public void headerInject(Map<String, String> map) {

    }

    /**
     * Product fields are written only when product info exists. SProductID, SVerID and SVerCode
     * are written on every call from this app's own business product ID and version.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void appendOrEditParam(Map<String, String> headInfo) {
        //单品基础数据
        GameProductInfoBean gameProductInfoBean = KidsGameRequestHelper.getInstance().getGameProductInfoBean();
        if (gameProductInfoBean != null) {
            headInfo.put("ProjectID", gameProductInfoBean.getProjectID());
            headInfo.put("ProductID", gameProductInfoBean.getProductID());
            headInfo.put("VerID", gameProductInfoBean.getVerID());
            headInfo.put("VerCode", gameProductInfoBean.getVerCode());
            headInfo.put("PackageName", gameProductInfoBean.getPackageName());
            // The filled map is logged only in app test mode.
            if (KidsAppUtil.isAppTestMode()) {
                KidsLogUtil.d(KidsLogTag.Network, "路由网络请求使用单品headInfo:%s", headInfo.toString());
            }
        }
        //路由基础数据
        headInfo.put("SProductID", String.valueOf(ProjectHelper.getBusinessProductID()));
        headInfo.put("SVerID", DeviceHelper.getVerID());
        headInfo.put("SVerCode", DeviceHelper.getVerName());
    }

    @Override
    public String getProductID() {
        // Same choice as appendOrEditParam: the product's ID when product info is set, otherwise
        // the business product ID as a string.
        GameProductInfoBean gameProductInfoBean = KidsGameRequestHelper.getInstance().getGameProductInfoBean();
        if (gameProductInfoBean != null) {
            return gameProductInfoBean.getProductID();
        }
        return String.valueOf(ProjectHelper.getBusinessProductID());
    }

    @Override
    public String getSecretKey() {
        return SECRET_KEY;
    }

    @Override
    public String getXXteaKey() {
        // This key feeds the AES encryption in getHeaderStr.
        return AES_KEY;
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.AES;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        String header = Header.mapToJsonString(false, getMergeHeaderMap(), true);
        KidsLogUtil.d(KidsLogTag.Network, "PackageBusinessAesHeaderV2 getHeaderStr header = %s", header);

        String headerText = EncryptHelper.encryptWith(EncryptTypeEnum.AES, getXXteaKey(), header);
        //把加密后的Header放到请求头
        Request.Builder builder = request.newBuilder();
        // Rebuilding with the same method and body keeps the request unchanged apart from the
        // added header.
        builder.method(request.method(), request.body());
        // An empty encryption result leaves ClientHeaderInfo unset, but appendedParamsRequest is
        // still called with that text.
        if (!TextUtils.isEmpty(headerText))
            builder.header("ClientHeaderInfo", headerText);
        request = builder.build();
        return appendedParamsRequest(headerText, request);
    }

    @Override
    protected Request appendedParamsRequest(String headerText, int encryptType, Request request) throws IOException {
        // Whatever type the caller passes is replaced, so the superclass always receives the AES
        // type.
        encryptType = EncryptTypeEnum.AES.type();
        return super.appendedParamsRequest(headerText, encryptType, request);
    }
}
