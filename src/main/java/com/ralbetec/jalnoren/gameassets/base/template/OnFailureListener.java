/*
 * Called with the resource pack task when it fails.
 */
package com.ralbetec.jalnoren.gameassets.base.template;

public interface OnFailureListener {
    void onFailure(IGameAssetsTask task);
}
