/*
 * Handle returned by LoadSir.register. On construction it copies the builder's callbacks into the
 * LoadLayout and shows the default state or the content. Later calls pass state changes to that
 * layout, optionally mapping a value to a state through a Convertor.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.SuccessCallback;

/**
 * 一个被登记页面的状态切换入口。
 */
public class LoadService<T> {

    private final LoadLayout loadLayout;
    private final Convertor<T> convertor;

    LoadService(Convertor<T> convertor, LoadLayout loadLayout, LoadSir.Builder builder) {
        this.convertor = convertor;
        this.loadLayout = loadLayout;
        // The builder list is read here, so callbacks added later reach only later registrations.
        for (Callback callback : builder.getCallbacks()) {
            loadLayout.addCallback(callback);
        }
        if (builder.getDefaultCallback() != null) {
            loadLayout.showCallback(builder.getDefaultCallback());
        } else {
            loadLayout.showCallback(SuccessCallback.class);
        }
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public void showWithConvertor(T t) {
        // The shorter register forms pass a null convertor, so services made by them always throw
        // here.
        if (convertor == null) {
            throw new IllegalArgumentException("You haven't set the Convertor.");
        }
        loadLayout.showCallback(convertor.map(t));
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    /**
     * 对该状态的视图做一次设置 (文字、点击等)。
     */
    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        // Unregistered states are skipped silently. The transport runs once, right now, on the
        // root view, inflating it if it has not shown yet; it does not run on each later display.
        Callback target = loadLayout.getCallback(callback);
        if (target != null && transport != null) {
            transport.order(loadLayout.getContext(), target.getRootView());
        }
        return this;
    }
}
