/*
 * Provides the MMKV coroutine context and a factory for lazy delegates backed by stored SP values.
 */
package com.jalnoren.color.utils.sp

import com.jalnoren.utils.thread.KidsThreadUtil
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KProperty

/**
 * MMKV 读写专用的协程上下文
 */
val mmkvCoroutineContext: CoroutineContext
    get() = getMmkvCoroutineContext()

object SpDelegate {

    /**
     * 首次读取时取 SP 中的值，修改时在 MMKV 线程写回
     */
    inline fun <reified T> cacheValueLazy(spKey: ISpKey): LazySpObservableProperty<T> {
        return object : LazySpObservableProperty<T>({ KidsSpUtil.get(spKey, createGsonType<T>()) }) {
            override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
                // Writes back only when the values differ by equals. It always accepts the change,
                // so memory updates at once while the write runs later on the MMKV thread.
                if (oldValue != newValue) {
                    KidsThreadUtil.executeMmkvSet({ KidsSpUtil.set(spKey, newValue as Any) }, "cacheValueLazy")
                }
                return true
            }
        }
    }
}
