/*
 * Offers a static notifyEventDestroy whose empty body ignores every argument, so calling it has no
 * effect.
 */
package com.ralbetec.jalnoren.base.chainevent;

import java.util.Map;

public final class ChainEventNoOps {

    public static void notifyEventDestroy(IChainEventCallback callback, boolean isFirst, Map params, boolean isInterrupt, ChainEvent chainEvent) {
    }
}
