/*
 * Base bridge object whose @JavascriptInterface methods a WebView page can call. Most methods
 * forward directly to the AiolosAnalysisManager singleton to record, start, end or track analytics
 * events, read a timestamp or device id, and mark module entry and exit. closePage and goBack
 * delegate to the overridable closePageImpl and goBackImpl, which are empty here, as are the
 * onPause, onResume, onStart and onStop hooks. openProtocol and getMaskType reach other classes by
 * reflection and return a default string when that fails. Subclasses must supply getWebTitle.
 */
package com.jalnoren.color.base;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jalnoren.color.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.color.utils.KidsNetUtil;
import com.jalnoren.color.utils.ReflectUtil;
import com.jalnoren.color.utils.log.KidsLogUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * JS 注册的方法
 */
public abstract class BaseJsOperation {

    private Context mContext;

    public BaseJsOperation(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 获取页面标题
     */
    protected abstract String getWebTitle();

    /**
     * 关闭页面实现
     */
    public void closePageImpl() {
    }

    /**
     * 页面返回实现
     */
    public void goBackImpl() {
    }

    /**
     * 更新断点下载状态等
     *
     * @param webTitle 页面标题
     * @param stage    阶段
     */
    public void updateInstallState(String webTitle, String stage) {

    }

    /**
     * 老接口 和现在的 sendEvent 相同
     */
    @JavascriptInterface
    public void recordEvent(String name) {
        // Does the same thing as sendEvent(String), so a page may use either name.
        AiolosAnalysisManager.getInstance().recordEvent(name);
    }

    @JavascriptInterface
    public void sendEvent(String name) {
        AiolosAnalysisManager.getInstance().recordEvent(name);
    }

    /**
     * These overloads differ from the one-argument forms by argument count, which is how the
     * JavaScript bridge tells them apart.
     */
    @JavascriptInterface
    public void recordEvent(String name, String extra) {
        AiolosAnalysisManager.getInstance().recordEvent(name, extra);
    }

    @JavascriptInterface
    public void sendEvent(String name, String extra) {
        AiolosAnalysisManager.getInstance().recordEvent(name, extra);
    }

    @JavascriptInterface
    public void recordEvent(String name, String extra, String other) {
        AiolosAnalysisManager.getInstance().recordEvent(name, extra, other);
    }

    /**
     * 不带参数 开始记录事件
     */
    @JavascriptInterface
    public void startEvent(String name) {
        AiolosAnalysisManager.getInstance().startEvent(name);
    }

    @JavascriptInterface
    public void startEvent(String name, String extra) {
        AiolosAnalysisManager.getInstance().startEvent(name, extra);
    }

    @JavascriptInterface
    public void startEvent(String name, String extra, String other) {
        AiolosAnalysisManager.getInstance().startEvent(name, extra, other);
    }

    /**
     * 不带参数 结束记录事件
     */
    @JavascriptInterface
    public void endEvent(String name) {
        // There is only one endEvent overload, and it takes the name alone.
        AiolosAnalysisManager.getInstance().endEvent(name);
    }

    @JavascriptInterface
    public void startTrack(String key, String extra) {
        AiolosAnalysisManager.getInstance().startTrack(key, extra);
    }

    @JavascriptInterface
    public void startTrack(String key, String extra, String other) {
        AiolosAnalysisManager.getInstance().startTrack(key, extra, other);
    }

    @JavascriptInterface
    public void startTrack(String key, Map<String, String> map) {
        AiolosAnalysisManager.getInstance().startTrack(key, map);
    }

    @JavascriptInterface
    public void startTrackMap(String key, String json, String other) {
        // The json argument is passed on as a string; any parsing happens in the manager.
        AiolosAnalysisManager.getInstance().startTrackMap(key, json, other);
    }

    @JavascriptInterface
    public void startTrack(String key, String extra, Map<String, String> map) {
        AiolosAnalysisManager.getInstance().startTrack(key, extra, map);
    }

    @JavascriptInterface
    public void startTrackMap(String key, String json) {
        AiolosAnalysisManager.getInstance().startTrackMap(key, json);
    }

    @JavascriptInterface
    public long getTimeStamp() {
        return AiolosAnalysisManager.getInstance().getTimeStamp();
    }

    // 这个功能没有实现
    @JavascriptInterface
    public String getInfo() {
        return "";
    }

    @JavascriptInterface
    public String getDeviceid(Context context) {
        // The context argument is not used; the id comes from the manager.
        return AiolosAnalysisManager.getInstance().getDeviceid();
    }

    @JavascriptInterface
    public void enterModule(String module) {
        AiolosAnalysisManager.getInstance().enterModule(module);
    }

    @JavascriptInterface
    public void exitModule(String module) {
        AiolosAnalysisManager.getInstance().exitModule(module);
    }

    @JavascriptInterface
    public void onPause() {

    }

    @JavascriptInterface
    public void onResume() {

    }

    @JavascriptInterface
    public void onStart() {

    }

    @JavascriptInterface
    public void onStop() {

    }

    @JavascriptInterface
    public void onExit() {
        // Unlike the empty lifecycle hooks above, onExit forwards to the manager.
        AiolosAnalysisManager.getInstance().onExit();
    }

    @JavascriptInterface
    public void closePage() {
        // The WebView calls bridge methods on its own bridge thread, not the main thread, so
        // overrides of closePageImpl and goBackImpl that touch views need to post to the main
        // thread.
        closePageImpl();
    }

    @JavascriptInterface
    public void goBack() {
        goBackImpl();
    }

    /**
     * 初始化上下文信息
     */
    @JavascriptInterface
    public void setCS(String key, String value) {
        AiolosAnalysisManager.getInstance().setCS(key, value);
    }



    @JavascriptInterface
    public void sendEventWithAge(String key, String age) {
        // Records key with age as the extra argument and the fixed string "未设置" as the third
        // argument.
        AiolosAnalysisManager.getInstance().recordEvent(key, age, "未设置");
    }

    @JavascriptInterface
    public void sendEventWithMap(String key, String json, String other) {
        // Does the same as the three-argument recordEvent.
        AiolosAnalysisManager.getInstance().recordEvent(key, json, other);
    }

    @JavascriptInterface
    public String openProtocol(String type) {
        String value = "";
        try {

            // The class is looked up by name at runtime, so this code needs no compile-time
            // dependency on it. If the class or method is missing, the exception is caught and ""
            // is returned.
            Class<?> clazz = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
            Method method = clazz.getMethod("openProtocol", String.class, String.class);
            // A null receiver means openProtocol is invoked as a static method; "3" is always
            // passed as its second argument.
            value = (String) method.invoke(null, type, "3");
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return value;
    }

    /**
     * 是否需要开启遮罩
     *
     * @return 0-不开启遮罩, 1-开启遮罩
     */
    @JavascriptInterface
    public String getMaskType() {
        // "1", mask on, is returned unless the check below succeeds and sets "0", including when
        // the reflective call throws.
        String value = "1";
        try {
            Object value1 = ReflectUtil.invokeStaticMethod("com.jalnoren.color.utils.BusinessMarketUtil", "checkDownloadMarket");
            // The mask is turned off when checkDownloadMarket returns true or the device is on
            // mobile data; if the market check is true, isUseTraffic is not called. A null result
            // makes the unboxing throw, and a non-Boolean result makes the cast throw. Both are
            // caught below, which leaves "1".
            if ((Boolean) value1 || KidsNetUtil.isUseTraffic()){
                value = "0";
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
        return value;
    }
}
