/*
 * Implements the parent-center plugin routed at "/Plugin_WorldParentCenter/WorldParentCenter". It
 * registers itself with ARouteProviderBridge once permissions are agreed and unregisters in
 * release. Both entry points for opening the parent center go through one launcher, which applies
 * a click lock and passes "Login" and "Index" extras to WorldParentCenterActivity. It also shows
 * insert-picture popups looked up by index. Every activity lifecycle callback is forwarded to
 * ARouteLifecycleBridge together with this instance, and the bridge also decides which activity
 * counts as the home page.
 */
package com.jalnoren.plugin.worldparentcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.worldparentcenter.bean.InsertPictureBean;
import com.jalnoren.plugin.worldparentcenter.manager.ActivityPlaqueManager;
import com.jalnoren.plugin.worldparentcenter.ui.activity.WorldParentCenterActivity;
import com.jalnoren.plugin.worldparentcenter.util.InsertPictureHelper;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult;
import com.jalnoren.service.api.parent.IParentCenter;
import com.jalnoren.utils.ActivityManager;
import com.jalnoren.utils.ApkUtil;
import com.jalnoren.utils.AppUtil;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;
import com.ralbetec.android.base.BBModuleManager;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

@Route(path = "/Plugin_WorldParentCenter/WorldParentCenter")
public class PluginWorldParentCenter implements IParentCenter, IARouteActivityResult, IARouteActivityLifecycle {

    @Override
    public void init(Context application) {
        KidsLogUtil.d(KidsLogTag.MODULE_PLUGIN, "PluginWorldParentCenter: init()");
    }

    /**
     * 阅读权限隐私协议
     * 权限同意后才可能调用
     */
    @Override
    public void permissionAgreeInit() {
        // Registration is held back until the privacy agreement, unlike init, which only logs.
        ARouteProviderBridge.createProvider(this);
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void showParentCenterLogin() {
        // Login mode always opens at index 1.
        showWorldParentCenter(true, 1);
    }

    @Override
    public void showParentCenter(int index) {
        showWorldParentCenter(false, index);
    }

    private void showWorldParentCenter(boolean isGotoLogin, int index) {
        long current = System.currentTimeMillis();
        // When clickLock reports a lock for this time, the call returns at once. Only a launch
        // that passes the check stores its time through setLastTime.
        if (ApkUtil.clickLock(current)) {
            return;
        }
        AppUtil.getDefault().setLastTime(current);
        Intent intent = new Intent(BBModuleManager.getContext(), WorldParentCenterActivity.class);
        intent.putExtra("Login", isGotoLogin);
        intent.putExtra("Index", index);
        // The activity is started with request code 8404; onActivityResult in this class has an
        // empty body, so results get no handling here.
        UIUtil.startActivity(intent, 8404);
    }

    @Override
    public boolean showInsertPicture(int index) {
        // The result is false when no bean exists for the index or no live activity is current;
        // otherwise it is whatever InsertPictureHelper.show returns.
        InsertPictureBean insertPictureBean = ActivityPlaqueManager.get().getBean(index);
        if (insertPictureBean != null) {
            Activity act = ActivityManager.getDefault().getCurAct();
            if (act != null && !act.isFinishing() && !act.isDestroyed()) {
                return InsertPictureHelper.show(act, insertPictureBean);
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Each lifecycle callback passes this instance so the bridge can tie the event to this
        // provider.
        ARouteLifecycleBridge.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ARouteLifecycleBridge.onActivityResumed(this, activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ARouteLifecycleBridge.onActivityPaused(this, activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ARouteLifecycleBridge.onActivityStopped(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ARouteLifecycleBridge.onActivityDestroyed(this, activity);
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }


    @Override
    public boolean isHomePage(Activity activity) {
        // Whether an activity is the home page is left entirely to the bridge.
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }
}
