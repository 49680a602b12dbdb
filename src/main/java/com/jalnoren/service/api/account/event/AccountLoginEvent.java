/*
 * Mutable data holder describing one login attempt: the email and password used, whether it
 * succeeded, a sync-order flag and a page type, each set and read through plain accessors.
 * LoginCallBack.onLoginSuccess receives an instance of it.
 */
package com.jalnoren.service.api.account.event;

/**
 * Describe:账号登录事件
 */
public class AccountLoginEvent {
    private String email;
    /**
     * Holds the password as plain text for as long as the event object is reachable.
     */
    private String password;
    private boolean loginSuccess;
    private boolean syncOrder;
    private int pageType;

    public String getEmail() {
        return email;
    }

    public int getPageType() {
        return pageType;
    }

    public String getPassword() {
        return password;
    }

    public boolean isLoginSuccess() {
        return loginSuccess;
    }

    public boolean isSyncOrder() {
        return syncOrder;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSyncOrder(boolean syncOrder) {
        this.syncOrder = syncOrder;
    }

}
