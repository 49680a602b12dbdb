package com.ralbetec.android.privacy.library.interfaces;

/**
 * 隐私协议回调
 */
public interface IPrivacyProcessListener {
    /** 点击协议 */
    void onClickProtocol(String privacyHtmlFilePath);

    /** 点击不同意之后操作 */
    void onClickCancel();

    /** 点击同意触发 */
    void onClickOk();
}
