/*
 * Read-only holder of one loginSignature string.
 */
package com.ralbetec.android.account.personalcenter.bean;

public class ModifyPwdBean {

    private String loginSignature;

    public String getLoginSignature() {
        return loginSignature;
    }
}
