package com.jalnoren.base.activity.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;

/**
 * mvp 页面的视图接口
 */
public interface BaseView extends IBaseView {
}
