/*
 * Routes login UI events through one Login proxy: show stores it and fires the start callback,
 * while success and cancel both finish via loginEnd. Until show runs, login is null and every call
 * does nothing.
 */
package com.ralbetec.jalnoren.account.jalnoren.login

import com.jalnoren.managers.WebViewManager
import com.ralbetec.jalnoren.account.jalnoren.interfaces.ILoginGroup

/**
 * 登录的基类，每个登录类只持有 Login 一个成员变量，所有的逻辑都通过 Login 走。
 */
abstract class BaseLoginGroup : ILoginGroup {

    /**
     * 代理类，所有操作都由此走出
     */
    var login: Login? = null

    override fun loginCancel() {
        login?.cancel()
        // Ending the flow also clears the proxy's stored activity.
        loginEnd()
    }

    override fun loginEnd() {
        login?.onEnd()
    }

    fun loginFail(errInfo: String) {
        login?.fail(errInfo)
    }

    override fun loginStart() {
        login?.onStart()
    }

    override fun loginSucceed() {
        login?.success()
        //登录成功后刷新网页
        WebViewManager.get().loginSuccessRefresh()
        //登录成功后，结束登录流程
        loginEnd()
    }

    override fun show(login: Login) {
        this.login = login
        //每次开启，都要更新下初始化信息
        loginStart()
    }
}
