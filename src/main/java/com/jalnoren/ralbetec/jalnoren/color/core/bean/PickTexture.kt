package com.jalnoren.ralbetec.jalnoren.color.core.bean

/**
 * 画笔上颜色，或者纹理
 */
sealed class PickTexture {
    /**
     * 纯色
     */
    data class Color(val color: Int) : PickTexture()

    /**
     * 渐变色
     */
    data class Gradient(val startColor: Int, val endColor: Int) : PickTexture()

    /**
     * 纹理
     */
    data class Texture(val path: String, val color: Int, val gradientColor: Int) : PickTexture()
}
