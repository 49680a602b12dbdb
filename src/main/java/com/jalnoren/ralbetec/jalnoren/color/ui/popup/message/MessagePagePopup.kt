/*
 * Shows the message page as a popup that slides in from the right and tracks message loading from
 * the shared main view model. The popup acts as its own LifecycleOwner: initPopup binds LiveData
 * observers to it, then subscribes it to the activity lifecycle, and activity events are copied
 * into the popup's registry. Dismissal or activity destruction moves the registry to DESTROYED,
 * which detaches those observers.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.message

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupMessagePageBinding
import com.jalnoren.color.utils.ClickUtils
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.data.state.ListLoadingState
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.view.ContentEmptyView
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.lxj.xpopup.enums.PopupAnimation

class MessagePagePopup(
    private val activity: FragmentActivity,
    private val mainViewModel: ColorMainViewModel
) : BaseXPopup(activity), LifecycleOwner, LifecycleEventObserver {

    /**
     * Starts INITIALIZED, so observers bound in initPopup stay inactive until forwarded activity
     * events move it to STARTED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)
    private val messageAdapter = MessageAdapter()
    private val adapterEmptyView by lazy {
        ContentEmptyView(context).apply {
            showMessageContentEmpty()
        }
    }

    init {
        // Touches outside the popup do not close it; the back control in the layout dismisses it.
        canceledOnTouchOutside = false
        setPopupAnimation(PopupAnimation.TranslateAlphaFromRight)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_message_page
    }

    override fun onDismiss() {
        super.onDismiss()
        // ON_DESTROY makes LiveData drop every observer bound to this popup.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        activity.lifecycle.removeObserver(this)
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun initPopup(popupView: BaseXPopupView) {
        val layoutBinding = ColorPopupMessagePageBinding.bind(getView(R.id.popup_content_layout))
        layoutBinding.flPageBack.setOnClickListener {
            // Taps that isFastDoubleClick flags for the 800L window return early, so a rapid
            // double tap does not call dismiss again.
            if (ClickUtils.isFastDoubleClick(it, 800L)) {
                return@setOnClickListener
            }
            dismiss()
        }
        val layoutParams = layoutBinding.spTop.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            // The spacer's top margin becomes the notch size so the content sits below the notch;
            // other layout param types are left as they are.
            layoutParams.topMargin = NotchScreenUtil.getNotchSize(context)
            layoutBinding.spTop.layoutParams = layoutParams
        }
        layoutBinding.vBg.background = DrawableCache.getWhitePanelNoRoundDrawable()
        // Data Loading
        mainViewModel.messageListUiState.observe(this) { it ->
            layoutBinding.loadingView.setVisible(it is ListLoadingState)
        }
        // Loading starts after the observer is set; the loading view is visible exactly while the
        // state is a ListLoadingState.
        mainViewModel.initLoadMessageData()
        // LoadMore
        mainViewModel.messageListLoadMoreUiState.observe(this) {

        }
        // Adding the observer replays past events. For example, a resumed activity delivers
        // ON_CREATE, ON_START and ON_RESUME at once, which activates the LiveData observers.
        activity.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            Lifecycle.Event.ON_START -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            Lifecycle.Event.ON_RESUME -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            Lifecycle.Event.ON_PAUSE -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            Lifecycle.Event.ON_STOP -> lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            Lifecycle.Event.ON_DESTROY -> {
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                source.lifecycle.removeObserver(this)
            }

            else -> {}
        }
    }

}
