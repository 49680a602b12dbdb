/*
 * Declares the image, type and position setters, each returning the control so calls can chain,
 * plus refreshBg and a FrameLayout factory.
 */
package com.jalnoren.interfaces

import android.content.Context
import android.widget.FrameLayout

interface IWorldHomeBackgroundControl {
    fun setImgs(type: Int, imgs: Map<String,Int>): IWorldHomeBackgroundControl
    fun switchType(type: Int): IWorldHomeBackgroundControl
    fun switchPositionId(id: String?): IWorldHomeBackgroundControl
    fun switchPositionId(id: String?, imgUrl: String, bgColor: Int): IWorldHomeBackgroundControl
    fun refreshBg()
    fun getSwappableImgView(context: Context): FrameLayout
}
