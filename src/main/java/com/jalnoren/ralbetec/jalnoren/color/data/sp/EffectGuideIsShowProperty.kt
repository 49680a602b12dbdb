/*
 * Delegate that hands init to LazySpObservableProperty and, whenever the value is set to something
 * different, queues a KidsSpUtil write of the new value under spKey through KidsThreadUtil.
 */
package com.jalnoren.ralbetec.jalnoren.color.data.sp

import com.jalnoren.color.utils.sp.ISpKey
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.LazySpObservableProperty
import com.jalnoren.utils.thread.KidsThreadUtil
import kotlin.reflect.KProperty

class EffectGuideIsShowProperty(
    init: () -> Any,
    private val spKey: ISpKey,
) : LazySpObservableProperty<Any>(init) {
    /**
     * Setting an equal value skips the write entirely; either way the method returns true, so only
     * storage depends on the comparison.
     */
    override fun beforeChange(property: KProperty<*>, oldValue: Any, newValue: Any): Boolean {
        return if (oldValue != newValue) {
            KidsThreadUtil.executeMmkvSet(Runnable {
                KidsSpUtil.set(
                    spKey,
                    newValue
                )
            }, "cacheValueLazy")
            true
        } else {
            true
        }
    }

}
