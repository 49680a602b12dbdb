/*
 * Route-registered update provider that hands update checks and the update screen to UpdateManager
 * and listens to activity lifecycle events. Every lifecycle event is first forwarded to
 * ARouteLifecycleBridge, and starts and resumes of the home activity also notify UpdateManager.
 * When the result for UpdateManager's update request code comes back, a window-finish event is
 * posted on the bus.
 */
package com.jalnoren.plugin.googleupdate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalnoren.plugin.googleupdate.common.UpdateManager
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult
import com.jalnoren.service.api.update.IJalnorenUpdate
import com.jalnoren.utils.rxbus.KidsEvent
import com.jalnoren.utils.rxbus.KidsRxBus
import com.ralbetec.android.base.util.L
import app.arouter.lifecycle.ARouteLifecycleBridge
import app.arouter.lifecycle.ARouteProviderBridge

/**
 * 谷歌应用内更新插件
 */
@Route(path = "/Plugin_GoogleUpdate/GoogleUpdate")
class PluginGoogleUpdate : IJalnorenUpdate, IARouteActivityLifecycle, IARouteActivityResult {

    override fun init(context: Context) {
        ARouteProviderBridge.initProvider(this, context)
    }

    /**
     * Nothing to set up once permission is agreed.
     */
    override fun permissionAgreeInit() {
    }

    override fun release() {
        ARouteProviderBridge.destroyProvider(this)
    }

    override fun request() {
        UpdateManager.request()
    }

    /**
     * requestUpdateType runs first both here and in isUpdate, so each use of UpdateManager's state
     * follows a fresh type request.
     */
    override fun launchJalnorenUpdate() {
        UpdateManager.requestUpdateType()
        UpdateManager.showUpdateView()
    }

    override fun isUpdate(): Boolean {
        UpdateManager.requestUpdateType()
        return UpdateManager.isUpdate()
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored.
        if (requestCode == UpdateManager.REQUEST_GOOGLE_UPDATE) {
            L.i("PluginGoogleUpdate", "update flow result $resultCode")
            // Posted whatever resultCode is, so listeners learn the update window closed whether
            // the user accepted or cancelled.
            KidsRxBus.post(KidsEvent.APP_UPDATE_WINDOW_FINISH)
        }
    }

    override fun isHomePage(activity: Activity): Boolean {
        return ARouteLifecycleBridge.isHomeActivity(this, activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ARouteLifecycleBridge.onActivityCreated(this, activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity)
        // Only the home activity triggers foreground and resume handling; other screens just reach
        // the bridge.
        if (isHomePage(activity)) {
            UpdateManager.onForeground()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        ARouteLifecycleBridge.onActivityResumed(this, activity)
        if (isHomePage(activity)) {
            UpdateManager.onResume()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        ARouteLifecycleBridge.onActivityPaused(this, activity)
    }

    override fun onActivityStopped(activity: Activity) {
        ARouteLifecycleBridge.onActivityStopped(this, activity)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, outState)
    }

    override fun onActivityDestroyed(activity: Activity) {
        ARouteLifecycleBridge.onActivityDestroyed(this, activity)
    }
}
