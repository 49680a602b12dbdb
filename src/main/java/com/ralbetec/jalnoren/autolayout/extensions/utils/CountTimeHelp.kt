/*
 * Wraps an Android CountDownTimer over a fixed number of seconds and reports each tick to
 * onCountListener, split into hours, minutes and fractional seconds. A listener set or changed
 * while the timer runs is used from the next tick on.
 */
package com.ralbetec.jalnoren.autolayout.extensions.utils

import android.os.CountDownTimer

/**
 * Count-down of a number of seconds, reporting about every 100 ms; start() (again after stop())
 * counts from the full time.
 */
class CountTimeHelp private constructor(private val seconds: Long) {

    interface OnCountListener {
        fun onCount(l: Long, hour: Long, minute: Long, second: Float)
        fun onFinish()
    }

    var onCountListener: OnCountListener? = null
    private var timer: CountDownTimer? = null

    fun start() {
        // Cancels any running timer first, so only one ever ticks and each start counts down from
        // the full time again.
        stop()
        timer = object : CountDownTimer(seconds * 1000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // For example, 3,725,500 ms left gives hour 1, minute 2 and second 5.5.
                val hour = millisUntilFinished / 3_600_000
                val minute = millisUntilFinished % 3_600_000 / 60_000
                val second = (millisUntilFinished % 60_000) / 1000f
                onCountListener?.onCount(millisUntilFinished, hour, minute, second)
            }

            override fun onFinish() {
                onCountListener?.onFinish()
            }
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    companion object {
        /**
         * Returns null for zero or negative seconds, so callers must handle a missing helper.
         */
        @JvmStatic
        fun newCountDownHelp(seconds: Long): CountTimeHelp? = if (seconds > 0) CountTimeHelp(seconds) else null
    }
}
