/*
 * Reports, as a single boolean, how an IAccount.loginRefresh request ended.
 */
package com.jalnoren.service.api.account.interfaces;

public interface LoginRefreshCallBack {
    void onRefresh(boolean result);
}
