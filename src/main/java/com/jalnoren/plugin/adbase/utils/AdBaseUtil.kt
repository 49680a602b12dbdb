/*
 * Maps an ad position id to the tag used in log output.
 */
package com.jalnoren.plugin.adbase.utils

import com.jalnoren.plugin.adbase.interstitial.InterstitialHelp
import com.jalnoren.plugin.adbase.rewardvideo.RewardVideoHelper

class AdBaseUtil {

    companion object {

        /**
         * Ids 17, 30, 31, 32 and 41 get fixed banner tags. Ids 21 and 23 take their tags from
         * InterstitialHelp and RewardVideoHelper. A null id or any other id gives an empty string.
         */
        fun getADPositionLogTag(positionId: Int?): String {
            return when (positionId) {
                17 -> {
                    "Banner"
                }
                30 -> {
                    "BannerB1"
                }
                31 -> {
                    "BannerB2"
                }
                32 -> {
                    "BannerB3"
                }
                41 -> {
                    "BannerLarge"
                }
                21 -> {
                    InterstitialHelp.subTag()
                }
                23 -> {
                    RewardVideoHelper.subTag()
                }
                else -> {
                    ""
                }
            }
        }
    }
}
