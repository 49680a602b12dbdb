/*
 * Route provider that runs a third-party account check from an Activity and reports through the
 * given callback.
 */
package com.ralbetec.jalnoren.account.core.interfaces

import android.app.Activity
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider

interface  IThirdAccountModule : IARouteBaseProvider {

    fun thirdAccountCheck(activity: Activity, callback: IThirdAccountCheckLinstener)
}
