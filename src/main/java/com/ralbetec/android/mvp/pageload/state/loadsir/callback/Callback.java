/*
 * One page state that holds a root view, a context and a reload listener, inflating the subclass
 * layout on the first getRootView. A click on an inflated view goes first to onReloadEvent; unless
 * that returns true, it goes to the reload listener. onViewCreate runs once after inflation, and
 * LoadLayout calls onAttach and onDetach as it shows or removes the view.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 一种页面状态 (加载中、出错...) 的视图; 子类给出布局。
 */
public abstract class Callback {

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    /**
     * Lets SuccessCallback hand in an existing view, which getRootView then returns without
     * inflating.
     */
    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    /**
     * A null view resets the lazy inflation, which is how LoadLayout prepares its own copies.
     */
    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    public View getRootView() {
        if (rootView == null) {
            // Inflating with no parent drops the root layout params from the XML.
            rootView = LayoutInflater.from(context).inflate(onCreateView(), null);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadEvent(context, rootView)) {
                        return;
                    }
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
            onViewCreate(context, rootView);
        }
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    protected abstract int onCreateView();

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
