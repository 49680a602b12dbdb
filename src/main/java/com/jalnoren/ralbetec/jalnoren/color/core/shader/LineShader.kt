/*
 * Draws the line-art texture as a full quad through the MVP matrix, and skips drawing when no line
 * texture exists.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

import android.content.Context
import android.opengl.GLES20

/**
 * 线稿：最后画在填色结果之上
 */
class LineShader(private val context: Context) : BaseShader() {

    private var matrixLocation = -1
    private var textureLocation = -1

    override val vertexShaderCode: String = MatrixTextureShader.VERTEX
    override val fragmentShaderCode: String = MatrixTextureShader.FRAGMENT

    override fun onSurfaceCreate() {
        super.onSurfaceCreate()
        matrixLocation = getUniformLocation("uMVPMatrix")
        textureLocation = getUniformLocation("uTexture")
    }

    fun onDrawFrame(lineTextureId: Int, matrix: FloatArray) {
        // An id of 0 means the theme had no line bitmap, since ResTextureHelper leaves the id at 0
        // in that case.
        if (lineTextureId <= 0) return
        draw {
            GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
            bindTexture(0, lineTextureId, textureLocation)
        }
    }
}
