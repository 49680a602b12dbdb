package com.jalnoren.widgets.magiciv.callback;

/**
 * 描述：图片请求成功失败的回调
 */
public interface LoadCallback {

    /**
     * 请求成功的回调--图片的本地地址
     */
    void onSuccess(String localUrl);

    /**
     * 请求失败的回调
     */
    void onFail(String msg);
}
