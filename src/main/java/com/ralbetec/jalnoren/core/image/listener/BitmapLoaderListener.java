/*
 * Receives the decoded bitmap of a bitmap load, or a failure notice.
 */
package com.ralbetec.jalnoren.core.image.listener;

import android.graphics.Bitmap;

public interface BitmapLoaderListener {
    void onSuccess(Bitmap bitmap);

    void onError();
}
