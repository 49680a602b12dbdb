/*
 * Failure callback registered through addOnFailureListener. Its task argument is annotated
 * non-null.
 */
package com.jalnoren.service.coloring.api.asset;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull IGameAssetsTask task);
}
