/*
 * Runs a callback only after the verify plugin at "/Color_GoogleVerify/Verify" reports Success.
 * Failure and Cancel drop it silently, and a missing plugin runs it at once.
 */
package com.jalnoren.service.coloring.api.verify

import com.jalnoren.service.api.base.PaoDelegate
import com.jalnoren.service.coloring.api.verify.bean.VerifyResult

object VerifyPao {

    private val iVerify: IVerify? by PaoDelegate("/Color_GoogleVerify/Verify")

    fun showOnSuccess(success: () -> Unit) {
        // Copied to a local so the null check and the show call use one instance.
        val verify = iVerify
        if (verify != null) {
            verify.show { result ->
                if (result.isSuccess()) {
                    success.invoke()
                }
            }
        } else {
            // No verify plugin: treat as passed
            success.invoke()
        }
    }
}
