/*
 * Shows a subscription login dialog where the user enters a phone number and an SMS code, and must
 * tick an agreement checkbox before confirming or using third-party login. initViews sends every
 * clickable view to one shared listener and creates the agreement guide popup. onStart re-applies
 * the agreement state after a short delay, and onStop tears the popup down. isAgreed is the shared
 * state: clickAgreed keeps it in step with the checkbox image and the popup, and both the confirm
 * button and the third-party button check it. Sending a code, SMS login, password login and
 * third-party login call methods inherited from BaseLoginDialog.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.subscription

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.view.View

import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.core.listener.FastDoubleClickListener
import com.ralbetec.jalnoren.account.core.manager.HuaweiLoginManager
import com.ralbetec.jalnoren.account.core.manager.XiaomiLoginManager
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.utils.FastDoubleClickUtil
import com.ralbetec.jalnoren.account.core.weiget.PrivateGuidePopLogic
import kotlinx.android.synthetic.main.account_dialog_world_login_sms.*

/**
 * 订阅用户登录 - 验证码登录 弹框
 */
open class WorldLoginSmsDialog(context: Context) : BaseLoginDialog(context) {

    // Starts false, so each new dialog instance opens with the agreement unticked.
    var isAgreed = false



    // Sets both the enabled state and the label of the send-code view together.
    override fun changeCodeText(isEnabled: Boolean, text: String) {
        tv_sendverify.apply {
            this.isEnabled = isEnabled
            setText(text)
        }
    }

    /**
     * 点击协议
     * @param isAgreed 是否同意协议
     */
    open fun clickAgreed(isAgreed: Boolean) {
        // When ticked, the selected image shows and the guide popup hides. When unticked, the
        // popup shows again, so calling this with false re-prompts the user.
        this.isAgreed = isAgreed
        if (isAgreed) {
            img_agreed.setBackgroundResource(R.mipmap.account_iv_subscription_agreed_selected)
            mPrivateGuidePopLogic?.hide()
        } else {
            img_agreed.setBackgroundResource(R.mipmap.account_iv_subscription_agreed)
            mPrivateGuidePopLogic?.show()
        }
    }

    // Null until initViews runs, so every use goes through a safe call.
    var mPrivateGuidePopLogic: PrivateGuidePopLogic? =null

    override fun initViews() {
        val activity = loginGroup?.login?.activity
        // Created again on each initViews and anchored to the agreement image, but it is only
        // initialised later, in onStart.
        mPrivateGuidePopLogic= PrivateGuidePopLogic(loginGroup?.login?.activity,img_agreed,3)
        // loadingDialog is asserted non-null, so the base class must create it before initViews,
        // or this throws; the title reads "logging in".
        loadingDialog!!.setTitle("登录中")
        // Assigning flags replaces every other paint flag on these two links, leaving underline
        // only.
        tv_privacy_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG // 下划线
        tv_user_agreement.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // All eight views share clickListener, which splits them between its filtered and
        // unfiltered callbacks.
        tv_pwd_login.setOnClickListener(clickListener)
        tv_cancel.setOnClickListener(clickListener)
        tv_confirm.setOnClickListener(clickListener)
        tv_sendverify.setOnClickListener(clickListener)
        tv_privacy_agreement.setOnClickListener(clickListener)
        tv_user_agreement.setOnClickListener(clickListener)
        img_agreed.setOnClickListener(clickListener)
        tv_agreed.setOnClickListener(clickListener)
        initThirdLogin()
    }

    private fun initThirdLogin() {

        // 显示第三方
        if (HuaweiLoginManager.isAvailable()) {
            v_third_login.showHuaweiLogin()
        } else if (XiaomiLoginManager.isAvailable()) {
            v_third_login.showXiaoMiLogin()
        }

        v_third_login.setThirdAccountClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Repeated fast taps are dropped before the agreement check.
                if (CommonUtil.isFastDoubleClick()) {
                    return
                }
                // Without agreement, a short toast asks the user to accept the privacy policy and
                // the user agreement, and the popup's breath effect runs instead of logging in.
                if (!isAgreed) {
                    ToastUtil.showToastShort("请同意星星乐园隐私政策和用户协议！")
                    mPrivateGuidePopLogic?.breath()
                    return
                }
                thirdLogin()
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // Handler() binds to the current thread's looper. After 100 ms the popup is initialised
        // and clickAgreed re-applies the current isAgreed, which shows the popup again if the box
        // is still unticked.
        Handler().postDelayed({
            mPrivateGuidePopLogic?.init()
            clickAgreed(isAgreed)
        },100)
    }

    override fun onStop() {
        // The popup is destroyed and the stored click times are cleared before super.onStop runs.
        mPrivateGuidePopLogic?.destroy()
        FastDoubleClickUtil.cleanAllLastClickTime()
        super.onStop()
    }

    var clickListener: FastDoubleClickListener = object : FastDoubleClickListener() {

        // Sending a code does not require agreement; among these actions only confirm checks it.
        override fun onFilterFastDoubleClick(v: View) {
            when (v) {
                tv_sendverify -> {
                    // The phone text is passed as typed, even when it is empty; no check is made
                    // here.
                    val phone = et_phone.editableText.toString()
                    sendCode(phone)
                }
                tv_confirm -> {
                    if (!isAgreed) {
                        ToastUtil.showToastShort("请同意星星乐园隐私政策和用户协议！")
                        mPrivateGuidePopLogic?.breath()
                        return
                    }
                    val phone = et_phone.editableText.toString()
                    val code = et_verify.editableText.toString()
                    smsLogin(phone, code)
                }
                tv_pwd_login -> {
                    showLogin()
                }
                tv_privacy_agreement -> {
                    JalnorenAccountHelper.toPrivacyAgreementTitle(loginGroup?.login?.activity)
                }
                tv_user_agreement -> {
                    JalnorenAccountHelper.toUserAgreementTitle(loginGroup?.login?.activity)
                }
            }

        }

        // Cancel and the agreement toggles are handled here. Tapping either the image or its label
        // flips isAgreed through clickAgreed.
        override fun onNotFilterClick(v: View) {
            when (v) {
                tv_cancel -> dismiss()
                img_agreed -> clickAgreed(!isAgreed)
                tv_agreed -> clickAgreed(!isAgreed)
            }
        }
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_world_login_sms
    }
}
