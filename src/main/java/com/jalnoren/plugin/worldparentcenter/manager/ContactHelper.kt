package com.jalnoren.plugin.worldparentcenter.manager

import com.jalnoren.plugin.worldparentcenter.bean.ContactBean

/**
 * 描述：客服QQ群联系方式。The app has no source of contacts (no config or request names one), so none are
 * configured: the pages show their default QQ group picture and join the default group.
 */
object ContactHelper {

    var contacts: List<ContactBean>? = null

    /**
     * The first configured contact, or null when none is configured.
     */
    fun getContact(): ContactBean? {
        return contacts?.firstOrNull()
    }

    /**
     * Calls back with the contacts known now ([contacts]).
     */
    fun initContact(callback: () -> Unit) {
        callback()
    }
}
