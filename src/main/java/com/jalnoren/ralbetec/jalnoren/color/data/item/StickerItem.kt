/*
 * Wraps one ISticker and answers questions about it by checking its type. StickerBean and
 * PhotoFrameBean each supply a palette image path, and only a PhotoFrameBean can match a frame
 * path or count as a photo frame.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.item

import com.jalnoren.ralbetec.jalnoren.color.data.bean.ISticker
import com.jalnoren.ralbetec.jalnoren.color.data.bean.PhotoFrameBean
import com.jalnoren.ralbetec.jalnoren.color.data.bean.StickerBean

data class StickerItem(
    val iSticker: ISticker
) {
    companion object {
        /**
         * Shared ISticker that is neither bean type, so each query on it returns null or false.
         */
        val holder = object : ISticker {}
    }

    fun getPaletteImagePath(): String? {
        return when (iSticker) {
            is StickerBean -> iSticker.assetPath
            is PhotoFrameBean -> iSticker.paletteAssetPath
            else -> null
        }
    }

    /**
     * The match is an exact string comparison against the frame's path, not its palette path.
     */
    fun matchPhotoFrame(subPhotoFrameAssetPath: String): Boolean {
        if (iSticker is PhotoFrameBean) {
            return iSticker.path == subPhotoFrameAssetPath
        }
        return false
    }

    fun isPhotoFrame(): Boolean {
        return iSticker is PhotoFrameBean
    }
}
