/*
 * Builds a settings screen whose controls read their starting state from UserManager, EyeHelper
 * and the account services, and write each change back as soon as it is tapped. initViews sets up
 * two radio-style groups (traffic-download verification and age range) through setChecked, plus
 * several on/off rows whose icon selected state mirrors a stored flag. Account deletion, feedback
 * mail and the language screen each require a network check, a login or a VerifyPao verification
 * before they act. Deletion ends in openDeleteAccountWeb, which builds the target URL.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalnoren.analytics.point.AiolosEvent
import com.jalnoren.analytics.point.AiolosPoint
import com.jalnoren.analytics.point.world.AioAgePoint
import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.app.inithelper.config.OverseasDeleteAccountConfigBean
import com.jalnoren.managers.UserManager
import com.jalnoren.color.managers.WebAgreementManager
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.BasePresenter
import com.jalnoren.plugin.worldparentcenter.databinding.PcFragmentHomeSettingBinding
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView
import com.jalnoren.plugin.worldparentcenter.util.WorldParentCenterUtil
import com.jalnoren.service.api.account.AccountPao
import com.jalnoren.service.api.base.OnActivityResultListener
import com.jalnoren.service.api.verify.VerifyPao
import com.jalnoren.service.api.verify.interfaces.IVerify
import com.jalnoren.service.api.webview.WebViewManager
import com.jalnoren.utils.ChannelUtil
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.KidsNetUtil
import com.jalnoren.utils.KidsUrlUtil
import com.jalnoren.color.utils.ToastUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.utils.UrlUtil
import com.jalnoren.utils.eye.EyeHelper

/**
 * @desc：世界版 Setting
 */
class HomeSettingFragment : BaseFragment<BaseView, BasePresenter<BaseView>>(), BaseView {

    /**
     * Both row containers are kept as fields so setIsVerify can restyle the pair from either row's
     * click listener after initViews has run.
     */
    private var mRlDownloadVerify: ViewGroup? = null
    private var mRlDownloadNoVerify: ViewGroup? = null

    companion object {
        fun newInstance(): HomeSettingFragment {
            return HomeSettingFragment()
        }
    }

    /**
     * Returning null means this screen has no presenter; every action below calls the managers
     * directly.
     */
    override fun initPresenter(): BasePresenter<BaseView>? {
        return null
    }

    /**
     * Shared by both radio groups: a checked row gets the normal text color and the checked icon,
     * an unchecked row gets the gray color and the empty icon. Null views are skipped.
     */
    private fun setChecked(textView: TextView?, imageView: ImageView?, isChecked: Boolean) {
        if (isChecked) {
            textView?.setTextColor(UIUtil.getColor(R.color.pc_text_color))
            imageView?.setImageResource(R.mipmap.pc_ic_select_checked)
        } else {
            textView?.setTextColor(UIUtil.getColor(R.color.pc_gray2_color))
            imageView?.setImageResource(R.mipmap.pc_ic_select_unchecked)
        }
    }

    /**
     * Keeps the two download rows mutually exclusive. The same flag checks one row and unchecks
     * the other, so exactly one row shows as checked.
     */
    private fun setIsVerify(isVerify: Boolean) {
        val tvDownloadVerify = mRlDownloadVerify?.findViewById<TextView>(R.id.download_verify_tv)
        setChecked(
            tvDownloadVerify,
            mRlDownloadVerify?.findViewById(R.id.download_verify_check_iv),
            isVerify
        )

        val tvNoDownloadVerify =
            mRlDownloadNoVerify?.findViewById<TextView>(R.id.download_no_verify_tv)
        setChecked(
            tvNoDownloadVerify,
            mRlDownloadNoVerify?.findViewById(R.id.download_no_verify_check_iv),
            !isVerify
        )
    }

    /**
     * Stored flags are applied to the views first, then listeners are attached that change the
     * view and the stored value together.
     */
    override fun initViews() {
        //初始化默认流量下载状态
        var isVerify = UserManager.getSwitchTrafficVerify()
        //流量下载，验证
        mRlDownloadVerify = holderFrame.findViewById<ViewGroup>(R.id.rl_download_verify)
        // The `!!` requires the layout to contain rl_download_verify. Each tap restyles the rows
        // first, then persists the choice.
        mRlDownloadVerify!!.setOnClickListener {
            setIsVerify(true)
            UserManager.setSwitchTrafficVerify(true)
        }
        //流量下载，无验证
        mRlDownloadNoVerify = holderFrame.findViewById<ViewGroup>(R.id.rl_download_no_verify)
        mRlDownloadNoVerify!!.setOnClickListener {
            setIsVerify(false)
            UserManager.setSwitchTrafficVerify(false)
        }
        // Shows the stored choice before any tap. For example, a stored false checks the no-verify
        // row.
        setIsVerify(isVerify)


        // Binds the first child of holderFrame. If binding throws, initViews returns here, so the
        // download rows stay wired but none of the rows below get state or listeners.
        val binding = try {
            PcFragmentHomeSettingBinding.bind(holderFrame.getChildAt(0))
        } catch (e: Exception) {
            return
        }
        binding.llSound.visibility = View.VISIBLE

        binding.llGoogleBgm.visibility = View.VISIBLE
        binding.ivEye.isSelected = EyeHelper.getInstance().isEnable()
        binding.ivSound.isSelected = UserManager.isSound()
        binding.ivGoogleBgm.isSelected = UserManager.isBGM()
        // The listener flips the enable flag, then reads it back, so the icon and the attach or
        // detach call follow the value EyeHelper now reports.
        binding.llEye.setOnClickListener {
            EyeHelper.getInstance().setEnable(!EyeHelper.getInstance().isEnable())
            val isSelected = EyeHelper.getInstance().isEnable()
            binding.ivEye.isSelected = isSelected
            if (binding.ivEye.isSelected) {
                EyeHelper.getInstance().attach(activity)
            } else {
                EyeHelper.getInstance().detach(activity)
            }
        }

        // Any stored age of 0 or below selects the "all" row; only 1 and 2 select the specific
        // rows. For example, -1 checks the "all" row and leaves the other two unchecked.
        val age = UserManager.getAge()
        setChecked(binding.ageAllTv, binding.ageAllCheckIv, age <= 0)
        setChecked(binding.agePreschoolTv, binding.agePreschoolCheckIv, age == 1)
        setChecked(binding.ageSchoolerTv, binding.ageSchoolerCheckIv, age == 2)

        // Each age row checks itself and unchecks the other two, then stores and reports the same
        // index (0, 1 or 2) that the initial check above compares against.
        binding.ageAllLayout.setOnClickListener {
            setChecked(binding.ageAllTv, binding.ageAllCheckIv, true)
            setChecked(binding.agePreschoolTv, binding.agePreschoolCheckIv, false)
            setChecked(binding.ageSchoolerTv, binding.ageSchoolerCheckIv, false)
            UserManager.setAge(0)
            AioAgePoint.settingClick(0)
        }

        binding.agePreschoolLayout.setOnClickListener {
            setChecked(binding.ageAllTv, binding.ageAllCheckIv, false)
            setChecked(binding.agePreschoolTv, binding.agePreschoolCheckIv, true)
            setChecked(binding.ageSchoolerTv, binding.ageSchoolerCheckIv, false)
            UserManager.setAge(1)
            AioAgePoint.settingClick(1)
        }

        binding.ageSchoolerLayout.setOnClickListener {
            setChecked(binding.ageAllTv, binding.ageAllCheckIv, false)
            setChecked(binding.agePreschoolTv, binding.agePreschoolCheckIv, false)
            setChecked(binding.ageSchoolerTv, binding.ageSchoolerCheckIv, true)
            UserManager.setAge(2)
            AioAgePoint.settingClick(2)
        }

        // The icon takes the inverse of the old stored value before the store is flipped, so both
        // change in step. A stored true gives an unselected icon and setSound(false).
        binding.llSound.setOnClickListener {
            binding.ivSound.isSelected = !UserManager.isSound()
            UserManager.setSound(!UserManager.isSound())
        }

        // This row uses the same invert-then-store order as the sound row, applied to the BGM
        // flag.
        binding.llGoogleBgm.setOnClickListener {
            binding.ivGoogleBgm.isSelected = !UserManager.isBGM()
            UserManager.setBGM(!UserManager.isBGM())
        }

        binding.llAutoPlay.visibility = View.VISIBLE
        binding.ivAutoPlay.isSelected = UserManager.isAutoPlay()
        // After flipping, turning auto play on also sets the app-life auto-start flag. Turning it
        // off leaves that flag as it was.
        binding.llAutoPlay.setOnClickListener {
            binding.ivAutoPlay.isSelected = !UserManager.isAutoPlay()
            UserManager.setAutoPlay(!UserManager.isAutoPlay())
            if (UserManager.isAutoPlay()) {
                UserManager.setAutoStartGameOnAppLife(true)
            }
        }
        //删除账号
        binding.llDeleteAccount.setOnClickListener {
            // With no network, a toast is shown and nothing is reported or opened.
            if (!KidsNetUtil.isConnect()) {
                ToastUtil.showToastShort(R.string.setting_net)
                return@setOnClickListener
            }
            //点击事件埋点
            AiolosPoint(AiolosEvent.SETTING_DELETE_ACCOUNT_CLICK).report()
            // A logged-out user is sent to password login, with openDeleteAccountWeb as the
            // follow-up. A logged-in user must pass verification first.
            if (!AccountPao.isLogin()) {
                AccountPao.toLoginByPassword { openDeleteAccountWeb() }
                return@setOnClickListener
            }
            VerifyPao.showVerify(
                1, 0, true, null,
                object : IVerify.Callback() {
                    override fun onSuccess() {
                        openDeleteAccountWeb()
                    }
                }
            )
        }

        //相关信息
        binding.llRelatedInfo.visibility = View.VISIBLE
        //用户隐私协议
        binding.rlUserPrivacyAgreement.setOnClickListener {
            // This row and the member-rights row below reuse the same WebAgreementManager screens
            // as the channel-only links further down.
            WebAgreementManager.INSTANCE.showPrivacyPolicyFolder()
        }
        //会员权益协议
        binding.rlMemberRightsAgreement.setOnClickListener {
            WebAgreementManager.INSTANCE.showServiceFolder()
        }
        //关于我们
        val strVersion =
            holderFrame.context.getString(R.string.pc_setting_ri_member_rights_version)
        // The version string resource is filled with the app version name and an empty string as
        // its second argument.
        binding.tvVersionForKids.text = String.format(
            strVersion, KidsAppUtil.getAppVersionName(), ""
        )

        // Request code 11000 is passed here and checked again in the listener. The feedback mail
        // opens only when that code comes back with result code 1, carrying the code built by
        // WorldParentCenterUtil.
        binding.mailLayout.setOnClickListener {
            VerifyPao.showVerify(
                1, 11000, true, object : OnActivityResultListener {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == 11000) {
                            if (resultCode == 1) {
                                KidsUrlUtil.openEmail(
                                    "feedback@mail.example",
                                    WorldParentCenterUtil.buildErrorCode()
                                )
                            }
                        }
                    }
                }, null
            )
        }
        binding.llLanguage.setOnClickListener {
            VerifyPao.showVerify(1, 0, true, null, object : IVerify.Callback() {
                override fun onSuccess() {
                    // After verification, the system locale settings open. FLAG_ACTIVITY_NEW_TASK
                    // is added before startActivity.
                    val intent = Intent(Settings.ACTION_LOCALE_SETTINGS)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            })
        }
        // Everything in this block is looked up with findViewById and shown only when
        // ChannelUtil's channel check passes; other channels keep these views in their layout
        // state.
        if (ChannelUtil.isHuaweiInternational()) {
            // 显示协议内容
            val llAgreementContent = holderFrame.findViewById<LinearLayout>(R.id.ll_agreement_content)
            llAgreementContent.visibility = View.VISIBLE
            // 服务协议
            val tvTermsOfService = holderFrame.findViewById<TextView>(R.id.terms_of_service)
            tvTermsOfService.setOnClickListener {
                WebAgreementManager.INSTANCE.showServiceFolder()
            }
            // Assigning the flags replaces any earlier paint flags with only underline and
            // anti-aliasing.
            tvTermsOfService.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            // 隐私政策
            val tvPrivacyPolicy = holderFrame.findViewById<TextView>(R.id.privacy_policy)
            tvPrivacyPolicy.setOnClickListener {
                WebAgreementManager.INSTANCE.showPrivacyPolicyFolder()
            }
            tvPrivacyPolicy.paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            // 显示版本信息和渠道
            val llAppInfo = holderFrame.findViewById<LinearLayout>(R.id.ll_app_info)
            llAppInfo.visibility = View.VISIBLE
            val tvVersion = holderFrame.findViewById<TextView>(R.id.tv_version)
            // The text is built from the version name and ChannelUtil's channel value.
            tvVersion?.text =
                "version:V${KidsAppUtil.getAppVersionName()} channel:${ChannelUtil.getModificationChannel()}"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is set before initializationData runs.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_home_setting)
        initializationData()
    }

    //跳转删除账号
    fun openDeleteAccountWeb() {
        // The network is checked again here because this method is also reached from the login
        // callback, not only from the delete row's listener.
        if (!KidsNetUtil.isConnect()) {
            ToastUtil.showToastShort(R.string.setting_net)
            return
        }
        // The default URL gets the user's email as its only query parameter.
        var url = UrlUtil.getDefaultDeleteAccount() + "?email=" + AccountPao.getUserBean()?.email
        val overseasDeleteAccountConfig: OverseasDeleteAccountConfigBean? =
            ConfigInitHelper.getInstance().overseasDeleteAccountConfig
        // A non-empty deleteAccountUrl from the overseas config replaces the default base, with
        // the same email parameter appended.
        if (!TextUtils.isEmpty(overseasDeleteAccountConfig?.deleteAccountUrl)) {
            url =
                (overseasDeleteAccountConfig?.deleteAccountUrl) + "?email=" + AccountPao.getUserBean()?.email
        }
        // The finished URL opens in the in-app browser with the fixed title and two true flags.
        WebViewManager.get().openPbcBrowser(url, "KidsWorld", true, true)
    }
}
