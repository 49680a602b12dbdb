/*
 * One-method callback handed the finished task, registered through addOnCompleteListener.
 */
package com.jalnoren.service.coloring.api.asset;

public interface OnCompleteListener {
    void onComplete(IGameAssetsTask task);
}
