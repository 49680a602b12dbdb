/*
 * Stores each persistent cookie under a scheme, domain, path and name key, with its Set-Cookie
 * text as the value. Loading rebuilds a url from the part of the key before '|' and re-parses the
 * text against that url. Writes use apply, so they reach disk asynchronously.
 */
package com.ralbetec.jalnoren.network.persistentcookiejar.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps persistent cookies in SharedPreferences, one entry per cookie as its Set-Cookie text.
 */
public class SharedPrefsCookiePersistor {
    private final SharedPreferences preferences;

    public SharedPrefsCookiePersistor(Context context) {
        this(context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE));
    }

    public SharedPrefsCookiePersistor(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * saveAll and removeAll both use this key, so saving a cookie with the same name, domain, path
     * and secure flag overwrites its earlier entry.
     */
    private static String keyOf(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    public List<Cookie> loadAll() {
        List<Cookie> cookies = new ArrayList<>();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            int bar = key.indexOf('|');
            // Entries whose value is not a string, or whose key has no '|', are skipped.
            if (!(value instanceof String) || bar < 0) {
                continue;
            }
            String base = key.substring(0, bar);
            HttpUrl url = HttpUrl.parse(base.startsWith("https") || base.startsWith("http") ? base.replace("://.", "://") : base);
            // When the url or the cookie text does not parse, the entry is skipped but left in
            // preferences.
            Cookie cookie = url == null ? null : Cookie.parse(url, (String) value);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    public void saveAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            String text = cookie.toString();
            if (cookie.hostOnly()) {
                // Any domain attribute is stripped from host-only cookies, so re-parsing them
                // yields a host-only cookie again.
                text = text.replaceAll("; domain=[^;]*", "");
            }
            editor.putString(keyOf(cookie), text);
        }
        // apply returns before the write reaches disk.
        editor.apply();
    }

    public void removeAll(Collection<Cookie> cookies) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Cookie cookie : cookies) {
            editor.remove(keyOf(cookie));
        }
        editor.apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
