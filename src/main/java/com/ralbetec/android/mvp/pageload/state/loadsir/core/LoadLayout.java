/*
 * FrameLayout that takes the place of a page view and holds one Callback per class. The content
 * view stays attached and only toggles visibility. One other state view at a time is added over it
 * and removed when another state shows. currentCallback names the visible state.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 包住页面视图的容器, 每次只显示一种状态的视图。
 */
public class LoadLayout extends FrameLayout {

    /**
     * Keyed by the class of the registered instance, so a second callback of the same class is
     * ignored.
     */
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> currentCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    /**
     * Sets currentCallback directly, so the later LoadService call to show content finds it
     * current and returns early.
     */
    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        successView.setVisibility(View.VISIBLE);
        addView(successView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        currentCallback = SuccessCallback.class;
    }

    /**
     * 登记一种状态; 非内容状态按其类新建一份, 使每个容器各有自己的视图。
     */
    public void addCallback(Callback callback) {
        if (callbacks.containsKey(callback.getClass())) {
            return;
        }
        Callback own = callback;
        // Non-content states are copied through their no-arg constructor, opened even when
        // private, so a LoadSir's shared instances never hold one container's view.
        if (!(callback instanceof SuccessCallback)) {
            try {
                java.lang.reflect.Constructor<? extends Callback> c = callback.getClass().getDeclaredConstructor();
                c.setAccessible(true);
                own = c.newInstance();
            } catch (ReflectiveOperationException e) {
                // If copying fails, the registered instance itself is used and is shared with
                // every container that falls back the same way.
                own = callback;
            }
            // A null view makes the copy inflate lazily with this container's context and reload
            // listener.
            own.setCallback(null, getContext(), onReloadListener);
        }
        callbacks.put(callback.getClass(), own);
    }

    Callback getCallback(Class<? extends Callback> callback) {
        return callbacks.get(callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    public void showCallback(Class<? extends Callback> status) {
        Callback target = callbacks.get(status);
        if (target == null) {
            // Showing an unregistered state throws; with only LoadingCallback added,
            // showCallback(EmptyCallback.class) fails.
            throw new IllegalArgumentException(status.getSimpleName() + " is not registered with LoadSir");
        }
        // Re-showing the current state does nothing, so onAttach is not called twice.
        if (status == currentCallback) {
            return;
        }
        // Only a non-content view is removed; the content stays and is hidden below. Loading to
        // Empty: the loading view is removed and detached, the content is hidden, the empty view
        // is added and attached, and current becomes Empty.
        if (currentCallback != null && currentCallback != SuccessCallback.class) {
            Callback old = callbacks.get(currentCallback);
            if (old != null) {
                removeView(old.getRootView());
                old.onDetach();
            }
        }
        View success = callbacks.get(SuccessCallback.class) == null ? null
                : callbacks.get(SuccessCallback.class).getRootView();
        if (status == SuccessCallback.class) {
            if (success != null) {
                success.setVisibility(View.VISIBLE);
            }
        } else {
            if (success != null) {
                // INVISIBLE keeps the content's measured space, unlike GONE.
                success.setVisibility(View.INVISIBLE);
            }
            View view = target.getRootView();
            // The parent check avoids adding a view that is already attached.
            if (view.getParent() == null) {
                addView(view);
            }
            target.onAttach(getContext(), view);
        }
        currentCallback = status;
    }
}
