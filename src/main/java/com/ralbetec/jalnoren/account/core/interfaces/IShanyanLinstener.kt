/*
 * Callbacks for a one-key login request: its end state and loading display.
 */
package com.ralbetec.jalnoren.account.core.interfaces

/**
 * @desc    一键登录请求监听
 */
interface IShanyanLinstener {

    fun requestEnd(state: Int, msg: String?)

    fun showLoading()

    fun dismissLoading()

}
