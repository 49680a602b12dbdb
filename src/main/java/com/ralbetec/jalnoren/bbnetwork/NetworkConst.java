/*
 * Holds the two server base addresses and the key names shared by the header code. Callers put
 * values under these keys into the header map, and HeaderUtil reads them back to build the signed
 * header data and the User-Agent.
 */
package com.ralbetec.jalnoren.bbnetwork;

public class NetworkConst {
    /**
     * 测试服 地址
     */
    public static final String DEBUG_URL = "https://app.beta.kids-app.example/";
    /**
     * 正式服 地址
     */
    public static final String FORMAL_URL = "https://app.kidsapp.example/";

    /**
     * HeaderUtil.getUserAgent appends the value stored under this key as the last User-Agent
     * segment when its text is non-empty.
     */
    public static final String LANGUAGE_INT = "LanguageInt";
    public static final String APP_KEY = "app_key";
    public static final String IDENT = "ident";
    public static final String SIGN_IDENT = "sign_ident";
    public static final String LANGUAGE = "language";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ACCOUNT_SIGN_TYPE = "account_sign_type";
    public static final String ACCOUNT_SIGN = "account_sign";
    public static final String AD_AGE = "ad_age";
    public static final String CLIENT_INFO = "client-info";
    public static final String APP_AGE = "app_age";

    /**
     * The value stored under this key is JSON text of string pairs that HeaderUtil merges into the
     * header data.
     */
    public static final String AIOLOS_DATA = "AIOLOS_DATA";
}
