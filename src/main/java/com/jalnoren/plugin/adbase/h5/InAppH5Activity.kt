/*
 * Hosts an in-app web page as a full-screen activity whose content view is an InAppH5Layout. init
 * reads an InAppH5Param from the launch intent, keeps the screen in portrait unless the param asks
 * for landscape, and hands the param to the layout. load starts the page in the layout. The page's
 * close callback and the close button both finish the activity, and onDestroy releases the
 * layout's WebView.
 */
package com.jalnoren.plugin.adbase.h5

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Parcelable
import android.view.View
import com.jalnoren.base.BaseAppActivity
import com.jalnoren.plugin.adbase.IAdLog
import com.jalnoren.color.utils.ClickUtils

class InAppH5Activity : BaseAppActivity(), IAdLog {

    private val h5Layout: InAppH5Layout by lazy {
        InAppH5Layout(this)
    }

    private var openParam: InAppH5Param = InAppH5Param()

    // Reads a Parcelable extra from the activity intent, falling back to defaultValue when absent
    @Suppress("DEPRECATION")
    private inline fun <reified T : Parcelable> getParcelable(intent: Intent, key: String, defaultValue: T): T {
        // The extras class loader is set to the Parcelable's own loader so the extra can be
        // unmarshalled.
        intent.setExtrasClassLoader(T::class.java.classLoader)
        // API 33 and later use the typed overload; older releases fall back to the deprecated
        // generic one.
        val value: T? = if (Build.VERSION.SDK_INT >= 33) {
            getIntent().getParcelableExtra(key, T::class.java)
        } else {
            getIntent().getParcelableExtra<T>(key)
        }
        return value ?: defaultValue
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun init() {
        super.init()
        // The current default param is the fallback, so a missing extra leaves a default
        // InAppH5Param in place.
        openParam = getParcelable(intent, "InAppH5Param_Key", openParam)
        if (!openParam.isLandscape) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The layout uses this param for its title bar and for the URL it loads.
        h5Layout.setOpenParam(openParam)
    }

    override fun initListener() {
        super.initListener()
        h5Layout.onCloseListener = {
            finish()
        }
        h5Layout.binding.ivPageClose?.run {
            setOnClickListener {
                // Taps that ClickUtils reports as a fast double click within the 600 interval are
                // ignored, so one tap cannot run finish twice.
                if (ClickUtils.isFastDoubleClick(it, 600)) {
                    return@setOnClickListener
                }
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A failure while releasing the WebView is only printed, so it cannot break activity
        // teardown.
        try {
            h5Layout.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun subTag(): String {
        return "InAppH5"
    }

    override fun initContentView(): View {
        return h5Layout
    }

    override fun load() {
        h5Layout.load()
    }
}
