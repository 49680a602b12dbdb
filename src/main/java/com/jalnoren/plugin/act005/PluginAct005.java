/*
 * A route-registered provider for activity 005 that passes each query and action to the
 * Act005Manager singleton. init and release register and remove it with ARouteProviderBridge. The
 * manager's own init runs only in permissionAgreeInit, so calls made before the agreement reach a
 * manager whose init has not run.
 */
package com.jalnoren.plugin.act005;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.api.act005.IAct005;

import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * Description：解锁活动005插件
 */
@Route(path = "/Plugin_Act005/Act005")
public class PluginAct005 implements IAct005 {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        // The manager is set up here, once the privacy agreement is accepted, rather than in init.
        Act005Manager.getInstance().init();
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public boolean checkAndShowPopup() {
        return Act005Manager.getInstance().checkAndShowPopup();
    }

    @Override
    public long getEndTime() {
        return Act005Manager.getInstance().getEndTime();
    }

    @Override
    public boolean isActive() {
        return Act005Manager.getInstance().isActive();
    }

    @Override
    public boolean isEntryShow() {
        return Act005Manager.getInstance().isEntryShow();
    }

    @Override
    public void refreshEntry() {
        Act005Manager.getInstance().refreshEntry();
    }

    @Override
    public void showPopup() {
        Act005Manager.getInstance().showPopup();
    }
}
