/*
 * Registers the account listener on JalnorenAccountCallback and opens the privacy or user
 * agreement page in the in-app browser. A local H5 file at the path BBPrivacy reports is preferred
 * over the bundled asset page.
 */
package com.ralbetec.jalnoren.account.jalnoren

import android.app.Activity
import com.jalnoren.service.api.webview.WebViewManager
import com.ralbetec.android.privacy.library.BBPrivacy
import com.ralbetec.jalnoren.account.jalnoren.interfaces.IAccountListener
import java.io.File

object JalnorenAccountHelper {

    /**
     * Only one listener is held, so this overwrites any earlier one.
     */
    fun setAccountLintener(accountLintener: IAccountListener) {
        JalnorenAccountCallback.accountListener = accountLintener
    }

    fun toPrivacyAgreementTitle(activity: Activity?): Boolean {
        //本地存在H5隐私政策文件时优先打开，否则打开包内页面
        if (File(BBPrivacy.getDefault().localH5PrivacyPath()).exists()) {
            WebViewManager.get().openPbcBrowser("file://" + BBPrivacy.getDefault().localH5PrivacyPath())
        } else {
            WebViewManager.get().openPbcBrowser("file:///android_asset/web/privacy_agreement.html")
        }
        // Returns true whichever page was opened.
        return true
    }

    fun toUserAgreementTitle(activity: Activity?): Boolean {
        //本地存在H5用户协议文件时优先打开，否则打开包内页面
        if (File(BBPrivacy.getDefault().localH5UserProtocolPath()).exists()) {
            WebViewManager.get().openPbcBrowser("file://" + BBPrivacy.getDefault().localH5UserProtocolPath())
        } else {
            WebViewManager.get().openPbcBrowser("file:///android_asset/web/user_agreement.html")
        }
        return true
    }
}
