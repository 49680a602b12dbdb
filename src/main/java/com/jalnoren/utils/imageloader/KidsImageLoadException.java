/*
 * An image load failure that keeps the URL as a field and puts it at the front of the message,
 * with either a text detail or a wrapped cause.
 */
package com.jalnoren.utils.imageloader;

import androidx.annotation.NonNull;

/**
 * Description: 图片加载完的异常
 */
public class KidsImageLoadException extends Exception {
    @NonNull
    public final String url;

    public KidsImageLoadException(@NonNull String url, String msg) {
        super("url = " + url + ", " + msg);
        this.url = url;
    }

    public KidsImageLoadException(@NonNull String url, Throwable throwable) {
        super("url = " + url, throwable);
        this.url = url;
    }
}
