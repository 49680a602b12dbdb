/*
 * Registers the debug console's built-in pages; initDefaultPage adds one page showing a
 * NetworkFragment to the debug page control.
 */
package com.ralbetec.jalnoren.debug.manager

import com.ralbetec.jalnoren.debug.DebugSystem
import com.ralbetec.jalnoren.debug.page.FragmentPageData
import com.ralbetec.jalnoren.debug.ui.fragment.NetworkFragment

object DebugAppInfoManager {

    /**
     * Adds the console's built-in pages.
     */
    fun initDefaultPage() {
        DebugSystem.getDebugPageControl().addWidgetPage(FragmentPageData("网络请求", NetworkFragment()))
    }
}
