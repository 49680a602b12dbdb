/*
 * Static facade over the graft sample module resolved by route path. Each method fetches the
 * cached plugin and forwards the application or context. With no plugin, attachBaseContext and
 * openSampleMain do nothing and onAppCreate returns false.
 */
package com.jalnoren.service.coloring.api.graft.coloring;

import android.app.Application;
import android.content.Context;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;

public class GraftColoringSamplePao {

    private static IGraftColoringSample iGraft;

    private static IGraftColoringSample getGraft() {
        // Null results are not cached, so a plugin registered later is still found.
        if (iGraft == null) {
            iGraft = (IGraftColoringSample) ARouteModuleManager.get().getPlugin("/Color_GraftSample/GraftSample");
        }
        return iGraft;
    }

    public static void attachBaseContext(Application application) {
        IGraftColoringSample graft = getGraft();
        if (graft != null) {
            graft.attachBaseContext(application);
        }
    }

    public static boolean onAppCreate(Application application) {
        IGraftColoringSample graft = getGraft();
        return graft != null && graft.onAppCreate(application);
    }

    public static void openSampleMain(Context context) {
        IGraftColoringSample graft = getGraft();
        if (graft != null) {
            graft.openMain(context);
        }
    }
}
