/*
 * Property delegate whose value is made by init only on the first read or write and then kept in
 * memory. setValue passes the old and new values to beforeChange, which can veto the change.
 * afterChange runs only after the new value is stored.
 */
package com.jalnoren.color.utils.sp

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * 懒加载的 SP 委托：首次读取时由 init 取值，之后读写内存值；beforeChange 返回 false 时拒绝修改
 */
open class LazySpObservableProperty<T>(private val init: () -> T) : ReadWriteProperty<Any?, T> {

    /**
     * A separate flag is used instead of a null check, so an init result of null is loaded once
     * and not computed again.
     */
    private var loaded = false
    private var value: T? = null

    @Suppress("UNCHECKED_CAST")
    private fun current(): T {
        if (!loaded) {
            value = init()
            loaded = true
        }
        return value as T
    }

    protected open fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = true

    protected open fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {}

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = current()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        val oldValue = current()
        if (!beforeChange(property, oldValue, value)) {
            return
        }
        this.value = value
        afterChange(property, oldValue, value)
    }
}
