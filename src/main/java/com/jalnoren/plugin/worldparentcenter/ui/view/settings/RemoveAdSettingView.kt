/*
 * A settings row offering ad removal, which hides itself for VIP accounts and otherwise opens a
 * RemoveAdPopup when tapped. VIP state is checked during init and on every attach. While the view
 * is attached, four account events (login, logout, refresh and VIP) each re-evaluate visibility
 * through KidsRxBus handlers on the main thread. Detaching drops every handler registered for this
 * view, so each attach must be paired with a detach to avoid stacking duplicates.
 */
package com.jalnoren.plugin.worldparentcenter.ui.view.settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.jalnoren.plugin.worldparentcenter.databinding.PcViewSettingRemoveAdBinding
import com.jalnoren.plugin.worldparentcenter.ui.popup.RemoveAdPopup
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.service.api.account.event.AccountLoginEvent
import com.jalnoren.service.api.account.event.AccountLogoutEvent
import com.jalnoren.service.api.account.event.AccountRefreshEvent
import com.jalnoren.service.api.account.event.AccountVipEvent
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.utils.rxbus.KidsRxBus
import kotlin.jvm.JvmOverloads

class RemoveAdSettingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    BaseBindingSettingView<PcViewSettingRemoveAdBinding>(context, attrs), DefaultLifecycleObserver {

    /**
     * Built lazily on the first accepted tap and reused for every later tap.
     */
    private val popup by lazy { RemoveAdPopup(context) }
    private var lifecycle: Lifecycle? = null

    override fun initView() {
        super.initView()
        super.onAttachedToWindow()
        if (context is FragmentActivity) {
            lifecycle = (context as FragmentActivity).lifecycle
        }
        if (AccountPao.isVip()) {
            visibility = GONE
        }
        setOnClickListener {
            // A rapid repeat tap on the same view returns early, so it does not call show() again.
            if (ClickUtils.isFastDoubleClick(it)) {
                return@setOnClickListener
            }
            popup.show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (AccountPao.isVip()) {
            visibility = GONE
        }
        // Each handler below reads AccountPao.isVip() rather than the event itself, so both
        // gaining VIP (GONE) and losing it (VISIBLE) are reflected.
        KidsRxBus.registerMain(this, AccountLoginEvent::class.java) {
            if (AccountPao.isVip()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        }
        KidsRxBus.registerMain(this, AccountLogoutEvent::class.java) {
            if (AccountPao.isVip()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        }
        KidsRxBus.registerMain(this, AccountRefreshEvent::class.java) {
            if (AccountPao.isVip()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        }
        KidsRxBus.registerMain(this, AccountVipEvent::class.java) {
            if (AccountPao.isVip()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes everything registered for this view, balancing the four registerMain calls made
        // on attach.
        KidsRxBus.unregisterAll(this)
    }

    override fun initViewBinding(): PcViewSettingRemoveAdBinding {
        // Passing true attaches the inflated layout straight into this view as its child.
        return PcViewSettingRemoveAdBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }
}
