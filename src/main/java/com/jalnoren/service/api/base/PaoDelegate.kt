/*
 * Property delegate that looks up a plugin by route path through ARouteModuleManager and keeps it
 * once found.
 */
package com.jalnoren.service.api.base

import com.jalnoren.service.api.arouter.ARouteModuleManager
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * 按路由路径取插件的属性委托；插件未注册时为 null，找到后缓存
 */
class PaoDelegate<T>(private val path: String) : ReadOnlyProperty<Any?, T?> {

    private var plugin: T? = null

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        // A null result is not kept, so each read retries until a plugin is registered.
        if (plugin == null) {
            plugin = ARouteModuleManager.get().getPlugin<IARouteBaseProvider>(path) as? T
        }
        return plugin
    }
}
