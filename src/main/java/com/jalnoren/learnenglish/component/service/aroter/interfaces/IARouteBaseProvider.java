package com.jalnoren.learnenglish.component.service.aroter.interfaces;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Description：路由模块的基类接口
 */
public interface IARouteBaseProvider extends IProvider {
    //模块初始化
    @Override
    void init(Context context);

    //同意隐私协议后初始化
    void permissionAgreeInit();

    //Do more things just like onDestroy
    void release();
}
