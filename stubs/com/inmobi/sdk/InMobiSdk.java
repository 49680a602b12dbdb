// Stand-in for the InMobi Ads SDK (not served by Maven Central): no network; every ad request answers "no fill".
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/** Initialising needs no network here and succeeds; the ads still never fill. */
public class InMobiSdk {
    public enum LogLevel { NONE, ERROR, DEBUG }

    private static boolean ageRestricted;

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onInitializationComplete(null);
        });
    }

    public static void setIsAgeRestricted(boolean restricted) { ageRestricted = restricted; }
    public static void setLogLevel(LogLevel level) { }
    /**
     * Fixed text in this stub; the SDK returns its version number.
     */
    public static String getVersion() { return "stand-in"; }
}
