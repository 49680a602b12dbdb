/*
 * Shows a bubble popup that slides in from the bottom to announce new messages, with a PAG
 * animation and a highlighted count in its text. The caller sets the count with setMessageStep
 * before showing, because onShow reads it to build the text. initPopup wires two buttons that both
 * dismiss: one records a point and asks the main view model to request message data again, the
 * other records a point and posts an event naming the creation popup. onShow attaches the
 * animation listener and starts playback, and onDismiss pauses it and detaches the listener, so
 * each show adds the listener once.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.popup.message

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope

import com.jalnoren.color.analytics.sharjah.point.MainSharjahPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorPopupMessageNewBinding
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.imageloader.KidsGlideImageLoader
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.widgets.pag.PagAnimationListenerAdapter
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopup
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.ralbetec.jalnoren.color.constant.PopupIdentify
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.util.CommunityHelper
import com.jalnoren.ralbetec.jalnoren.color.util.DrawableCache
import com.jalnoren.utils.thread.KidsThreadUtil
import com.lxj.xpopup.enums.PopupAnimation

import kotlinx.coroutines.launch

import org.libpag.PAGImageView

/**
 * Describe: 有新消息气泡弹窗
 */
class MessageNewPopup(private val activity: FragmentActivity, val mainViewModel: ColorMainViewModel) : BaseXPopup(activity) {

    /**
     * Stays 0 unless setMessageStep runs before onShow.
     */
    private var messageStep: Int = 0 //未读消息数

    /**
     * Bound on first access, so the content view is looked up once and reused by every later call.
     */
    private val binding by lazy {
        ColorPopupMessageNewBinding.bind(getView(R.id.popup_content_layout))
    }

    init {
        setPopupAnimation(PopupAnimation.TranslateAlphaFromBottom)
    }

    override fun getLayoutId(): Int {
        return R.layout.color_popup_message_new
    }

    override fun initPopup(bindPopView: BaseXPopupView?) {
        binding.apply {
            ivBg.background = DrawableCache.settingBackgroundHolder
            //取消
            tvKeep.setOnClickListener { v ->
                if (ClickUtils.isFastDoubleClick(v, 800L)) {
                    return@setOnClickListener
                }
                dismiss()
                MainSharjahPoint.communityMessageNew("取消")
                mainViewModel.viewModelScope.launch {
                    // Runs in the view model's scope, so the request is not tied to this popup,
                    // which is already dismissed.
                    mainViewModel.requestMessageNewData(true)
                }
            }

            //前往查看
            tvDump.setOnClickListener { v ->
                if (ClickUtils.isFastDoubleClick(v, 800L)) {
                    return@setOnClickListener
                }
                dismiss()
                MainSharjahPoint.communityMessageNew("查看")
                // The popup is already dismissed here; whatever listens for POPUP_SHOW acts on the
                // MY_CREATION identifier.
                KidsRxBus.post(KidsEvent.POPUP_SHOW, PopupIdentify.MY_CREATION)
            }
        }
    }

    private val mPagAnimatorListener = object : PagAnimationListenerAdapter() {
        // Counts starts not yet matched by an end or a cancel, so only the end that brings it back
        // to zero restarts playback.
        private var count = 0

        override fun onAnimationStart(view: PAGImageView) {
            super.onAnimationStart(view)
            count++
            binding.kidsImageView.imageView.setVisible(false)
        }

        override fun onAnimationEnd(view: PAGImageView) {
            super.onAnimationEnd(view)
            // For example, one start followed by one end takes count from 1 to 0 and triggers a
            // replay.
            if (--count == 0) {
                // When checkPageScale returns false, playback is not restarted.
                if (!KidsGlideImageLoader.checkPageScale()) {
                    return
                }
                // The replay starts at frame 40 instead of 0, so it skips the frames before that.
                view.currentFrame = 40
                view.play()
            }
        }

        override fun onAnimationCancel(view: PAGImageView) {
            count--
            super.onAnimationCancel(view)
        }
    }

    override fun onShow() {
        super.onShow()
        val tmpPagView = binding.kidsImageView.requirePagView()
        tmpPagView.setAssetsPath("pag/message_new.pag")
        // Each play runs once; further playback comes from the end listener's replay.
        tmpPagView.setRepeatCount(1)
        tmpPagView.addListener(mPagAnimatorListener)
        // Playback is deferred through executeMainDelay instead of starting inside onShow itself.
        KidsThreadUtil.executeMainDelay(
            {
                tmpPagView.play()
            }, 100
        )
        binding.apply {
            tvMessage.setText(createMessageText(messageStep))
        }

    }


    override fun onDismiss() {
        super.onDismiss()
        with(binding) {
            val tmpPagView = binding.kidsImageView.requirePagView()
            tmpPagView.pause()
            // onShow adds the listener on every show, so without this removal a popup shown again
            // would get duplicate callbacks and count would never return to zero.
            tmpPagView.removeListener(mPagAnimatorListener)
        }
    }

    private fun createMessageText(messageStep: Int): CharSequence {
        val likeCountStr: String = CommunityHelper.getCommunityLikeCountString(messageStep.toLong())
        val spannableStringBuilder = SpannableStringBuilder()
        val msg = context.getString(R.string.color_message_new_tips, likeCountStr)
        spannableStringBuilder.append(msg)
        try {
            // indexOf takes the first match in the formatted text. If the count is missing it
            // returns -1, setSpan throws, and the catch leaves the message as plain text.
            val likeCountIndex = msg.indexOf(likeCountStr)
            val endIndex = likeCountIndex + likeCountStr.length
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF5d5e")),
                likeCountIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // Bold covers the same range as the color span, so only the count stands out.
            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                likeCountIndex,
                endIndex,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        } catch (e: Exception) {
            e.printStackTrace()

        }
        return spannableStringBuilder
    }

    /**
     * Returns this so the call can chain, for example setMessageStep(3) before showing.
     */
    fun setMessageStep(messageStep: Int): MessageNewPopup {
        this.messageStep = messageStep
        return this
    }
}
