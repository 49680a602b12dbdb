/*
 * Listener that BBRoute notifies after each routed link; it also supplies the browser route
 * interface that BBRoute builds lazily when none was injected.
 */
package com.ralbetec.android.browser.route;

import androidx.annotation.Nullable;

import com.ralbetec.android.browser.route.routetable.IBrowserRouteInterface;

public interface BBRouteResponseCallBack
{
    /**
     * 路由接口实现提供接口
     */
    IBrowserRouteInterface createRouteInterface();

    void onRouteSuccess(BBRouteRequest bbRouteRequest);

    void onRouteFail(BBRouteRequest bbRouteRequest, @Nullable Throwable e, String errorMes);

    void onMultiProcess();
}
