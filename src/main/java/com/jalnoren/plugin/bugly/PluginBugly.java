package com.jalnoren.plugin.bugly;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider;
import com.jalnoren.utils.log.KidsLogUtil;

/**
 * Crash report module. The crash SDK is not part of this build: crashes are caught and logged by
 * ExceptionManager (set up in AppInit), so this module only records that it was started.
 */
@Route(path = ARoutePathConstant.PLUGIN_BUGLY)
public class PluginBugly implements IARouteBaseProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void permissionAgreeInit() {
        KidsLogUtil.releaseLogI("PluginBugly: crash reports go to ExceptionManager");
    }

    @Override
    public void release() {
    }
}
