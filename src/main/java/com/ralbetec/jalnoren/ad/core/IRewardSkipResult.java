/*
 * Receives the user's answer to a skip prompt: confirm or cancel.
 */
package com.ralbetec.jalnoren.ad.core;

public interface IRewardSkipResult {
    void confirm();

    void cancel();
}
