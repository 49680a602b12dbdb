/*
 * Gson type token that keeps the full generic type BaseResponse<ColorPageDataResp>, so parsing
 * gets the inner response type despite erasure, and holds a DataCheckInterceptor reference.
 */
package com.jalnoren.ralbetec.jalnoren.color.api;

import com.jalnoren.ralbetec.jalnoren.color.api.resp.ColorPageDataResp;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.network.BaseResponse;

class ColorPageDataTypeToken extends TypeToken<BaseResponse<ColorPageDataResp>> {
    final DataCheckInterceptor interceptor;

    ColorPageDataTypeToken(final DataCheckInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
