package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import okhttp3.HttpUrl;

/**
 * The server setting: when the system property {@value #KEY} (or the environment variable
 * APP_SERVER_URL) holds a url such as http://127.0.0.1:8080/, every request of the network layer
 * goes to that server, keeping its own path and query. Unset: the addresses the callers name.
 */
public final class ServerSetting {
    public static final String KEY = "app.server.url";

    private ServerSetting() {
    }

    public static HttpUrl get() {
        String value = System.getProperty(KEY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv("APP_SERVER_URL");
        }
        // HttpUrl.parse returns null for text that is not an http or https url, so a malformed
        // setting acts as unset. The system property wins over the environment variable.
        return TextUtils.isEmpty(value) ? null : HttpUrl.parse(value.trim());
    }

    /**
     * The base url to use: the server setting when set, else fallback.
     */
    public static String baseUrl(String fallback) {
        HttpUrl server = get();
        if (server == null) {
            return fallback;
        }
        String url = server.toString();
        // The trailing slash makes relative paths resolve under the server's path, not replace its
        // last segment.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * url moved to the configured server (scheme, host and port); unchanged when none is set.
     */
    public static HttpUrl redirect(HttpUrl url) {
        HttpUrl server = get();
        if (server == null || url == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
