/*
 * Keeps a registry of plugins and hands each app event to them in the order they were added.
 * Plugins enter through addPlugin, which skips one already present by equals. Each dispatch method
 * walks the list and calls the matching plugin hook. The welcome-scene event is guarded by a flag.
 */
package com.jalnoren.managers;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.base.BasePlugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the plugins made so far and hands each app event to all of them.
 */
public class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();
    /**
     * Copy-on-write, so each dispatch loop iterates a snapshot: a plugin added during a dispatch
     * throws no ConcurrentModificationException and first gets the next event.
     */
    private final List<BasePlugin> plugins = new CopyOnWriteArrayList<>();
    private boolean welcomeSceneShown;

    public static PluginManager get() {
        return INSTANCE;
    }

    public void addPlugin(BasePlugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }

    public List<BasePlugin> getPlugins() {
        return plugins;
    }

    public void onApplicationCreate() {
        for (BasePlugin plugin : plugins) {
            plugin.onApplicationCreate();
        }
    }

    public void onCreate() {
        for (BasePlugin plugin : plugins) {
            plugin.onCreate();
        }
    }

    public void onGameActivityCreate() {
        for (BasePlugin plugin : plugins) {
            plugin.onGameActivityCreate();
        }
    }

    /** Once per process, when the welcome scene ends. */
    public void onWelcomeScene() {
        if (welcomeSceneShown) {
            return;
        }
        welcomeSceneShown = true;
        for (BasePlugin plugin : plugins) {
            plugin.onWelcomeScene();
        }
    }

    public void startSplashAct(Intent intent) {
        for (BasePlugin plugin : plugins) {
            plugin.startSplashAct(intent);
        }
    }

    /**
     * Each plugin gets the no-argument hook, then the activity one, before the next plugin is
     * called.
     */
    public void onResume(Activity activity) {
        for (BasePlugin plugin : plugins) {
            plugin.onResume();
            plugin.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (BasePlugin plugin : plugins) {
            plugin.onPause();
            plugin.onPause(activity);
        }
    }
}
