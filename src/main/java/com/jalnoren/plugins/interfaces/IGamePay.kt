/*
 * Declares a purchasing plugin whose queries, payments and restores report back asynchronously
 * through RxJava Observers rather than return values.
 */
package com.jalnoren.plugins.interfaces

import android.app.Activity
import com.jalnoren.service.api.arouter.interfaces.IARouteBaseProvider
import com.jalnoren.bean.HuaweProductBean
import io.reactivex.Observer

interface IGamePay : IARouteBaseProvider {

    /**
     * Values for the priceType argument of pay and restoreSubscriptionPay.
     */
    companion object {
        const val PRICE_TYPE_CONSUMABLE = 0
        const val PRICE_TYPE_NONCONSUMABLE = 1
        const val PRICE_TYPE_SUBSCRIPTION = 2
    }

    //华为支付相关方法
    fun obtainSubscriptionProductInfo(productIdList: List<String>, observer: Observer<Map<String, HuaweProductBean>>)
    fun restorePay()
    fun pay(activity: Activity, productID: String, restrictionId: String, priceType: Int, sku: String, observer: Observer<String>)
    fun restoreSubscriptionPay(activity: Activity, productID: String, restrictionId: String, priceType: Int, sku: String, observer: Observer<String>)
    fun showSubscription()
    /**
     * The answer arrives through the observer, not as a return value.
     */
    fun hasSubscription(productIdList: List<String>, observer: Observer<Boolean>)
}
