/*
 * Holds one LoginCallBack for a pending login, forwards the next login success to it, and then
 * drops it. On creation the singleton registers itself for activity lifecycle events. Once
 * registered, it clears the held callback whenever a LoginActivity is destroyed, so a closed login
 * screen leaves no stale listener. Of the lifecycle hooks, only onActivityDestroyed acts.
 */
package com.jalnoren.plugin.account.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnoren.plugin.account.ui.activity.LoginActivity;
import com.jalnoren.service.api.account.event.AccountLoginEvent;
import com.jalnoren.service.api.account.interfaces.LoginCallBack;
import com.ralbetec.android.base.BBModuleManager;

public class AccountLoginCallBackInstance implements Application.ActivityLifecycleCallbacks, LoginCallBack {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile AccountLoginCallBackInstance INSTANCE;

    private LoginCallBack callBack;

    private AccountLoginCallBackInstance() {
        // Runs once, on the first getInstance call.
        registerLifecycle();
    }

    public static AccountLoginCallBackInstance getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountLoginCallBackInstance.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountLoginCallBackInstance();
                }
            }
        }
        return INSTANCE;
    }

    private void registerLifecycle(){
        Context context = BBModuleManager.getContext();

        // If the context is not an Application, nothing is registered. The callback is then
        // cleared only by a login success or by setCallBack(null).
        if (context instanceof Application){
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        if (activity instanceof LoginActivity){
            setCallBack(null);
        }
    }

    public void setCallBack(LoginCallBack callBack) {
        // Replaces any earlier callback; passing null clears it.
        this.callBack = callBack;
    }

    @Override
    public void onLoginSuccess(AccountLoginEvent event) {
        if (callBack != null) {
            callBack.onLoginSuccess(event);
        }
        // Cleared even when it was null, so delivery is one-shot until setCallBack is called
        // again.
        callBack = null;
    }
}
