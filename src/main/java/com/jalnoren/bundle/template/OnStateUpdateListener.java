/*
 * Callback given the IGameAssetsTask each time its download state changes.
 */
package com.jalnoren.bundle.template;

public interface OnStateUpdateListener {
    void onStateUpdate(IGameAssetsTask task);
}
