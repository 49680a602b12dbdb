/*
 * Wraps one 4x4 float matrix in the column-major layout of android.opengl.Matrix and changes it in
 * place. Each mutator returns this, so calls chain as resetMatrix().scaleM(...).translateM(...).
 * getMatrix hands out the live array itself, so later mutations show through it.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper;

import android.opengl.Matrix;

import org.jetbrains.annotations.NotNull;

/**
 * 管理图片缩放相关变换矩阵
 */
public final class ScaleMatrixHelper {
    @NotNull
    private final float[] identityMatrix = new float[16];

    @NotNull
    public final float[] getMatrix() {
        return identityMatrix;
    }

    @NotNull
    public final ScaleMatrixHelper resetMatrix() {
        Matrix.setIdentityM(identityMatrix, 0);
        return this;
    }

    @NotNull
    public final ScaleMatrixHelper scaleM(float scaleX, float scaleY, float scaleZ) {
        // Post-multiplies the current matrix, so in a chain a later translateM moves in the
        // already-scaled units.
        Matrix.scaleM(identityMatrix, 0, scaleX, scaleY, scaleZ);
        return this;
    }

    @NotNull
    public final ScaleMatrixHelper translateM(float translateX, float translateY, float translateZ) {
        Matrix.translateM(identityMatrix, 0, translateX, translateY, translateZ);
        return this;
    }
}
