/*
 * Provides a base dialog that sets its content view, binds an optional presenter and sizes the
 * window, leaving the layout and widgets to subclasses. onCreate runs setContentView,
 * initPresenter, initSize and initViews in that order, so initViews can look up views in content
 * that is already set. The presenter is attached in onCreate and again on each show, and detached
 * in dismiss. A keyboard workaround object is created in onCreate, hooked to the decor view when
 * the window attaches, and cleared when it detaches.
 */
package com.jalnoren.plugin.worldparentcenter.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.jalnoren.base.BaseNoNavDialog
import com.jalnoren.color.helper.AndroidBug5497Workaround
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.utils.KidsUIUtil

/**
 * Describe:继承自BaseNoNavDialog，规范dialog写法
 */
abstract class BaseNewDialog<V, T : BasePresenter<V>>(context: Context) : BaseNoNavDialog(context, R.style.KidsCommonDialog) {
    var presenter: T? = null

    //处理因键盘的出现导致控件被遮挡的问题
    private var androidBug5497Workaround: AndroidBug5497Workaround? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView)
        presenter = initPresenter()
        presenter?.attach(this as V)
        androidBug5497Workaround = AndroidBug5497Workaround()
        initSize()
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (androidBug5497Workaround != null) {
            // The workaround is never null by this point, because onCreate creates it before the
            // window is attached during show.
            androidBug5497Workaround!!.assist(window!!.decorView)
        }
    }

    /**
     * Read once in onCreate and passed to setContentView. The subclasses here return a lazily
     * inflated binding root, so their inflation happens at that moment.
     */
    abstract val contentView: View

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
        // Anchors the dialog to the bottom-right corner. Unlike the vertical base dialog, a touch
        // outside the dialog cancels it.
        dialogWindow!!.setGravity(Gravity.RIGHT or Gravity.BOTTOM)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dm = DisplayMetrics()
        val display = dialogWindow!!.windowManager.defaultDisplay
        display.getMetrics(dm)
        val phoneConf = KidsUIUtil.getPhoneConf()
        val p = dialogWindow.attributes
        p.width = phoneConf.height
        p.height = phoneConf.width
    }

    /**
     * 初始化控件及监听
     */
    abstract fun initViews()
    /**
     * Returns true when the touch lies beyond the decor view widened by the window touch slop on
     * every side. For example, with a slop of 16 and a width of 1000, x from -16 to 1016 counts as
     * inside.
     */
    @SuppressLint("NewApi")
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

    override fun onTouchEvent(event: MotionEvent) = run {
        val outOfBounds = isOutOfBounds(context, event)
        super.onTouchEvent(event)
    }

    override fun dismiss() {
        if (presenter != null) {
            presenter!!.dettach()
        }
        super.dismiss()
    }

    override fun show() {
        // If the Activity is finishing or destroyed, show returns early, so the dialog is not
        // shown and the presenter is not attached.
        if (context is Activity) {
            if ((context as Activity).isFinishing) {
                return
            }
            if ((context as Activity).isDestroyed) {
                return
            }
        }
        if (presenter != null) {
            presenter!!.attach(this as V)
        }
        super.show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (androidBug5497Workaround != null) {
            androidBug5497Workaround!!.clear()
        }
    }
}
