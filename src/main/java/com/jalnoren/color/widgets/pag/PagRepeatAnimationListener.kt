package com.jalnoren.color.widgets.pag

import org.libpag.PAGImageView

/**
 * Jumps back to [startFrame] once playback reaches [endFrame] (or the last frame when not set).
 */
class PagRepeatAnimationListener(
        private val startFrame: Int,
        private val endFrame: Int? = null
) : PagAnimationListenerAdapter() {
    override fun onAnimationUpdate(pagImageView: PAGImageView) {
        val currentFrame = pagImageView.currentFrame()
        val endFrameVal = endFrame ?: (pagImageView.numFrames() - 1)

        // Uses >= so a frame past the end, reached by skipped updates, still loops back; with no
        // endFrame, numFrames() - 1 is the last frame.
        if (currentFrame >= endFrameVal) {
            pagImageView.setCurrentFrame(startFrame)
        }
    }
}
