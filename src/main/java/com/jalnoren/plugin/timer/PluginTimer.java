/*
 * Exposes the usage timer as a routed provider. Each timer method forwards to the TimerSystem
 * singleton, and each activity lifecycle callback forwards to ARouteLifecycleBridge together with
 * this provider. init and release hand this provider to ARouteProviderBridge to set it up and tear
 * it down. The class holds no state of its own.
 */
package com.jalnoren.plugin.timer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.plugin.timer.manager.TimerSystem;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle;
import com.jalnoren.service.api.arouter.interfaces.IARouteHomePageShow;
import com.jalnoren.service.api.timer.ITimer;

import app.arouter.lifecycle.ARouteLifecycleBridge;
import app.arouter.lifecycle.ARouteProviderBridge;

/**
 * 使用时间计时插件，计时逻辑在 TimerSystem
 */
@Route(path = "/Plugin_Timer/Timer")
public class PluginTimer implements ITimer, IARouteActivityLifecycle, IARouteHomePageShow {

    @Override
    public void init(Context context) {
        ARouteProviderBridge.initProvider(this, context);
    }

    @Override
    public void permissionAgreeInit() {
    }

    @Override
    public void release() {
        ARouteProviderBridge.destroyProvider(this);
    }

    @Override
    public void resetUseTimeAndStopTimer() {
        // Both the reset and the stop happen inside TimerSystem in one call.
        TimerSystem.get().resetUseTimeAndStopTimer();
    }

    @Override
    public void startTime() {
        TimerSystem.get().startTime();
    }

    @Override
    public void stopTime() {
        TimerSystem.get().stopTime();
    }

    @Override
    public int getResidualRestTime() {
        // RestActivity treats this value as seconds and formats 125 as 02:05.
        return TimerSystem.get().getResidualRestTime();
    }

    @Override
    public void intoRest() {
        TimerSystem.get().intoRest();
    }

    @Override
    public boolean isRestingTime() {
        // Maps onto TimerSystem.isRestting.
        return TimerSystem.get().isRestting();
    }

    @Override
    public void resetRestUseTime() {
        TimerSystem.get().resetRestUseTime();
    }

    /**
     * 调试用：下次 updateData 时把使用时长设为 speed 秒
     */
    @Override
    public void setDebugInRestSpeed(int speed) {
        // Only the field is written here, so nothing changes until TimerSystem reads it.
        TimerSystem.get().debugInRestTime = speed;
    }

    @Override
    public void onHomePageShow(boolean show) {
    }

    @Override
    public boolean isHomePage(Activity activity) {
        // Home page detection is left to the bridge, which is given this provider and the
        // activity.
        return ARouteLifecycleBridge.isHomeActivity(this, activity);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        // This callback and the six below pass this provider, the activity and any bundle to the
        // bridge unchanged.
        ARouteLifecycleBridge.onActivityCreated(this, activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityStarted(this, activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityResumed(this, activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityPaused(this, activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityStopped(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {
        ARouteLifecycleBridge.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ARouteLifecycleBridge.onActivityDestroyed(this, activity);
    }
}
