/*
 * Callback for a preload: userData plus the file on success, userData alone on failure.
 */
package com.jalnoren.utils.imageloader.preload;

import java.io.File;

/**
 * ImageLoader 预加载回调
 */
public interface PreloadCallback {

    void onSuccess(String userData, File resourceFile);

    void onFailed(String userData);

}
