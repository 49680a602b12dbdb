/*
 * Test-mode popup callback; invoking it starts the activity's share flow.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.creation

class ShowGuideShareRef(private val activity: ColorCreationActivity) : () -> Unit {

    override fun invoke() {
        activity.handleShare()
    }
}
