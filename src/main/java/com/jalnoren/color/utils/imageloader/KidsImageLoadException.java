/*
 * Exception for a failed image load that keeps the url as a field and puts it at the front of the
 * message, in the form "url = …".
 */
package com.jalnoren.color.utils.imageloader;

import androidx.annotation.NonNull;

/**
 * 通用图片下载的错误信息
 */
public class KidsImageLoadException extends Exception {
    @NonNull
    public final String url;

    public KidsImageLoadException(@NonNull String url, String message) {
        super("url = " + url + ", " + message);
        this.url = url;
    }

    public KidsImageLoadException(@NonNull String url, Throwable throwable) {
        // The message holds only the url, and the cause carries the details.
        super("url = " + url, throwable);
        this.url = url;
    }
}
