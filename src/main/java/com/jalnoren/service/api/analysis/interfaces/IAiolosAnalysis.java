/*
 * Full analytics contract built on IBaseAiolosAnalysis: calculateEvent overloads taking an event,
 * key and value, paired A/B test request and lookup calls, device identifier getters and setters,
 * page lifecycle hooks keyed by page name, a login action record with start and end times, and an
 * exit call that takes a callback.
 */
package com.jalnoren.service.api.analysis.interfaces;

import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;

import java.util.Map;

public interface IAiolosAnalysis extends IBaseAiolosAnalysis {
    void calculateEvent(String event);

    void calculateEvent(String event, String key);

    void calculateEvent(String event, String key, String value);

    String getABTestResult(String testKey, String defaultValue);

    String getABTestResultNew(String testKey, String defaultValue);

    String getAaid();

    Map<String, String> getAiolosHeader();

    String getAndroidid();

    String getAppUserType();

    String getDeviceInitInfo();

    String getDeviceUserType();

    String getDeviceid();

    String getImei();

    String getMac();

    String getOaid();

    String getOpenID();

    String getSerial();

    long getTimeStamp();

    String getVaid();

    void initDevice();

    void loginAction(String userId, String userType, int action, long startTime, long endTime);

    void onCreate(String pageName);

    void onExit(IEasyExitCallBack exitCallBack);

    void onPause(String pageName);

    void onResume(String pageName);

    void onStart(String pageName);

    void onStop(String pageName);

    void requestABTest(String testKey, String defaultValue);

    void requestABTestNew(String testKey, String defaultValue);

    void setGoogleAppInstanceId(String appInstanceId);

    void setHuaweiPromoteInfo(String channelInfo, String taskId, String extra);

    /**
     * Sets the three MSA identifiers in one call, while setOaid sets only one of them.
     */
    void setMsaData(String oaid, String vaid, String aaid);

    void setOaid(String oaid);

    void setOpenId(String openId);

    void setTag(String key, String value);

    void setTofKey(String key, String value);

    /**
     * Nested listener with a single no-argument onExit; the interface's own onExit takes an
     * IEasyExitCallBack, not this type.
     */
    public interface OnExitListener {
        void onExit();
    }
}
