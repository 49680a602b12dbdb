/*
 * Single-method callback that reports a success flag together with a string payload.
 */
package com.jalnoren.learnenglish.utils.kids;

/**
 * Des: 回调接口
 */
public interface KidsCallBack {

    void setResult(boolean result, String data);

}
