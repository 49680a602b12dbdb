package com.ralbetec.android.privacy.library.interfaces;

import android.view.View;
import android.view.Window;

/**
 * 隐私界面创建的回调(弹窗所用)
 */
public interface IViewCreatedCallback {
    /**
     * 创建的回调函数
     *
     * @param builderView 弹窗视图
     * @param instance    弹窗所在的Window
     * @param type        界面类别
     */
    void onCreatedView(View builderView, Window instance, int type);
}
