/*
 * Carries the outcome of one request as a success flag plus the category code it was made for, and
 * is created only through build because the constructor is private. A null or empty category code
 * marks the result as belonging to the initialization step.
 */
package com.ralbetec.android.config.library.bean;

import android.text.TextUtils;

/**
 * <p>Description: 请求结果 </p>
 */
public class RequestResultParam {

    /**
     * 请求结果是否成功
     */
    private boolean isSuccess;

    /**
     * 分类code，如果是初始化 有可能为空
     */
    private String categoryCode;

    public static RequestResultParam build(String categoryCode, boolean isSuccess) {
        RequestResultParam param = new RequestResultParam();
        param.categoryCode = categoryCode;
        param.isSuccess = isSuccess;
        return param;
    }

    private RequestResultParam() {

    }

    public String getCategoryCode() {
        return categoryCode;
    }

    /**
     * 是否是 处理初始化时序
     */
    public boolean isInitCode() {
        // TextUtils.isEmpty treats null and "" alike, so both build(null, true) and build("",
        // false) report true here.
        return TextUtils.isEmpty(categoryCode);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
