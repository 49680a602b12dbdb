package com.jalnoren.aiolos.util;

/**
 * The name DeviceInfo2 uses for the SDK's key-value store.
 */
public class Preferences extends PreferenceUtil {
}
