// Stand-in for the cocos2d-x engine (org.cocos2dx, native-only): the engine's Java helper: context, listener, activity-result listeners and key-value storage.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds process-wide static state: the context set by init, a listener, an enable flag and
 * activity-result listeners, plus string storage in one private preferences file.
 */
public class Cocos2dxHelper {

    public interface Cocos2dxHelperListener {
        void showDialog(String title, String message);

        void showEditTextDialog(String title, String message, int inputMode, int inputFlag, int returnType, int maxLength);

        void runOnGLThread(Runnable runnable);
    }

    private static final String PREFS_NAME = "Cocos2dxPrefsFile";
    private static Context context;
    private static Cocos2dxHelperListener listener;
    private static boolean enable = true;
    private static final Set<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new LinkedHashSet<>();

    private Cocos2dxHelper() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        enable = true;
    }

    public static Context getContext() {
        return context;
    }

    public static void setCocos2dxHelperListener(Cocos2dxHelperListener l) {
        listener = l;
    }

    public static Cocos2dxHelperListener getCocos2dxHelperListener() {
        return listener;
    }

    public static void setEnable(boolean enabled) {
        enable = enabled;
    }

    public static boolean isEnable() {
        return enable;
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener l) {
        onActivityResultListeners.add(l);
    }

    public static Set<PreferenceManager.OnActivityResultListener> getOnActivityResultListeners() {
        return onActivityResultListeners;
    }

    /** red, green, blue, alpha, depth, stencil: the engine's default RGB565 with depth and stencil. */
    public static int[] getGLContextAttrs() {
        return new int[]{5, 6, 5, 0, 16, 8};
    }

    public static Cocos2dxGLSurfaceView createSurfaceView(Context ctx) {
        return new Cocos2dxGLSurfaceView(ctx);
    }

    private static SharedPreferences prefs() {
        // init must run first, since a null context throws here on every key-value call.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
