/*
 * Base for the renderer's shader programs. Each subclass supplies vertex and fragment source,
 * onSurfaceCreate compiles them on the GL thread, and draw renders one screen-filling quad with
 * the program. Vertex positions and texture coordinates live in direct native-order float buffers,
 * two floats per vertex, and subclasses set uniforms and bind textures inside the draw block.
 * Locations stay -1 until onSurfaceCreate, and the enable and disable helpers skip any attribute
 * that isn't found.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

import android.graphics.Color
import android.opengl.GLES20
import com.jalnoren.ralbetec.jalnoren.color.core.helper.OpenGLHelper
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * 着色器基类：一个程序，画满整个画面的四边形（三角形带：左上、左下、右上、右下）
 */
abstract class BaseShader {

    companion object {
        /**
         * Four bytes per float in native order, as GL reads client arrays. The position is reset
         * to 0 so reads start at the first value.
         */
        @JvmStatic
        fun createFloatBuffer(array: FloatArray): FloatBuffer =
            ByteBuffer.allocateDirect(array.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
                put(array)
                position(0)
            }

        /** 纹理坐标：位图第一行（t=0）在画面顶部 */
        @JvmStatic
        val BITMAP_COORDINATE = floatArrayOf(0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f)

        /** 纹理坐标：帧缓冲纹理，t=1 在画面顶部 */
        @JvmStatic
        val FRAME_BUFFER_COORDINATE = floatArrayOf(0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f)

        /**
         * Clip-space corners in strip order: (-1,1) top-left, (-1,-1) bottom-left, (1,1)
         * top-right, (1,-1) bottom-right.
         */
        private val POSITION = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)

        /** ARGB 颜色转为 GL 的 rgba 分量 */
        @JvmStatic
        fun toGlColor(color: Int): FloatArray = floatArrayOf(
            Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f, Color.alpha(color) / 255f
        )
    }

    /**
     * A one-element array holding the program handle, which is 0 when compiling or linking failed.
     */
    val programHandle = IntArray(1)

    var positionLocation = -1
    var coordinateLocation = -1

    var positionBuffer: FloatBuffer = createFloatBuffer(POSITION)
    var textureCoordinateBuffer: FloatBuffer = createFloatBuffer(BITMAP_COORDINATE)

    protected abstract val vertexShaderCode: String
    protected abstract val fragmentShaderCode: String

    /**
     * 在 GL 线程创建程序，并取得顶点属性位置
     */
    open fun onSurfaceCreate() {
        // If createProgram returned 0, both attribute lookups return -1, and the enable helpers
        // then do nothing.
        programHandle[0] = OpenGLHelper.createProgram(vertexShaderCode, fragmentShaderCode)
        positionLocation = getAttribLocation("aPosition")
        coordinateLocation = getAttribLocation("aTextureCoordinate")
    }

    fun getAttribLocation(name: String): Int = GLES20.glGetAttribLocation(programHandle[0], name)

    fun getUniformLocation(name: String): Int = GLES20.glGetUniformLocation(programHandle[0], name)

    fun enablePositionVertex() {
        if (positionLocation < 0) return
        positionBuffer.position(0)
        GLES20.glEnableVertexAttribArray(positionLocation)
        // A stride of 8 is two floats of four bytes each, matching the tightly packed x,y pairs.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, positionBuffer)
    }

    fun enableCoordinateVertex() {
        if (coordinateLocation < 0) return
        textureCoordinateBuffer.position(0)
        GLES20.glEnableVertexAttribArray(coordinateLocation)
        GLES20.glVertexAttribPointer(coordinateLocation, 2, GLES20.GL_FLOAT, false, 8, textureCoordinateBuffer)
    }

    fun disablePositionVertex() {
        if (positionLocation >= 0) GLES20.glDisableVertexAttribArray(positionLocation)
    }

    fun disableCoordinateVertex() {
        if (coordinateLocation >= 0) GLES20.glDisableVertexAttribArray(coordinateLocation)
    }

    /**
     * 绑定纹理到第 unit 个纹理单元，并设置采样器
     */
    protected fun bindTexture(unit: Int, textureId: Int, location: Int) {
        // The sampler uniform takes the unit index, not the texture id; e.g. unit 2 activates
        // GL_TEXTURE2 and sets the sampler to 2.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(location, unit)
    }

    /**
     * 用本程序画一次四边形
     */
    protected inline fun draw(block: () -> Unit) {
        // The program must be in use before block runs, because glUniform calls apply to the
        // current program.
        GLES20.glUseProgram(programHandle[0])
        enablePositionVertex()
        enableCoordinateVertex()
        block()
        // Four vertices drawn as a triangle strip make two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        disablePositionVertex()
        disableCoordinateVertex()
        GLES20.glUseProgram(0)
    }
}
