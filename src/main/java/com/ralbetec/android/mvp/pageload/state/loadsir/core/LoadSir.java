/*
 * Wraps a target view in a LoadLayout and returns a LoadService that switches its states; the set
 * of state views comes from a Builder. A LoadSir is built from its own Builder or is the lazily
 * made default, whose builder commit replaces. Registering takes an Activity's first content child
 * or the given View. It moves that view out of its parent into a LoadLayout placed at the same
 * index with the same layout params, where it becomes the content state.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面状态管理: 登记的页面视图被包进 LoadLayout, 之后按状态切换显示。
 */
public class LoadSir {

    private static volatile LoadSir sDefault;
    private Builder builder;

    private LoadSir() {
        this.builder = new Builder();
    }

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    public static LoadSir getDefault() {
        // Double-checked locking on the volatile field creates the default only once.
        if (sDefault == null) {
            synchronized (LoadSir.class) {
                if (sDefault == null) {
                    sDefault = new LoadSir();
                }
            }
        }
        return sDefault;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService register(Object target) {
        return register(target, null, null);
    }

    public LoadService register(Object target, Callback.OnReloadListener onReloadListener) {
        return register(target, onReloadListener, null);
    }

    /**
     * target 为 Activity (取其内容视图) 或 View; 有父容器时在原位置换成 LoadLayout。
     */
    public <T> LoadService<T> register(Object target, Callback.OnReloadListener onReloadListener, Convertor<T> convertor) {
        View content;
        if (target instanceof Activity) {
            // Takes the first child of the content frame, so setContentView must already have run.
            ViewGroup parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else if (target instanceof View) {
            content = (View) target;
        } else {
            throw new IllegalArgumentException("The target must be an Activity or a View");
        }
        Context context = content.getContext();
        ViewGroup parent = (ViewGroup) content.getParent();
        // Index and params are read before removal, since removing the view changes the parent's
        // children.
        int index = 0;
        ViewGroup.LayoutParams params = content.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(content);
            parent.removeView(content);
        }
        LoadLayout loadLayout = new LoadLayout(context, onReloadListener);
        // A view with no parent is wrapped, but the LoadLayout is attached nowhere; the caller
        // must add getLoadLayout() itself.
        if (parent != null) {
            parent.addView(loadLayout, index, params);
        }
        // Content is set up before LoadService adds the other states and shows the first one.
        loadLayout.setupSuccessLayout(new SuccessCallback(content, context, onReloadListener));
        return new LoadService<>(convertor, loadLayout, builder);
    }

    private void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        /**
         * Order of adding is kept; LoadLayout keeps only the first callback of each class.
         */
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        List<Callback> getCallbacks() {
            return callbacks;
        }

        Class<? extends Callback> getDefaultCallback() {
            return defaultCallback;
        }

        /**
         * 作为默认 LoadSir 的配置。
         */
        public void commit() {
            // Replaces the default's builder only; a LoadSir already built keeps its own.
            getDefault().setBuilder(this);
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
