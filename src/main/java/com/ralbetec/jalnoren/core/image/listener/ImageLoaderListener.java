/*
 * Tells an ImageView load's caller whether the image arrived or failed.
 */
package com.ralbetec.jalnoren.core.image.listener;

public interface ImageLoaderListener {
    void onSuccess();

    void onError();
}
