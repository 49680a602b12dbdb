package com.jalnoren.base;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.managers.PluginManager;

/**
 * A plugin that follows the app's life: each one joins PluginManager when made and gets its
 * hooks from there. Hooks do nothing unless a plugin overrides them.
 */
public abstract class BasePlugin {

    /**
     * The plugin registers itself here, so it is already in PluginManager before a subclass
     * constructor body runs.
     */
    protected BasePlugin() {
        PluginManager.get().addPlugin(this);
    }

    public void onApplicationCreate() {
    }

    /**
     * Each hook does nothing by default; a plugin overrides only the ones it needs.
     */
    public void onCreate() {
    }

    public void onGameActivityCreate() {
    }

    public void onWelcomeScene() {
    }

    public void startSplashAct(Intent it) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }
}
