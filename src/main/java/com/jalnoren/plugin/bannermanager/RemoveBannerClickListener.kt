/*
 * Debug button action that asks the ad manager to remove the banner from the activity that is
 * current when the button is tapped.
 */
package com.jalnoren.plugin.bannermanager

import android.view.View
import com.jalnoren.app.App
import com.jalnoren.plugins.pao.AdManagerPao

/**
 * 移除banner事件
 */
internal class RemoveBannerClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AdManagerPao.removeBanner(App.get().curAct)
    }

    companion object {
        @JvmField
        val instance = RemoveBannerClickListener()
    }
}
