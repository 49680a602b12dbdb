package com.ralbetec.jalnoren.account.jalnoren.interfaces

/**
 * Result of removing a third-party account binding.
 */
interface IUnBindThirdAccountLinstener {
    /**
     * The success message is never null. A failure message may be.
     */
    fun onSuccess(msg: String)

    fun onFail(msg: String?)
}
