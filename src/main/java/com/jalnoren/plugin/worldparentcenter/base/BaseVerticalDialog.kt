/*
 * Provides a base for centered dialogs whose layout comes from a resource id. It uses the same
 * create order and presenter attach and detach as BaseNewDialog, but has no Activity state check
 * and no keyboard workaround. onCreate sets the layout, creates and attaches the presenter, sizes
 * the window and then calls initViews.
 */
package com.jalnoren.plugin.worldparentcenter.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import com.jalnoren.plugin.worldparentcenter.R

/**
 * Describe:竖屏弹窗
 */
abstract class BaseVerticalDialog<V, T : BasePresenter<V>>(context: Context) : Dialog(context, R.style.KidsCommonDialog) {
    var presenter: T? = null
    abstract fun setContentViewResID(): Int
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setContentViewResID())
        presenter = initPresenter()
        presenter?.attach(this as V)
        initSize()
        initViews()
    }

    /**
     * 创建presenter
     *
     * @return T
     */
    abstract fun initPresenter(): T?

    /**
     * 初始化窗口大小
     */
    private fun initSize() {
        val dialogWindow = window
        dialogWindow!!.setGravity(Gravity.CENTER)
        // Touches outside the dialog are ignored, so only the back key or a dismiss call closes
        // it.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        val dm = DisplayMetrics()
        val display = dialogWindow.windowManager.defaultDisplay
        display.getMetrics(dm)
        val params = dialogWindow.attributes
        // Sets the width to 92.3% of the screen width. For example, 1080 px gives 996 px after
        // truncation.
        params.width = (dm.widthPixels * 0.923f).toInt()
    }

    /**
     * 初始化控件及监听
     */
    abstract fun initViews()
    override fun dismiss() {
        if (presenter != null) {
            presenter!!.dettach()
        }
        super.dismiss()
    }

    override fun show() {
        if (presenter != null) {
            presenter!!.attach(this as V)
        }
        super.show()
    }

}
