package com.ralbetec.jalnoren.ad.core;

/** Progress of an ad's video or audio playback. */
public interface MediaInterface {
    void onPrepared(int duration, int originDuration);

    void onUpdated(int time);

    void onComplete(int duration);

    /**
     * Optional; the default ignores errors, so implementers may leave it out.
     */
    default void onError(int what, int extra) {
    }
}
