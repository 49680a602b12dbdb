/*
 * Registers the coloring module as a routable provider and carries out its entry points for the
 * host app. Initialization and release are handed to ColorPluginLifecycle. permissionAgreeInit
 * loads drawing records off the calling thread. gotoMainActivity opens ColorMainActivity only when
 * a caller activity exists and no main activity is alive. The network interceptor it supplies is a
 * new DataCheckInterceptor on each call.
 */
package com.jalnoren.ralbetec.jalnoren.color;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.color.utils.ActivityManager;
import com.jalnoren.color.utils.UIUtil;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;
import com.jalnoren.service.coloring.api.color.IColorMain;
import com.jalnoren.ralbetec.jalnoren.color.api.DataCheckInterceptor;
import com.jalnoren.ralbetec.jalnoren.color.core.manager.DrawRecordManager;
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity;
import com.jalnoren.utils.thread.KidsThreadUtil;
import com.ralbetec.android.util.ActivityUtils;

import okhttp3.Interceptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import support.ColorPluginLifecycle;

@Route(path = "/Color_Color/Color")
public final class PluginColor implements IColorMain, IARouteBaseProvider {

    @Override
    public void init(Context context) {
        ColorPluginLifecycle.onInit(PluginColor.this, context);
    }

    @Override
    public void permissionAgreeInit() {
        DrawRecordManager drawRecordManager = DrawRecordManager.Companion.getInstance();
        String name = "initRecord";
        // The manager instance is fetched on the calling thread, and the record initialization
        // runs later through KidsThreadUtil under the "initRecord" name. The caller therefore
        // returns before the records are loaded.
        KidsThreadUtil.executeMmkvSet(() -> drawRecordManager.initThemeDrawRecords(), name);
    }

    @Override
    public boolean gotoMainActivity(@Nullable Activity currentActivity) {
        if (currentActivity == null) {
            return false;
        }
        // A main activity that is still alive makes this return false, so a second main screen is
        // not stacked on top of it.
        if (ActivityUtils.isActivityAlive(ActivityManager.getDefault().getMainActivity())) {
            return false;
        }
        Intent intent = new Intent(currentActivity, ColorMainActivity.class);
        UIUtil.startActivity(currentActivity, intent);
        // Passing 0 for both animations turns off the enter and exit transition for this launch.
        currentActivity.overridePendingTransition(0, 0);
        return true;
    }

    @Override
    public void release() {
        ColorPluginLifecycle.onRelease(PluginColor.this);
    }

    @Override
    public void showRate(@Nullable String openId) {
    }

    @Override
    public void testScheduleWork(boolean isSend) {

    }

    @NotNull
    @Override
    public Interceptor getDataCheckInterceptor() {
        return new DataCheckInterceptor();
    }
}
