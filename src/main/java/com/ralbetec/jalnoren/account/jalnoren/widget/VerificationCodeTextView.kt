/*
 * Starts the countdown timer once and lets the timer drive the button: the timer calls
 * changeCodeText with an enabled state and a text. An enabled update marks the countdown finished,
 * so start works again.
 */
package com.ralbetec.jalnoren.account.jalnoren.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ralbetec.jalnoren.account.jalnoren.utils.SendVerificationCodeTimer

/**
 * The "get code" button: start() counts 60 s down on the button, during which it is disabled
 * and mIsFinish is false.
 */
class VerificationCodeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), SendVerificationCodeTimer.Callback {

    @JvmField
    var mIsFinish = true

    private val timer = SendVerificationCodeTimer(this)

    fun start() {
        if (!mIsFinish) {
            return
        }
        mIsFinish = false
        timer.start()
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        this.isEnabled = isEnabled
        setText(text)
        if (isEnabled) {
            mIsFinish = true
        }
    }

    override fun onDetachedFromWindow() {
        // Drops the timer's pending messages so none of them updates the view after it leaves the
        // window.
        timer.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }
}
