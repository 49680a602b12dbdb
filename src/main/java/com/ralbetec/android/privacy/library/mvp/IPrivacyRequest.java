/*
 * The requests a privacy presenter offers: a version check, a privacy HTML download and a
 * user-protocol HTML download.
 */
package com.ralbetec.android.privacy.library.mvp;

public interface IPrivacyRequest {
    void checkPrivacyVersion();

    /**
     * 获取隐私协议html并保存
     */
    void getPrivacyHtmlToSave(String version);

    /**
     * 获取用户协议html
     */
    void getUserProtocolHtml();
}
