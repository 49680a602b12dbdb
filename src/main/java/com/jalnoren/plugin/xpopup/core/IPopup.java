/*
 * Declares the life cycle a popup wrapper exposes over its underlying popup type: createPopup
 * builds it, initPopup fills it, and show, dismiss, isShowing and destroy drive it.
 */
package com.jalnoren.plugin.xpopup.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Description：弹窗接口
 * PopupImp 是实际要创建的弹窗
 */
public interface IPopup<PopupImp> {
    /**
     * 初始化弹窗
     *
     * @param popupImp
     */
    void initPopup(PopupImp popupImp);

    PopupImp getPopup();

    boolean isShowing();

    /**
     * 创建弹窗，实际要创建的弹窗
     *
     * @param context
     * @return
     */
    @NonNull
    PopupImp createPopup(Context context);

    Context getContext();

    boolean show();

    void dismiss();

    void destroy();
}
