/*
 * Extension helpers for the ad code: null-safe checks on ads, provider types and content, a
 * cast-then-run helper, AutoLayout size scaling and in-place layout-params edits. Two JvmName
 * wrappers let Java callers reach the size and content checks.
 */
package com.jalnoren.plugin.adbase.utils

import android.view.View
import android.view.ViewGroup
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean
import com.ralbetec.jalnoren.ad.strategy.base.BBaseAd
import com.superdo.magina.autolayout.AutoLayout

/**
 * ================================================
 * 描    述：ad的拓展方法
 * ================================================
 */

/**
 * 是否加载了
 */
val BBaseAd<*, *>?.isLoadAd: Boolean
    get() = this?.isLoaded ?: false

/**
 * Runs block only when the receiver is a T at runtime; reified T makes the is-check possible, and
 * null or other types do nothing.
 */
inline fun <reified T : Any> Any?.asTypeThen(block: T.() -> Unit) {
    //如果是目标类型则执行with函数内的方法
    if (this is T) this.let(block)
}

/**
 * 按 AutoLayout 单位尺寸换算
 */
fun Int.toAutoSize(): Int = (AutoLayout.getUnitSize() * this).toInt()

/**
 * 是否自己广告
 */
val AdProviderType?.isOwn: Boolean
    get() = AdProviderType.OWN == this

/**
 * layoutParams 为 T 类型时，修改后重新设置
 */
inline fun <reified T : ViewGroup.LayoutParams> View?.withLayoutParam(block: T.() -> Unit) {
    this ?: return
    if (layoutParams !is T) {
        return
    }
    val params = layoutParams as T
    params.block()
    // Assigning layoutParams back makes the view request a new layout so the edit takes effect; a
    // null view or params of another type are left unchanged.
    layoutParams = params
}

/**
 * 是否是banner应用内H5。4：应用内H5广告；
 */
val AdNativeContentBean.isBannerInAppH5: Boolean
    get() = 4 == ownPicType


/** toAutoSize called with the size as argument. */
@JvmName("toAutoSizeOf")
fun toAutoSize(size: Int): Int = size.toAutoSize()

/** isBannerInAppH5 called with the content as argument. */
@JvmName("isBannerInAppH5Of")
fun isBannerInAppH5(content: AdNativeContentBean): Boolean = content.isBannerInAppH5
