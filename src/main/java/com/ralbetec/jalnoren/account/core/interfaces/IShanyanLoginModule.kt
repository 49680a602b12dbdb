package com.ralbetec.jalnoren.account.core.interfaces

import android.content.Context
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider

/**
 * Routed provider for one-key phone login; callers obtain it through the router.
 */
interface IShanyanLoginModule : IARouteBaseProvider {

    /**
     * 返回取号结果
     *
     * @return     取号结果
     */
    fun getPhoneInfo(): String?

    /**
     * 对手机号进行校验。
     *
     * @param phone
     */
    fun checkPhoneNumber(phone: String)

    /**
     * 唤起一键登录接口。
     *
     * @param context    上下文
     * @param type       登录类型
     * @param linstener  登录结果接口回调
     */
    fun autoLogin(context: Context, type: Int, linstener: IShanyanLoginListener)

}
