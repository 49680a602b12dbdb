package com.ralbetec.jalnoren.account.core.interfaces

import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider
import com.ralbetec.jalnoren.baseservice.account.interfaces.ILogin

/**
 * @desc    用户模块接口
 */
interface IAccountModule : IARouteBaseProvider {
    /**
     * 检查用户接口
     */
    fun checkUser(callback: ICheckUserCallback?)

    /**
     * 登录接口
     */
    fun login(): ILogin

    /**
     * 登出接口
     */
    fun logout()

    /**
     * 返回是否会员
     *
     * @return 用户是否会员
     */
    fun isMembers(): Boolean

    /**
     * 返回是否登录
     *
     * @return true已登录,false未登录
     */
    fun isLogin(): Boolean

    /**
     * 初始化本地用户登录状态信息
     */
    fun initAccountData()
}
