/*
 * Holds one ad object of type T and answers load, loaded and lifecycle queries about it.
 * Subclasses supply the placement ID and the load logic. Until a subclass assigns bAd, lifecycle
 * calls do nothing, and isLoaded and isLoading report false. Its IAdLog methods forward to
 * LogHelper in the same way as BaseHelper's.
 */
package com.jalnoren.plugin.adbase.base

import android.app.Activity
import com.jalnoren.plugin.adbase.AdBaseManager
import com.jalnoren.plugin.adbase.AdLogTags
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.LogHelper
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

abstract class BaseProvider<T : IBaseAd> : IAdLog {

    /**
     * getPlacementId runs once, on first read, and every later isCanLoad check reuses that value.
     */
    val mPlacementId by lazy { getPlacementId() }
    var bAd: T? = null

    open fun onResume(activity: Activity?) {
        bAd?.resume(activity)
    }

    open fun onPause(activity: Activity?) {
        bAd?.pause(activity)
    }

    open fun onDestroy(activity: Activity?) {
        bAd?.destroy(activity)
    }

    /**
     * 真正检查由子类去调用
     *
     * @return true 是
     */
    open fun isCanLoad(): Boolean {
        // Here the only deciding input is AdBaseManager's answer for this placement ID.
        if (!AdBaseManager.isAdCanLoad(mPlacementId)) return false
        return true
    }

    /**
     * 真正检查由子类去调用
     *
     * @return true 是
     */
    open fun isCanShow(): Boolean {
        // Nothing is checked at this level, so showing is allowed unless a subclass overrides
        // this.
        return true
    }

    open fun isLoaded(): Boolean {
        val result = bAd?.isLoaded() ?: false
        // Only a true result is logged, so checks that find no loaded ad leave no log line.
        showIsLoadLog(result)
        return result
    }

    fun isLoading(): Boolean {
        return bAd?.isLoading() ?: false
    }

    private fun showIsLoadLog(isLoaded: Boolean) {
        if (isLoaded) showLog("isLoaded ? 已成功加载")
    }

    abstract fun getPlacementId(): Int

    abstract fun load()

    fun showLog(msg: String) {
        log(msg)
    }

    override fun appendBracket(): Boolean {
        return LogHelper.isEnabled(this)
    }

    override fun getFormat(message: String): String {
        return LogHelper.prependSubTag(this, message)
    }

    override fun le(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.error(this, format, *args)
    }

    override fun li(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.info(this, format, *args)
    }

    override fun log(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.debug(this, format, *args)
    }

    override fun lw(
        format: String,
        vararg args: Any?,
    ) {
        LogHelper.warn(this, format, *args)
    }

    override fun mainTag(): KidsLogTag {
        return AdLogTags.getAdLogTag(this)
    }

    override fun printStackTrace(e: Throwable?) {
        LogHelper.printException(this, e)
    }

    override fun subTag(): String {
        return LogHelper.emptySubTag(this)
    }
}
