/*
 * Keeps a domain, an int type and an observer while a domain lookup runs. On success it forwards
 * them with the found domain to AccountApiPresenter.invokeSendRegisterEmailCaptcha. On failure the
 * message goes to the observer as an error.
 */
package com.jalnoren.plugin.account.net;

import com.jalnoren.plugin.account.net.callback.DomainCallBack;
import com.jalnoren.plugin.account.net.callback.DomainCallbackHelper;
import com.ralbetec.jalnoren.network.BaseObserver;

public final class PresenterSuccessCallback implements DomainCallBack {
    public final AccountApiPresenter presenter;
    public final String domain;
    public final int type;
    public final BaseObserver observer;

    public PresenterSuccessCallback(AccountApiPresenter presenter, String domain, int type, BaseObserver observer) {
        this.presenter = presenter;
        this.domain = domain;
        this.type = type;
        this.observer = observer;
    }

    @Override
    public void onError(String aMessage) {
        DomainCallbackHelper.handleError(this.observer, aMessage);
    }

    @Override
    public final void onSuccess(@androidx.annotation.NonNull String domain) {
        // this.domain is the stored value and the bare domain is the lookup result; both are
        // passed, the result last.
        AccountApiPresenter.invokeSendRegisterEmailCaptcha(this.presenter, this.domain, this.type, this.observer, domain);
    }

}
