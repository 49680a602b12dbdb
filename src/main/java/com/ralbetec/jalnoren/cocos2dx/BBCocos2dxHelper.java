/*
 * Holds the engine's process-wide settings in static fields: channel, debug flag, so path, touch
 * lock and whether lifecycle work runs inline. init and the setters write these fields. initSDK
 * reads the channel and debug flag, starts the Cocos2dx helper, network and native utilities on
 * the BBModuleManager context, and stores the channel under BB_CHANNEL_ID. The class also offers
 * an emulator check and a way to run work on the main thread.
 */
package com.ralbetec.jalnoren.cocos2dx;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jalnoren.bbmodule.system.jni.CallNative;
import com.ralbetec.android.base.BBModuleManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class BBCocos2dxHelper {
    public static final String TAG = "BBCocos2dx";
    //so 位置
    private static String soPath;
    private static String mChannel;
    private static boolean mDebug;
    private static boolean mLockGameTouch;
    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by Cocos2dxLifeCycleThreadManager.post: true runs lifecycle work inline on the caller's
     * thread, and false sends it to a background HandlerThread.
     */
    private static boolean lifeCycleOnUIThread = true;

    public static void init(String channel, boolean isDebug) {
        mChannel = channel;
        mDebug = isDebug;
    }

    public static void initSDK() {
        Cocos2dxHelper.init(BBModuleManager.getContext());
        PSNetwork.init(BBModuleManager.getContext());
        PSNative.init(BBModuleManager.getContext());
        // In debug mode the channel is written with the unverified setter; otherwise it goes
        // through setUserDefault.
        if (isDebug()) {
            CallNative.setUserDefaultWithoutVertify("BB_CHANNEL_ID", mChannel);
        } else {
            CallNative.setUserDefault("BB_CHANNEL_ID", mChannel);
        }
    }

    /**
     * 是否是模拟器
     */
    public static final boolean isAndroidEmulator() {
        Log.d(TAG, "model=" + android.os.Build.MODEL);

        String product = Build.PRODUCT;
        Log.d(TAG, "product=" + product);

        boolean isemulator = false;
        // Build.PRODUCT is matched by name: exactly "sdk", or any value containing "_sdk" or
        // "sdk_". For example, "sdk_gphone_x86" counts as an emulator, and a null product returns
        // false.
        if (product != null) {
            if (product.equals("sdk") || product.contains("_sdk") || product.contains("sdk_")) {
                isemulator = true;
            }
        }
        Log.d(TAG, "isEmulator=" + isemulator);
        return isemulator;
    }

    public static void runOnUiThread(Runnable runnable) {
        // A call already on the main thread runs at once, synchronously. From any other thread the
        // runnable is queued, and this method returns before it runs.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }

    }

    /**
     * 返回当前引擎的上下文
     */
    public static Context getContext() {
        return BBModuleManager.getContext();
    }

    public static String getSoPath() {
        return soPath;
    }

    protected static boolean isDebug() {
        return mDebug;
    }

    public static boolean isLockGameTouch() {
        return mLockGameTouch;
    }

    public static boolean lifeCycleOnUIThread(){
        return lifeCycleOnUIThread;
    }

    public static void lockGameTouch(boolean lock) {
        mLockGameTouch = lock;
    }

    public static void setChannel(String channel) {
        mChannel = channel;
    }

    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    /**
     * 设置cocos2d的生命周期是回调在主线程中。默认是true
     */
    public static void setLifeCycleOnUIThread(boolean uiThread){
        lifeCycleOnUIThread = uiThread;
    }

    public static void setSoPath(String path) {
        soPath = path;
    }
}
