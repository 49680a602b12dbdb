/*
 * Called with the resource pack task when it completes.
 */
package com.ralbetec.jalnoren.gameassets.base.template;

public interface OnCompleteListener {
    void onComplete(IGameAssetsTask task);
}
