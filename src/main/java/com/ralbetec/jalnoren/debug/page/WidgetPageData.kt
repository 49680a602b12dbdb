/*
 * Debug page made of widget groups; addWidgetGroup returns the page so calls chain.
 */
package com.ralbetec.jalnoren.debug.page

class WidgetPageData(title: String) : BasePageData(title) {
    var groups:MutableList<WidgetGroupData> = ArrayList()

    fun addWidgetGroup(widgetGroup:WidgetGroupData):WidgetPageData{
        groups.add(widgetGroup)
        return this
    }
}
