/*
 * Gives a route table the parsed JSON params of one request and collects the response it answers
 * with. Typed getters read params with fallback values. The return methods serialize a value
 * through JsonUtil and replace the response with a success that carries it. The response starts as
 * the generic success from BBRouteHelper, so BBRoute.execute gets that response when the table
 * never sets a result.
 */
package com.ralbetec.jalnoren.base.route;

import android.text.TextUtils;

import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class BBRouteTask {

    private JSONObject paramsJson;

    private BBRouteRequest request;

    private BBRouteResponse response;

    public BBRouteTask(BBRouteRequest request, JSONObject paramsJson) {
        this.response = BBRouteHelper.getRequestSuccess();
        this.request = request;
        this.paramsJson = paramsJson;
    }

    /**
     * An empty key or a null params object yields defaultValue; optString also returns
     * defaultValue when the key is absent.
     */
    protected String getStringOr(String key, String defaultValue) {
        String value = defaultValue;
        if (!TextUtils.isEmpty(key) && paramsJson != null) {
            value = paramsJson.optString(key, defaultValue);
        }
        return value;
    }

    /**
     * Returns an empty list when the key is empty, absent or not a JSON array, because
     * getJSONArray then throws and the exception is caught. Elements keep their JSON types, such
     * as Integer, String or a nested JSONObject.
     */
    protected List getArray(String key) {
        List values = new LinkedList();
        if (!TextUtils.isEmpty(key) && paramsJson != null) {
            try {
                JSONArray jsonArray = paramsJson.getJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    values.add(jsonArray.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return values;
    }

    /**
     * optInt converts numeric strings and truncates doubles, so "12" and 12.7 both give 12. Other
     * values fall back to defaultValue.
     */
    protected Integer getIntOr(String key, int defaultValue) {
        Integer value = defaultValue;
        if (!TextUtils.isEmpty(key) && paramsJson != null) {
            value = paramsJson.optInt(key, defaultValue);
        }
        return value;
    }

    protected Boolean getBooleanOr(String key, boolean defaultValue) {

        Boolean value = defaultValue;
        if (!TextUtils.isEmpty(key) && paramsJson != null) {
            value = paramsJson.optBoolean(key, defaultValue);
        }
        return value;
    }

    protected Long getLongOr(String key, long defaultValue) {

        Long value = defaultValue;
        if (!TextUtils.isEmpty(key) && paramsJson != null) {
            value = paramsJson.optLong(key, defaultValue);
        }
        return value;
    }

    protected Double getDoubleOr(String key, double defaultValue) {

        Double value = defaultValue;
        if (!TextUtils.isEmpty(key) && paramsJson != null) {
            value = paramsJson.optDouble(key, defaultValue);
        }
        return value;
    }

    /**
     * Returns the params string exactly as the request holds it, before the keys were trimmed.
     */
    protected String getRawParams() {
        return request.getParams();
    }

    /**
     * Missing or unconvertible values read as 0. getLong, getDouble, getBoolean and getString
     * likewise default to 0, false or "".
     */
    protected Integer getInt(String key) {
        return getIntOr(key, 0);
    }

    protected String getString(String key) {
        return getStringOr(key, "");
    }

    /**
     * A null response is ignored and the current one is kept; setResponse, by contrast, stores
     * null.
     */
    protected void updateResponse(BBRouteResponse response) {
        if (response == null) {
            return;
        }
        this.response = response;
    }

    protected void returnBoolean(Boolean value) {
        setResult(JsonUtil.toJson(value));
    }

    public JSONObject getParamsJsonObject() {
        return paramsJson;
    }

    public BBRouteRequest getRequest() {
        return request;
    }

    public BBRouteResponse getResponse() {
        return response;
    }


    protected Long getLong(String key) {
        return getLongOr(key, 0);
    }

    protected Boolean getBoolean(String key) {
        return getBooleanOr(key, false);
    }

    protected void returnString(String value) {
        setResult(JsonUtil.toJson(value));
    }

    protected Double getDouble(String key) {
        return getDoubleOr(key, 0);
    }

    protected void returnCollection(Collection values) {
        setResult(JsonUtil.toJson(values));
    }

    protected void returnMap(Map values) {
        setResult(JsonUtil.toJson(values));
    }

    /**
     * Every return method ends here. It replaces any earlier result with status REQUEST_SUCCESS
     * and the message "请求成功".
     */
    protected void setResult(String result) {
        updateResponse(new BBRouteResponse(result));
    }

    public void setParamsJsonObject(JSONObject paramsJson) {
        this.paramsJson = paramsJson;
    }

    public void setRequest(BBRouteRequest request) {
        this.request = request;
    }

    public void setResponse(BBRouteResponse response) {
        this.response = response;
    }

    protected void returnDouble(Double value) {
        setResult(JsonUtil.toJson(value));
    }

    protected void returnInt(Integer value) {
        setResult(JsonUtil.toJson(value));
    }

    protected void returnLong(Long value) {
        setResult(JsonUtil.toJson(value));
    }
}
