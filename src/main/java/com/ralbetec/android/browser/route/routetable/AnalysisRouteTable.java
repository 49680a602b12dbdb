/*
 * Forwards analytics events sent through the route to the Aiolos and Sharjah helpers or to the
 * browser interface. The base class stores the request, then the interface name picks a handler.
 * Each handler reads string or integer parameters, turns nested JSON objects into maps, and picks
 * which helper overload to call from which parameters are non-empty. Every handler ends with one
 * setResult: success once the event is handed on, a parameter error for missing or unparseable
 * input, or unfind in commonEvent when no browser interface is registered.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.mode.AnalysisModuleTypeMode;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisRouteTable extends BBRouteTable {

    public AnalysisRouteTable(String classify) {
        super(classify);
    }

    @Override
    public void startMatchInteface(BBRouteRequest bbRouteRequest) {
        super.startMatchInteface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            /**
             * 记录事件
             * {"var1":"phonefeature.alarm.add},
             * {"var1":"phonefeature.alarm.add","var2":"我是第二个参数"},
             * {"var1":"phonefeature.alarm.add","var2":"我是第二个参数","var3":"我是第三个参数"}
             */
            case "aiolosRecordEvent":
                aiolosRecordEvent();
                break;
            /**
             * 用来记录轨迹点的生命周期，便于分析用户轨迹及使用情况
             * {"var1":"phonefeature.alarm.add},
             * {"var1":"phonefeature.alarm.add","var2":"我是第二个参数"},
             * {"var1":"phonefeature.alarm.add","var2":"我是第二个参数","json":{"我是key":"我是value"}}
             */
            case "aiolosStartTrackMap":
                aiolosStartTrackMap();
                break;
            /**
             * {"screenName":"我是参数1"},
             * {"screenName":"我是参数1","spriteName":"我是参数2"}
             */
            case "viewActivating":
                viewActivating();
                break;
            /**
             * {"eventName":"我是eventName","customMap":{"我是key":"我是value"}}
             */
            case "sharjah":
                sharjah();
                break;
            /**
             * {"type":1,"subType":11,"id":"我是id","counter":100,"attributes":{"我是key":"我是value"}}
             */
            case "common":
                commonEvent();
                break;
        }
    }


    private void aiolosRecordEvent() {
        String var1 = getStringParame("var1", "");
        String var2 = getStringParame("var2", "");
        String var3 = getStringParame("var3", "");

        // The branches test the longest argument list first, so the helper receives the leading
        // run of non-empty values. For example, var1="a", var2="", var3="c" falls to the
        // one-argument call and var3 is dropped. Only an empty var1 is an error.
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            AiolosAssistHelper.eventPot(var1,
                    var2,
                    var3,
                    AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosAssistHelper.eventPot(var1,
                    var2,
                    AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAssistHelper.eventPot(var1,
                    AnalysisModuleTypeMode.distributeModule("analysis_aiolos"));
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    private void aiolosStartTrackMap() {
        String var1 = getStringParame("var1", "");
        String var2 = getStringParame("var2", "");
        // A nested JSON object sent as json comes back from optString as its JSON text, which Gson
        // then parses into a map. json is required here, while var2 may be empty.
        String json = getStringParame("json", "");
        if (TextUtils.isEmpty(var1) || TextUtils.isEmpty(json)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        Map<String, String> param;
        try {
            param = new Gson().fromJson(json, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }
        // Gson returns null rather than throwing for the literal null, so that input is caught
        // here as a parameter error.
        if (param == null) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // var1 is already known to be non-empty here, so only var2 decides between the two
        // startTrack overloads.
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosAssistHelper.startTrack(var1, var2, param);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAssistHelper.startTrack(var1, param);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    private void viewActivating() {
        String screenName = getStringParame("screenName", "");
        String spriteName = getStringParame("spriteName", "");
        // screenName is required; a non-empty spriteName selects the two-argument overload.
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosAssistHelper.viewActivating(screenName, spriteName);
            setResult(BBRouteConstant.getRequestSuccess());
        } else if (!TextUtils.isEmpty(screenName)) {
            AiolosAssistHelper.viewActivating(screenName);
            setResult(BBRouteConstant.getRequestSuccess());
        } else {
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    private void sharjah() {
        String eventName = getStringParame("eventName", "");
        // customMap is read as a string, so an object value arrives as its JSON text and is parsed
        // below. Both it and eventName must be non-empty.
        String customMap = getStringParame("customMap", "");

        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(customMap)) {
            setResult(BBRouteConstant.getRequestParamError());
            return;
        }

        // Any parse failure, such as text that is not a JSON object, is reported as a parameter
        // error, and no event is sent.
        try {
            Map<String, String> map = new Gson().fromJson(customMap, Map.class);
            if (map == null) {
                setResult(BBRouteConstant.getRequestParamError());
                return;
            }


            SharjahAssistHelper.eventPot(eventName, map);
            setResult(BBRouteConstant.getRequestSuccess());
        } catch (Exception e) {
            e.printStackTrace();
            setResult(BBRouteConstant.getRequestParamError());
        }
    }

    private void commonEvent() {
        // No parameter is required: missing numbers default to 0 and a missing id to an empty
        // string.
        int type = getIntegerParame("type", 0);
        int subType = getIntegerParame("subType", 0);
        String id = getStringParame("id", "");
        int counter = getIntegerParame("counter", 0);
        String attributes = getStringParame("attributes", "");
        HashMap<String, String> arrtMap = new HashMap<>();
        // subType and counter are stored first, so an attributes key with the same name overwrites
        // them. For example, counter 100 with attributes {"counter":"5"} sends counter "5".
        arrtMap.put("subType", "" + subType);
        arrtMap.put("counter", "" + counter);
        try {
            // An empty or malformed attributes string makes JSONObject throw. The exception is
            // only printed, and the event is still sent with just subType and counter.
            JSONObject jsonObject = new JSONObject(attributes);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                // opt returns the raw value, and String.valueOf turns a number 7 into "7" and a
                // nested object into its JSON text.
                arrtMap.put(key, String.valueOf(jsonObject.opt(key)));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The attributes are parsed before this check, so that work is discarded when no browser
        // interface is registered.
        IBrowserRouteInterface iBrowserRouteInterface = BBRoute.getiBrowserRouteInterface();

        if (iBrowserRouteInterface == null) {
            setResult(BBRouteConstant.getRequestUnfind());
            return;
        }

        // The event is passed on for every type, including the default 0, before the type is
        // checked.
        iBrowserRouteInterface.eventPot(type, id, arrtMap);

        // Only types 1 and 2 report success; any other type reports a parameter error, though
        // eventPot has already been called with it.
        if (type == 1)
            setResult(BBRouteConstant.getRequestSuccess());
        else if (type == 2)
            setResult(BBRouteConstant.getRequestSuccess());
        else
            setResult(BBRouteConstant.getRequestParamError());
    }
}
