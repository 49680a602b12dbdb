/*
 * Fetches the Firebase instance-ID token when the plugin is created, then stores and uploads it,
 * and opens a URL carried in the splash intent's "open_url" extra. The URL may arrive before or
 * after the welcome scene: pendingUrl holds it, and welcomeShown decides whether startSplashAct
 * opens it at once or onWelcomeScene opens it later. Opening a URL first tells FcmTokenStore about
 * it, then calls PlatformSystem.openProtocol by reflection with the URL and "4".
 */
package com.jalnoren.plugin.fcmpush;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.fcmpush.helper.FcmTokenStore;
import com.jalnoren.plugins.interfaces.IFcmPush;
import com.jalnoren.utils.LogUtil;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.lang.reflect.Method;

/**
 * 描述：firebase 推送插件
 */
public class PluginFcmPush extends BasePlugin implements IFcmPush {

    /**
     * Stays false until the first onWelcomeScene; after that, startSplashAct opens each new URL
     * immediately instead of leaving it for the welcome scene.
     */
    private boolean welcomeShown = false;
    /**
     * Last "open_url" value read from a splash intent, or null when the extra was absent; a null
     * or empty value means there is nothing to open.
     */
    private String pendingUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        try {   //容错
            //初始化并获取fcmtoken信息
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        LogUtil.e("getInstanceId failed " + task.getException());
                        // On failure the error is logged and no token is saved or uploaded.
                        return;
                    }
                    // Get the Instance ID token//
                    String token = task.getResult().getToken();
                    // The token is stored before uploadToken, which takes no argument.
                    FcmTokenStore.saveToken(token);
                    FcmTokenStore.uploadToken();
                    Log.e("PluginFcmPush", "getInstanceId Successful Token " + token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWelcomeScene() {
        super.onWelcomeScene();
        // Any URL stored before the welcome scene is opened here, before the flag flips.
        openPendingUrl();
        welcomeShown = true;
    }

    @Override
    public void startSplashAct(Intent it) {
        if (null == it) {
            return;
        }
        // Overwrites any earlier URL that has not been opened yet.
        pendingUrl = it.getStringExtra("open_url");
        //使用过后，清空数据，防止重复打开
        it.putExtra("open_url", "");
        if (welcomeShown) {
            openPendingUrl();
        }
    }

    /**
     * 打开URL
     */
    private void openPendingUrl() {
        if (!TextUtils.isEmpty(pendingUrl)) {
            try {
                FcmTokenStore.onOpenUrl(pendingUrl);
                //此处通过反射，调用PlatformSystem.openProtocol
                //protocol 协议
                Class<?> clazz = Class.forName("com.jalnoren.bbmodule.system.jni.PlatformSystem");
                Method method = clazz.getMethod("openProtocol", String.class, String.class);
                // openProtocol is called as a static method, so the receiver is null; a missing
                // class or method ends up in the catch below.
                method.invoke(null, pendingUrl, "4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
