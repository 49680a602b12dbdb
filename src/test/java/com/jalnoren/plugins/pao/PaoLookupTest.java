/*
 * Robolectric tests that look up plugins by ARouter path after the app's routes have been
 * registered. Each known path must resolve to its provider class, RestPao must report no active
 * rest state in a fresh run, and an unknown path must give null.
 */
package com.jalnoren.plugins.pao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.RouteRegister;
import com.jalnoren.plugin.rest.PluginRest;
import com.jalnoren.plugin.timer.PluginTimer;
import com.jalnoren.plugin.videool.PluginVideoOl;
import com.jalnoren.plugin.webview.PluginWebView;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.ARoutePathConstant;
import com.jalnoren.service.api.rest.RestPao;
import com.jalnoren.service.api.webview.WebViewManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * setUp calls ensureRouter before each test. Its guard means the router is initialised at most
 * once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class PaoLookupTest {

    /**
     * Makes ARouter know the first commit's route classes, as the app does at start.
     */
    static void ensureRouter() {
        // ARouter.getInstance throws InitException until the router is initialised. Only that case
        // registers the routes and initialises it.
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            RouteRegister.registerAll();
            ARouter.init(RuntimeEnvironment.getApplication());
        }
    }

    @Before
    public void setUp() {
        ensureRouter();
    }

    @Test
    public void lookupByPathReturnsTheRegisteredProviders() {
        // Each path constant must resolve to an instance of its plugin class, and
        // WebViewManager.get must resolve to PluginWebView.
        assertTrue(ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_TIMER) instanceof PluginTimer);
        assertTrue(ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_REST) instanceof PluginRest);
        assertTrue(ARouteModuleManager.get().getPlugin(ARoutePathConstant.PLUGIN_VIDEO_ONLINE) instanceof PluginVideoOl);
        assertTrue(WebViewManager.get() instanceof PluginWebView);
    }

    @Test
    public void restPaoAnswersThroughTheRestProvider() {
        // In a fresh run RestPao.restIsActive returns false.
        assertFalse(RestPao.restIsActive());
    }

    @Test
    public void unknownPathGivesNoPlugin() {
        // A path with no registered route returns null rather than throwing.
        assertNull(BasePao.getPlugin("/Plugin_Unknown/Unknown"));
    }
}
