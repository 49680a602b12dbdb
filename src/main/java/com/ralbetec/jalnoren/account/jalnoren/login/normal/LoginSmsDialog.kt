/*
 * Shows an SMS login dialog where the user enters a phone number, requests a verification code and
 * logs in, with a third-party login entry below. Both login paths are gated on isAgreed, which
 * clickAgreed keeps in step with the agreement icon and the PrivateGuidePopLogic prompt. initViews
 * wires every view to onClick or to the third-party listener. onStart initialises the prompt 100
 * ms later and replays the agreement state, and onStop destroys the prompt. The network work is
 * done by base-class methods such as sendCode, smsLogin and thirdLogin.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.normal

import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.view.View
import android.widget.ImageView

import com.jalnoren.plugin.account.R
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.jalnoren.widget.ThirdLoginView
import com.ralbetec.jalnoren.account.core.manager.HuaweiLoginManager
import com.ralbetec.jalnoren.account.core.manager.XiaomiLoginManager
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.weiget.PrivateGuidePopLogic
import com.superdo.magina.autolayout.widget.AutoEditText
import com.superdo.magina.autolayout.widget.AutoTextView

class LoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    /**
     * Created in initViews around the agreement icon and null before that, so every use goes
     * through a safe call.
     */
    var mPrivateGuidePopLogic: PrivateGuidePopLogic? = null

    /**
     * Starts false for each new dialog, so the user must tick the agreement again on every
     * instance.
     */
    var isAgreed = false

    /**
     * Only place that changes isAgreed: when agreed, the icon switches to its selected image and
     * the prompt hides, and when not, the reverse.
     */
    private fun clickAgreed(isAgreed: Boolean) {
        this.isAgreed = isAgreed
        if (isAgreed) {
            findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.account_icon_privacy_agreement_selected)
            mPrivateGuidePopLogic?.hide()
        } else {
            findViewById<ImageView>(R.id.img_agreed).setBackgroundResource(R.mipmap.account_icon_privacy_agreement)
            mPrivateGuidePopLogic?.show()
        }
    }

    private fun initThirdLogin() {
        // Only the first available provider is shown, so Xiaomi is never offered when
        // HuaweiLoginManager reports available, and with neither the view keeps its layout state.
        when {
            HuaweiLoginManager.isAvailable() -> {
                findViewById<ThirdLoginView>(R.id.v_third_login).showHuaweiLogin()
            }
            XiaomiLoginManager.isAvailable() -> {
                findViewById<ThirdLoginView>(R.id.v_third_login).showXiaoMiLogin()
            }
        }
        findViewById<ThirdLoginView>(R.id.v_third_login).setThirdAccountClickListener(
            View.OnClickListener {
                // Same order as the confirm button: ignore rapid repeat taps, then refuse and call
                // breath() on the prompt until the agreement is ticked.
                if (CommonUtil.isFastDoubleClick()) return@OnClickListener
                if (!isAgreed) {
                    ToastUtil.showToastShort("请同意宝宝巴士隐私政策和用户协议！")
                    mPrivateGuidePopLogic?.breath()
                    return@OnClickListener
                }
                thirdLogin()
            })
    }

    override fun changeCodeText(isEnabled: Boolean, text: String) {
        findViewById<AutoTextView>(R.id.tv_sendVerify).run {
            this.isEnabled = isEnabled
            this.text = text
        }
    }

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_login_sms
    }

    override fun initViews() {
        loadingDialog.setTitle("登录中")
        findViewById<ImageView>(R.id.img_agreed).run {
            // The activity comes through loginGroup, which the group sets before show(); if any
            // link in that chain is null, the prompt gets a null activity.
            mPrivateGuidePopLogic = PrivateGuidePopLogic(loginGroup?.login?.activity, this, 1)
        }
        findViewById<AutoTextView>(R.id.tv_sendVerify).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<AutoTextView>(R.id.tv_btm_left).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        findViewById<AutoTextView>(R.id.tv_user_agreement).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // The title is shown only for the mini-program login; otherwise it keeps the visibility
        // set in the layout.
        if (loginGroup?.login?.isMiniprogram == true) {
            findViewById<AutoTextView>(R.id.tv_title).visibility = View.VISIBLE
        }
        findViewById<AutoTextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_agreed).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_btm_left).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_sendVerify).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_user_agreement).setOnClickListener(this)
        findViewById<AutoTextView>(R.id.tv_privacy_agreement).setOnClickListener(this)
        initThirdLogin()
    }

    override fun onStart() {
        super.onStart()
        // 100 ms after start the prompt is initialised, then clickAgreed replays isAgreed so the
        // icon and prompt match the flag; on a fresh dialog this shows the prompt.
        Handler().postDelayed(Runnable {
            mPrivateGuidePopLogic?.init()
            clickAgreed(isAgreed)
        }, 100)
    }

    override fun onStop() {
        mPrivateGuidePopLogic?.destroy()
        super.onStop()
    }

    override fun onClick(v: View) {
        // Views are matched by reference against findViewById results; cancel and the agreement
        // toggle act at once, without the double-click guard.
        when (v) {
            findViewById<AutoTextView>(R.id.tv_cancel) -> {
                dismiss()
            }
            findViewById<ImageView>(R.id.img_agreed) -> {
                clickAgreed(!isAgreed)
            }
            else -> {
                if (CommonUtil.isFastDoubleClick()) return
                when (v) {
                    findViewById<AutoTextView>(R.id.tv_sendVerify) -> {
                        // The raw phone text is passed with no CheckUtils check, unlike the
                        // confirm path.
                        sendCode(findViewById<AutoEditText>(R.id.et_phone).editableText.toString())
                    }
                    findViewById<AutoTextView>(R.id.tv_confirm) -> {
                        // Checks run in order: agreement, then phone, then code, and the first
                        // failure ends the tap; this method adds no message for the two CheckUtils
                        // failures.
                        if (!isAgreed) {
                            ToastUtil.showToastShort("请同意宝宝巴士隐私政策和用户协议！")
                            mPrivateGuidePopLogic?.breath()
                            return
                        }
                        val phone = findViewById<AutoEditText>(R.id.et_phone).editableText.toString()
                        val verifyCode = findViewById<AutoEditText>(R.id.et_verify).editableText.toString()
                        if (!CheckUtils.checkPhone(phone)) return
                        if (!CheckUtils.checkVerifyCode(verifyCode)) return
                        smsLogin(phone, verifyCode)
                    }
                    findViewById<AutoTextView>(R.id.tv_btm_left) -> {
                        showLogin()
                    }
                    findViewById<AutoTextView>(R.id.tv_privacy_agreement) -> {
                        JalnorenAccountHelper.toPrivacyAgreementTitle(loginGroup?.login?.activity)
                    }
                    findViewById<AutoTextView>(R.id.tv_user_agreement) -> {
                        JalnorenAccountHelper.toUserAgreementTitle(loginGroup?.login?.activity)
                    }
                }
            }
        }
    }
}
