/*
 * Receives the result of a domain lookup: the domain or an error message.
 */
package com.jalnoren.plugin.account.net.callback;

import androidx.annotation.NonNull;

public interface DomainCallBack {
    void onSuccess(@NonNull String domain);

    void onError(String aMessage);
}
