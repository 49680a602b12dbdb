package com.ralbetec.jalnoren.base.impl;

import com.ralbetec.jalnoren.base.interfaces.ISharjahAnalysis;

/**
 * Used while no analytics module is registered.
 */
public final class DefaultSharjahAnalysis implements ISharjahAnalysis {
    /**
     * It holds no state, so one instance serves all callers.
     */
    private static final DefaultSharjahAnalysis INSTANCE = new DefaultSharjahAnalysis();

    public static DefaultSharjahAnalysis getInstance() {
        return INSTANCE;
    }
}
