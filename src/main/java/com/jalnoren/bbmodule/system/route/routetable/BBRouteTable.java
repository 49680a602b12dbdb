/*
 * Base class for route tables that hold one request at a time and give subclasses typed access to
 * its JSON parameters and its response. doRoute ignores a null request and otherwise calls
 * startMatchInterface, which stores the request in bbRouteRequest. Subclasses override that
 * method, call super first, then read parameters with the get…Parame helpers and answer through
 * setResult or forward. All but one setResult overload serialise their argument with Gson, log it
 * and wrap it in a new BBRouteResponse; the BBRouteResponse overload stores the given object
 * directly.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.jalnoren.utils.log.KidsLogUtil;
import com.google.gson.Gson;
import com.ralbetec.android.base.util.L;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路由表
 */
public class BBRouteTable {

    public String classify;     //功能模块分类名称

    /**
     * Shared per-table state that each startMatchInterface call replaces. Every helper below
     * dereferences it, so the helpers may only run after a request has been stored.
     */
    protected BBRouteRequest bbRouteRequest;

    public BBRouteTable(String classify) {
        this.classify = classify;
    }

    protected void forward(String url) {
        bbRouteRequest.forward(url);
    }

    protected void setResult(BBRouteResponse response) {
        bbRouteRequest.bbRouteResponse = response;
    }

    /**
     * Takes text that is already serialised JSON. The log tag uses the request's classify, not
     * this table's field, e.g. "analysis.getAbTestType.Result:\"B\"".
     */
    protected void setResultJsonString(String result) {
        bbRouteRequest.bbRouteResponse = new BBRouteResponse(result);
        L.e("===route===", bbRouteRequest.classify + "." + bbRouteRequest.interfaceName + "." + "Result:" + result);
    }

    protected void setResult(Map map) {
        // Gson turns maps into JSON objects and, in the next overload, collections into JSON
        // arrays.
        String str = new Gson().toJson(map);
        setResultJsonString(str);
    }

    protected void setResult(Collection collection) {
        String str = new Gson().toJson(collection);
        setResultJsonString(str);
    }

    protected void setResult(String result) {
        // The string is JSON-encoded rather than stored raw: abc becomes "abc" with quotes.
        // Callers that already hold JSON text must use setResultJsonString instead.
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected void setResult(Boolean result) {
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected void setResult(Integer result) {
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected void setResult(Double result) {
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected void setResult(Long result) {
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected void setResult(Float result) {
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected void setResult(Object result) {
        // Java picks the most specific overload by static type, so this catch-all runs only for
        // values not typed as one of the types above. The output is still Gson's JSON form.
        String str = new Gson().toJson(result);
        setResultJsonString(str);
    }

    protected String getParameSrcString() {
        return bbRouteRequest.parameSrcString;
    }

    /**
     * defValue is returned when key is empty, when there are no parsed parameters, or when the key
     * is absent from the JSON object.
     */
    protected String getStringParame(String key, String defValue) {
        String value = defValue;
        if (!TextUtils.isEmpty(key) && bbRouteRequest.parameJsonObject != null) {
            value = bbRouteRequest.parameJsonObject.optString(key, defValue);
        }
        return value;
    }

    protected String getStringParame(String key) {
        return getStringParame(key, "");
    }

    /**
     * Follows the same fallback rules as getStringParame. optBoolean also returns defValue when
     * the stored value cannot be read as a boolean.
     */
    protected Boolean getBooleanParame(String key, boolean defValue) {
        boolean value = defValue;
        if (!TextUtils.isEmpty(key) && bbRouteRequest.parameJsonObject != null) {
            value = bbRouteRequest.parameJsonObject.optBoolean(key, defValue);
        }
        return value;
    }

    protected Boolean getBooleanParame(String key) {
        return getBooleanParame(key, false);
    }

    /**
     * optInt falls back to defValue when the stored value cannot be converted to a number. The
     * long and double readers below follow the same pattern.
     */
    protected Integer getIntegerParame(String key, int defValue) {
        int value = defValue;
        if (!TextUtils.isEmpty(key) && bbRouteRequest.parameJsonObject != null) {
            value = bbRouteRequest.parameJsonObject.optInt(key, defValue);
        }
        return value;
    }

    protected Integer getIntegerParame(String key) {
        return getIntegerParame(key, 0);
    }

    protected Double getDoubleParame(String key, double defValue) {
        double value = defValue;
        if (!TextUtils.isEmpty(key) && bbRouteRequest.parameJsonObject != null) {
            value = bbRouteRequest.parameJsonObject.optDouble(key, defValue);
        }
        return value;
    }

    protected Double getDoubleParame(String key) {
        return getDoubleParame(key, 0.0);
    }

    protected Long getLongParame(String key, long defValue) {
        long value = defValue;
        if (!TextUtils.isEmpty(key) && bbRouteRequest.parameJsonObject != null) {
            value = bbRouteRequest.parameJsonObject.optLong(key, defValue);
        }
        return value;
    }

    protected Long getLongParame(String key) {
        return getLongParame(key, 0L);
    }

    protected String getPlatform() {
        return bbRouteRequest.platform;
    }

    /**
     * Never returns null. A missing key, a non-array value or absent parameters all give an empty
     * list, because getJSONArray throws and the exception is only logged. Elements are added
     * unconverted, so nested values stay JSON objects or arrays.
     */
    protected List getArrayParame(String key) {
        List tempList = new LinkedList();
        if (!TextUtils.isEmpty(key) && bbRouteRequest.parameJsonObject != null) {
            try {
                JSONArray list = bbRouteRequest.parameJsonObject.getJSONArray(key);
                for (int i = 0; i < list.length(); i++) {
                    Object obj = list.get(i);
                    tempList.add(obj);
                }
            } catch (Exception e) {
                KidsLogUtil.printStackTrace(e);
            }
        }
        return tempList;
    }

    /**
     * 路由请求处理接口
     */
    public void doRoute(BBRouteRequest routeRequest) {
        // A null request is dropped silently, and the previously stored request stays in place.
        if (routeRequest == null) {
            return;
        }
        startMatchInterface(routeRequest);
    }

    /**
     * 匹配实现方法
     */
    protected void startMatchInterface(BBRouteRequest bbRouteRequest) {
        // The base class only records the request. Dispatch by interface name happens in subclass
        // overrides.
        this.bbRouteRequest = bbRouteRequest;
    }
}
