/*
 * A route-registered provider for activity 006 that passes popup checks and the active state to
 * the Act006Manager singleton, handing on the activity that hosts any popup. It registers with
 * ARouteProviderBridge in init and is removed in release.
 */
package com.jalnoren.plugin.act005;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.api.act006.IAct006;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * Description：新手礼包活动006插件
 */
@Route(path = "/Plugin_Act006/Act006")
public class PluginAct006 implements IAct006 {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    /**
     * Nothing to start after the agreement; the manager is reached only through the calls below.
     */
    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public boolean checkAndShowPopup(Activity activity) {
        return Act006Manager.getInstance().checkAndShowPopup(activity);
    }

    @Override
    public boolean checkAndShowRemainPopup(Activity activity) {
        return Act006Manager.getInstance().checkAndShowRemainPopup(activity);
    }

    @Override
    public boolean isActive() {
        return Act006Manager.getInstance().isActive();
    }
}
