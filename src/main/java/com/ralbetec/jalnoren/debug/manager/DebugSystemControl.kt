/*
 * Sets up the debug tools through a fluent control object whose setters return itself for
 * chaining. init stores the application and package mode in DebugConfigManager, then registers the
 * built-in switch widgets. The widgets read and save their on/off state through
 * DebugConfigManager. The mode switches also report the new mode to the registered callback, which
 * is likewise told the current mode as soon as it is set.
 */
package com.ralbetec.jalnoren.debug.manager

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import com.ralbetec.jalnoren.debug.interfaces.IDebugSystemCallback
import com.ralbetec.jalnoren.debug.interfaces.IDebugSystemControl
import com.ralbetec.jalnoren.debug.page.widget.BaseWidget
import com.ralbetec.jalnoren.debug.page.widget.WidgetSwitch
import com.ralbetec.jalnoren.debug.widget.ConsoleLayout
import okhttp3.OkHttpClient

class DebugSystemControl : IDebugSystemControl {
    var callback: IDebugSystemCallback? = null
        /**
         * The JVM name is changed because the generated setter would have the same JVM signature
         * as the overridden setCallback(IDebugSystemCallback) below.
         */
        @JvmName("setCallback_2") set
    /**
     * Widgets are kept in the order they are added, with no duplicate check.
     */
    var widgets: MutableList<BaseWidget> = mutableListOf<BaseWidget>()

    override fun init(app: Application, debug: Boolean): IDebugSystemControl {
        // The config manager gets the application first so that the switches read and written
        // later have storage behind them.
        DebugConfigManager.init(app)

        // 当前包模式，测试包为 true
        DebugConfigManager.debugPackage = debug

        // This must run after debugPackage is assigned, because initWidget chooses which mode
        // switch to offer from that value.
        initWidget()

        return this
    }

    private fun initWidget() {
        // A test package offers a switch that forces release mode, and a release package offers
        // one that forces test mode, so only one of the two mode keys is ever exposed.
        if (DebugConfigManager.debugPackage) {
            addSwitchWidget(
                name = "强制正式模式",
                describe = "开启后应用强制变为正式应用，请求网络变更为正式网络。",
                callback = object : WidgetSwitch.Callback{
                    override fun getValue(): Boolean {
                        return DebugConfigManager.getSwitch("KEY_DEBUG_MODEL", false)
                    }

                    override fun changeSwitch(isChecked: Boolean) {
                        DebugConfigManager.saveSwitch("KEY_DEBUG_MODEL", isChecked)
                        // The mode values are read only after the new switch state is saved, so
                        // the callback receives the values as they stand after the change; if no
                        // callback is set yet, nothing is reported.
                        callback?.debugStatusChange(
                            DebugConfigManager.currentDebugModel,
                            DebugConfigManager.autoDebugMode
                        )
                    }
                }
            )
        } else {
            addSwitchWidget(
                name = "强制测试模式",
                describe = "开启后应用强制变为测试应用，请求网络变更为测试网络。",
                callback = object : WidgetSwitch.Callback {
                    override fun getValue(): Boolean {
                        return DebugConfigManager.getSwitch("KEY_RELEASE_MODEL", false)
                    }

                    override fun changeSwitch(isChecked: Boolean) {
                        DebugConfigManager.saveSwitch("KEY_RELEASE_MODEL", isChecked)
                        callback?.debugStatusChange(
                            DebugConfigManager.currentDebugModel,
                            DebugConfigManager.autoDebugMode
                        )
                    }
                }
            )
        }
        addSwitchWidget(
            name = "网络请求监听",
            describe = "开启后可监听当前应用的接口请求情况，点击进入查看详细信息。",
            callback = object : WidgetSwitch.Callback {
                override fun getValue(): Boolean {
                    // Unlike the mode switches, request monitoring defaults to on until the user
                    // turns it off.
                    return DebugConfigManager.getSwitch("KEY_NETWORK_REQUEST", true)
                }

                override fun changeSwitch(isChecked: Boolean) {
                    DebugConfigManager.saveSwitch("KEY_NETWORK_REQUEST", isChecked)
                }
            }
        )
    }

    override fun setCallback(callback: IDebugSystemCallback): IDebugSystemControl {
        this.callback = callback
        // The new callback is told the current mode right away, so it does not have to wait for
        // the next switch change.
        this.callback?.debugStatusChange(
            DebugConfigManager.currentDebugModel,
            DebugConfigManager.autoDebugMode
        )
        return this
    }

    override fun setChannel(channel: String): IDebugSystemControl {
        DebugConfigManager.channel = channel
        return this
    }

    override fun addDebugLayout(activity: Activity) {
        try {
            // The console is added over the activity's existing content and fills the whole
            // window; any exception is printed and swallowed, so the activity keeps running
            // without the overlay.
            val consoleLayout = ConsoleLayout(activity)
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            activity.addContentView(consoleLayout, lp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun addWidget(widget: BaseWidget): IDebugSystemControl {
        widgets.add(widget)
        return this
    }

    override fun addSwitchWidget(name: String, describe: String, callback: WidgetSwitch.Callback?): IDebugSystemControl {
        addWidget(
            WidgetSwitch(
                name = name,
                describe = describe,
                callback = callback
            )
        )
        return this
    }

    override fun addLoggingInterceptor(builder: OkHttpClient.Builder) {
        DebugNetworkManager.addLoggingInterceptor(builder)
    }

}
