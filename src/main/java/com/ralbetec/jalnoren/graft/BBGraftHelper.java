/*
 * Static store for graft settings shared across the app. Graft type and the Cocos so path go
 * through GraftSpManager, the MMKV default path through DefaultSpUtil, and the debug flag lives
 * only in a static field, so it reverts to false in each new process until set again. The getters
 * read back what the setters wrote, and the graft type is also cached in memory.
 */
package com.ralbetec.jalnoren.graft;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.sp.DefaultSpUtil;
import com.ralbetec.jalnoren.graft.core.GraftSpManager;

import java.lang.reflect.InvocationTargetException;

public class BBGraftHelper {
    public static final String EXTRAS_NEED_CLEAR = "Graft_Clear_";
    public static final String EXTRAS_COMMON = "Graft_EXTRAS_COMMON";

    public static final String EXTRAS_GRAFT_TYPE = "GraftType";
    public static final String EXTRAS_MMKV_DEFAULT_PATH = "MMKVDefaultPath";
    public static final String EXTRAS_COCOS_SO_PATH = "CocosSoPath";

    public static final String TAG = "BBGraft";

    private static boolean isDebugApp;

    private static String mGraftType;

    public static String getCocosSoPath() {
        return GraftSpManager.getInstance().getString(EXTRAS_COCOS_SO_PATH, null);
    }

    public static String getGraftType() {
        // An empty cache triggers a read; since the stored default is an empty string, the store
        // is read again on every call until a non-empty type is set.
        if (TextUtils.isEmpty(mGraftType)) {
            mGraftType = GraftSpManager.getInstance().getString(EXTRAS_GRAFT_TYPE, "");
        }
        return mGraftType;
    }

    public static String getMMKVDefaultPath() {
        return DefaultSpUtil.getInstance().getString(EXTRAS_MMKV_DEFAULT_PATH, null);
    }

    public static boolean isDebugApp() {
        return isDebugApp;
    }

    /**
     * Class.forName loads the class, then getConstructor finds the public constructor whose
     * parameter types match orderedParameterTypes exactly, and newInstance is called with
     * constructorArgs in that order; any failure propagates as one of the declared exceptions.
     */
    protected static Object reflectNewInstance(String clsName,
                                               Object[] constructorArgs,
                                               Class<?>[] orderedParameterTypes) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {

        //通过反射创建实例
        return Class.forName(clsName).getConstructor(orderedParameterTypes).newInstance(constructorArgs);
    }

    public static void setCocosSoPath(String cocosSoPath) {
        Log.e("BBGraft", "setCocosSoPath:" + cocosSoPath + " ProcessName:" + BBHelper.getProcessName());
        GraftSpManager.getInstance().putString(EXTRAS_COCOS_SO_PATH, cocosSoPath);
    }

    public static void setDebugApp(boolean debugApp) {
        isDebugApp = debugApp;
    }

    public static void setGraftType(String graftType) {
        mGraftType = graftType;
        GraftSpManager.getInstance().putString(EXTRAS_GRAFT_TYPE, graftType);
    }

    public static void setMMKVDefaultPath(String path) {
        Log.e("BBGraft", "setMMKVDefaultPath:" + path + " ProcessName:" + BBHelper.getProcessName());
        DefaultSpUtil.getInstance().putString(EXTRAS_MMKV_DEFAULT_PATH, path);
    }
}
