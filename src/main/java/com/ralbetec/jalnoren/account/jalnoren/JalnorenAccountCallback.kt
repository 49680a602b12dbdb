/*
 * Singleton bridge that passes account events to the single listener set on it, dropping them
 * while none is set, and fetches phone info on data init when no user is stored.
 */
package com.ralbetec.jalnoren.account.jalnoren

import com.jalnoren.plugins.pao.AccountPao
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IAccountListener
import com.ralbetec.jalnoren.account.core.manager.ShanyanLoginManager

/**
 * Description: AccountCallBack 桥接实现中间层
 */
object JalnorenAccountCallback : IAccountListener {

    /**
     * Set by JalnorenAccountHelper.setAccountLintener; a later assignment replaces the earlier
     * listener.
     */
    var accountListener: IAccountListener? = null

    override fun loginStateChange(isLogin: Boolean) {
        accountListener?.loginStateChange(isLogin)
    }

    override fun onInitAccountData() {
        accountListener?.onInitAccountData()
        if (AccountPao.getUserBean() == null) {//账号数据为null调用sdk 获取手机号信息
            ShanyanLoginManager.get().getPhoneInfo()
        }
    }
}
