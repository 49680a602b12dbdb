/*
 * Asks the user to confirm logging out. Confirm sends the logout request and closes the dialog at
 * once, without waiting for the result.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import android.content.Context
import android.view.View
import com.jalnoren.plugin.account.R
import com.ralbetec.jalnoren.account.core.base.BaseDialog
import com.ralbetec.jalnoren.account.core.utils.CommonUtil
import com.ralbetec.jalnoren.newaccount.callback.BaseLogoutCallBack
import com.ralbetec.jalnoren.newaccount.repository.LoginHelper
import kotlinx.android.synthetic.main.account_dialog_logout.*

/**
 * 退出登录二次弹窗
 */
class LogoutDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    override fun setContentViewResID(): Int {
        return R.layout.account_dialog_logout
    }

    override fun initViews() {
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // Repeated taps inside the fast-click window are ignored, so logout is not requested
        // twice.
        if(CommonUtil.isFastDoubleClick()){
            return
        }
        when (v){
            tv_cancel->{
                dismiss()
            }
            tv_confirm->{
                //退出登录
                LoginHelper.get().logout(object : BaseLogoutCallBack() {})
                dismiss()
            }
        }
    }
}
