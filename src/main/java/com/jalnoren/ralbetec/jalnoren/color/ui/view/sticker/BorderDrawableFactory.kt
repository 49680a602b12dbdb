/*
 * Builds a white drawable with rounded corners and a fixed-color border, with both sizes passed
 * through toAutoSize. Because the object is a () -> Drawable, it can be handed straight to lazy,
 * which calls invoke the first time the value is needed.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.view.sticker

import android.graphics.Color
import android.graphics.drawable.Drawable
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize

internal object BorderDrawableFactory : () -> Drawable {
    override fun invoke(): Drawable {
        return KidsDrawableUtil.newBuilder()
            .borderSize(3.toAutoSize())
            .borderColor(Color.parseColor("#9E94AF"))
            .corners(10f.toAutoSize())
            .color(Color.WHITE)
            .build()
    }
}
