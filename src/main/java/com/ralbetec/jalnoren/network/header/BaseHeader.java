/*
 * Builds the shared request header and signs each request for OkHttp. getMergeHeaderMap fills
 * device, project and session fields and lets the subclass edit them. It then runs each module
 * aspect found at runtime, and an IHeaderInject if the subclass implements one. getHeaderStr
 * serializes that map to JSON, encrypts it with the subclass's key and type, and sets it as the
 * ClientHeaderInfo header. appendedParamsRequest then adds the product, type and MD5 signature
 * query parameters. Subclasses supply the product id, keys and appendOrEditParam; the type
 * defaults to XXTEA.
 */
package com.ralbetec.jalnoren.network.header;

import android.os.Build;
import android.text.TextUtils;

import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.reflect.Factory;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Common encrypted request header. The merged header map (device fields, the subclass's
 * appendOrEditParam, the modules' header aspects, headerInject) goes as encrypted JSON in
 * "ClientHeaderInfo"; ProductID, EncryptType and the MD5 signature go as query parameters.
 */
public abstract class BaseHeader implements IDynamicParam {

    /**
     * Aspects whose advice runs after appendHeadAspectMethod (execution pointcut on this class).
     */
    private static final String[] HEAD_ASPECTS = {
            "com.ralbetec.jalnoren.android.header.BusinessXXTeaHeaderAspect",
            "com.ralbetec.android.config.library.head.ConfigXXTeaHeaderAspect",
            "com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeaderAspect",
            "com.ralbetec.android.account.base.header.AccountXXTeaHeaderAspect",
            "com.ralbetec.android.privacy.library.network.head.PrivacyHtmlXXTeaHeaderAspect",
            "com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeaderAspect",
    };
    /**
     * Static description of the appendHeadAspectMethod execution join point, built once in the
     * static block and reused on every call.
     */
    private static final StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("BaseHeader.java", BaseHeader.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "appendHeadAspectMethod",
                        "com.ralbetec.jalnoren.network.header.BaseHeader", "java.util.Map", "headInfo", "", "void"), 0);
    }

    /**
     * Runs after the base fields are in the map, so a subclass can overwrite any of them or add
     * its own.
     */
    public abstract void appendOrEditParam(Map<String, String> headInfo);

    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.XXTEA;
    }

    /**
     * Join point for the modules' header aspects; each adds its fields to headInfo.
     */
    public void appendHeadAspectMethod(Map<String, String> headInfo) {
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, headInfo);
        // Each aspect is reached by reflection through aspectOf and gets the join point through
        // afterMethodCall, so a module missing from the build is skipped. Aspects run in array
        // order, so a later one can overwrite an earlier one's keys.
        for (String name : HEAD_ASPECTS) {
            try {
                Class<?> cls = Class.forName(name);
                Object aspect = cls.getMethod("aspectOf").invoke(null);
                Method advice = cls.getMethod("afterMethodCall", JoinPoint.class);
                advice.invoke(aspect, point);
            } catch (ClassNotFoundException ignored) {
                // module not in this build
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    protected Map<String, String> getBaseHeaderMap() {
        // A fresh map on each call, so edits by subclasses and aspects never carry over to the
        // next request.
        Map<String, String> map = new HashMap<>();
        map.put("ProductID", getProductID());
        map.put("ProjectID", String.valueOf(ProjectHelper.getProjectID()));
        map.put("CHID", String.valueOf(ProjectHelper.getChID()));
        map.put("CH", ProjectHelper.getChCode());
        map.put("VerID", DeviceHelper.getVerID());
        map.put("VerCode", DeviceHelper.getVerName());
        map.put("PackageName", DeviceHelper.getPackageName());
        map.put("OSVer", DeviceHelper.getOSVer());
        map.put("DeviceType", DeviceHelper.getDeviceType());
        map.put("DeviceModel", Build.MODEL);
        map.put("NetType", DeviceHelper.getNetworkType());
        map.put("Language", Locale.getDefault().getLanguage());
        map.put("Country", Locale.getDefault().getCountry());
        map.put("SessionID", Header.getSessionID());
        return map;
    }

    /**
     * Base fields, then the subclass's edits, the aspects' fields and the header inject.
     */
    public Map<String, String> getMergeHeaderMap() {
        Map<String, String> map = getBaseHeaderMap();
        appendOrEditParam(map);
        // Aspects run after the subclass edits and the inject runs last, so later steps win on
        // shared keys.
        appendHeadAspectMethod(map);
        if (this instanceof IHeaderInject) {
            ((IHeaderInject) this).headerInject(map);
        }
        return map;
    }

    /**
     * The merged fields for web pages, plus the encrypted header as ClientHeaderInfo and the ProductID.
     */
    public Map<String, String> getWebMergeHeaderMap() {
        Map<String, String> map = getMergeHeaderMap();
        // The JSON is built before ClientHeaderInfo is added, so the encrypted header never
        // contains itself.
        String json = Header.mapToJsonString(false, map, true);
        try {
            // On IOException the map is returned without ClientHeaderInfo.
            map.put("ClientHeaderInfo", EncryptHelper.encryptWith(getEncryptType(), getXXteaKey(), json));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // ProductID is set again after encryption, so it holds getProductID even if a subclass or
        // aspect changed it.
        map.put("ProductID", getProductID());
        return map;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        String json = Header.mapToJsonString(false, getMergeHeaderMap(), true);
        String headerText = EncryptHelper.encryptWith(getEncryptType(), getXXteaKey(), json);
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), request.body());
        // An empty result means no ClientHeaderInfo header, but the query parameters are still
        // added, with HeaderMD5 as the digest of an empty string.
        if (!TextUtils.isEmpty(headerText)) {
            builder.header("ClientHeaderInfo", headerText);
        }
        return appendedParamsRequest(headerText, builder.build());
    }

    protected Request appendedParamsRequest(String headerText, Request request) throws IOException {
        return appendedParamsRequest(headerText, getEncryptType().type(), request);
    }

    /**
     * Adds ProductID, EncryptType, HeaderMD5, ContentMD5, SignatureStamp and SignatureMD5
     * (md5 of header md5, content md5, stamp and secret key) to the url, and drops the
     * dynamic-header marker.
     */
    protected Request appendedParamsRequest(String headerText, int encryptType, Request request) throws IOException {
        String headerMd5 = MD5.md5(headerText == null ? "" : headerText);
        // ContentMD5 is the hash of the request body as read by Header.getRequestBodyStr.
        String contentMd5 = MD5.md5(Header.getRequestBodyStr(request, null, null, false));
        // Stamp in whole seconds: 12345678 ms gives 12345.
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String secret = getSecretKey() == null ? "" : getSecretKey();
        // The signature joins the header md5, body md5, stamp and secret in that order with no
        // separators; a null secret counts as empty.
        String signature = MD5.md5(headerMd5 + contentMd5 + stamp + secret);
        // setQueryParameter replaces any existing value of the same name instead of adding a
        // duplicate.
        HttpUrl url = request.url().newBuilder()
                .setQueryParameter("ProductID", getProductID())
                .setQueryParameter("EncryptType", String.valueOf(encryptType))
                .setQueryParameter("HeaderMD5", headerMd5)
                .setQueryParameter("ContentMD5", contentMd5)
                .setQueryParameter("SignatureStamp", stamp)
                .setQueryParameter("SignatureMD5", signature)
                .build();
        return request.newBuilder()
                .url(url)
                .removeHeader(IDynamicParam.HEAD_KEY)
                .build();
    }
}
