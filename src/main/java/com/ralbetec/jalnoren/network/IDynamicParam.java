package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;

import okhttp3.Request;

/**
 * Supplies per-request keys and headers; implementations rebuild the request rather than mutating
 * it.
 */
public interface IDynamicParam {
    /**
     * Header name used to mark requests whose headers are produced dynamically.
     */
    String HEAD_KEY = "dynamic-header";

    /**
     * @return 当前加密方式
     */
    public EncryptTypeEnum getEncryptType();

    /**
     * @return xxtea的key
     */
    public String getXXteaKey();

    /**
     * @return md5的key
     */
    public String getSecretKey();

    /**
     * @return 产品ID
     */
    public String getProductID();

    /**
     * @param request 原始请求
     * @return 带有新header的请求
     */
    public Request getHeaderStr(Request request) throws IOException;

}
