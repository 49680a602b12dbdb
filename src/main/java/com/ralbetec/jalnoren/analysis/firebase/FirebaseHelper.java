/*
 * Wraps one FirebaseAnalytics instance held in static fields, so every caller shares it. initSDK
 * must run first: it creates the instance. After that, afterSDKInit reads the app instance id in
 * the main process and passes it to AiolosAnalysisManager, and the sendEvent overloads stop
 * returning early. The varargs overload rewrites its strings on a task queued through
 * ThreadUtils.executeBySingle, while the map overload filters entries on the caller's thread. Each
 * logged event is also written to AppLogger under TAG.
 */
package com.ralbetec.jalnoren.analysis.firebase;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalnoren.utils.KidsLogUtil;
import com.jalnoren.utils.KidsSimpleTask;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralbetec.android.base.log.AppLogger;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.utils.PinyinUtil;
import com.ralbetec.jalnoren.base.BBHelper;

import java.util.Map;
import java.util.Set;

public class FirebaseHelper {

    /**
     * Becomes true only when FirebaseAnalytics.getInstance returns without throwing inside
     * initSDK.
     */
    static boolean initialized = false;
    /**
     * Stays null until initSDK succeeds; both sendEvent overloads drop the event while it is null.
     */
    static FirebaseAnalytics firebaseAnalytics;
    public static final String TAG = "FirebaseAnalysis";

    /**
     * Dereferences firebaseAnalytics directly, so initSDK must have run first; any exception
     * thrown in this block is caught and printed instead of propagating.
     */
    public static void afterSDKInit() {
        try {
            //主进程才走下面流程
            if (BBHelper.isMainProcess()) {
                checkAnalytics();

                // The id arrives later through the Task listener, and setGoogleAppInstanceId runs
                // only on success, so a failed lookup passes nothing on.
                firebaseAnalytics.getAppInstanceId()
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String s) {
                                AiolosAnalysisManager.getInstance().setGoogleAppInstanceId(s);
                            }
                        });
            }
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    private static void checkAnalytics() {
        if (firebaseAnalytics == null) {
        }
    }

    public static void initSDK() {
        try {
            firebaseAnalytics = FirebaseAnalytics.getInstance(BBHelper.getAppContext());
            initialized = true;
        } catch (Exception e) {
            KidsLogUtil.printStackTrace(e);
        }
    }

    /**
     * params[0] is the event name and the rest are label values. The array is rewritten in place,
     * so an array the caller passes directly is changed once the task runs.
     */
    public static void sendEvent(final String... params) {
        if (firebaseAnalytics == null) {
            return;
        }
        if (params == null || params.length == 0) {
            return;
        }

        ThreadUtils.executeBySingle(new KidsSimpleTask() {

            @Override
            public void onRun() {
                // Only non-blank entries change: hyphens become underscores, then the result goes
                // through PinyinUtil.getFullSpell. Null or blank entries stay as they are.
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    if (param != null && !"".equals(param.trim())) {
                        params[i] = param.replaceAll("-", "_");
                        params[i] = PinyinUtil.getFullSpell(params[i]);
                    }
                }

                String eventName = params[0];
                //事件名首字母为数字时加上前缀g
                if (eventName.charAt(0) <= '9' && eventName.charAt(0) >= '0') {
                    eventName = "g" + eventName;
                }
                Bundle bundle = new Bundle();
                // Keys are offset by one from the index: params[1] goes under "label_2" and
                // params[2] under "label_3".
                for (int i = 1; i < params.length; i++) {
                    bundle.putString("label_" + (i + 1), params[i]);
                }
                firebaseAnalytics.logEvent(eventName, bundle);
                AppLogger.log(TAG, "sendEvent" + eventName, bundle);
            }
        });


    }

    /**
     * Logs synchronously and, unlike the varargs overload, leaves the name and values unchanged.
     */
    public static void sendEvent(String eventName, Map<String, String> map) {
        if (firebaseAnalytics == null) {
            return;
        }

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        // An empty map logs nothing. A map whose entries are all skipped below still logs the
        // event, with an empty Bundle.
        if (map == null || map.isEmpty()) {
            return;
        }

        Set<String> keySet = map.keySet();
        if (keySet == null || keySet.isEmpty()) {
            return;
        }

        Bundle bundle = new Bundle();
        // Entries with an empty key or an empty value are dropped, e.g. {"a":"1","b":""} yields a
        // Bundle holding only a=1.
        for (String key : keySet) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }

            String value = map.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }

            bundle.putString(key, value);
        }

        firebaseAnalytics.logEvent(eventName, bundle);
        AppLogger.log(TAG, "sendEvent" + eventName, bundle);
    }

}
