/*
 * Progress callback registered on a task or through IGameAssets.setOnStateUpdateListener.
 */
package com.jalnoren.service.coloring.api.asset;

import androidx.annotation.NonNull;

/**
 * desc 状态更新监听
 */

public interface OnStateUpdateListener {
    void onStateUpdate(@NonNull IGameAssetsTask task);
}
