/*
 * Hosts the reward video in its own activity. toActivity opens it for a result at most once per
 * second, initView hands the activity to RewardVideoHelper to show, and lifecycle steps are
 * forwarded to the helper. VIP users are sent back with RESULT_OK on resume, and back presses can
 * be blocked through the IRewardPage flag, which the helper clears when it closes the ad.
 */
package com.jalnoren.plugin.adbase.rewardvideo

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.interfaces.IRewardPage
import com.jalnoren.plugin.adbase.R
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil

/**
 * Description: 我方自己加的激励视频页面
 */
class OwnRewardActivity : BaseAppActivity(), IRewardPage {
    /**
     * Set through interruptBackPressed(); while it is true, onBackPressed does nothing.
     */
    private var interruptBackPressed = false

    override fun initView() {
        super.initView()
        RewardVideoHelper.show(this)
    }

    override fun onBackPressed() {
        if (!interruptBackPressed) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        RewardVideoHelper.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        RewardVideoHelper.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // The VIP branch does not return, so RewardVideoHelper.onResume still runs for a finishing
        // activity.
        if (AccountPao.isVip()) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        RewardVideoHelper.onResume(this)
    }

    /**
     * 防止透明 Activity 卡住
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Touches reach Activity.onTouchEvent only when no view consumed them. If
        // rl_reward_content is not found in the content, the page finishes instead of staying on
        // screen with nothing to tap.
        if (findViewById<View>(R.id.rl_reward_content) == null && !isFinishing && !isDestroyed) {
            KidsLogUtil.d(
                KidsLogTag.KIS_AD_LOG,
                "onTouchEvent#OwnRewardActivity，防止透明Activity卡住"
            )
            interruptBackPressed = false
            finish()
            return true
        }
        return super.onTouchEvent(event)
    }

    override fun initContentView(): View? {
        return View.inflate(this, R.layout.adbase_native_interstitial_view, null)
    }

    override fun interruptBackPressed(interruptBackPressed: Boolean) {
        this.interruptBackPressed = interruptBackPressed
    }

    companion object {
        private const val VIP_REWARD_REQ_CODE = 0x1111

        private var lastOpenActivityTime: Long = 0

        fun toActivity(activity: Activity) {
            // Example: a call at uptime 5000 ms records 5000. A second call at 5600 returns early,
            // while one at 6000 opens the page again, because 1000 is not under the limit.
            if (SystemClock.uptimeMillis() - lastOpenActivityTime < 1000) {
                return
            }
            lastOpenActivityTime = SystemClock.uptimeMillis()
            val intent = Intent(activity, OwnRewardActivity::class.java)
            activity.startActivityForResult(intent, VIP_REWARD_REQ_CODE)
        }
    }
}
