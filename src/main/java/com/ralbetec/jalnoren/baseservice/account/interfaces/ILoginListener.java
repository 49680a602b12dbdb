/*
 * Callbacks a login flow uses to report its start, end and outcome.
 */
package com.ralbetec.jalnoren.baseservice.account.interfaces;

public interface ILoginListener {
    void success();

    void fail(String message);

    void cancel();

    void onStart();

    void onEnd();
}
