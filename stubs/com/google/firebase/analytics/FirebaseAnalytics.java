// Stand-in for Firebase Analytics (com.google.firebase.analytics, not served): keeps events on this device, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static volatile FirebaseAnalytics instance;
    private final SharedPreferences prefs;

    private FirebaseAnalytics(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("firebase_analytics_local", Context.MODE_PRIVATE);
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(context);
                }
            }
        }
        return instance;
    }

    /** Logged locally only. */
    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    /**
     * Kept only in local preferences, whereas Firebase Analytics attaches user properties and the
     * user id to the events it uploads.
     */
    public void setUserProperty(String name, String value) {
        prefs.edit().putString("user_property_" + name, value).apply();
    }

    public void setUserId(String id) {
        prefs.edit().putString("user_id", id).apply();
    }

    /** An id made once for this install and kept. */
    public synchronized Task<String> getAppInstanceId() {
        String id = prefs.getString("app_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("app_instance_id", id).apply();
        }
        return Tasks.forResult(id);
    }
}
