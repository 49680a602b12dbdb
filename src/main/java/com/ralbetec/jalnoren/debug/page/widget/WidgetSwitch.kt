/*
 * Shows a switch row. The switch shows the widget's name and the callback's value, the text below
 * it shows describe, and each toggle by the user is passed to the callback.
 */
package com.ralbetec.jalnoren.debug.page.widget

import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.ralbetec.jalnoren.debug.R

/**
 * A named switch with a description; its state is read from and written to the callback.
 */
class WidgetSwitch(name: String, var describe: String, var callback: Callback?) : BaseWidget(name) {

    interface Callback {
        fun getValue(): Boolean

        fun changeSwitch(isChecked: Boolean)
    }

    override fun getLayoutId(): Int = R.layout.command_switch

    override fun bind(view: View) {
        val switch = view.findViewById<Switch>(R.id.swi)
        // The listener is cleared before isChecked is set, so binding a view again does not report
        // the state set by code to any callback.
        switch.setOnCheckedChangeListener(null)
        switch.text = name
        // With no callback the switch shows off.
        switch.isChecked = callback?.getValue() ?: false
        switch.setOnCheckedChangeListener { _, isChecked -> callback?.changeSwitch(isChecked) }
        view.findViewById<TextView>(R.id.tv_describe).text = describe
    }
}
