/*
 * Stores the arguments of a waiting request until a domain lookup finishes. On success it passes
 * them, together with the found domain, to AccountApiPresenter.invokeForgetPasswordByEmail. On
 * failure it hands the message to the observer through DomainCallbackHelper.
 */
package com.jalnoren.plugin.account.net;

import com.jalnoren.plugin.account.net.callback.DomainCallBack;
import com.jalnoren.plugin.account.net.callback.DomainCallbackHelper;
import com.ralbetec.jalnoren.network.BaseObserver;

public final class PresenterCaseCallback implements DomainCallBack {
    public final AccountApiPresenter presenter;
    public final String domain;
    public final String accountKey;
    public final String token;
    public final BaseObserver observer;

    public PresenterCaseCallback(AccountApiPresenter presenter, String domain, String accountKey, String token, BaseObserver observer) {
        this.presenter = presenter;
        this.domain = domain;
        this.accountKey = accountKey;
        this.token = token;
        this.observer = observer;
    }

    @Override
    public void onError(String aMessage) {
        DomainCallbackHelper.handleError(this.observer, aMessage);
    }

    @Override
    public final void onSuccess(@androidx.annotation.NonNull String domain) {
        // The parameter domain hides the field. this.domain is the value given at construction,
        // and the bare domain is the lookup result, passed last.
        AccountApiPresenter.invokeForgetPasswordByEmail(this.presenter, this.domain, this.accountKey, this.token, this.observer, domain);
    }

}
