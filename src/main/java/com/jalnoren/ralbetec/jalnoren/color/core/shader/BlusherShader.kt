/*
 * Draws the composited fill result, then blends each given blush texture over it through the same
 * MVP matrix. The framebuffer texture is sampled with a y flip and the blush bitmaps without one,
 * because BaseShader's bitmap coordinates put the first bitmap row at the top.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

import android.content.Context
import android.opengl.GLES20

/**
 * 腮红：先画填色结果，再把已填色脸部区域的腮红纹理叠加上去
 */
class BlusherShader(private val context: Context) : BaseShader() {

    override val vertexShaderCode: String = MatrixTextureShader.VERTEX

    override val fragmentShaderCode: String = "precision mediump float;\n" +
        "uniform sampler2D uTexture;\n" +
        "uniform float uFlip;\n" +
        "varying vec2 vTexCoordinate;\n" +
        "void main() {\n" +
        "    vec2 coord = uFlip > 0.5 ? vec2(vTexCoordinate.x, 1.0 - vTexCoordinate.y) : vTexCoordinate;\n" +
        "    gl_FragColor = texture2D(uTexture, coord);\n" +
        "}"

    private fun drawTexture(textureId: Int, flip: Boolean, matrix: FloatArray) {
        draw {
            GLES20.glUniformMatrix4fv(getUniformLocation("uMVPMatrix"), 1, false, matrix, 0)
            bindTexture(0, textureId, getUniformLocation("uTexture"))
            GLES20.glUniform1f(getUniformLocation("uFlip"), if (flip) 1f else 0f)
        }
    }

    fun onDrawFrame(blusherTextureIds: List<Int>, frameBufferTextureId: Int, matrix: FloatArray) {
        // Cleared to transparent black. The base pass runs with blending off, so it overwrites
        // rather than mixes.
        GLES20.glClearColor(0f, 0f, 0f, 0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)
        drawTexture(frameBufferTextureId, true, matrix)
        // Standard alpha blending lets each blush show only where its pixels are opaque. Blending
        // is switched off again afterwards so later passes are unaffected.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        for (id in blusherTextureIds) {
            drawTexture(id, false, matrix)
        }
        GLES20.glDisable(GLES20.GL_BLEND)
    }
}
