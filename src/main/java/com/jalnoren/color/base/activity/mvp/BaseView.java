package com.jalnoren.color.base.activity.mvp;

import com.ralbetec.android.mvp.ifs.IBaseView;

/**
 * 涂色页面的 MVP View：页面状态（内容、加载、错误、空）与加载框
 */
public interface BaseView extends IBaseView {
}
