/*
 * Fills one paint region of the picture from a PaintRecord. The fragment shader keeps only pixels
 * whose region-color map value matches the record's mask color and discards the rest, so other
 * regions keep what is already in the target. bindFill loads the matrix, three textures and all
 * fill uniforms, and DrawAnimShader reuses FILL_FUNCTION and bindFill with its own main.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

import android.content.Context
import android.opengl.GLES20
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaintRecord
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResourceHelper

/**
 * 填色：只在区域色图中颜色等于记录的 maskColor 的像素上着色，
 * 纯色（type 1）、以点击点为圆心的渐变（type 2）、平铺材质（type 3），再乘以原图明暗
 */
open class DrawShader(protected val context: Context, protected val resourceHelper: ResourceHelper) : BaseShader() {

    companion object {
        /**
         * inArea needs a mask alpha above 0.5 and an RGB within 0.01 of uMaskColor. fillColor
         * chooses by uType ranges because the type arrives as a float: below 1.5 solid, 1.5–2.5
         * radial gradient, above 2.5 a decoration tiled 4 times per axis via fract. It then
         * multiplies by the original's RGB to keep its shading and takes alpha from the fill.
         */
        internal const val FILL_FUNCTION = "precision mediump float;\n" +
            "uniform sampler2D uMask;\n" +
            "uniform sampler2D uOrigin;\n" +
            "uniform sampler2D uDecorate;\n" +
            "uniform vec3 uMaskColor;\n" +
            "uniform vec4 uColor;\n" +
            "uniform vec4 uGradientColor;\n" +
            "uniform float uType;\n" +
            "uniform vec2 uCenter;\n" +
            "uniform float uRadius;\n" +
            "varying vec2 vTexCoordinate;\n" +
            "bool inArea() {\n" +
            "    vec4 mask = texture2D(uMask, vTexCoordinate);\n" +
            "    return mask.a > 0.5 && distance(mask.rgb, uMaskColor) < 0.01;\n" +
            "}\n" +
            "vec4 fillColor() {\n" +
            "    vec4 color = uColor;\n" +
            "    if (uType > 1.5 && uType < 2.5) {\n" +
            "        float d = clamp(distance(vTexCoordinate, uCenter) / max(uRadius, 0.001), 0.0, 1.0);\n" +
            "        color = mix(uColor, uGradientColor, d);\n" +
            "    } else if (uType > 2.5) {\n" +
            "        color = texture2D(uDecorate, fract(vTexCoordinate * 4.0));\n" +
            "    }\n" +
            "    vec4 org = texture2D(uOrigin, vTexCoordinate);\n" +
            "    return vec4(color.rgb * org.rgb, color.a);\n" +
            "}\n"

        internal const val VERTEX = "attribute vec4 aPosition;\n" +
            "attribute vec2 aTextureCoordinate;\n" +
            "uniform mat4 uMVPMatrix;\n" +
            "varying vec2 vTexCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = uMVPMatrix * aPosition;\n" +
            "    vTexCoordinate = aTextureCoordinate;\n" +
            "}"
    }

    override val vertexShaderCode: String = VERTEX

    override val fragmentShaderCode: String = FILL_FUNCTION +
        "void main() {\n" +
        "    if (!inArea()) discard;\n" +
        "    gl_FragColor = fillColor();\n" +
        "}"

    /**
     * 设置填色所需的纹理与参数，纹理单元 0..2 由本类占用
     */
    protected fun bindFill(matrix: FloatArray, maskTextureId: Int, originTextureId: Int, record: PaintRecord) {
        GLES20.glUniformMatrix4fv(getUniformLocation("uMVPMatrix"), 1, false, matrix, 0)
        bindTexture(0, maskTextureId, getUniformLocation("uMask"))
        bindTexture(1, originTextureId, getUniformLocation("uOrigin"))
        // A negative decoration id becomes 0, which binds no texture; only type 3 records sample
        // it.
        bindTexture(2, Math.max(record.getDecorateTextureId(context), 0), getUniformLocation("uDecorate"))
        // Only the RGB of the mask color is sent, because inArea checks alpha separately and
        // compares RGB alone.
        val mask = toGlColor(record.maskColor)
        GLES20.glUniform3f(getUniformLocation("uMaskColor"), mask[0], mask[1], mask[2])
        val color = toGlColor(record.drawColor)
        GLES20.glUniform4f(getUniformLocation("uColor"), color[0], color[1], color[2], color[3])
        val gradient = toGlColor(record.gradientColor)
        GLES20.glUniform4f(getUniformLocation("uGradientColor"), gradient[0], gradient[1], gradient[2], gradient[3])
        GLES20.glUniform1f(getUniformLocation("uType"), record.type.toFloat())
        // Gradient example: a pixel 0.1 from the center with a radius of 0.2 gets d = 0.5, halfway
        // between uColor and uGradientColor. At or beyond the radius it is pure uGradientColor.
        val center = record.centerPoint
        GLES20.glUniform2f(getUniformLocation("uCenter"), center[0], center[1])
        GLES20.glUniform1f(getUniformLocation("uRadius"), record.radius)
    }

    fun onDrawFrame(matrix: FloatArray, maskTextureId: Int, originTextureId: Int, record: PaintRecord) {
        draw { bindFill(matrix, maskTextureId, originTextureId, record) }
    }
}
