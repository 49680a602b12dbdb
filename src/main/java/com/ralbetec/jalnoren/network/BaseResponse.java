/*
 * Maps the common response envelope with Gson, accepting several casings and names for the code,
 * message, detail code and payload fields. Success is decided from the status string alone,
 * including two status values that mark cached or unchanged data. The cache flag and sign are
 * carried along for the caching layer through the IResponse setters.
 */
package com.ralbetec.jalnoren.network;

import com.google.gson.annotations.SerializedName;

/**
 * 有统一返回结构的数据结构
 */
public class BaseResponse<T> implements IResponse<T> {

    /**
     * Gson reads ResultCode, resultCode or code into this field. If a payload has more than one of
     * them, the last one parsed wins.
     */
    @SerializedName(alternate = {"resultCode", "code"}, value = "ResultCode")
    public String status;
    @SerializedName(alternate = {"resultMessage", "message", "msg"}, value = "ResultMessage")
    public String message;
    @SerializedName(alternate = {"detailCode"}, value = "DetailCode")
    public String detailCode;
    @SerializedName(alternate = {"data", "result"}, value = "Data")
    public T data;
    /**
     * Not annotated, so Gson maps it only from a JSON key named isCacheData. Otherwise it is set
     * through setCacheData.
     */
    public boolean isCacheData;
    @SerializedName("__Cache__")
    public String sign;

    @Override
    public String getCode() {
        return status;
    }

    @Override
    public boolean isSuccess() {
        // Only these three exact strings count as success; a numeric-looking "00" or a null status
        // is a failure. For example, {"code":"0","data":{}} succeeds and {"code":"500"} does not.
        return "0".equals(status) || "__Cache__".equals(status) || "__RemoteDataNotChange__".equals(status);
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public String getSign() {
        return sign;
    }

    @Override
    public String getDetailCode() {
        return detailCode;
    }

    @Override
    public T getData() {
        return data;
    }

    @Override
    public boolean isCacheData() {
        return isCacheData;
    }

    @Override
    public void setCacheData(boolean isCacheData) {
        this.isCacheData = isCacheData;
    }

    @Override
    public void setCode(String status) {
        this.status = status;
    }

    @Override
    public void setDetailCode(String detailCode) {
        this.detailCode = detailCode;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    @Override
    public void setMsg(String message) {
        this.message = message;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "resp{" +
                "status='" + status + '\'' +
                "detailCode='" + detailCode + '\'' +
                ", sign='" + sign + '\'' +
                ", message='" + message + '\'' +
                ", isCacheData='" + isCacheData + '\'' +
                ", data=" + data +
                '}';
    }
}
