/*
 * Share popup callback; invoking it runs the activity's handleShare.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation

class ShareCallbackRef(private val activity: ColorCreationActivity) : () -> Unit {

    override fun invoke() {
        activity.handleShare()
    }
}
