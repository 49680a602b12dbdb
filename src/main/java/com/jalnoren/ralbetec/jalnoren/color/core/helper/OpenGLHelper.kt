/*
 * Wraps the OpenGL ES 2.0 calls the coloring renderer uses: compiling and linking shader programs,
 * creating sampled and framebuffer textures, mapping normalized screen points to clip coordinates,
 * and reading a texture back into a Bitmap. Every function issues GL calls and so must run on the
 * thread that holds the current GL context. Failures come back as 0 or null after logging, not as
 * exceptions.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import com.jalnoren.color.utils.log.KidsLogTag
import com.jalnoren.color.utils.log.KidsLogUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * OpenGL ES 2.0 工具：着色器程序、纹理、坐标换算
 */
object OpenGLHelper {

    /**
     * Returns a compiled shader handle, or 0 when creation or compilation fails; a failed shader
     * is deleted after its info log is written.
     */
    private fun loadShader(type: Int, code: String): Int {
        val shader = GLES20.glCreateShader(type)
        if (shader == 0) return 0
        GLES20.glShaderSource(shader, code)
        GLES20.glCompileShader(shader)
        val status = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
        if (status[0] == 0) {
            KidsLogUtil.e(KidsLogTag.DrawColor, "shader 编译失败：%s", GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /**
     * 编译并链接程序，失败返回 0
     */
    @JvmStatic
    fun createProgram(vertexCode: String, fragmentCode: String): Int {
        // Both stages are compiled before the check, and a 0 from either one makes the whole
        // result 0.
        val vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexCode)
        val fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode)
        if (vertex == 0 || fragment == 0) return 0
        val program = GLES20.glCreateProgram()
        GLES20.glAttachShader(program, vertex)
        GLES20.glAttachShader(program, fragment)
        GLES20.glLinkProgram(program)
        // Deleting after linking only flags the shaders; GL frees them when the program is
        // deleted, so the linked program keeps working.
        GLES20.glDeleteShader(vertex)
        GLES20.glDeleteShader(fragment)
        val status = IntArray(1)
        // On link failure the program is deleted and 0 is returned, so callers can test the handle
        // against 0.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
        if (status[0] == 0) {
            KidsLogUtil.e(KidsLogTag.DrawColor, "program 链接失败：%s", GLES20.glGetProgramInfoLog(program))
            GLES20.glDeleteProgram(program)
            return 0
        }
        return program
    }

    /**
     * Clamp-to-edge wrapping keeps border samples from picking up the opposite edge. The 2D
     * binding is reset to 0 before returning.
     */
    private fun createTexture(bitmap: Bitmap, filter: Int): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, filter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, filter)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        // Uploads the bitmap as level 0 at its own size and format. No mipmaps are made, and the
        // NEAREST and LINEAR filters used here need none.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return ids[0]
    }

    /**
     * 取样不插值的纹理：区域色图必须保持原色
     */
    @JvmStatic
    fun createTexture(bitmap: Bitmap): Int = createTexture(bitmap, GLES20.GL_NEAREST)

    /**
     * Linear filtering is used for the original picture, the line art and the blush images, which
     * may be scaled smoothly.
     */
    @JvmStatic
    fun createLinearTexture(bitmap: Bitmap): Int = createTexture(bitmap, GLES20.GL_LINEAR)

    /**
     * 帧缓冲用的空白 RGBA 纹理
     */
    @JvmStatic
    fun createFBOTexture(width: Int, height: Int): Int {
        val ids = IntArray(1)
        GLES20.glGenTextures(1, ids, 0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0])
        // Null pixel data allocates width × height RGBA storage with undefined contents, to be
        // filled by rendering into it.
        GLES20.glTexImage2D(
            GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
            GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
        )
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return ids[0]
    }

    /**
     * 归一化的屏幕坐标（0..1，y 向下）转为 GL 坐标（-1..1，y 向上）
     */
    @JvmStatic
    fun convertGlVertex(x: Float, y: Float): FloatArray = floatArrayOf(x * 2f - 1f, 1f - y * 2f)

    /**
     * 读出纹理内容为 Bitmap（行序翻转为自上而下），失败返回 null
     */
    fun outputBitmap(textureId: Int, width: Int, height: Int): Bitmap? {
        // Non-positive ids and sizes are rejected before any GL call.
        if (textureId <= 0 || width <= 0 || height <= 0) return null
        val fbo = IntArray(1)
        val old = IntArray(1)
        // The current framebuffer binding is saved and restored after the read, so the caller's
        // render target is unchanged.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, old, 0)
        GLES20.glGenFramebuffers(1, fbo, 0)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0])
        // Attaching the texture as color attachment 0 of a temporary framebuffer is what lets
        // glReadPixels read it.
        GLES20.glFramebufferTexture2D(
            GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0
        )
        // Four bytes per pixel for RGBA/UNSIGNED_BYTE; e.g. 100 × 50 needs 20,000 bytes.
        val buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder())
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, old[0])
        GLES20.glDeleteFramebuffers(1, fbo, 0)
        val rowBytes = width * 4
        val flipped = ByteBuffer.allocateDirect(width * height * 4)
        val row = ByteArray(rowBytes)
        // glReadPixels returns the bottom row first, so rows are copied last to first. With height
        // 3 the source rows go 2, 1, 0, which puts the image's top at Bitmap row 0.
        for (y in height - 1 downTo 0) {
            buffer.position(y * rowBytes)
            buffer.get(row)
            flipped.put(row)
        }
        // Rewinding puts the position back to 0 so copyPixelsFromBuffer reads from the start.
        flipped.rewind()
        return try {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { copyPixelsFromBuffer(flipped) }
        } catch (e: Exception) {
            // Any exception from creating or filling the bitmap is logged and turned into null.
            KidsLogUtil.printStackTrace(e)
            null
        }
    }
}
