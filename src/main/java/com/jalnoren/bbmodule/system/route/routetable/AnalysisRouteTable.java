/*
 * Dispatches analysis route requests to private handlers by interface name and answers each
 * request through the response setters inherited from BBRouteTable. startMatchInterface first lets
 * the base class store the request, then a string switch picks one handler. The handlers that do
 * work read their arguments from the request's JSON parameters with getStringParame. Each then
 * writes a success marker, a parameter-error marker or a returned value with setResult. Event
 * calls go to static AiolosSingleThread methods, while tag, OAID and AB test calls go through the
 * AiolosAnalysisManager singleton.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.analytics.aiolos.AiolosAnalysisManager;
import com.jalnoren.analytics.aiolos.AiolosSingleThread;
import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;

/**
 * 日志分析的路由表
 */
public class AnalysisRouteTable extends BBRouteTable {

    public AnalysisRouteTable(String classify) {
        super(classify);
    }

    @Override
    public void startMatchInterface(BBRouteRequest bbRouteRequest) {
        // The super call must come first because it stores bbRouteRequest in the base field that
        // getStringParame and setResult read. A handler run before it would see the previous
        // request, or hit a null field on the first request.
        super.startMatchInterface(bbRouteRequest);
        String interfaceName = bbRouteRequest.interfaceName;
        // Names are matched exactly and case-sensitively. An unknown name reaches default, which
        // leaves the request's response unchanged.
        switch (interfaceName) {
            case "umengBeginPage":
                this.umengBeginPage();
                break;
            case "umengOnEventBegin":
                this.umengOnEventBegin();
                break;
            case "umengOnEventEnd":
                this.umengOnEventEnd();
                break;
            case "umengEndPage":
                this.umengEndPage();
                break;
            case "umengEventValue":
                this.umengEventValue();
                break;
            case "umengEventValueWithJson":
                this.umengEventValueWithJson();
                break;
            case "umengEventValueWithAge":
                this.umengEventValueWithAge();
                break;
            case "umengEventValueWithMap":
                this.umengEventValueWithMap();
                break;
            case "umengSendEvent":
                this.umengSendEvent();
                break;
            case "umengSendEventWithMap":
                this.umengSendEventWithMap();
                break;
            case "aiolosRecordEvent":
                this.aiolosRecordEvent();
                break;
            case "aiolosStartEvent":
                this.aiolosStartEvent();
                break;
            case "aiolosEndEvent":
                this.aiolosEndEvent();
                break;
            case "getAiolosOaid":
                this.getAiolosOaid();
                break;
            case "aiolosStartTrackMap":
                this.aiolosStartTrackMap();
                break;
            case "aiolosSetTag":
                this.aiolosSetTag();
                break;
            case "requestAbTest":
                this.requestAbTest();
                break;
            case "requestAbTestNew":
                this.requestAbTestNew();
                break;
            case "getAbTestType":
                this.getAbTestType();
                break;
            case "getAbTestTypeNew":
                this.getAbTestTypeNew();
                break;
            case "aiolosStartTrack":
                this.aiolosStartTrack();
                break;
            case "cppCrashPath":
                this.cppCrashPath();
                break;
            case "viewActivating":
                this.viewActivating();
                break;
            case "caughtu3dError":
                this.caughtu3dError();
                break;
            case "caughtLuaError":
                this.caughtLuaError();
                break;
            default:
                break;
        }
    }

    /**
     * 获取ABTest的标准Key
     */
    private String getABTestMapKey(String testKey, String testVar) {
        return testKey + "_" + testVar;
    }

    private void umengBeginPage() {
    }

    private void umengEndPage() {
    }

    private void umengEventValue() {
    }

    private void umengEventValueWithMap() {
    }

    private void umengEventValueWithJson() {
    }

    private void umengEventValueWithAge() {
    }

    private void umengSendEvent() {
    }

    private void umengSendEventWithMap() {
    }

    private void umengOnEventBegin() {
    }

    private void umengOnEventEnd() {
    }

    /**
     * Picks the recordEvent overload by how many leading parameters are non-empty: all three, then
     * var1 and var2, then var1 alone. With var1="a", var2="", var3="c", the first test fails, the
     * second fails on var2, and recordEvent("a") runs, so var3 is ignored. An empty var1 always
     * yields the parameter error.
     */
    private void aiolosRecordEvent() {
        // Missing parameters default to the empty string, so the checks below only distinguish
        // empty from non-empty.
        String var1 = getStringParame("var1", "");
        String var2 = getStringParame("var2", "");
        String var3 = getStringParame("var3", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            AiolosSingleThread.recordEvent(var1, var2, var3);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosSingleThread.recordEvent(var1, var2);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosSingleThread.recordEvent(var1);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Follows the same prefix rule as aiolosRecordEvent, applied to startEvent. An empty var1
     * gives the parameter error whatever var2 and var3 hold.
     */
    private void aiolosStartEvent() {
        String var1 = getStringParame("var1", "");
        String var2 = getStringParame("var2", "");
        String var3 = getStringParame("var3", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            AiolosSingleThread.startEvent(var1, var2, var3);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosSingleThread.startEvent(var1, var2);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosSingleThread.startEvent(var1);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Only var1 is read and passed on. An empty value gives the parameter error.
     */
    private void aiolosEndEvent() {
        String var1 = getStringParame("var1", "");
        if (!TextUtils.isEmpty(var1)) {
            AiolosSingleThread.endEvent(var1);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Reads no parameters and never reports a parameter error. The value from getOaid is
     * serialised by whichever setResult overload matches its static type.
     */
    private void getAiolosOaid() {
        setResult(AiolosAnalysisManager.getInstance().getOaid());
    }

    /**
     * var1 and json are both required and are checked before var2 is read. var2 is optional and
     * only selects the three-argument startTrackMap overload, with json always passed last.
     */
    private void aiolosStartTrackMap() {
        String eventName = getStringParame("var1");
        String json = getStringParame("json");
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(json)) {
            setResult(BBRouteConstant.getRequestParamError());
            // The early return keeps a rejected request from being overwritten by the success
            // marker below.
            return;
        }
        String var2 = getStringParame("var2");
        if (TextUtils.isEmpty(var2)) {
            AiolosAnalysisManager.getInstance().startTrackMap(eventName, json);
        } else {
            AiolosAnalysisManager.getInstance().startTrackMap(eventName, var2, json);
        }
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * key and value must both be non-empty. There is no partial form, so if either is missing the
     * result is the parameter error.
     */
    private void aiolosSetTag() {
        String key = getStringParame("key", "");
        String value = getStringParame("value", "");
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            AiolosAnalysisManager.getInstance().setTag(key, value);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Success reports only that requestABTest was called with both values. This route returns no
     * test result.
     */
    private void requestAbTest() {
        String testKey = getStringParame("testKey", "");
        String testVar = getStringParame("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            AiolosAnalysisManager.getInstance().requestABTest(testKey, testVar);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Uses the same checks as requestAbTest but calls requestABTestNew.
     */
    private void requestAbTestNew() {
        String testKey = getStringParame("testKey", "");
        String testVar = getStringParame("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            AiolosAnalysisManager.getInstance().requestABTestNew(testKey, testVar);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * On valid input the response is the value from getABTestResult, not the success marker,
     * serialised by the setResult overload that matches its static type. An empty testKey or
     * testVar gives the parameter error.
     */
    private void getAbTestType() {
        String testKey = getStringParame("testKey", "");
        String testVar = getStringParame("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            setResult(AiolosAnalysisManager.getInstance().getABTestResult(testKey, testVar));
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Mirrors getAbTestType, using getABTestResultNew.
     */
    private void getAbTestTypeNew() {
        String testKey = getStringParame("testKey", "");
        String testVar = getStringParame("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            setResult(AiolosAnalysisManager.getInstance().getABTestResultNew(testKey, testVar));
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Unlike the other handlers, the event name comes from eventName. var1 and var2 are
     * alternatives here rather than a prefix.
     */
    private void aiolosStartTrack() {
        String eventName = getStringParame("eventName");
        String var1 = getStringParame("var1");
        String var2 = getStringParame("var2");
        // Because && binds tighter than ||, this fails when eventName is empty or when var1 and
        // var2 are both empty. One of the two alone is enough.
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(var1) && TextUtils.isEmpty(var2)) {
            setResult(BBRouteConstant.getRequestParamError());
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosSingleThread.startTrack(eventName, var1, var2);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            // Exactly one of var1 and var2 is non-empty here. For example, eventName="e", var1="",
            // var2="x" calls startTrack("e", "x"), the same two-argument form var1 would use.
            if (TextUtils.isEmpty(var1)) {
                AiolosSingleThread.startTrack(eventName, var2);
            } else {
                AiolosSingleThread.startTrack(eventName, var1);
            }
            setResult(BBRouteConstant.getRequestSuccess());
        }
    }

    /**
     * screenName is required and spriteName is optional. Either accepted combination answers with
     * the success marker.
     */
    private void cppCrashPath() {
        String screenName = getStringParame("screenName", "");
        String spriteName = getStringParame("spriteName", "");
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(screenName)) {
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Applies the same screenName/spriteName rule as cppCrashPath, but forwards the accepted
     * values to viewActivating. spriteName is passed only when it is non-empty.
     */
    private void viewActivating() {
        String screenName = getStringParame("screenName", "");
        String spriteName = getStringParame("spriteName", "");
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosSingleThread.viewActivating(screenName, spriteName);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(screenName)) {
            AiolosSingleThread.viewActivating(screenName);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * The error text only gates the call. When it is non-empty, a fixed event identifier is
     * recorded with the label "u3d", and the text itself is not passed on.
     */
    private void caughtu3dError() {
        String error = getStringParame("error", "");
        if (!TextUtils.isEmpty(error)) {
            AiolosSingleThread.recordEvent("e52c02c2-72f4-46dc-b697-1fa72cbd3445", "u3d");
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    /**
     * Works like caughtu3dError but uses the label "lua". Both share one event identifier and
     * differ only in this second argument.
     */
    private void caughtLuaError() {
        String error = getStringParame("error", "");
        if (!TextUtils.isEmpty(error)) {
            AiolosSingleThread.recordEvent("e52c02c2-72f4-46dc-b697-1fa72cbd3445", "lua");
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

}
