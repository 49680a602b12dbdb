/*
 * A lazy singleton whose lookups each call init first, so callers need no setup order. getService,
 * getProvider, getModule and find are aliases that all resolve through navigation. Lookup failures
 * are printed and turned into null. Activity-result providers and the home-page notice go straight
 * to ARouteModuleManager, without init.
 */
package com.jalnoren.aroter;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jalnoren.helper.BBHelper;
import com.jalnoren.service.api.arouter.ARouteModuleManager;
import com.jalnoren.service.api.arouter.interfaces.IARouteActivityResult;

import java.util.List;

/**
 * One door to the route providers: starts ARouter once, looks providers up by path and hands the
 * module lifecycle calls to ARouteModuleManager.
 */
public class ArouterHub {
    private static volatile ArouterHub instance;
    /**
     * Becomes true only after ARouter.init returns normally, so a failed or skipped init is tried
     * again on the next lookup.
     */
    private volatile boolean hasInit;

    private ArouterHub() {
    }

    public static ArouterHub getInstance() {
        if (instance == null) {
            synchronized (ArouterHub.class) {
                if (instance == null) {
                    instance = new ArouterHub();
                }
            }
        }
        return instance;
    }

    public static ArouterHub instance() {
        return getInstance();
    }

    /**
     * Synchronized so that concurrent first lookups initialize ARouter once. If BBHelper has no
     * application yet it returns quietly and hasInit stays false.
     */
    public synchronized void init() {
        if (hasInit) {
            return;
        }
        Application application = BBHelper.getApplication();
        if (application == null) {
            return;
        }
        try {
            ARouter.init(application);
            hasInit = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The provider or page object at the path, or null when no route holds it. */
    public Object navigation(String path) {
        // After the first success this only takes the lock and returns early.
        init();
        try {
            // Any exception during the build or the navigation is caught below and reported as
            // null, so a bad path does not reach the caller.
            return ARouter.getInstance().build(path).navigation();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Object getService(String path) {
        return navigation(path);
    }

    public Object getProvider(String path) {
        return navigation(path);
    }

    public Object getModule(String path) {
        return navigation(path);
    }

    public Object find(String path) {
        return navigation(path);
    }

    /**
     * Skips init, so it relies on ARouteModuleManager being usable on its own.
     */
    public List<IARouteActivityResult> getActivityResultProviders() {
        return ARouteModuleManager.get().getActivityResultModules();
    }

    /**
     * firstTime is passed on unchanged to every registered module through ARouteModuleManager.
     */
    public void notifyHomePageShown(boolean firstTime) {
        ARouteModuleManager.get().onHomePageShow(firstTime);
    }
}
