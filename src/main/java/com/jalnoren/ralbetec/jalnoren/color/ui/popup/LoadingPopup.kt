/*
 * Wraps a suspend block in a loading popup that the user cannot close, shown before the block runs
 * and dismissed after it.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup

import android.content.Context
import com.jalnoren.color.color.R
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LoadingPopup(context: Context) : BaseXPopup(context) {

    init {
        canceledOnTouchOutside = false
        // Because neither outside touches nor back can close the popup, only the finally block in
        // withLoading hides it.
        cancelable = false
    }

    /**
     * 显示 Loading，执行作用域中的挂起函数，执行完毕后一定 dismiss。
     * 需保证 show/dismiss 都在主线程：无论 fn 内部多少层切线程，
     * 返回后都回到主线程执行 dismiss。
     */
    suspend inline fun withLoading(fn: suspend () -> Unit) {
        withContext(Dispatchers.Main.immediate) { show() }
        try {
            fn()
        } finally {
            // NonCancellable lets dismiss still run when the caller is already cancelled, because
            // otherwise withContext would throw before dismissing.
            withContext(NonCancellable + Dispatchers.Main.immediate) { dismiss() }
        }
    }

    override fun getLayoutId(): Int = R.layout.color_popup_simple_loading

    override fun initPopup(popupView: BaseXPopupView?) {
    }
}
