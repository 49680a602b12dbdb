/*
 * A settings screen that reads each option from UserManager, shows it as a checked or unchecked
 * row, and writes it back when a row is tapped. initViews wires all listeners. Which blocks it
 * reveals depends on ProjectUtil.isInternationalApp(): the domestic build gets background music,
 * reading verification type, permissions, auto-play and age band, and the international build gets
 * sound, music, auto-play, agreement links and a version line. Huawei international channels also
 * get agreement links and a version/channel line. setChecked is the shared painter for every
 * radio-style pair or triple. onResume repaints the age rows so they match the stored age whenever
 * the screen comes back.
 */
package com.jalnoren.plugin.worldparentcenter.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalnoren.app.inithelper.config.ConfigInitHelper
import com.jalnoren.base.AppGlobal
import com.jalnoren.managers.UserManager
import com.jalnoren.color.managers.WebAgreementManager
import com.jalnoren.plugin.worldparentcenter.R
import com.jalnoren.plugin.worldparentcenter.base.BaseFragment
import com.jalnoren.plugin.worldparentcenter.base.EmptyPresenter
import com.jalnoren.plugin.worldparentcenter.interfaces.view.BaseView as AccountView
import com.jalnoren.utils.KidsAppUtil
import com.jalnoren.utils.ChannelUtil
import com.jalnoren.utils.UIUtil
import com.jalnoren.learnenglish.utils.permissionsutils.PermissionUtil
import com.ralbetec.android.base.preference.PreferenceHelper
import com.ralbetec.jalnoren.bbnetwork.util.ProjectUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

/**
 * Acts as its own view for the base fragment and runs without a presenter (see initPresenter).
 */
class HomeDataTrafficProtectionFragment : BaseFragment<AccountView, EmptyPresenter<AccountView>>(), AccountView {

    /**
     * The "verify downloads" row, assigned in initViews; setIsVerify(Boolean) paints it through
     * setChecked, which ignores null.
     */
    private var mRlDownloadVerify: ViewGroup? = null
    /**
     * The "don't verify downloads" row, paired with mRlDownloadVerify so that exactly one of the
     * two looks checked.
     */
    private var mRlDownloadNoVerify: ViewGroup? = null
    private var gotoPermissionPage = false
    /**
     * Makes the tapped age row the only checked one and maps it to a code: rlAgeAll gives "0",
     * rlAgeThree gives "1" and rlAgeUpThree gives "2". Rows are matched by View equality against
     * fresh lookups in requireView(), which throws IllegalStateException if the fragment has no
     * view.
     */
    fun setAge(vg: ViewGroup) {
        var age = ""
        when (vg) {
            requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeAll) -> {
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeAll), true)
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeThree), false)
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree), false)
                age = "0"
            }
            requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeThree) -> {
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeAll), false)
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeThree), true)
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree), false)
                age = "1"
            }
            requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree) -> {
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeAll), false)
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeThree), false)
                setChecked(requireView().findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree), true)
                age = "2"
            }
        }
        // The stored age is compared as a string, so the save only happens on a real change. For
        // example, a stored 1 becomes "1"; tapping rlAgeThree also yields "1", so nothing is
        // written and sHasModifyProductAge is left as it was.
        if (!TextUtils.equals(age, UserManager.getAge().toString())) {
            UserManager.setAge(age.toInt())
            UserManager.sHasModifyProductAge = true
        }

        // The selected classify index is reset to 0 on every call, even when the age did not
        // change.
        AppGlobal.setInt("WorldDataManager.AppGlobal_Key_Classify_Selected", 0)
        // While the "user_age" preference still holds its not-set default, the method returns here
        // and HAS_SELECTED_PRODUCT_AGE is not written.
        if (PreferenceHelper.getDefault().getString("user_age", "未设置") == "未设置") {
            return
        }
        val sp = PreferenceHelper.getDefault()
        sp.putBoolean("HAS_SELECTED_PRODUCT_AGE", true)
    }

    /**
     * Assumes child 0 is a TextView and child 1 is an ImageView; any other layout throws
     * ClassCastException. Checked rows get the main text colour and the checked icon, unchecked
     * rows get the gray colour and the unchecked icon.
     */
    private fun setChecked(view: ViewGroup?, isChecked: Boolean) {
        if (view == null) {
            return
        }
        val txt_view = view.getChildAt(0) as TextView
        val img_view = view.getChildAt(1) as ImageView
        if (isChecked) {
            txt_view.setTextColor(UIUtil.getColor(R.color.pc_text_color));
            img_view.setImageResource(R.mipmap.pc_select_checked)
        } else {
            txt_view.setTextColor(UIUtil.getColor(R.color.pc_gray2_color));
            img_view.setImageResource(R.mipmap.pc_select_unchecked)
        }
    }

    /**
     * Keeps the two download-verification rows exclusive: true checks the verify row and unchecks
     * the no-verify row, and false does the reverse.
     */
    private fun setIsVerify(isVerify: Boolean) {
        setChecked(mRlDownloadVerify, isVerify)
        setChecked(mRlDownloadNoVerify, !isVerify)
    }

    /**
     * The download-verification pair is wired for both builds. Everything after it is split by
     * build type and channel.
     */
    override fun initViews() {

        // 加入下载验证和不验证的功能
        val trafficVerifySettingValue = UserManager.getSwitchTrafficVerify()
        mRlDownloadVerify = getHolderFrame().findViewById<ViewGroup>(R.id.rl_download_verify)
        // Each click repaints the pair first and then saves the choice, so the UI and the stored
        // switch agree after every tap.
        mRlDownloadVerify!!.setOnClickListener {
            setIsVerify(true)
            UserManager.setSwitchTrafficVerify(true)
        }
        mRlDownloadNoVerify = getHolderFrame().findViewById<ViewGroup>(R.id.rl_download_no_verify)
        mRlDownloadNoVerify!!.setOnClickListener {
            setIsVerify(false)
            UserManager.setSwitchTrafficVerify(false)
        }
        // Paints the initial state from the value read before the listeners were attached.
        setIsVerify(trafficVerifySettingValue)

        val mRootView = getHolderFrame()
        // 仅国内显示
        if (!ProjectUtil.isInternationalApp()) {

            // These rows are only made visible in the domestic build.
            mRootView.findViewById<AutoLinearLayout>(R.id.llBgm).setVisibility(View.VISIBLE)
            mRootView.findViewById<AutoLinearLayout>(R.id.llVerifyType).setVisibility(View.VISIBLE)
            mRootView.findViewById<AutoLinearLayout>(R.id.alPermission).setVisibility(View.VISIBLE)

            // Flips the stored music setting, then reads it back to set the icon's selected state.
            mRootView.findViewById<AutoLinearLayout>(R.id.llBgm).setOnClickListener(View.OnClickListener {
                UserManager.turnOnBgm(!UserManager.isBgmOn())
                mRootView.findViewById<ImageView>(R.id.ivBgm).setSelected(UserManager.isBgmOn())
            })
            //----- 点读验证
            mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeMulti).setOnClickListener(View.OnClickListener {
                // Uses the ViewGroup overload of setIsVerify, which only calls setChecked. Multi
                // is checked, image is unchecked, and type 1 is stored. The image row below does
                // the reverse and stores 0.
                setIsVerify(mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeMulti), true)
                setIsVerify(mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeImage), false)
                UserManager.setCurrentVerifyType(1)
            })

            mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeImage).setOnClickListener(View.OnClickListener {
                setIsVerify(mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeMulti), false)
                setIsVerify(mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeImage), true)
                UserManager.setCurrentVerifyType(0)
            })

            // A type of 0 checks the image row, and any other value checks the multi row. Only one
            // row is painted here; the other keeps its layout appearance.
            if (UserManager.getVerifyType() == 0) {
                setIsVerify(mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeImage), true)
            } else {
                setIsVerify(mRootView.findViewById<AutoRelativeLayout>(R.id.rlVerifyTypeMulti), true)
            }

            mRootView.findViewById<ImageView>(R.id.ivBgm).setSelected(UserManager.isBgmOn())
            UserManager.isBgmDefault()
            UserManager.isVerifyDefault()
            // Opens the permission page through PermissionUtil and records the jump in
            // gotoPermissionPage.
            mRootView.findViewById<AutoLinearLayout>(R.id.alPermission).setOnClickListener(View.OnClickListener {
                PermissionUtil.jumpToPermissionPage()
                gotoPermissionPage = true
            })

            // 自动播放
            if (isShowDownloadPage()) {
                // The domestic auto-play row is hidden when isShowDownloadPage() is true, meaning
                // the A variant is in its valid period.
                mRootView.findViewById<AutoLinearLayout>(R.id.llAutoPlayInland).setVisibility(View.GONE)
            } else {
                mRootView.findViewById<AutoLinearLayout>(R.id.llAutoPlayInland).setVisibility(View.VISIBLE)
            }
            mRootView.findViewById<ImageView>(R.id.ivAutoPlayInland).setSelected(UserManager.isAutoPlay())
            mRootView.findViewById<AutoLinearLayout>(R.id.llAutoPlayInland).setOnClickListener(View.OnClickListener {
                // The icon is set to the negated current value before the setting is flipped, so
                // both end up at the same new value. Turning auto-play on also enables auto-start
                // on app life. Turning it off leaves that flag as it was.
                mRootView.findViewById<ImageView>(R.id.ivAutoPlayInland).setSelected(!UserManager.isAutoPlay())
                UserManager.setAutoPlay(!UserManager.isAutoPlay())
                if (UserManager.isAutoPlay()) {
                    UserManager.setAutoStartGameOnAppLife(true)
                }
            })
            // The row label is set in code here, replacing whatever the layout provides.
            mRootView.findViewById<AutoTextView>(R.id.tvAutoPlayInland).setText("下载完成自动打开应用")
            //---年龄段
            mRootView.findViewById<AutoLinearLayout>(R.id.llAge).setVisibility(View.VISIBLE)
            mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeAll).setOnClickListener(View.OnClickListener {
                setAge(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeAll))
            })
            mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeThree).setOnClickListener(View.OnClickListener {
                setAge(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeThree))
            })
            mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree).setOnClickListener(View.OnClickListener {
                setAge(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree))
            })
            // Initial age paint: only one of the three rows is checked, and a stored age outside
            // 0–2 leaves all of them as the layout draws them.
            val age = UserManager.getAge().toString()
            when (age) {
                "0" -> setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeAll), true)
                "1" -> setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeThree), true)
                "2" -> setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree), true)
            }


        }

        // 国外显示
        if (ProjectUtil.isInternationalApp()) {
            // International build only: the sound and music rows, each using the same
            // icon-then-flip toggle pattern as auto-play. Music here is saved through openBgm
            // rather than turnOnBgm.
            getHolderFrame().apply {
                // ----------声音
                findViewById<AutoLinearLayout>(R.id.llSound).setVisibility(View.VISIBLE)
                findViewById<AutoLinearLayout>(R.id.llGoogleBgm).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.ivSound).setSelected(UserManager.isSoundOn())
                findViewById<ImageView>(R.id.ivGoogleBgm).setSelected(UserManager.isBgmOn())
                findViewById<AutoLinearLayout>(R.id.llSound).setOnClickListener(View.OnClickListener {
                    findViewById<ImageView>(R.id.ivSound).setSelected(!UserManager.isSoundOn())
                    UserManager.turnOnSound(!UserManager.isSoundOn())
                })
                findViewById<AutoLinearLayout>(R.id.llGoogleBgm).setOnClickListener(View.OnClickListener {
                    findViewById<ImageView>(R.id.ivGoogleBgm).setSelected(!UserManager.isBgmOn())
                    UserManager.openBgm(!UserManager.isBgmOn())
                })
            }
            //---自动播放
            mRootView.findViewById<AutoLinearLayout>(R.id.llAutoPlay).setVisibility(View.VISIBLE)
            // The international auto-play row behaves like the domestic one, including turning on
            // auto-start when enabled.
            mRootView.findViewById<ImageView>(R.id.ivAutoPlay)
                    .setSelected(UserManager.isAutoPlay())
            mRootView.findViewById<AutoLinearLayout>(R.id.llAutoPlay).setOnClickListener(
                    View.OnClickListener {
                        mRootView.findViewById<ImageView>(R.id.ivAutoPlay)
                                .setSelected(!UserManager.isAutoPlay())
                        UserManager.setAutoPlay(!UserManager.isAutoPlay())
                        if (UserManager.isAutoPlay()) {
                            UserManager.setAutoStartGameOnAppLife(true)
                        }
                    })

            mRootView.apply {
                // 隐私权利和会员协议信息的展示区
                findViewById<AutoLinearLayout>(R.id.ll_related_info).setVisibility(View.VISIBLE)
                // 点击跳转到用户隐私权利折叠页
                findViewById<AutoRelativeLayout>(R.id.rl_user_privacy_agreement).setOnClickListener(
                        View.OnClickListener { //展示隐私协议
                            WebAgreementManager.INSTANCE.showPrivacyPolicyFolder()
                        })
                // 会员条款权利
                findViewById<AutoRelativeLayout>(R.id.rl_member_rights_agreement).setOnClickListener(
                        View.OnClickListener { //展示服务协议
                            WebAgreementManager.INSTANCE.showServiceFolder()
                        })

                // 显示版本号和当前环境
                val currentMode: String =
                        PreferenceHelper.getInstance("DomainSp").getString("KeyDomainSuffix", "")
                // The version format string gets two arguments: the app version name and the
                // "KeyDomainSuffix" value from the "DomainSp" preferences, upper-cased with the
                // default locale. When no suffix is stored, the second argument is an empty
                // string.
                val text: String =
                        getContext().getString(R.string.pc_setting_ri_member_rights_version)
                val versionText: AutoTextView = findViewById<AutoTextView>(R.id.tv_version_for_kids)
                versionText.setText(
                        String.format(text, KidsAppUtil.getAppVersionName(), currentMode.toUpperCase()))
            }
        }
        // 仅华为国际渠道显示隐私信息
        if (ChannelUtil.isHuaweiInternational()) {
            // 显示协议内容
            getHolderFrame().findViewById<LinearLayout>(R.id.ll_agreement_content).visibility =
                    View.VISIBLE
            // Assigning paint.flags replaces all of the paint's existing flags with just underline
            // and anti-alias.
            getHolderFrame().findViewById<TextView>(R.id.terms_of_service).apply {
                setOnClickListener(View.OnClickListener {
                    // 展示服务协议
                    WebAgreementManager.INSTANCE.showServiceFolder()
                })
                paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            getHolderFrame().findViewById<TextView>(R.id.privacy_policy).apply {
                setOnClickListener(View.OnClickListener {
                    // 展示隐私协议
                    WebAgreementManager.INSTANCE.showPrivacyPolicyFolder()
                })
                paint.flags = Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }
            // 显示版本信息
            getHolderFrame().findViewById<LinearLayout>(R.id.ll_app_info).visibility = View.VISIBLE
            // The version line is built in code from the version name and
            // ChannelUtil.getModificationChannel(), not from a string resource.
            getHolderFrame().findViewById<TextView>(R.id.tv_version).apply {
                text = "version:V${KidsAppUtil.getAppVersionName()} channel:${ChannelUtil.getModificationChannel()}"
            }
        }
    }

    /**
     * Returns false when the A/B config is null or outside its valid period. Otherwise it returns
     * true only when abValue equals "A"; TextUtils.equals also treats a null abValue as false.
     */
    fun isShowDownloadPage(): Boolean {
        val indexDownloadPageABTestConfigBean =
                ConfigInitHelper.getInstance().indexDownloadPageABTestConfigBean
        if (indexDownloadPageABTestConfigBean != null) {
            if (!indexDownloadPageABTestConfigBean.isValidPeriod) {
                return false
            }
            return TextUtils.equals("A", indexDownloadPageABTestConfigBean.abValue)
        }
        return false
    }


    /**
     * No presenter is created, so the base fragment receives null.
     */
    override fun initPresenter(): EmptyPresenter<AccountView>? {
        return null
    }

    /**
     * The layout is set before initializationData() runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pc_fragment_traffic_management)
        initializationData()
    }

    /**
     * Only calls super; the fragment keeps mRlDownloadVerify and mRlDownloadNoVerify after its
     * view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Factory with no arguments; the fragment reads all of its state from UserManager.
         */
        fun newInstance(): HomeDataTrafficProtectionFragment {
            return HomeDataTrafficProtectionFragment()
        }
    }

    /**
     * In the domestic build, all three age rows are cleared and then the stored age is re-checked,
     * so an age changed elsewhere shows correctly on return. initViews alone only checks a row and
     * never clears one.
     */
    override fun onResume() {
        super.onResume()
        val mRootView = getHolderFrame()
        // 仅国内显示
        if (!ProjectUtil.isInternationalApp()) {
            setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeAll), false)
            setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeThree), false)
            setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree), false)
            val age = UserManager.getAge().toString()
            when (age) {
                "0" -> setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeAll), true)
                "1" -> setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeThree), true)
                "2" -> setChecked(mRootView.findViewById<AutoRelativeLayout>(R.id.rlAgeUpThree), true)
            }
        }
    }

    /**
     * ViewGroup overload used by the reading-verification rows; unlike setIsVerify(Boolean), it
     * paints only the row it is given.
     */
    fun setIsVerify(vg: ViewGroup, isVerify: Boolean) {
        setChecked(vg, isVerify)
    }


}
