/*
 * Hands a Context and a View to whatever implements order.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * 传输指定的参数给回调对应的view
 */
public interface Transport {
    void order(Context context, View view);
}
