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

class CommunityEntryShowProperty(
    init: () -> Any,
    private val spKey: ISpKey,
) : LazySpObservableProperty<Any>(init) {
    /**
     * Only an unequal new value triggers the queued write, tagged cacheValueLazy; both branches
     * return true, so the comparison gates storage and never the result.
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
