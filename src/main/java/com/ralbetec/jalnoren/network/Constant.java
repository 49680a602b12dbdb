/*
 * Shared constants for the network module: SharedPreferences keys, a refresh interval, class names
 * held as strings, markers for cached or unchanged data, and error messages paired with string
 * type codes.
 */
package com.ralbetec.jalnoren.network;

public class Constant {

    /*Module Version*/
    public static final int MODULE_VERSION = 10000;//版本号

    public static final String DEFAULT_LOG_TAG = "bbnetwork";

    public static final String CUSTOM_MAC = "02:00:00:00:00:00";

    /*SharePreference key */
    public static final String SP_KEY_ISDEBUG = "isDebug";
    public static final String SP_UID = "uid";
    public static final String SP_KEY_DEVICE_UUID = "uuid";

    /**
     * Each cached header value key (serial, IMEI, Android ID, MAC) has a matching key that stores
     * when that value was last fetched.
     */
    public static final String SP_KEY_HEAD_SERIAL = "sp_key_head_serial";
    public static final String SP_KEY_LAST_FETCH_HEAD_SERIAL_TIME = "sp_key_last_fetch_serial_head_time";
    public static final String SP_KEY_HEAD_IMEI = "sp_key_head_imei";
    public static final String SP_KEY_LAST_FETCH_HEAD_IMEI_TIME = "sp_key_last_fetch_iemi_head_time";
    public static final String SP_KEY_HEAD_ANDROIDID = "sp_key_head_android_id";
    public static final String SP_KEY_LAST_FETCH_HEAD_ANDROIDID_TIME = "sp_key_last_fetch_androidid_head_time";
    public static final String SP_KEY_HEAD_MAC = "sp_key_head_mac";
    public static final String SP_KEY_LAST_FETCH_HEAD_MAC_TIME = "sp_key_last_fetch_mac_head_time";

    /**
     * 10 * 60 * 1000 evaluates to 600000; read as milliseconds, that is ten minutes between header
     * value fetches.
     */
    public static final long FETCH_HEAD_INTERVAL_TIME = 10 * 60 * 1000;

    //header
    public static final String BUSINESS_XXTEA_HEAD_CLZ = "com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader";
    /**
     * Concatenating the prefix with the class-name constant gives a single compile-time string of
     * the form "dynamic-header:" followed by the full class name.
     */
    public static final String BUSINESS_XXTEA_HEAD_STR = "dynamic-header:" + BUSINESS_XXTEA_HEAD_CLZ;
    public static final String RETROFIT_2_CONVERTER_GSON_GSON_CONVERTER_FACTORY = "retrofit2.converter.gson.GsonConverterFactory";

    //数据未更新标识
    public static final String REMOTE_DATA_EQUAL_CACHE = "__RemoteDataNotChange__";
    //缓存标识
    public static final String CACHE_SIGN = "__Cache__";

    /*NetworkError*/
    public static final String ERROR_MSG_NET_EXCEPTION = "网络未连接，请检查网络设置";
    /**
     * Error type codes are strings, not numbers, running from "1000" to "1004"; type "1001" has no
     * paired message constant in this class.
     */
    public static final String ERROR_TYPE_NET_EXCEPTION = "1000";

    public static final String ERROR_MSG_DATA_EMPTY_EXCEPTION = "data is null";
    public static final String ERROR_TYPE_DATA_EMPTY_EXCEPTION = "1002";

    public static final String ERROR_MSG_SERVER_EXCEPTION = "server is error";
    public static final String ERROR_TYPE_SERVER_EXCEPTION = "1003";

    public static final String ERROR_TYPE_CODE_EXCEPTION = "1001";

    public static final String ERROR_MSG_CONNECT_EXCEPTION = "server is error";
    public static final String ERROR_TYPE_CONNECT_EXCEPTION = "1004";

}
