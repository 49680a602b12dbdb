/*
 * Outcome callbacks for one-key login: failure, error, cancel, switch, or success with the user.
 */
package com.ralbetec.jalnoren.account.core.interfaces

import com.ralbetec.android.account.base.bean.UserBean

interface IShanyanLoginListener {

    fun fail(msg: String)

    fun error(msg: String)

    fun cancel()

    fun swith()

    fun succeed(userBean: UserBean)

}
