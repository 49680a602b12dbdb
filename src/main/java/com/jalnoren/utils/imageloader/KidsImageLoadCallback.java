/*
 * Receives the outcome of one image load: onSuccess with the loaded URL, or onFailure with the
 * exception.
 */
package com.jalnoren.utils.imageloader;

import androidx.annotation.NonNull;

/**
 * Description: 图片加载回调
 */
public interface KidsImageLoadCallback {
    void onSuccess(@NonNull KidsImageLoadResult result);

    void onFailure(@NonNull KidsImageLoadException exception);
}
