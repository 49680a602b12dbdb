/*
 * Shows a queue of popups one after another inside the owner's lifecycle coroutine scope. Callers
 * queue builders with addChain and then call start. For each builder, in the order added, start
 * checks condition and then suspends in show until that popup has finished. Every builder it
 * reaches is removed from the queue, whether it was shown, skipped or threw. If a shown builder's
 * dismissInterrupt returns true, the loop stops and the builders still waiting are dropped.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.xpopup.core.PopupCallBack
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 抽一个链式调用的PopupManager
 */
class PopupChainKt(private val owner: LifecycleOwner) : LifecycleEventObserver {

    /**
     * Each builder is removed once start has reached it, so start consumes this queue.
     */
    private val popupBuilders = mutableListOf<PopupBuilder>()

    init {
        owner.lifecycle.addObserver(this)
    }

    fun addChain(popupBuilder: PopupBuilder): PopupChainKt {
        popupBuilders.add(popupBuilder)
        return this
    }

    fun addChain(
        launch: () -> Unit,
        condition: suspend () -> Boolean
    ): PopupChainKt {
        return addChain(object : PopupBuilder() {
            // show returns as soon as launch returns, so the chain does not wait for any popup
            // that launch opens.
            override suspend fun show() = launch()
            override suspend fun condition() = condition()
        })
    }

    fun start() {
        owner.lifecycleScope.launch {
            val iterator = popupBuilders.iterator()
            while (iterator.hasNext()) {
                val builder = iterator.next()
                // 无论结果如何（包括异常），处理过的都从链中移除
                try {
                    val condition = builder.condition()
                    if (condition) {
                        builder.show()
                        if (builder.dismissInterrupt()) {
                            break
                        }
                    }
                } finally {
                    iterator.remove()
                }
            }
            // Only has an effect after a break, where it drops the builders that were never
            // reached.
            popupBuilders.clear()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Only unregisters this observer; cancelling a running chain is left to
            // lifecycleScope, which is cancelled on destroy.
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * 生成器
     */
    abstract class PopupBuilder {

        /**
         * 页面关闭是否中断之后的流程
         */
        open suspend fun dismissInterrupt() = false

        /**
         * 显示弹窗
         */
        abstract suspend fun show()

        /**
         * 是否进行显示
         */
        abstract suspend fun condition(): Boolean
    }

    /**
     * xPopup界面映射
     */
    abstract class XPopupBuilder : PopupBuilder() {

        /**
         * 创建xPopup
         */
        abstract fun createXPopup(): BaseXPopup

        override suspend fun show() {
            val xPopup = createXPopup()
            // Suspends until onDismiss resumes it; if the scope is cancelled first, show throws
            // and the finally block in start still removes the builder.
            suspendCancellableCoroutine<Unit> {
                // Any callback already set on the popup is kept and forwarded, so its onShow and
                // onDismiss still fire.
                @Suppress("UNCHECKED_CAST") val orgCallback = xPopup.callBack as PopupCallBack<BaseXPopup>?
                xPopup.callBack = object : PopupCallBack<BaseXPopup> {
                    override fun onDismiss(popup: BaseXPopup?) {
                        orgCallback?.onDismiss(popup)
                        // Detaches the wrapper that holds the continuation, so a later dismiss
                        // cannot resume it a second time.
                        xPopup.callBack = null
                        it.resume(Unit)
                    }

                    override fun onShow(popup: BaseXPopup?) {
                        orgCallback?.onShow(popup)
                    }
                }
                xPopup.show()
            }
        }
    }

}
