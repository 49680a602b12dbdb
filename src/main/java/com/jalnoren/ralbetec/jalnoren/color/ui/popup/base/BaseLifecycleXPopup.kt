/*
 * Gives an XPopup dialog its own Lifecycle that follows the host FragmentActivity while the popup
 * is shown. onShow creates a fresh LifecycleRegistry and subscribes to the activity.
 * onStateChanged then copies each activity event into that registry and calls the matching open
 * hook for subclasses. onDismiss runs the destroy hook, moves the registry to DESTROYED and
 * unsubscribes, so events reach the popup only between a show and a dismiss.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView

/**
 * 带Lifecycle的弹窗基类，跟随activity的生命周期分发事件
 */
abstract class BaseLifecycleXPopup(val activity: FragmentActivity) :
    BaseXPopup(activity), LifecycleOwner, LifecycleEventObserver {

    /**
     * This instance is replaced on every show, so until the first show it receives no events and
     * stays INITIALIZED.
     */
    private var lifecycleRegistry = LifecycleRegistry(this)

    override fun initPopup(popupView: BaseXPopupView?) {

    }

    override fun onDismiss() {
        super.onDismiss()
        /**
         * 此处主动模拟销毁弹窗的lifecycle
         */
        onLifecycleDestroy()
        // Any exception from the registry is printed rather than thrown, so dismissal still goes
        // on to detach from the activity below.
        try {
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without this the activity would keep holding the dismissed popup and sending it events.
        activity.lifecycle.removeObserver(this)
    }

    override fun onShow() {
        super.onShow()
        // A registry that has reached DESTROYED cannot move again, so each show starts a new one.
        // Anything observing getLifecycle should attach after this call.
        lifecycleRegistry = LifecycleRegistry(this)
        // When the observer is added, the activity replays the events it has already passed. For
        // example, a resumed activity sends ON_CREATE, ON_START and ON_RESUME in turn.
        activity.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
                onLifecycleCreate()
            }

            Lifecycle.Event.ON_START -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                onLifecycleStart()
            }

            Lifecycle.Event.ON_RESUME -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                onLifecycleResume()
            }

            Lifecycle.Event.ON_PAUSE -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                onLifecyclePause()
            }

            Lifecycle.Event.ON_STOP -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
                onLifecycleStop()
            }

            Lifecycle.Event.ON_DESTROY -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                onLifecycleDestroy()
                // The activity itself is being destroyed, so the popup stops listening without
                // waiting for dismiss.
                source.lifecycle.removeObserver(this)
            }

            else -> {
                // do nothing
            }
        }
    }

    protected open fun onLifecycleCreate() {

    }

    protected open fun onLifecycleStart() {

    }

    protected open fun onLifecycleResume() {

    }

    protected open fun onLifecyclePause() {

    }

    protected open fun onLifecycleStop() {

    }

    protected open fun onLifecycleDestroy() {

    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }
}
