/*
 * Callback held by the config whose onSuccess receives data as a string.
 */
package com.jalnoren.aiolos.interfaces;

public interface IDeviceInitCallback {
    void onSuccess(String data);
}
