package com.jalnoren.plugins.interfaces;

/**
 * Three boolean results: isLoaded only queries, while the two show methods also act.
 */
public interface INative {

    boolean isLoaded();

    boolean showNative();

    boolean showReward();
}
