/*
 * Provides the shared dispatch and parameter handling for route tables. doRoute stores the request
 * in a field and lets interceptParentCheck take over when a parentCheck parameter is present.
 * Otherwise it calls startMatchInteface, which subclasses override to switch on the interface
 * name. The typed getters read parameters with defaults from the stored request's JSON object. The
 * setResult overloads encode a value with Gson and store it as the request's response, so every
 * getter and setter depends on doRoute having set the field first.
 */
package com.ralbetec.android.browser.route.routetable;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.browser.route.BBRouteConstant;
import com.ralbetec.android.browser.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.android.browser.route.routetable.pojo.ParentCheckBean;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.ifs.IParentCheckResult;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BBRouteTable {
    public String classify;

    public BBRouteTable(String classify) {
        this.classify = classify;
    }

    public void doRoute(BBRouteRequest bbRouteRequest) {
        if (bbRouteRequest == null) {
            return;
        }

        // The request must be stored before the parent check, because interceptParentCheck reads
        // through getStringParame and writes through setResult, both of which use this field. A
        // later doRoute on the same instance replaces it.
        this.bbRouteRequest = bbRouteRequest;

        // When the check takes over, any dispatch is left to its success callback, so the request
        // is not matched here.
        if (interceptParentCheck(bbRouteRequest)) {
            return;
        }

        startMatchInteface(bbRouteRequest);
    }

    /**
     * 开始匹配具体的业务，由子类具体实现
     *
     * @param bbRouteRequest
     */
    protected void startMatchInteface(BBRouteRequest bbRouteRequest) {

    }

    /**
     * Holds the request being routed. It stays null until the first doRoute, and every helper
     * below dereferences it.
     */
    protected BBRouteRequest bbRouteRequest;


    protected List getArrayParame(String key) {
        // Any failure, such as a missing key or a value that is not an array, is caught and
        // returns the elements gathered so far, so callers never get null. Elements are the raw
        // JSON values, not converted to strings.
        List result = new LinkedList();

        if (TextUtils.isEmpty(key) || bbRouteRequest.parameJsonObject == null) {
            return result;
        }

        try {
            JSONArray jsonArray = bbRouteRequest.parameJsonObject.getJSONArray(key);
            for (int i = 0; i < jsonArray.length(); i++) {
                Object o = jsonArray.get(i);
                result.add(o);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }


    protected Boolean getBooleanParame(String key) {
        return getBooleanParame(key, false);
    }

    protected Boolean getBooleanParame(String key, boolean defaltValue) {
        // Each typed getter returns its default when the key is empty or the request has no
        // parameter object, so callers cannot tell an absent parameter from a missing object.
        if (TextUtils.isEmpty(key) || bbRouteRequest.parameJsonObject == null) {
            return defaltValue;
        }
        return bbRouteRequest.parameJsonObject.optBoolean(key, defaltValue);
    }

    protected Double getDoubleParame(String key) {
        return getDoubleParame(key, 0);
    }

    protected Double getDoubleParame(String key, double defaltValue) {
        if (TextUtils.isEmpty(key) || bbRouteRequest.parameJsonObject == null) {
            return defaltValue;
        }
        return bbRouteRequest.parameJsonObject.optDouble(key, defaltValue);
    }

    protected Integer getIntegerParame(String key) {
        return getIntegerParame(key, 0);
    }

    protected Integer getIntegerParame(String key, int defaltValue) {
        if (TextUtils.isEmpty(key) || bbRouteRequest.parameJsonObject == null) {
            return defaltValue;
        }
        // optInt coerces where it can: "12" gives 12, 3.7 gives 3, and a non-numeric value gives
        // the default.
        return bbRouteRequest.parameJsonObject.optInt(key, defaltValue);
    }


    protected Long getLongParame(String key) {
        return getLongParame(key, 0L);
    }

    protected Long getLongParame(String key, long defaltValue) {
        if (TextUtils.isEmpty(key) || bbRouteRequest.parameJsonObject == null) {
            return defaltValue;
        }
        return bbRouteRequest.parameJsonObject.optLong(key, defaltValue);
    }


    protected String getStringParame(String key) {
        return getStringParame(key, "");
    }

    protected String getStringParame(String key, String defaltValue) {
        if (TextUtils.isEmpty(key) || bbRouteRequest.parameJsonObject == null) {
            return defaltValue;
        }
        return bbRouteRequest.parameJsonObject.optString(key, defaltValue);
    }


    protected String getParameSrcString() {
        return bbRouteRequest.parameSrcString;
    }

    /**
     * Stores a ready response as it is, without Gson encoding and without the log line that
     * setResultJsonString writes.
     */
    protected void setResult(BBRouteResponse result) {
        bbRouteRequest.bbRouteResponse = result;
    }


    protected void setResult(String result) {
        // Gson encodes the value as JSON text, so a string comes out wrapped in quotes while true
        // or 5 come out bare.
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }

    protected void setResult(Boolean result) {
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }

    protected void setResult(Integer result) {
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }

    protected void setResult(Double result) {
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }

    protected void setResult(Long result) {
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }


    protected void setResult(Map result) {
        // A map such as {k1=true} is written as {"k1":true}.
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }

    protected void setResult(Collection result) {
        String resultJson = new Gson().toJson(result);
        setResultJsonString(resultJson);
    }

    /**
     * Each encoded result is also logged under the request's classify and interface name.
     */
    protected void setResultJsonString(String jsonResult) {
        bbRouteRequest.bbRouteResponse = new BBRouteResponse(jsonResult);
        L.e("===route===", bbRouteRequest.classify + "." + bbRouteRequest.interfaceName + ".Result:" + jsonResult);
    }

    protected void forward(String url) {
        bbRouteRequest.forward(url);
    }

    protected String getPlatform() {
        return bbRouteRequest.platform;
    }


    private boolean interceptParentCheck(BBRouteRequest bbRouteRequest) {

        // Any request with a non-empty parentCheck parameter is intercepted, whatever its
        // interface name.
        String parentCheck = getStringParame("parentCheck", "");

        if (TextUtils.isEmpty(parentCheck)) {
            return false;
        }

        ParentCheckBean bean = null;
        try {
            // Malformed JSON is caught as JsonParseException. A parse that yields null, such as
            // the text null, ends in the parameter error below.
            bean = new Gson().fromJson(parentCheck, ParentCheckBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }

        if (bean == null) {
            setResult(BBRouteConstant.getRequestParamError());
            return true;
        }

        IDeeplinkProtocolInterface iDeeplinkProtocolInterface = BBRoute.getiDeeplinkProtocolInterface();
        // With no registered deeplink protocol interface, no check runs and no handler is
        // dispatched, but the request is still answered with success below.
        if (iDeeplinkProtocolInterface != null) {

            iDeeplinkProtocolInterface.parentCheck(bean.type, new IParentCheckResult() {
                @Override
                public void onSuccess() {
                    // Dispatch happens only here, using the request captured when the check began.
                    // A failure is only logged, and the request keeps the success result written
                    // below.
                    startMatchInteface(bbRouteRequest);
                }

                @Override
                public void onFail() {
                    L.e("====BBRouteTable====家长验证失败");
                }
            }, bean.title, "route");
        }

        // Success is written after parentCheck has been called, and true is returned in every
        // case, so doRoute never dispatches an intercepted request itself.
        setResult(BBRouteConstant.getRequestSuccess());

        return true;
    }
}
