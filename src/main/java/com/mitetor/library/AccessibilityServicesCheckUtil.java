package com.mitetor.library;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * Direct reads of secure settings, used by SecureSettingsProxy behind its cache.
 */
public class AccessibilityServicesCheckUtil {

    /** The secure setting's value, or null when it cannot be read. */
    public static String realGetString(ContentResolver resolver, String name) {
        try {
            // Any exception, such as a SecurityException, returns null, the same as an unset
            // setting.
            return Settings.Secure.getString(resolver, name);
        } catch (Exception e) {
            return null;
        }
    }
}
