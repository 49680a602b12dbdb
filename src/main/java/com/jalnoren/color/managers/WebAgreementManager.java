/*
 * Opens the privacy policy or the service agreement in an in-app browser. Each method takes a file
 * path from AgreementInternationalUtil, resolves it through AssetsUtil, and passes it with a
 * localized title string to WebViewManager.openPbcBrowser.
 */
package com.jalnoren.color.managers;

import com.jalnoren.color.R;
import com.jalnoren.color.utils.AgreementInternationalUtil;
import com.jalnoren.color.utils.AssetsUtil;
import com.jalnoren.service.api.webview.WebViewManager;
import com.ralbetec.android.base.BBModuleManager;

import org.jetbrains.annotations.NotNull;

/**
 * ■ 功能描述：用户协议跳转<br></br>
 */
public final class WebAgreementManager {

    //===================================public方法============================================

    @NotNull
    public static final WebAgreementManager INSTANCE = new WebAgreementManager();


    /**
     * 打开隐私规则
     */
    public final void showPrivacyPolicyFolder() {
        String url = AssetsUtil.getFilePath(AgreementInternationalUtil.INSTANCE.showPrivacyPolicyFilePath());
        // When WebViewManager.get() returns null the request does nothing, with no error or
        // fallback page.
        if (WebViewManager.get() != null) {
            WebViewManager.get().openPbcBrowser(url, BBModuleManager.getContext().getString(R.string.color_privacy_policy), true,true);
        }
    }

    /**
     * 打开服务协议
     */
    public final void showServiceFolder() {
        String url = AssetsUtil.getFilePath(AgreementInternationalUtil.INSTANCE.showServiceFilePath());
        if (WebViewManager.get() != null) {
            WebViewManager.get().openPbcBrowser(url, BBModuleManager.getContext().getString(R.string.color_user_agreement), true,true);
        }
    }



    //===================================私有方法============================================

    private WebAgreementManager(){}
}
