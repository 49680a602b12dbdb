/*
 * Base contract for routed providers, adding release and permissionAgreeInit to the init(Context)
 * inherited from ARouter's IProvider.
 */
package com.jalnoren.service.api.arouter.interfaces;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IARouteBaseProvider extends IProvider {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @Override
    void init(Context context);

    void release();

    void permissionAgreeInit();

}
