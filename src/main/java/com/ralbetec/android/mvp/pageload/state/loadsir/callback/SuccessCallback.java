/*
 * Content state wrapping the page's own view. The view is supplied, so onCreateView returns 0 and
 * nothing is inflated.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * 内容状态: 原页面视图本身。
 */
public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }
}
