/*
 * Keeps the graphical debug pages in the order they were added, and getPageList returns this same
 * mutable list rather than a copy. DebugAppInfoManager sets up the default pages and may throw
 * NameNotFoundException.
 */
package com.ralbetec.jalnoren.debug.manager

import android.content.pm.PackageManager

import com.ralbetec.jalnoren.debug.interfaces.IDebugPageControl
import com.ralbetec.jalnoren.debug.page.BasePageData

import java.util.ArrayList

class DebugPageControl : IDebugPageControl {
    var pageGroupList: MutableList<BasePageData> = ArrayList()

    /**
     * 初始化默认页面
     */
    @Throws(PackageManager.NameNotFoundException::class)
    override fun initDefaultPage() {
        DebugAppInfoManager.initDefaultPage()
    }


    /**
     * 图形化的页面集合
     */
    override fun getPageList(): List<BasePageData> {
        return pageGroupList
    }

    override fun addWidgetPage(page: BasePageData) {
        pageGroupList.add(page)
    }


}
