package com.ralbetec.android.privacy.library.interfaces;

import android.view.View;
import android.view.Window;

/**
 * 隐私界面展示的回调(弹窗所用)
 */
public interface IViewShowCallback {
    /**
     * 展示的回调函数
     *
     * @param builderView 弹窗视图
     * @param instance    弹窗所在的Window
     * @param mode        弹窗类别
     */
    void onShowView(View builderView, Window instance, int mode);
}
