/*
 * Generic server response envelope; success means resultCode equals "0", so a null code counts as
 * failure.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 网络返回结果
 */
public class PackServerResult<T> implements Serializable {
    public String resultCode;
    public String resultMessage;

    public T data;

    public boolean isSuccess() {
        return TextUtils.equals(resultCode, "0");
    }
}
