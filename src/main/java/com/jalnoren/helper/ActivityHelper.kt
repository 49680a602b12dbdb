package com.jalnoren.helper

import android.app.Activity
import com.ralbetec.jalnoren.baseservice.template.BaseGameActivity
import com.ralbetec.jalnoren.baseservice.template.BaseMainActivity

object ActivityHelper {

    /**
     * Full class name of the video Activity
     */
    const val VIDEO_ACTIVITY_NAME = "com.jalnoren.plugin.videool.activity.IqiyiVideoActivity"

    //-----------------Video Play Method, Start
    @JvmStatic
    fun isVideoActivity(activity: Activity?): Boolean {
        // Exact full-name match, so subclasses of the video Activity do not count.
        return VIDEO_ACTIVITY_NAME == activity?.javaClass?.name
    }

    @JvmStatic
    fun isVideoActivity(className: String?): Boolean {
        // Substring match, so a name that merely contains the video Activity name also returns
        // true.
        return className?.contains(VIDEO_ACTIVITY_NAME) ?: false
    }
    //-----------------Video Play Method, End

    //-----------------Game Class Activity, Start
    @JvmStatic
    fun isGameActivity(activity: Activity?): Boolean {
        // A null activity is never an instance, so null gives false.
        return activity is BaseGameActivity
    }
    //-----------------Game Class Activity, End

    //-----------------Home Page Class Activity, Start
    @JvmStatic
    fun isMainActivity(activity: Activity?): Boolean {
        return activity is BaseMainActivity
    }
    //-----------------Home Page Class Activity, End

    //-----------------Whether to show Banner, Start
    @JvmStatic
    fun isNeedShowBannerActivity(activity: Activity?): Boolean {
        // Banner is shown for game Activities and for the exact video Activity only, not home page
        // ones.
        return isGameActivity(activity) || isVideoActivity(activity)
    }
    //-----------------Whether to show Banner, End
}
