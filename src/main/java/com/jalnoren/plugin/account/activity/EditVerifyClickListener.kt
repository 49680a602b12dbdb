/*
 * Records an analytics event on click, then calls VerifyPao.showVerify with 9006, the code the
 * baby-info dialog's onActivityResult matches.
 */
package com.jalnoren.plugin.account.activity

import android.view.View
import com.jalnoren.plugins.pao.VerifyPao
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager

internal object EditVerifyClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        UmengAnalysisManager.getInstance().recordEvent("3D35EE4FD134898C9D53902C6746F126", "修改")
        VerifyPao.showVerify(2, 9006, "家长中心")
    }
}
