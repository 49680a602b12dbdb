/*
 * Holds the account deletion URL and the URL for withdrawing a deletion request. Neither has a
 * default, so each getter returns null until its setter runs or the field is populated.
 */
package com.jalnoren.app.inithelper.config;

public class OverseasDeleteAccountConfigBean extends BaseConfigBean {

    private String deleteAccountUrl;
    private String withdrawDeleteAcccountUrl;

    public String getDeleteAccountUrl() {
        return deleteAccountUrl;
    }

    public String getWithdrawDeleteAcccountUrl() {
        return withdrawDeleteAcccountUrl;
    }

    public void setDeleteAccountUrl(String deleteAccountUrl) {
        this.deleteAccountUrl = deleteAccountUrl;
    }

    public void setWithdrawDeleteAcccountUrl(String withdrawDeleteAcccountUrl) {
        this.withdrawDeleteAcccountUrl = withdrawDeleteAcccountUrl;
    }
}
