/*
 * Runs one purchase, or one subscription restore, through a pay plugin that is looked up by name,
 * from a short-lived activity. toActivity parks the purchase in a companion field and starts the
 * activity, with the plugin name and the method as extras. onCreate takes the purchase, clears the
 * field and hands the purchase to the plugin with an observer that finishes the activity on any
 * answer.
 */
package com.jalnoren.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.jalnoren.aroter.ArouterHub
import com.jalnoren.bean.PurchaseDataBean
import com.jalnoren.plugins.interfaces.IGamePay
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * A see-through screen that hands one purchase to the pay plugin named by the caller and closes
 * when the plugin answers. payMethod "restore" restores a subscription instead of buying.
 */
class PayBridgeActivity : Activity() {

    companion object {
        const val METHOD_RESTORE = "restore"
        private const val EXTRA_PLUGIN = "pay_plugin_name"
        private const val EXTRA_METHOD = "pay_method"

        /** The purchase waiting for the bridge; one at a time. */
        @Volatile
        private var pendingData: PurchaseDataBean? = null

        fun toActivity(context: Context?, data: PurchaseDataBean?, payPluginName: String?, payMethod: String?) {
            if (context == null || data == null) {
                return
            }
            // The purchase travels in a static field rather than in the intent, so a second call
            // before onCreate runs replaces the first.
            pendingData = data
            val intent = Intent(context, PayBridgeActivity::class.java)
            intent.putExtra(EXTRA_PLUGIN, payPluginName)
            intent.putExtra(EXTRA_METHOD, payMethod)
            // A start from a context that is not an Activity, such as the application, needs a new
            // task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = pendingData
        // The field is cleared at once, so a recreated activity, or a start that skipped
        // toActivity, finds null and just finishes.
        pendingData = null
        val pay = ArouterHub.getInstance().getProvider(intent.getStringExtra(EXTRA_PLUGIN)) as? IGamePay
        if (data == null || pay == null) {
            finish()
            return
        }
        val observer = object : Observer<String> {
            override fun onSubscribe(d: Disposable) {}
            override fun onNext(result: String) {
                finish()
            }

            override fun onError(e: Throwable) {
                finish()
            }

            override fun onComplete() {
                finish()
            }
        }
        // Missing ids reach the plugin as empty strings rather than null.
        val productId = data.productId ?: ""
        val restrictionId = data.payRestrictionId ?: ""
        val sku = data.sku ?: ""
        if (intent.getStringExtra(EXTRA_METHOD) == METHOD_RESTORE) {
            pay.restoreSubscriptionPay(this, productId, restrictionId, data.priceType, sku, observer)
        } else {
            pay.pay(this, productId, restrictionId, data.priceType, sku, observer)
        }
    }
}
