/*
 * Callback given the failed IGameAssetsTask, whose exception and message describe the error.
 */
package com.jalnoren.bundle.template;

public interface OnFailureListener {
    void onFailure(IGameAssetsTask task);
}
