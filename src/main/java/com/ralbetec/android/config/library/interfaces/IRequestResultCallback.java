/*
 * Single-method hook that receives a request result parameter object for handling.
 */
package com.ralbetec.android.config.library.interfaces;

import com.ralbetec.android.config.library.bean.RequestResultParam;

public interface IRequestResultCallback {

    void handle(RequestResultParam param);
}
