/*
 * Wraps an ad provider with load gating, optional on-demand reloading and lifecycle forwarding,
 * and sends its logging through LogHelper. Subclasses supply the provider through createProvider,
 * which runs once, on the first use of provider. Every later call goes to that same instance.
 * isLoaded and load both check isCanLoad first, so when the provider refuses loading, nothing
 * reaches it.
 */
package com.jalnoren.plugin.adbase.base

import android.app.Activity
import com.jalnoren.plugin.adbase.AdLogTags
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.utils.log.KidsLogTag
import com.jalnoren.utils.log.KidsLogUtil
import com.jalnoren.utils.log.LogHelper
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

abstract class BaseHelper<S : IBaseAd, T : BaseProvider<S>> : IAdLog {

    protected val provider: T by lazy { createProvider() }

    /**
     * Returns the provider's current state. When that state is false, isNeedReload is true and no
     * load is running, it also starts a load as a side effect. This call still returns false, and
     * only a later call can see the result of that load.
     */
    open fun isLoaded(): Boolean {
        if (!isCanLoad()) return false
        val result = provider.isLoaded()
        // 这里判断广告不可用时，则直接加载广告
        if (!result && isNeedReload() && !provider.isLoading()) {
            showLog("isLoaded 触发广告加载")
            provider.load()
        }
        return result
    }

    open fun onResume(activity: Activity?) {
        showLog("onResume:$activity")
        // A null activity is logged but never forwarded. onPause and onDestroy follow the same
        // rule.
        if (activity != null) {
            provider.onResume(activity)
        }
    }

    open fun onPause(activity: Activity?) {
        showLog("onPause:$activity")
        if (activity != null) {
            provider.onPause(activity)
        }
    }

    open fun onDestroy(activity: Activity?) {
        showLog("onDestroy:$activity")
        if (activity != null) {
            provider.onDestroy(activity)
        }
    }

    open fun load() {
        if (!isCanLoad()) return
        showLog("开始加载广告")
        provider.load()
    }

    /**
     * Defaults to false, so isLoaded never triggers a load unless a subclass overrides this.
     */
    open fun isNeedReload(): Boolean {
        return false
    }

    open fun isCanLoad(): Boolean {
        if (!provider.isCanLoad()) return false
        return true
    }

    /**
     * showLog prefixes each message with subTag, so overriding subTag changes that prefix.
     */
    private fun getTag(): String {
        return subTag()
    }

    fun showLog(msg: String) {
        KidsLogUtil.d(KidsLogTag.KIS_AD_LOG, "${getTag()} $msg")
    }

    abstract fun createProvider(): T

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
