/*
 * Turns the bitmaps held by ResourceHelper into GL textures and keeps their ids. The region-color
 * map uses nearest sampling; the original, the line art and each blush bitmap use linear sampling.
 * initTexture deletes any earlier set first, and loadTextureSuccess reports whether the two
 * required textures exist.
 */
package com.jalnoren.ralbetec.jalnoren.color.core.helper

import android.opengl.GLES20

/**
 * 把 [ResourceHelper] 的位图上传为纹理（须在 GL 线程调用）
 */
class ResTextureHelper(private val resourceHelper: ResourceHelper) {

    var maskTextureId = 0
        private set
    var orgTextureId = 0
        private set
    private var lineTextureId = 0
    /**
     * Maps a face-region color to its blush texture id, filled only for blush bitmaps not yet
     * recycled.
     */
    private val blusherTextureIds = HashMap<Int, Int>()

    @Volatile
    var loadTextureSuccess = false
        private set

    fun initTexture() {
        deleteTextures()
        resourceHelper.maskBitmap?.takeIf { !it.isRecycled }?.let { maskTextureId = OpenGLHelper.createTexture(it) }
        resourceHelper.orgBitmap?.takeIf { !it.isRecycled }?.let { orgTextureId = OpenGLHelper.createLinearTexture(it) }
        resourceHelper.lineBitmap?.takeIf { !it.isRecycled }?.let { lineTextureId = OpenGLHelper.createLinearTexture(it) }
        resourceHelper.blusherBitmaps.forEach { (color, bitmap) ->
            if (!bitmap.isRecycled) blusherTextureIds[color] = OpenGLHelper.createLinearTexture(bitmap)
        }
        // Line art and blush are optional, so only the mask and the original decide success. If
        // releaseOrgBitmap ran before this call, orgTextureId stays 0 and the result is false.
        loadTextureSuccess = maskTextureId > 0 && orgTextureId > 0
    }

    fun getLineTextureId(): Int = lineTextureId

    /**
     * 已填色的脸部区域对应的腮红纹理
     */
    fun getBlusherTexture(drawFaceColors: Collection<Int>): List<Int> =
        drawFaceColors.mapNotNull { blusherTextureIds[it] }

    fun reset() {
        loadTextureSuccess = false
    }

    private fun deleteTextures() {
        // Ids of 0 mean no texture and are left out, so a first call deletes nothing.
        val ids = (listOf(maskTextureId, orgTextureId, lineTextureId) + blusherTextureIds.values).filter { it > 0 }
        if (ids.isNotEmpty()) {
            GLES20.glDeleteTextures(ids.size, ids.toIntArray(), 0)
        }
        maskTextureId = 0
        orgTextureId = 0
        lineTextureId = 0
        blusherTextureIds.clear()
    }
}
