package com.ralbetec.jalnoren.debug.page.widget

import android.view.View

/**
 * One control of the console's widget lists: the layout it shows and how it binds that view.
 */
abstract class BaseWidget(var name: String) {
    abstract fun getLayoutId(): Int

    /**
     * Called on every bind of a recycled view, so it must set everything it shows.
     */
    abstract fun bind(view: View)
}
