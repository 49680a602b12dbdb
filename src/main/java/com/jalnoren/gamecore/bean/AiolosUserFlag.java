package com.jalnoren.gamecore.bean;

/**
 * The user flag the server returns for a device: paid user and device level.
 */
public class AiolosUserFlag {
    /**
     * Field names follow the server's response; keep them as spelled.
     */
    public boolean user;
    public int device;

    @Override
    public String toString() {
        return "AiolosUserFlag{user=" + user + ", device=" + device + '}';
    }
}
