// Stand-in for the colour app's plugin lifecycle helper (support.*, the colour copy of app.arouter.lifecycle.ARouteLifecycleBridge, absent from the sources).
package support;

import android.app.Activity;
import android.os.Bundle;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteActivityLifecycle;

public final class ActivityPluginHelper {

    private ActivityPluginHelper() {
    }

    /** Nothing is saved for a plugin. */
    public static void saveInstanceState(IARouteActivityLifecycle lifecycle, Activity activity, Bundle outState) {
    }

    /** A null activity is not the home page. */
    public static boolean isHomePage(IARouteActivityLifecycle lifecycle, Activity activity) {
        return activity != null && ARouteModuleManager.get().isHomePage(activity);
    }
}
