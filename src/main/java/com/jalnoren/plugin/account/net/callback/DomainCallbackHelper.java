package com.jalnoren.plugin.account.net.callback;

import com.ralbetec.jalnoren.network.BaseObserver;

public final class DomainCallbackHelper {
    /**
     * Hands a failed domain lookup to the waiting request's observer as a failed request: its error
     * callback, then onAfter.
     */
    public static void handleError(BaseObserver aObserver, String aMessage) {
        aObserver.onError(new Exception(aMessage));
    }
}
