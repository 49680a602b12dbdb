/*
 * Shared GLSL source for single-texture shaders. The vertex stage multiplies each position by
 * uMVPMatrix and passes the texture coordinate through, and the fragment stage outputs the sampled
 * texel unchanged. BlusherShader uses the vertex part; FrameBufferTextureShader and LineShader use
 * both.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.shader

/**
 * 带 MVP 矩阵、单纹理的着色器公共代码
 */
internal object MatrixTextureShader {
    const val VERTEX = "attribute vec4 aPosition;\n" +
        "attribute vec2 aTextureCoordinate;\n" +
        "uniform mat4 uMVPMatrix;\n" +
        "varying vec2 vTexCoordinate;\n" +
        "void main() {\n" +
        "    gl_Position = uMVPMatrix * aPosition;\n" +
        "    vTexCoordinate = aTextureCoordinate;\n" +
        "}"
    const val FRAGMENT = "precision mediump float;\n" +
        "uniform sampler2D uTexture;\n" +
        "varying vec2 vTexCoordinate;\n" +
        "void main() {\n" +
        "    gl_FragColor = texture2D(uTexture, vTexCoordinate);\n" +
        "}"
}
