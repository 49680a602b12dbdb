/*
 * Counts down from 60 once per second on the handler's thread, reporting "N s" with the button
 * disabled through Callback. At zero it restores the enabled label and resets the count.
 */
package com.ralbetec.jalnoren.account.jalnoren.utils

import android.os.Handler

/**
 * 倒计时器
 */
class SendVerificationCodeTimer(var callback: Callback) : Handler(), Runnable {
    private val intervalMillis = 1000L
    private val totalSeconds = 60
    private var remainingSeconds = totalSeconds

    /**
     * The current value is shown before it is decremented, so the first tick shows "60 s" and the
     * enabled label comes on the 61st run.
     */
    override fun run() {
        if (remainingSeconds == 0) {
            callback.changeCodeText(true, "获取验证码")
            remainingSeconds = totalSeconds
        } else {
            callback.changeCodeText(false, remainingSeconds.toString() + " s")
            remainingSeconds--
            postDelayed(this, intervalMillis)
        }
    }

    /**
     * 开始定时器
     */
    fun start() {
        remainingSeconds = totalSeconds
        // Removing pending runs first keeps only one countdown chain alive after repeated starts.
        removeCallbacks(this)
        post(this)
    }

    /**
     * 停止定时器
     */
    fun stop() {
        // Posting with zero left runs the reset branch once, re-enabling the button right away.
        remainingSeconds = 0
        removeCallbacks(this)
        post(this)
    }

    interface Callback {
        fun changeCodeText(isEnabled: Boolean, text: String)
    }

}
