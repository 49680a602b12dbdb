/*
 * Abstract base for popups that wrap an underlying popup object of type PopupImp. The first call
 * to show creates that object through createPopup and then notifies the optional PopupCallBack.
 * Each instance owns a PopupViewHelper bound to itself, which resolves ids through the subclass's
 * getView. Subclasses supply the view lookup, the shadow setting and the remaining IPopup methods
 * such as isShowing, initPopup and dismiss.
 */
package com.jalnoren.color.xpopup.core;

import android.content.Context;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

public abstract class BasePopup<PopupImp> implements IPopup<PopupImp> {

    protected PopupImp popupImp;
    protected PopupViewHelper helper;
    protected Context context;
    /**
     * Raw type: the callback is passed this BasePopup itself on show and on dismiss.
     */
    protected PopupCallBack callBack;

    public BasePopup(Context context) {
        helper = new PopupViewHelper(this);
        this.context = context;
    }

    @Override
    @NonNull
    public abstract PopupImp createPopup(Context context);

    /**
     * 是否显示阴影
     */
    public abstract boolean isShowShadow();

    /**
     * 设置是显示阴影
     */
    public abstract void setShowShadow(boolean isShowShadow);

    /**
     * 根据传入ID查找对应View
     *
     * @param resId ID
     * @param <T>   Type For View
     */
    public abstract <T extends View> T getView(@IdRes int resId);


    @Override
    public boolean show() {
        // The popup is created only once, and later show calls reuse it. The base implementation
        // returns true whether or not it was just created.
        if (null == popupImp) {
            popupImp = createPopup(getContext());
        }
        if (null != callBack) {
            callBack.onShow(this);
        }
        return true;
    }

    @Override
    public void destroy() {
        // Default Empty Implement
    }

    public void onDismiss() {
        if (null != callBack) {
            callBack.onDismiss(this);
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public PopupImp getPopup() {
        return popupImp;
    }

    public PopupCallBack<?> getCallBack() {
        return callBack;
    }

    public void setCallBack(PopupCallBack<?> callBack) {
        this.callBack = callBack;
    }
}
