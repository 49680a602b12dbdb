package com.jalnoren.aiolos.util;

/**
 * The name DeviceUtil uses for the SDK's key-value store.
 */
public class Preferences extends PreferenceUtil {
}
