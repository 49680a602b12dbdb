/*
 * Holds what every popup wrapper shares: the context, a popup object built on demand, a view
 * helper bound to this wrapper and an optional callback. Building the popup and finding its views
 * are left to subclasses. On its first call, show builds the popup through createPopup, and later
 * calls reuse it. Each call then reports onShow. Subclasses must call onDismiss themselves to
 * report closing.
 */
package com.jalnoren.plugin.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * Description：弹窗基类
 */
public abstract class BasePopup<PopupImp> implements IPopup<PopupImp> {

    protected Context context;
    protected PopupImp popupImp;
    protected PopupViewHelper helper;
    protected PopupCallBack callBack;

    public BasePopup(Context context) {
        this.context = context;
        helper = new PopupViewHelper(this);
    }

    public void onDismiss() {
        if (callBack != null) {
            callBack.onDismiss(this);
        }
    }

    @Override
    public boolean show() {
        // createPopup runs only while popupImp is null, so repeated show calls reuse one instance.
        if (popupImp == null) {
            popupImp = createPopup(getContext());
        }
        if (callBack != null) {
            callBack.onShow(this);
        }
        return true;
    }

    @Override
    public abstract @NonNull PopupImp createPopup(Context context);//实现此方法，初始化自己的弹窗

    public void destroy() {
    }

    /**
     * 事件回调接口
     *
     * @return
     */
    public PopupCallBack<?> getCallBack() {
        return this.callBack;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public PopupImp getPopup() {
        return popupImp;
    }

    public abstract <T extends View> T getView(@IdRes int id);

    public abstract boolean isShowShadow();

    /**
     * 事件回调接口
     *
     * @param callBack
     */
    public void setCallBack(PopupCallBack<?> callBack) {
        this.callBack = callBack;
    }

    public abstract void setShowShadow(boolean isShow);

}
