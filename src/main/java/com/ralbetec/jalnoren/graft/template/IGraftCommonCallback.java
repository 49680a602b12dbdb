package com.ralbetec.jalnoren.graft.template;

/**
 * Hands one result back to the grafted app.
 */
public interface IGraftCommonCallback<T> {
    void onResult(T result);
}
