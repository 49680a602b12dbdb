package com.jalnoren.plugins.interfaces;

/**
 * A single method that returns the channel as a String.
 */
public interface ITTChannel {

    String getChannel();
}
