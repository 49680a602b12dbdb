/*
 * Animated variant of DrawShader. A circle centered on the record's center grows over
 * ANIM_DURATION milliseconds, showing the new fill inside and the backup framebuffer texture
 * outside, within the record's region only.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

import android.content.Context
import android.opengl.GLES20
import com.jalnoren.ralbetec.jalnoren.color.core.bean.PaintRecord
import com.jalnoren.ralbetec.jalnoren.color.core.helper.ResourceHelper

/**
 * 带动画的填色：新颜色从点击点按圆形扩散到整个区域，圆外仍显示上一帧（备份帧缓冲）的颜色
 */
class DrawAnimShader(context: Context, resourceHelper: ResourceHelper) : DrawShader(context, resourceHelper) {

    companion object {
        /** 与单击填色的默认动画时长一致 */
        const val ANIM_DURATION = 200f
    }

    override val fragmentShaderCode: String = FILL_FUNCTION +
        "uniform sampler2D uBack;\n" +
        "uniform float uProgress;\n" +
        "void main() {\n" +
        "    if (!inArea()) discard;\n" +
        "    if (distance(vTexCoordinate, uCenter) <= uRadius * uProgress) {\n" +
        "        gl_FragColor = fillColor();\n" +
        "    } else {\n" +
        "        gl_FragColor = texture2D(uBack, vec2(vTexCoordinate.x, 1.0 - vTexCoordinate.y));\n" +
        "    }\n" +
        "}"

    fun onDrawFrame(
        matrix: FloatArray,
        maskTextureId: Int,
        originTextureId: Int,
        record: PaintRecord,
        backTextureId: Int,
    ) {
        val remain = record.endTime - System.currentTimeMillis()
        // For example, 50 ms left gives 1 − 50/200 = 0.75. More than 200 ms left clamps to 0, and
        // an end time already passed clamps to 1.
        val progress = (1f - remain / ANIM_DURATION).coerceIn(0f, 1f)
        draw {
            bindFill(matrix, maskTextureId, originTextureId, record)
            // Unit 3 is used because bindFill holds units 0 to 2. The back texture is sampled with
            // y flipped, as framebuffer content.
            bindTexture(3, backTextureId, getUniformLocation("uBack"))
            GLES20.glUniform1f(getUniformLocation("uProgress"), progress)
        }
    }
}
