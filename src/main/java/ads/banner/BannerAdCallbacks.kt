/*
 * Gives Java code static hooks, one per banner ad event, that return without touching the listener
 * or event data, so sending an event here has no effect.
 */
package ads.banner

import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

/**
 * No-op banner callbacks for a [LevelPlayBannerAdViewListener]; each one ignores its arguments.
 */
object BannerAdCallbacks {

    @JvmStatic
    fun onAdLoaded(listener: LevelPlayBannerAdViewListener?, info: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onAdClicked(listener: LevelPlayBannerAdViewListener?, info: LevelPlayAdInfo) {
    }

    /**
     * Only this hook also takes an error, which must be non-null too.
     */
    @JvmStatic
    fun onAdLoadFailed(listener: LevelPlayBannerAdViewListener?, info: LevelPlayAdInfo, error: LevelPlayAdError) {
    }

    @JvmStatic
    fun onAdExpanded(listener: LevelPlayBannerAdViewListener?, info: LevelPlayAdInfo) {
    }

    @JvmStatic
    fun onAdCollapsed(listener: LevelPlayBannerAdViewListener?, info: LevelPlayAdInfo) {
    }

    /**
     * Like the other five, this returns immediately.
     */
    @JvmStatic
    fun onAdLeftApplication(listener: LevelPlayBannerAdViewListener?, info: LevelPlayAdInfo) {
    }
}
