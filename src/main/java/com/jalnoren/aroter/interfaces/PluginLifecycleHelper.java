package com.jalnoren.aroter.interfaces;

import android.content.Context;

import com.jalnoren.utils.log.KidsLogTag;
import com.jalnoren.utils.log.KidsLogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The shared lifecycle path of route plugins: each plugin reports init, permission agreement and
 * release here, and the helper keeps where each one stands.
 */
public class PluginLifecycleHelper {
    public enum State {
        INIT, PERMISSION_AGREED, RELEASED
    }

    /**
     * No entry means RELEASED; release removes the key rather than storing RELEASED.
     */
    private static final Map<Object, State> STATES = new ConcurrentHashMap<>();

    /**
     * context is unused; init, initPlugin and onInit all just record INIT.
     */
    public static void init(Object plugin, Context context) {
        move(plugin, State.INIT);
    }

    public static void initPlugin(Object plugin, Context context) {
        init(plugin, context);
    }

    public static void onInit(Object plugin, Context context) {
        init(plugin, context);
    }

    /**
     * No order is enforced: any state may follow any other, including agreeing before INIT.
     */
    public static void permissionAgreeInit(Object plugin) {
        move(plugin, State.PERMISSION_AGREED);
    }

    public static void onPermissionAgree(Object plugin) {
        permissionAgreeInit(plugin);
    }

    public static void release(Object plugin) {
        // A null plugin throws here and in move, because ConcurrentHashMap rejects null keys.
        STATES.remove(plugin);
        KidsLogUtil.d(KidsLogTag.MODULE_PLUGIN, "%s %s", plugin.getClass().getName(), State.RELEASED);
    }

    public static void onRelease(Object plugin) {
        release(plugin);
    }

    /** Where the plugin stands; RELEASED when it never started or was released. */
    public static State getState(Object plugin) {
        State state = STATES.get(plugin);
        return state == null ? State.RELEASED : state;
    }

    private static void move(Object plugin, State state) {
        STATES.put(plugin, state);
        KidsLogUtil.d(KidsLogTag.MODULE_PLUGIN, "%s %s", plugin.getClass().getName(), state);
    }
}
