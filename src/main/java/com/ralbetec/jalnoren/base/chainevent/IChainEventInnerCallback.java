package com.ralbetec.jalnoren.base.chainevent;

import android.app.Activity;

import java.util.Map;

/**
 * How a chain event reports back to its manager.
 */
public interface IChainEventInnerCallback {
    /**
     * The chain ended, either forced or finished, and hands back its data.
     */
    void onEventDestroy(boolean isForce, Map<String, Object> data, boolean isFinish, ChainEvent chainEvent);

    /**
     * Reports a chain's outcome and whether an interceptor stopped it.
     */
    void onResult(boolean isSuccess, boolean isInterceptor, ChainEvent chainEvent);

    Activity getActivity();
}
