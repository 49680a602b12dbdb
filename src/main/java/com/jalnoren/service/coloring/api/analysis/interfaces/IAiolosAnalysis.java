package com.jalnoren.service.coloring.api.analysis.interfaces;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;

import java.util.Map;

/**
 * 描    述：Aiolos数据统计相关接口
 */
public interface IAiolosAnalysis extends IBaseAiolosAnalysis {

    /**
     * 用户在登陆或注册成功时调用此方法
     *
     * @param userId    用户标识
     * @param account   用户名
     * @param loginType 登录类型
     */
    void loginAction(@NonNull String userId, @NonNull String account,
                     @IntRange(from = 0) int loginType,
                     @IntRange(from = 0) long startTime, @IntRange(from = 0) long endTime);

    /**
     * 获取事件自定义参数
     *
     * @param key          自定义事件参数key
     * @param defaultValue 默认值
     */
    String getABTestResult(String key, String defaultValue);

    /**
     * 请求自定义事件参数接口,其它地方使用 getABTestResult 获取值
     *
     * @param key          自定义事件参数key
     * @param defaultValue 默认值
     */
    void requestABTest(String key, String defaultValue);

    /**
     * 设置 OPEN_ID
     *
     * @param openId openId
     */
    void setOpenId(String openId);

    /**
     * 获取 OPEN_ID
     *
     * @return openId
     */
    String getOpenID();

    /**
     * 发送自定义事件
     *
     * @param eventId 事件id
     */
    void calculateEvent(final String eventId);

    /**
     * 发送自定义事件
     *
     * @param eventId 事件id
     * @param pkgName 应用包名
     */
    void calculateEvent(final String eventId, final String pkgName);

    /**
     * 发送自定义事件（含自定义参数）
     *
     * @param eventId 事件id
     * @param pkgName 应用包名
     * @param message 附带的自定义参数
     */
    void calculateEvent(final String eventId, final String pkgName, final String message);

    /**
     * This sets a key-value tag that is attached to later reports.
     */
    void setTag(final String key, final String value);

    /**
     * This stores the oaid that getOaid() returns.
     */
    void setOaid(String oaid);

    /**
     * 获取oaid
     *
     * @return oaid
     */
    @NonNull
    String getOaid();

    /**
     * 获取vaid
     *
     * @return vaid
     */
    @NonNull
    String getVaid();

    /**
     * 获取aaid
     *
     * @return aaid
     */
    @NonNull
    String getAaid();

    void setMsaData(@NonNull String oaid, @NonNull String vaid, @NonNull String aaid);

    /**
     * 获取设备id
     *
     * @return 设备id
     */
    String getDeviceid();

    String getAndroidid();

    String getMac();

    String getSerial();

    String getImei();

    String getDeviceInitInfo();

    /**
     * 设备初始化上报
     */
    void initDevice();

    /**
     * 获取统计请求头
     */
    Map<String, String> getAiolosHeader();

    /**
     * This is the time stamp used by the statistics layer.
     */
    long getTimeStamp();

    /**
     * 设置华为推广的参数.
     *
     * @param channel            渠道
     * @param promotionChannelId 推广渠道号
     * @param promotionChannel   渠道号
     */
    void setHuaweiPromoteInfo(String channel, String promotionChannelId, String promotionChannel);

    /**
     * The id may be null, for example when the instance id is unavailable.
     */
    void setGoogleAppInstanceId(@Nullable String id);

    void setTofKey(String key, String value);

    /**
     * This is a nested callback type. onExit below takes IEasyExitCallBack, not this interface.
     */
    interface OnExitListener {

        /**
         * 退出回调
         */
        void onExit();

    }

    /**
     * The callback is required. It is how the caller learns that exit reporting has finished.
     */
    void onExit(@NonNull IEasyExitCallBack callBack);

    String getAppUserType();

    String getDeviceUserType();

    /**
     * This is the counterpart of getABTestResult for the new test keys. Call requestABTestNew
     * first; until then the default comes back.
     */
    String getABTestResultNew(String key, String defaultValue);

    void requestABTestNew(String key, String value);

    /**
     * These page callbacks take the page name, so each screen reports its own lifecycle separately
     * from the ILifecycle hooks.
     */
    void onCreate(String pageName);

    void onStart(String pageName);

    void onResume(String pageName);

    void onPause(String pageName);

    void onStop(String pageName);
}
