/*
 * Callback given the finished IGameAssetsTask, from which its results can be read.
 */
package com.jalnoren.bundle.template;

public interface OnCompleteListener {
    void onComplete(IGameAssetsTask task);
}
