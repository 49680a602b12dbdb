/*
 * Abstract banner layout that declares the lifecycle its subclasses implement: start, load,
 * success and failure handling, resume, pause, destroy, loader clearing and exposure. It also
 * holds a state code, a show flag and a loaded flag. Detaching from the window always calls
 * onDestroy() before the superclass handler, so release logic runs even when nothing else calls
 * onDestroy().
 */
package com.jalnoren.base

import android.content.Context
import android.widget.RelativeLayout
import com.ralbetec.android.base.log.AppLogger

/**
 * Description: banner基类
 */
abstract class BaseBaseBanner(context: Context?) : RelativeLayout(context) {

    /**
     * 当前广告状态
     */
    protected var mBannerState: Int = 0
    /**
     * 广告是否可以显示，默认为true
     */
    var adIsShow: Boolean = true
    /**
     * 广告结果是否加载完成
     */
    protected var mAdIsLoaded: Boolean = false

    /**
     * Every read writes a log line. Within this class the flag only becomes true through
     * setAdIsLoaded().
     */
    val adIsLoaded: Boolean
        get() {
            AppLogger.e("====newAdTag====目前banner广告状态是加载完成！暂不显示关闭按钮和VIP免广告入口")
            return mAdIsLoaded
        }
    /**
     * 统计上报用的页面名
     */
    var activityName: String = ""

    /**
     * 初始化相关逻辑
     */
    abstract fun startLogic()

    /**
     * 初始化相关逻辑
     *
     * @param isDelay 是否延迟
     */
    abstract fun startLogic(isDelay: Boolean)

    /**
     * 加载广告
     */
    abstract fun loadAd()

    /**
     * 加载广告出现上一步逻辑失败时调用
     */
    abstract fun loadAdFail(errorMsg: String?)

    /**
     * 加载广告成功
     */
    abstract fun loadAdSuccess()

    /**
     * 页面切换活跃状态
     */
    abstract fun onResume()

    /**
     * 页面切换不可活跃状态
     */
    abstract fun onPause()

    /**
     * 页面销毁,相关资源释放
     */
    abstract fun onDestroy()

    /**
     * 清除正在加载中的loader
     */
    abstract fun clearLoader()

    /**
     * 广告曝光
     */
    abstract fun explore()


    override fun onDetachedFromWindow() {
        // Runs on every detach, including one that is later followed by a reattach.
        onDestroy()
        super.onDetachedFromWindow()
    }

    fun setAdIsLoaded() {
        AppLogger.e("====newAdTag====banner广告加载完成！")
        mAdIsLoaded = true
    }


    /**
     * Values for mBannerState, which starts at BANNER_STATE_NONE (0). This class never changes it,
     * so the transitions belong to subclasses.
     */
    companion object {
        /**
         * 初始状态
         */
        const val BANNER_STATE_NONE = 0
        /**
         * banner启动并起作用
         */
        const val BANNER_STATE_WORKING = 1
        /**
         * banner不起作用
         */
        const val BANNER_STATE_PAUSE = 2
        /**
         * banner加载中
         */
        const val BANNER_STATE_LOADING = 3
        /**
         * banner销毁状态
         */
        const val BANNER_STATE_DESTROY = 4
    }

}
