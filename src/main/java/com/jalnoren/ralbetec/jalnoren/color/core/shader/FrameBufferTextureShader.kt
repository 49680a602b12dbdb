/*
 * Owns an offscreen FrameBuffer. withFrameBuffer sends the block's drawing into it, and
 * onDrawFrame draws its color texture onto the current target through the MVP matrix.
 * initFrameBuffer sets the size used both for the buffer and for the viewport set on entry, and
 * y-flipped texture coordinates show the content upright.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20
import com.jalnoren.ralbetec.jalnoren.color.core.FrameBuffer

/**
 * 离屏帧缓冲：在其中绘制，再把结果纹理画到当前目标上
 */
class FrameBufferTextureShader(private val context: Context) : BaseShader() {

    private val frameBuffer = FrameBuffer()
    private var matrixLocation = -1
    private var textureLocation = -1
    private var width = 1
    private var height = 1

    override val vertexShaderCode: String = MatrixTextureShader.VERTEX
    override val fragmentShaderCode: String = MatrixTextureShader.FRAGMENT

    init {
        // Rendered textures hold the bottom row at t = 0, so t = 1 is mapped to the screen top.
        textureCoordinateBuffer = createFloatBuffer(FRAME_BUFFER_COORDINATE)
    }

    override fun onSurfaceCreate() {
        super.onSurfaceCreate()
        matrixLocation = getUniformLocation("uMVPMatrix")
        textureLocation = getUniformLocation("uTexture")
    }

    fun initFrameBuffer(width: Int, height: Int) {
        this.width = width
        this.height = height
        frameBuffer.initFrameBuffer(width, height)
    }

    fun getTextureId(): Int = frameBuffer.textureId

    /**
     * 在帧缓冲中执行 block，结束后切回屏幕
     */
    fun withFrameBuffer(block: () -> Unit) {
        frameBuffer.bindFrameBuffer()
        GLES20.glViewport(0, 0, width, height)
        block()
        // The viewport is not restored here and stays at the framebuffer size.
        frameBuffer.unbindFrameBuffer()
    }

    fun onDrawFrame(matrix: FloatArray) {
        draw {
            GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
            bindTexture(0, frameBuffer.textureId, textureLocation)
        }
    }

    fun outputBitmap(): Bitmap? = frameBuffer.outputBitmap()
}
