/*
 * Runs a third-party login in two stages: an authorization check through the module from
 * ThirdLoginManager, then a server login through LoginHelper using the returned
 * ThirdLoginDataBean. The caller learns the outcome only through the lambdas passed to thirdLogin:
 * fail when authorization is refused or the login fails, success when the login succeeds, and bind
 * when a phone number must be bound. Huawei login is tried before Xiaomi. Each branch builds its
 * own BaseLoginCallBack, which holds a flag so that one failure following a bind request is not
 * reported.
 */
package com.ralbetec.jalnoren.account.jalnoren.repository

import android.app.Activity

import com.ralbetec.android.account.base.bean.UserBean
import com.ralbetec.jalnoren.account.jalnoren.manager.ThirdLoginManager
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.interfaces.IThirdAccountCheckLinstener
import com.ralbetec.jalnoren.account.core.manager.HuaweiLoginManager
import com.ralbetec.jalnoren.account.core.manager.XiaomiLoginManager
import com.ralbetec.jalnoren.newaccount.callback.BaseLoginCallBack
import com.ralbetec.jalnoren.newaccount.repository.LoginHelper

object ThirdLoginRepository {
    fun thirdLogin(
        activity: Activity, loadingCallback: ((msg: String) -> Unit)?,
        onFinish: (() -> Unit)?, success: () -> Unit, fail: (msg: String) -> Unit, bind: (data: ThirdLoginDataBean) -> Unit) {
        // If getThirdAccountModule returns null, the ?. call skips the whole check and none of the
        // callbacks are invoked.
        ThirdLoginManager.getThirdAccountModule()?.thirdAccountCheck(
            activity,
            object : IThirdAccountCheckLinstener {
                override fun onFail(errMsg: String) {
                    // The errMsg from the check is dropped, and the caller always receives the
                    // same fixed message.
                    fail("授权失败")
                }

                override fun onSuccess(data: ThirdLoginDataBean) {
                    // The loading text is reported only after authorization succeeds, just before
                    // the login request is sent.
                    loadingCallback?.invoke("登录中")
                    // Huawei takes precedence when both are available. When neither is available,
                    // nothing follows the loading message, and no success, fail or bind callback
                    // fires.
                    if (HuaweiLoginManager.isAvailable()) {
                        // The Huawei login sends open_id along with union_id, while the Xiaomi
                        // branch sends union_id first and no open_id.
                        LoginHelper.get().loginHsm(
                            data.open_id,
                            data.nickname,
                            data.avatar,
                            data.access_token,
                            data.union_id,
                            object : BaseLoginCallBack() {
                                // 需要绑定手机时随后的fail回调不再提示登录失败
                                var isNeedBindPhone = false
                                override fun accountApplyDelete(errMsg: String?) {
                                    super.accountApplyDelete(errMsg)
                                }

                                override fun fail(failCode: String?, failMsg: String?) {
                                    super.fail(failCode, failMsg)
                                    // A bind request and the fail that follows it count as one
                                    // event: that fail is swallowed and the flag is cleared, so
                                    // later failures are reported again. For example, the sequence
                                    // needBindPhone, fail, fail produces one bind(data) call and
                                    // one fail call.
                                    if (!isNeedBindPhone) {
                                        fail("登录失败")
                                    } else {
                                        isNeedBindPhone = false
                                    }
                                }

                                override fun loginSuccess(userBean: UserBean?) {
                                    super.loginSuccess(userBean)
                                    success.invoke()
                                }

                                // The flag is set before bind runs so the next fail is not shown
                                // as a login failure. bind receives the same data that came from
                                // the authorization step.
                                override fun needBindPhone() {
                                    super.needBindPhone()
                                    isNeedBindPhone = true
                                    bind.invoke(data)
                                }
                            })
                    } else if (XiaomiLoginManager.isAvailable()) {
                        // The callback rules match the Huawei branch; only the login call and the
                        // order of its arguments differ.
                        LoginHelper.get().loginMi(
                            data.union_id,
                            data.access_token,
                            data.nickname,
                            data.avatar,
                            object : BaseLoginCallBack() {
                                // 需要绑定手机时随后的fail回调不再提示登录失败
                                var isNeedBindPhone = false
                                override fun accountApplyDelete(errMsg: String?) {
                                    super.accountApplyDelete(errMsg)
                                }

                                override fun fail(failCode: String?, failMsg: String?) {
                                    super.fail(failCode, failMsg)
                                    if (!isNeedBindPhone) {
                                        fail("登录失败")
                                    } else {
                                        isNeedBindPhone = false
                                    }

                                }

                                override fun loginSuccess(userBean: UserBean?) {
                                    super.loginSuccess(userBean)
                                    success.invoke()
                                }

                                override fun needBindPhone() {
                                    super.needBindPhone()
                                    isNeedBindPhone = true
                                    bind.invoke(data)
                                }
                            })
                    }
                }

            })

    }
}
