/*
 * Offers a static connect entry point whose callback is never invoked, so callers receive no
 * connection result.
 */
package app.pay;

import com.jalnoren.plugin.googlepay.callback.ConnectCallBack;

public final class PayConnector {

    // Intentionally does nothing.
    public static void connect(ConnectCallBack callback, String channel) {
    }
}
