package com.jalnoren.interfaces;

/**
 * Progress of one sound effect. A listener overrides only the steps it cares about.
 */
public interface IPlaySoundStateChangeListener {
    default void playStart() {
    }

    default void playComplete() {
    }

    /** Stopped before its end (released, or not allowed to play here). */
    default void playInterrupt() {
    }

    /**
     * Kept apart from playInterrupt; cleanup meant for both must override both.
     */
    default void playError() {
    }
}
