package com.jalnoren.plugin.account.net.callback;

public final class DomainCallbackHelper {
    /**
     * Does nothing, so domain lookup errors are currently dropped.
     */
    public static void handleError(DomainCallBack aDomainCallBack, String aMessage) {
    }
}
