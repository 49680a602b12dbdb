/*
 * Forwards Firebase analytics calls to a plugin service that ArouterHub resolves by a fixed route
 * path, through one instance created when the class loads. Each recordEvent overload resolves the
 * service and drops the event when the result is null; otherwise it passes its arguments through
 * unchanged. The async overloads give the matching synchronous call to
 * KidsThreadUtil.executeAnalysis. Lifecycle calls hand this object to PluginLifecycleHelper.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import android.content.Context;

import com.jalnoren.analytics.point.FirebaseEvent;
import com.jalnoren.aroter.ArouterHub;
import com.jalnoren.aroter.interfaces.PluginLifecycleHelper;
import com.jalnoren.utils.KidsThreadUtil;
import com.ralbetec.jalnoren.analysis.interfaces.IFirebaseAnalysis;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;

import java.util.Map;

public class FirebaseAnalysisManager implements IFirebaseAnalysis {
    static FirebaseAnalysisManager INSTANCE;

    static {
        INSTANCE = new FirebaseAnalysisManager();
    }


    /**
     * Resolves the service anew on each call. Every recordEvent calls it twice: once for the null
     * check and once for the forward.
     */
    public static IFirebaseAnalysis getFirebaseAnalysis() {
        return (IFirebaseAnalysis) ArouterHub.getInstance().getService("/Plugin_FirebaseAnalytis/FirebaseAnalytis");
    }

    public static FirebaseAnalysisManager getInstance() {
        return INSTANCE;
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId) {
        if (getFirebaseAnalysis() != null) {
            getFirebaseAnalysis().recordEvent(eventId);
        }
    }

    /**
     * The lambda captures eventId and runs recordEvent, with its lookup and null check, at the
     * point where KidsThreadUtil.executeAnalysis executes it.
     */
    @Override
    public void recordEventAsync(String eventId) {
        KidsThreadUtil.executeAnalysis(() -> recordEvent(eventId));
    }


    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, String label) {
        if (getFirebaseAnalysis() != null) {
            getFirebaseAnalysis().recordEvent(eventId, label);
        }
    }

    @Override
    public void recordEventAsync(String eventId, String label) {
        KidsThreadUtil.executeAnalysis(() -> recordEvent(eventId, label));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, String label, String msg) {
        if (getFirebaseAnalysis() != null) {
            getFirebaseAnalysis().recordEvent(eventId, label, msg);
        }
    }

    @Override
    public void recordEventAsync(String eventId, String label, String msg) {
        KidsThreadUtil.executeAnalysis(() -> recordEvent(eventId, label, msg));
    }

    @IPCAnnotation(instance = "getInstance")
    @Override
    public void recordEvent(String eventId, Map<String, String> map) {
        if (getFirebaseAnalysis() != null) {
            getFirebaseAnalysis().recordEvent(eventId, map);
        }
    }


    /**
     * Same forwarding with a FirebaseEvent in place of a string id. Neither map overload has an
     * async counterpart.
     */
    @Override
    public void recordEvent(FirebaseEvent eventId, Map<String, String> map) {
        if (getFirebaseAnalysis() != null) {
            getFirebaseAnalysis().recordEvent(eventId, map);
        }
    }


    /**
     * The context goes to PluginLifecycleHelper along with this instance; permissionAgreeInit and
     * release pass only the instance.
     */
    @Override
    public void init(Context context) {
        PluginLifecycleHelper.onInit(this, context);
    }

    @Override
    public void permissionAgreeInit() {
        PluginLifecycleHelper.onPermissionAgree(this);
    }

    @Override
    public void release() {
        PluginLifecycleHelper.onRelease(this);
    }
}
