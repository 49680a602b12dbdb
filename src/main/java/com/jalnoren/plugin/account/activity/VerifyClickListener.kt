/*
 * Opens parent verification with request code 9006 and a fixed type argument;
 * HomeUpdateBabyInfoDialog reads the result of that code.
 */
package com.jalnoren.plugin.account.activity

import android.view.View
import com.jalnoren.plugins.pao.VerifyPao
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager

internal class VerifyClickListener internal constructor() : View.OnClickListener {

    override fun onClick(v: View?) {
        UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "修改")
        VerifyPao.showVerify(2, 9006, "家长中心")
    }

    companion object {
        /**
         * Holder creates the one shared instance lazily on first access.
         */
        val instance: VerifyClickListener
            get() = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE: VerifyClickListener = VerifyClickListener()
    }
}
