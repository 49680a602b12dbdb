// Stand-in for the colour app's plugin lifecycle helper (support.*, the colour copy of app.arouter.lifecycle.ARouteProviderBridge, absent from the sources).
package support;

import android.content.Context;

import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider;

public final class ColorPluginLifecycle {

    private ColorPluginLifecycle() {
    }

    /** The plugin keeps no context here. */
    public static void onInit(IARouteBaseProvider provider, Context context) {
    }

    public static void onRelease(IARouteBaseProvider provider) {
    }

    public static void release(IARouteBaseProvider provider) {
    }
}
