/*
 * Gives each PAGImageView listener callback an empty body, so subclasses override only the events
 * they need.
 */
package com.jalnoren.color.widgets.pag

import org.libpag.PAGImageView

/**
 * Open so it can be extended; it holds no state.
 */
open class PagAnimationListenerAdapter : PAGImageView.PAGImageViewListener {
    override fun onAnimationUpdate(pagImageView: PAGImageView) = Unit

    override fun onAnimationRepeat(pagImageView: PAGImageView) = Unit

    override fun onAnimationEnd(pagImageView: PAGImageView) = Unit

    override fun onAnimationCancel(pagImageView: PAGImageView) = Unit

    override fun onAnimationStart(pagImageView: PAGImageView) = Unit
}
