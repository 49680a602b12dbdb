package com.ralbetec.jalnoren.account.jalnoren.interfaces

import com.ralbetec.jalnoren.account.core.bean.jalnoren.ThirdBindInfoBean

/**
 * Result of binding a third-party account to the logged-in account.
 */
interface IBindThirdAccountLinstener {
    /**
     * bean may be null even on success.
     */
    fun onSuccess(bean: ThirdBindInfoBean?)

    fun onFail(msg: String?)
}
