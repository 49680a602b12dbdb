package com.ralbetec.jalnoren.ipc.core;

/**
 * Names the content provider authority that serves a process tag; null when not this provider's.
 */
public interface IIPCAuthorityProvider {
    String getAuthorities(String processTag);

    String getTag();
}
