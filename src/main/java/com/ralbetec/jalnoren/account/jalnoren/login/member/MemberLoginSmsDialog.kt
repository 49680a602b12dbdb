/*
 * Shows a dialog for logging a member in with a phone number and an SMS code. initViews styles the
 * views, sets the input types, gates the code button and sends every click to onClick, so no click
 * does anything until it has run. A code request first passes a check and then sends the phone
 * number to the inherited sendCode. Login is blocked until the agreement box is ticked, which
 * flips isAgreed. Only then are the phone and code passed to smsLogin.
 */
package com.ralbetec.jalnoren.account.jalnoren.login.member

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountHelper
import com.ralbetec.jalnoren.account.jalnoren.login.BaseLoginDialog
import com.ralbetec.jalnoren.account.jalnoren.utils.CheckUtils
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.account.core.weiget.PrivateGuidePopLogic
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.superdo.magina.autolayout.util.LayoutUtil as ViewPaddingHelper
import kotlinx.android.synthetic.main.account_dialog_member_login_sms.*

/**
 * Description：会员账号登录界面 -- 手机验证码登录
 */
class MemberLoginSmsDialog(context: Context) : BaseLoginDialog(context), View.OnClickListener {

    // The synthetic view fields used below (parentll, cancelTv and the rest) are imported from
    // this layout, so every id they name must exist in it.
    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_member_login_sms
    }

    override fun initViews() {
        // 加载弹窗
        loadingDialog.setTitle("登录中")
        // 整个弹窗
        ShapeBuilder.create().radius(50f).solid(R.color.white).build(parentll)
        // 同意协议选框
        ViewPaddingHelper.setViewPadding(agreeCheckIv, 5f, 5f, 5f, 5f)

        privacyAgreementTv.let {
            // 添加下划线
            it.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            ViewPaddingHelper.setViewPadding(it, 15f, 0f, 15f, 15f)
        }
        userAgreementTv.let {
            // 添加下划线
            it.paint.flags = Paint.UNDERLINE_TEXT_FLAG
            ViewPaddingHelper.setViewPadding(it, 15f, 0f, 15f, 15f)
        }

        // 手机
        inputItemPhone.let {
            // 设置手机号输入类型
            CheckUtils.setupTypePhone(it.editText)
        }
        // 验证码
        inputItemVerifyCode.let {
            // 设置验证码输入类型
            CheckUtils.setupTypeVerificationCode(it.editText)
            // The first lambda is the pre-check. It returns false on a rapid repeat tap or when
            // CheckUtils.checkPhone rejects the phone field, and true otherwise. The trailing
            // lambda is the send action.
            it.setVerifyCodeClickAction(checkAction = {
                // 验证码点击预校验
                // 1. 连续快速点击频率不允许
                if (CommonUtil.isFastDoubleClick()) return@setVerifyCodeClickAction false
                // 2. 账号非空且格式正确
                val account = inputItemPhone.inputContent
                if (!CheckUtils.checkPhone(account)) return@setVerifyCodeClickAction false

                true
            }) {
                // 验证码发送
                val account = inputItemPhone.inputContent
                // The phone is read again here rather than kept from the check, so it is whatever
                // the field holds at send time.
                sendCode(account)
            }
        }
        // 取消
        cancelTv.let {
            ShapeBuilder.create().solid(R.color.account_dialog_cancle_bg).radius(53f).build(it)
        }
        // 确认
        commitTv.let {
            ShapeBuilder.create().solid(R.color.account_dialog_commit_bg).radius(53f).build(it)
        }
        // All six views share this dialog as their listener, and onClick tells them apart by
        // identity.
        cancelTv.setOnClickListener(this)
        commitTv.setOnClickListener(this)
        agreeCheckIv.setOnClickListener(this)
        titleHeadSecret.setOnClickListener(this)
        userAgreementTv.setOnClickListener(this)
        privacyAgreementTv.setOnClickListener(this)

        // 初始化隐私引导弹窗逻辑
        loginGroup?.login?.activity?.let {
            // The object is built only when loginGroup, its login and that activity are all
            // non-null; otherwise the field keeps its null default.
            mPrivateGuidePopLogic = PrivateGuidePopLogic(it, agreeCheckIv, 1)
        }
    }

    // Stays null until initViews finds an activity to build it with.
    var mPrivateGuidePopLogic: PrivateGuidePopLogic? = null

    // 是否同意协议
    var isAgreed = false

    // Cancel and the agree box are handled before the fast-click guard, so they respond to every
    // tap. The title, commit and agreement links are throttled by CommonUtil.isFastDoubleClick.
    override fun onClick(v: View) {
        if (v == cancelTv) {
            dismiss()
        } else if (v == agreeCheckIv) {
            // isAgreed starts false, so the first tap ticks the box. The icon is set from the new
            // value, which keeps the image and the flag in step.
            isAgreed = !isAgreed
            agreeCheckIv.setImageResource(if (isAgreed) R.mipmap.account_ic_agree_check else R.mipmap.account_ic_agree_normal)
        } else {
            if (CommonUtil.isFastDoubleClick()) return
            if (v == titleHeadSecret) {
                showLogin()
            } else if (v == commitTv) {
                // While isAgreed is false, commit only shows the privacy tips and no login request
                // is made.
                if (!isAgreed) {
                    // 未同意协议时提示
                    showPrivacyPolicyTips()
                    return
                }
                val account = inputItemPhone.inputContent
                val code = inputItemVerifyCode.inputContent
                // This class does no format check on the account or the code before the call.
                smsLogin(account, code)
            } else if (v == privacyAgreementTv) {
                // The activity may be null if any link in the loginGroup chain is null; it is
                // passed on unchanged.
                JalnorenAccountHelper.toPrivacyAgreementTitle(loginGroup?.login?.activity)
            } else if (v == userAgreementTv) {
                JalnorenAccountHelper.toUserAgreementTitle(loginGroup?.login?.activity)
            }
        }
    }
}
