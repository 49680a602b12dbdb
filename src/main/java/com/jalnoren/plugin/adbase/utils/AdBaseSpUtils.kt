/*
 * Keeps long values for the AdBasePluginSpFile store in a ConcurrentHashMap. putLong updates the
 * map, stamps lastActiveUpdateTime and hands the store write to KidsThreadUtil.executeMmkvSet.
 * getLong serves from the map only within 35 seconds of that stamp.
 */
package com.jalnoren.plugin.adbase.utils

import com.jalnoren.utils.kidsthread.KidsThreadUtil
import com.ralbetec.android.base.util.SpUtil
import java.util.concurrent.ConcurrentHashMap

/**
 * 用户存储广告数据的SP工具类
 */
object AdBaseSpUtils {

    const val SP_KEY_APP_IN_ACTIVE_TIME: String = "SP_KEY_APP_IN_ACTIVE"

    const val SP_KEY_APP_FIRST_ACTIVATE_TIME: String = "SP_KEY_APP_FIRST_ACTIVATE_TIME"

    private val adLongMap: MutableMap<String, Long> = ConcurrentHashMap()

    var lastActiveUpdateTime: Long = 0

    val appInActiveTime: Long
        get() = getLong(SP_KEY_APP_IN_ACTIVE_TIME, -1L)

    fun getSpName(): String {
        return "AdBasePluginSpFile"
    }

    /**
     * Example: after a put at time t, a get at t+10 s returns the map value. At t+40 s the store
     * is read again and its result overwrites the map entry. Before any put the stamp is 0, so the
     * store is always read.
     */
    fun getLong(name: String, default: Long): Long {
        if (System.currentTimeMillis() - lastActiveUpdateTime < 35 * 1000L) {
            val value = adLongMap[name]
            if (value != null) {
                return value
            }
        }
        val sp: SpUtil = SpUtil.getInstance(getSpName())
        val result = sp.get(name, default)
        adLongMap[name] = result
        return result
    }

    fun putLong(name: String, value: Long) {
        lastActiveUpdateTime = System.currentTimeMillis()
        adLongMap[name] = value
        KidsThreadUtil.executeMmkvSet({ SpUtil.getInstance(getSpName()).set(name, value) }, "AdBaseSpUtils#set")
    }

    fun setAppInActiveTime(inTime: Long) {
        putLong(SP_KEY_APP_IN_ACTIVE_TIME, inTime)
    }

}
