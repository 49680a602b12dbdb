/*
 * Switches a KidsImageView between liked and unliked, using its selected flag as the stored like
 * state. The three public functions differ only in which bundled animation file they pass to the
 * shared private setLike. Liking plays that file once over a hidden image, or shows the static
 * image when animation is off, and plays a click sound. Unliking pauses the animation and shows
 * the image again.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.like

import com.jalnoren.color.utils.imageloader.glide.KidsImageView
import com.jalnoren.color.utils.kt.isVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.utils.sound.SoundType

private const val LIKE_PAG_FILE_PATH = "pag/community_click_like.pag"
private const val LIKE_DETAIL_PAG_FILE_PATH = "pag/community_detail_click_like.pag"
private const val LIKE_CREATION_PAG_FILE_PATH = "pag/my_creation_click_like.pag"

fun KidsImageView.setItemLike(isLike: Boolean, animEnable: Boolean = true) {
    setLike(isLike, LIKE_PAG_FILE_PATH, animEnable)
}

fun KidsImageView.setDetailLike(isLike: Boolean) {
    setLike(isLike, LIKE_DETAIL_PAG_FILE_PATH)
}

fun KidsImageView.setCreationLike(isLike: Boolean, animEnable: Boolean = true) {
    setLike(isLike, LIKE_CREATION_PAG_FILE_PATH, animEnable)
}

private fun KidsImageView.setLike(isLike: Boolean, pagFilePath: String, animEnable: Boolean = true) {
    // Setting the same state twice returns early, so rebinding an item with an unchanged value
    // neither restarts the animation nor replays the sound.
    if (isLike == this.isSelected) {
        /* 逻辑不变，不处理 */
        return
    }
    this.isSelected = isLike
    if (isLike) {
        val pagView = requirePagView()
        // Paused first so a playback left over from an earlier like stops before it is reloaded or
        // hidden.
        pagView.pause()
        if (animEnable) {
            /* 播放动画的时候隐藏image，显示动画 */
            pagView.setAssetsPath(pagFilePath)
            pagView.setRepeatCount(1)
            pagView.play()
            pagView.isVisible = true
            imageView.isVisible = false
        } else {
            /* 播放静态图，显示image隐藏动画 */
            pagView.isVisible = false
            imageView.isVisible = true
        }
        /* 点击播放音效 */
        SoundManager.getInstance().play(SoundType.ClickLikeItem)
    } else {
        val pagView = requirePagView()
        pagView.pause()
        /* 显示image，隐藏动画 */
        pagView.isVisible = false
        imageView.isVisible = true
    }
}
