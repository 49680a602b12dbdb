/*
 * Debug button action that asks the ad manager to add a banner to the current activity, passing an
 * empty second argument.
 */
package com.jalnoren.plugin.bannermanager

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.plugins.pao.AdManagerPao

/**
 * 添加banner事件
 */
internal class AddBannerClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AdManagerPao.addBanner(App.get().curAct, "")
    }

    companion object {
        @JvmField
        val instance = AddBannerClickListener()
    }
}
