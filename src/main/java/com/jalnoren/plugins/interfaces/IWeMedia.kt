/*
 * Declares a plugin that requests media ads keyed by a type string, returns a bean per type,
 * counts showings and opens ad pages.
 */
package com.jalnoren.plugins.interfaces

import com.jalnoren.service.api.arouter.interfaces.IARouteActivityLifecycle
import com.jalnoren.bean.ADMediaBean

interface IWeMedia : IARouteActivityLifecycle {

    fun requestAdData()

    fun handleData(type: String)

    /**
     * Null when nothing is held for the given type.
     */
    fun getData(type: String): ADMediaBean?

    fun requestMediaAd(type: String)

    fun updateShowNum(type: String, bean: ADMediaBean)

    fun openAdWebView(openUrl: String, title: String, isSystemBrowser: Boolean)

    fun openAdWebView(adMediaBean: ADMediaBean, title: String)

}
