/*
 * Defines the two callbacks a preload reports through: the URL and local file on success, or a
 * message on failure.
 */
package com.jalnoren.color.utils.imageloader.preload;

import java.io.File;

/**
 * 预加载回调
 */
public interface PreloadCallback {

    void onSuccess(String url, File file);

    void onFailed(String msg);

}
