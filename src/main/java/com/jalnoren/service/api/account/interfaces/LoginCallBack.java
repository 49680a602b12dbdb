/*
 * Receives the AccountLoginEvent describing a successful login from IAccount's login entry points.
 */
package com.jalnoren.service.api.account.interfaces;

import com.jalnoren.service.api.account.event.AccountLoginEvent;

public interface LoginCallBack {
    void onLoginSuccess(AccountLoginEvent accountLoginEvent);
}
