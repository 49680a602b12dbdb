/*
 * Binds and unbinds a third-party account, choosing between the Huawei and Xiaomi providers, with
 * Huawei always checked first. Binding asks the chosen module for third-party credentials through
 * thirdAccountCheck, then passes them to the matching ThirdProcessHelper bind call. Unbinding
 * first requests the bind info from ThirdProcessHelper, then removes the binding for whichever
 * provider is currently available. Results reach the caller through an optional listener that may
 * be null, so every call on it is null-safe.
 */
package com.ralbetec.jalnoren.account.jalnoren.manager

import android.app.Activity
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IBindThirdAccountLinstener
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IUnBindThirdAccountLinstener
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean
import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdLoginDataBean
import com.ralbetec.jalnoren.account.core.interfaces.IThirdAccountCheckLinstener
import com.ralbetec.jalnoren.account.core.interfaces.IThirdAccountModule
import com.ralbetec.jalnoren.account.core.manager.HuaweiLoginManager
import com.ralbetec.jalnoren.account.core.manager.XiaomiLoginManager
import com.ralbetec.jalnoren.newaccount.callback.BaseThirdProcessCallBack
import com.ralbetec.jalnoren.newaccount.repository.ThirdProcessHelper

/**
 * HMS优先级最高，其次为小米
 */
object ThirdLoginManager {
    /**
     *
     * 绑定第三方命令
     * @param activity Activity
     * @param linstener 回调
     */
    fun bindThirdAccount(activity: Activity, linstener: IBindThirdAccountLinstener?) {
        // This is null when neither provider reports itself available, and the safe call below
        // then skips the check.
        val loginModule = getThirdAccountModule()

        loginModule?.thirdAccountCheck(activity, object : IThirdAccountCheckLinstener {
            override fun onSuccess(data: ThirdLoginDataBean) {
                // Availability is checked again here in the same Huawei-then-Xiaomi order as
                // getThirdAccountModule. The bind call therefore matches the module that produced
                // data, as long as availability has not changed in between.
                if (HuaweiLoginManager.isAvailable()) {
                    ThirdProcessHelper.get().bindLoginByHms(
                        data.open_id, data.nickname, data.avatar, data.access_token, data.union_id,
                        object : BaseThirdProcessCallBack() {
                            override fun bindLoginByThirdSuccess(
                                oAuthProvider: Int,
                                disPlayName: String?
                            ) {
                                super.bindLoginByThirdSuccess(oAuthProvider, disPlayName)
                                // The two flags passed to ThirdBindInfoBean are the reverse of the
                                // Xiaomi branch: ("1","0") here, against ("0","1") there.
                                val thirdBindInfoBean = ThirdBindInfoBean("1", "0")
                                linstener?.onSuccess(thirdBindInfoBean)
                            }


                            override fun fail(failCode: String?, failMsg: String?) {
                                super.fail(failCode, failMsg)
                                linstener?.onFail(failMsg)
                            }

                        })

                } else if (XiaomiLoginManager.isAvailable()) {
                    // The Xiaomi bind call takes union_id, access_token, nickname and avatar but
                    // no open_id, in a different order from the HMS call.
                    ThirdProcessHelper.get().bindOpenLoginMi(data.union_id, data.access_token, data.nickname, data.avatar,
                        object : BaseThirdProcessCallBack() {
                            override fun bindLoginByThirdSuccess(oAuthProvider: Int, disPlayName: String?) {
                                super.bindLoginByThirdSuccess(oAuthProvider, disPlayName)
                                val thirdBindInfoBean = ThirdBindInfoBean("0", "1")
                                linstener?.onSuccess(thirdBindInfoBean)
                            }

                            override fun fail(failCode: String?, failMsg: String?) {
                                super.fail(failCode, failMsg)
                                linstener?.onFail(failMsg)
                            }
                        })

                }
            }

            // A failed credential check is forwarded as is, and no bind request is made.
            override fun onFail(errMsg: String) {
                linstener?.onFail(errMsg)
            }
        })
    }


    /**
     * 获取优先登陆模块
     * @return IThirdAccountModule?
     */
    fun getThirdAccountModule(): IThirdAccountModule? {
        // The order of these checks sets the priority: if both providers are available, Huawei is
        // returned.
        if (HuaweiLoginManager.isAvailable()) {
            return HuaweiLoginManager.get()
        }
        if (XiaomiLoginManager.isAvailable()) {
            return XiaomiLoginManager.get()
        }

        return null
    }


    /**
     *
     * 解绑第三方命令
     * @param activity Activity
     * @param linstener 回调
     */
    fun unBindThirdAccount(activity: Activity, linstener: IUnBindThirdAccountLinstener?) {
        //目前支持华为或小米解绑第三方，
        //先去查出用户绑定的第三方登录渠道，再按当前可用的渠道进行解绑
        ThirdProcessHelper.get().getBindLoginInfo(object : BaseThirdProcessCallBack() {
            override fun fail(failCode: String?, failMsg: String?) {
                super.fail(failCode, failMsg)
                linstener?.onFail(failMsg)
            }

            override fun getBindLoginInfoSuccess(mOAuthProvider: MutableList<Int>?) {
                super.getBindLoginInfoSuccess(mOAuthProvider)

                // The choice depends on which provider is available now, and the reported
                // mOAuthProvider list is not consulted. Huawei gives 7, Xiaomi gives 11, and
                // neither gives 0.
                var loginType =
                    if (HuaweiLoginManager.isAvailable()) {
                        7
                    } else if (XiaomiLoginManager.isAvailable()) {
                        11
                    } else {
                        0
                    }

                // With 0, no unbind request is sent.
                if (loginType != 0) {
                    //执行解绑
                    ThirdProcessHelper.get().removeBindLogin(loginType, object : BaseThirdProcessCallBack() {
                        override fun fail(failCode: String?, failMsg: String?) {
                            super.fail(failCode, failMsg)
                            linstener?.onFail(failMsg)
                        }

                        // On success the listener receives a fixed message rather than
                        // thirdLoginType.
                        override fun removeBindLoginSuccess(thirdLoginType: Int) {
                            super.removeBindLoginSuccess(thirdLoginType)
                            linstener?.onSuccess("账号解绑成功")
                        }
                    })
                }

            }


        })
    }

}
