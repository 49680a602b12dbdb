/*
 * Runs the settings screen: it styles a rounded panel, shows the avatar and nickname stored in
 * UserManager, and opens the agreement, privacy and contact pages. It also persists the music and
 * vibrate switches and reports clicks through AioClickPoint. onBindViewAttachedRoot does the
 * styling and the first profile load, and the edit popups call loadAvatar or loadNickname again
 * when they finish. onViewCreated wires the links and switches. It also sizes the top spacer from
 * the notch size in the view model that the activity shares.
 */
package com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import com.jalnoren.color.analytics.point.color.AioClickPoint
import com.jalnoren.color.color.R
import com.jalnoren.color.color.databinding.ColorFragmentMainSettingBinding
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.managers.WebAgreementManager
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.KidsAppUtil
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.UrlUtil
import com.jalnoren.color.utils.kt.setPaddingTop
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.key.SpKey
import com.jalnoren.service.coloring.api.verify.VerifyPao
import com.jalnoren.service.coloring.api.webview.WebViewManager
import com.jalnoren.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.jalnoren.ralbetec.jalnoren.color.ui.activity.main.viewmodel.ColorMainViewModel
import com.jalnoren.ralbetec.jalnoren.color.ui.drawable.BorderDrawable
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.NicknameEditPopup
import com.jalnoren.ralbetec.jalnoren.color.ui.popup.avatar.AvatarChoosePopup
import com.jalnoren.ralbetec.jalnoren.color.ui.view.SwitchButton
import com.jalnoren.ralbetec.jalnoren.color.util.getPx
import com.jalnoren.ralbetec.jalnoren.color.util.toAutoSize
import com.bumptech.glide.Glide

/**
 * 设置页
 */
class ColorMainSettingFragment : BaseOnceBindingFragment<ColorFragmentMainSettingBinding>() {
    /**
     * This is scoped to the hosting activity by activityViewModels, so notchSizeLiveData carries
     * the activity's values rather than a fragment-local copy.
     */
    private val mainViewModel: ColorMainViewModel by activityViewModels()

    @SuppressLint("SetTextI18n")
    override fun onBindViewAttachedRoot() {
        super.onBindViewAttachedRoot()
        //设置布局的背景
        binding.contentLayout.background = BorderDrawable()
            .setColor(Color.WHITE)
            .setCornerRadii(floatArrayOf(60f.getPx(), 60f.getPx(), 60f.getPx(), 60f.getPx(), 0f, 0f, 0f, 0f))
            .setStroke(4.toAutoSize(), 0x26000000)
            .setStrokeDrawDirection(top = true)

        // The background set above rounds only the top two corners, because the radii array holds
        // x/y pairs in top-left, top-right, bottom-right, bottom-left order. Its stroke is drawn
        // along the top edge only.
        binding.contentLayout.setPaddingTop(20.toAutoSize())

        //下划线
        binding.agreementTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // Assigning flags overwrites the paint's existing flags, so ANTI_ALIAS_FLAG is ORed in
        // with the underline on both links.
        binding.privacyTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // For example, a version name of 1.2.0 is shown as v1.2.0.
        binding.versionTv.text = "v" + KidsAppUtil.getAppVersionName()

        //昵称点击
        binding.tvNickname.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800L)) return@setOnClickListener
            // The nickname text and its edit frame open the same popup, each behind an 800 ms
            // double-click guard. The callback reloads the label so it shows the edited name.
            NicknameEditPopup(requireActivity()) { loadNickname() }.show()
        }
        binding.flEditNickname.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800L)) return@setOnClickListener
            NicknameEditPopup(requireActivity()) { loadNickname() }.show()
        }
        //头像点击
        binding.flAvatar.setOnClickListener { v ->
            if (ClickUtils.isFastDoubleClick(v, 800L)) return@setOnClickListener
            // After a choice is made, the callback reloads the avatar from UserManager.
            AvatarChoosePopup(requireContext()) {
                loadAvatar()
            }.show()
        }

        // This is the initial fill from stored values; later refreshes come only through the popup
        // callbacks.
        loadAvatar()
        loadNickname()
    }

    private fun loadAvatar() {
        // The stored avatar value is mapped through AvatarDataEnum to an asset path and decoded at
        // a 220 by 220 auto-sized square.
        Glide.with(binding.ivAvatar)
            .load(AvatarDataEnum.getAvatarData(UserManager.getAvatar()).assetPath)
            .override(220.toAutoSize(), 220.toAutoSize())
            .into(binding.ivAvatar)
    }

    private fun loadNickname() {
        val nickname = UserManager.getNickname()
        // A null or empty stored nickname shows the input prompt string instead of blank text.
        if (nickname.isNullOrEmpty()) {
            binding.tvNickname.text = getString(R.string.color_input_nickname)
        } else {
            binding.tvNickname.text = nickname
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //服务协议
        binding.agreementTv.setOnClickListener {
            WebAgreementManager.INSTANCE.showServiceFolder()
            AioClickPoint.reportSettingLinkClick("用户协议")
        }
        //隐私政策
        binding.privacyTv.setOnClickListener {
            WebAgreementManager.INSTANCE.showPrivacyPolicyFolder()
            AioClickPoint.reportSettingLinkClick("隐私政策")
        }
        //联系我们
        binding.contactLayout.setOnClickListener {
            // With no connection, a long toast is shown and neither the verification nor the page
            // is started.
            if (!KidsNetUtil.isConnect()) {
                KidsToastUtil.showToastLong(R.string.color_mvp_net_error)
                return@setOnClickListener
            }
            val title = requireContext().getString(R.string.color_rb_contact)
            // The contact page is opened, and the click reported, only inside the success callback
            // of VerifyPao.showOnSuccess.
            VerifyPao.showOnSuccess {
                WebViewManager.get()
                    .openPbcBrowser(UrlUtil.getServiceUrl(), title, true, true)
                AioClickPoint.reportSettingLinkClick("联系我们")
            }
        }
        //版本号长按
        binding.versionTv.setOnLongClickListener {
            // Only in test mode does a long press flip the TestDebug preference. The toast names
            // the action being taken: a stored true shows "Close TestDebug" and then stores false.
            if (KidsAppUtil.isAppTestMode()) {
                val key = SpKey.TestDebug
                val cache = KidsSpUtil.get(key) as Boolean
                KidsToastUtil.toastLong(if (cache) "Close TestDebug" else "Open TestDebug")
                KidsSpUtil.set(key, !cache)
            }
            // Returning false leaves the long press unconsumed.
            return@setOnLongClickListener false
        }

        // The stored state is applied before the listener is registered, so this setChecked cannot
        // reach the listener below.
        binding.colorSwtBtnMusic.setChecked(UserManager.isSound())
        binding.colorSwtBtnMusic.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                UserManager.setSound(isChecked)
                // Only the music switch broadcasts its new value on KidsRxBus as MUSIC_SWITCH; the
                // vibrate switch only persists and reports.
                KidsRxBus.post(KidsEvent.MUSIC_SWITCH, isChecked)
                //AIO打点
                AioClickPoint.reportSettingSwitchClick("音乐", if (isChecked) "开" else "关")
            }
        })

        binding.colorSwtBtnVibrate.setChecked(UserManager.isVibrate())
        binding.colorSwtBtnVibrate.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                UserManager.setVibrate(isChecked)
                //AIO打点
                AioClickPoint.reportSettingSwitchClick("震动", if (isChecked) "开" else "关")
            }
        })

        // The spacer height is notchSize plus the auto-sized 519. If that conversion gives 500 and
        // notchSize is 80, the height becomes 580. Reassigning layoutParams applies the change,
        // and a null layoutParams skips it.
        mainViewModel.notchSizeLiveData.observe(viewLifecycleOwner) { notchSize ->
            binding.spTop.layoutParams?.let {
                it.height = notchSize + 519.toAutoSize()
                binding.spTop.layoutParams = it
            }
        }
    }

    /**
     * The binding is inflated with no parent and is not attached here.
     */
    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentMainSettingBinding {
        return ColorFragmentMainSettingBinding.inflate(LayoutInflater.from(requireContext()), null, false)
    }
}
