package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

/**
 * State changes of a resource pack. Listeners take either the task form or the key form; each has a no-op default so
 * a listener writes only the calls it uses.
 */
public interface OnStateUpdateListener {
    default void onStateUpdate(IGameAssetsTask task) {
    }

    default void onStateUpdate(String key, DynamicDownloadInfo info) {
    }

    default void onSuccess(String key, String path, DynamicDownloadInfo info) {
    }

    /**
     * On failure only the key, code and message are passed; there is no info object.
     */
    default void onFailed(String key, int errorCode, String errorMessage) {
    }
}
