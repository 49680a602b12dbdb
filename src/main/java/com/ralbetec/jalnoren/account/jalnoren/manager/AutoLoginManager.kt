/*
 * Starts a one-click login when the plugin route "/Plugin_ShanYan/ShanYan" resolves, and otherwise
 * hands straight off to the caller's alternative login. The caller supplies a lambda for each
 * outcome. ShanyanLoginManager reports back through an IShanyanLoginListener whose methods map
 * onto those lambdas, with fail, error and swith all ending in swithLogin.
 */
package com.ralbetec.jalnoren.account.jalnoren.manager

import android.content.Context
import com.jalnoren.aroter.ArouterHub
import com.jalnoren.utils.RxBus
import com.jalnoren.color.utils.ToastUtil
import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.Utils
import com.ralbetec.jalnoren.account.jalnoren.JalnorenAccountCallback
import com.ralbetec.jalnoren.account.core.interfaces.IShanyanLoginListener
import com.ralbetec.jalnoren.account.core.manager.ShanyanLoginManager
import com.ralbetec.jalnoren.newaccount.AccountRxBusEventConstant

object AutoLoginManager {

    /**
     * 自动登录
     * @param context Context
     * @param loginType Int 传给一键登录的登录类型
     */
    fun autoLogin(
        context: Context,
        loginType: Int,
        loginSucceed: () -> Unit,
        loginEnd: () -> Unit,
        loginCancel: () -> Unit,
        swithLogin: ((context: Context) -> Unit)
    ) {
        //一键登录插件存在时走一键登录，否则切换到其他登录方式
        if (ArouterHub.instance().find("/Plugin_ShanYan/ShanYan") != null) {
            // loginType is passed through unchanged, and the outcome arrives later through the
            // listener rather than as a return value.
            ShanyanLoginManager.get().autoLogin(context, loginType,
                object : IShanyanLoginListener {

                    // The login event carrying the user as JSON is posted and the shell is told
                    // before loginSucceed runs, so subscribers see the new state first. Only
                    // loginSucceed is handed to Utils.runOnUiThread.
                    override fun succeed(userBean: UserBean) {
                        //发送消息
                        RxBus.get().post(AccountRxBusEventConstant.ACCOUNT_LOGIN, GsonUtils.toJson(userBean))
                        //通知壳
                        JalnorenAccountCallback.loginStateChange(true)
                        Utils.runOnUiThread {
                            loginSucceed.invoke()
                        }
                    }

                    // fail differs from error only in showing a long toast before switching.
                    override fun fail(msg: String) {
                        Utils.runOnUiThread {
                            ToastUtil.showToastLong("一键登陆失败，切换到短信注册")
                            swithLogin.invoke(context)
                        }
                    }

                    override fun error(msg: String) {
                        Utils.runOnUiThread {
                            swithLogin.invoke(context)
                        }
                    }

                    override fun cancel() {
                        Utils.runOnUiThread {
                            loginCancel.invoke()
                        }
                    }

                    override fun swith() {
                        Utils.runOnUiThread {
                            swithLogin.invoke(context)
                        }
                    }
                })
        } else {
            // This branch calls swithLogin directly on the caller's thread, while the listener
            // branches go through Utils.runOnUiThread.
            swithLogin.invoke(context)
        }

    }
}
