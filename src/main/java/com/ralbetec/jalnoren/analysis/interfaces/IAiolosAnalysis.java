/*
 * Declares an analytics contract on top of IBaseAiolosAnalysis: exit handling, page lifecycle
 * callbacks keyed by page name, device and advertising identifier getters, hierarchical event
 * counting, identifier and tag setters, and A/B test requests and lookups. setGoogleAppInstanceId
 * shares its name with the call FirebaseHelper.afterSDKInit makes on AiolosAnalysisManager.
 */
package com.ralbetec.jalnoren.analysis.interfaces;

import com.ralbetec.android.analysis.interfaces.IEasyExitCallBack;
import com.ralbetec.jalnoren.base.interfaces.IBaseAiolosAnalysis;

import java.util.Map;

public interface IAiolosAnalysis extends IBaseAiolosAnalysis {

    /**
     * A nested listener with one no-argument callback; onExit below takes an IEasyExitCallBack
     * instead.
     */
    public static interface OnExitListener {
        public void onExit();
    }

    public void onExit(IEasyExitCallBack exitListener);

    String getAppUserType();

    void loginAction(String userId, String serverId, int userLevel, long monetaryTotal, long playTime);

    String getDeviceUserType();

    void onCreate(String pageName);

    void onStart(String pageName);

    void onResume(String pageName);

    void onPause(String pageName);

    void onStop(String pageName);

    String getAaid();

    String getOaid();

    String getVaid();

    /**
     * 获取openId
     */
    String getOpenID();

    String getDeviceid();

    String getImei();

    String getMac();

    String getSerial();

    String getAndroidid();

    String getDeviceInitInfo();

    /**
     * 获取时间戳
     */
    long getTimeStamp();

    /**
     * The three overloads take one, two or three levels, in the order root, level1, level2.
     */
    void calculateEvent(String root);

    void calculateEvent(String root, String level1);

    void calculateEvent(String root, String level1, String level2);

    Map<String, String> getAiolosHeader();

    void initDevice();

    void setTag(String key, String str);
    void setTofKey(String key, String str);

    void setHuaweiPromoteInfo(String aakPromote, String clickId, String prPromote);
    void setMsaData(String oaid, String vaid, String aaid);
    void setOaid(String oaid);

    /**
     * Each A/B method takes a test code plus a defaultStr. The request methods return nothing, the
     * get methods return a String and isABTestNeedReportNew returns a boolean.
     */
    void requestABTest(String abtestcode, String defaultStr);

    void requestABTestNew(String abtestcode, String defaultStr);

    String getABTestResult(String abtestcode, String defaultStr);

    String getABTestResultNew(String abtestcode, String defaultStr);

    boolean isABTestNeedReportNew(String abtestcode, String defaultStr);

    void setGoogleAppInstanceId(String appInstanceId);
}
