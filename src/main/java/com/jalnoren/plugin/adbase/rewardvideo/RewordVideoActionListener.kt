package com.jalnoren.plugin.adbase.rewardvideo

/**
 * Told when a shown reward video is closed, and whether the reward was earned.
 */
interface RewordVideoActionListener {
    /**
     * isReward is false when the video closed without the reward being earned.
     */
    fun onADDismiss(isReward: Boolean)
}
