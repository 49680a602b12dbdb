/*
 * Holds the projection, camera and model matrices for one GL scene and combines them into the MVP
 * matrix handed to the shaders. orthoM and setLookAtM set the first two. scaleM and translateM
 * post-multiply the model matrix, and pushStack and popStack save and restore it around such
 * changes.
 */
package com.jalnoren.ralbetec.jalnoren.color.core

import android.opengl.Matrix
import java.util.ArrayDeque

/**
 * 投影、相机与模型矩阵，模型矩阵可压栈保存
 */
class MatrixState {

    private val projMatrix = FloatArray(16)
    private val viewMatrix = FloatArray(16)
    /**
     * Starts as identity, so finalMatrix is usable before any scale or translate.
     */
    private var modelMatrix = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
    private val stack = ArrayDeque<FloatArray>()

    fun orthoM(left: Float, right: Float, bottom: Float, top: Float, near: Float, far: Float) {
        Matrix.orthoM(projMatrix, 0, left, right, bottom, top, near, far)
    }

    fun setLookAtM(
        eyeX: Float, eyeY: Float, eyeZ: Float,
        centerX: Float, centerY: Float, centerZ: Float,
        upX: Float, upY: Float, upZ: Float
    ) {
        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ)
    }

    fun pushStack() {
        // A copy is pushed, so later scaleM or translateM calls don't alter the saved matrix.
        stack.push(modelMatrix.copyOf())
    }

    fun popStack() {
        // Throws NoSuchElementException when the stack is empty, so each pop needs an earlier
        // push.
        modelMatrix = stack.pop()
    }

    fun scaleM(x: Float, y: Float, z: Float) {
        Matrix.scaleM(modelMatrix, 0, x, y, z)
    }

    fun translateM(x: Float, y: Float, z: Float) {
        Matrix.translateM(modelMatrix, 0, x, y, z)
    }

    /** 投影 × 相机 × 模型 */
    val finalMatrix: FloatArray
        get() {
            // Computed as projection × (view × model) into fresh arrays on each read.
            val viewModel = FloatArray(16)
            Matrix.multiplyMM(viewModel, 0, viewMatrix, 0, modelMatrix, 0)
            val result = FloatArray(16)
            Matrix.multiplyMM(result, 0, projMatrix, 0, viewModel, 0)
            return result
        }
}
