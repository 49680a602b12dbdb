/*
 * Hands out the three debug controls as static singletons: each is created once when the class is
 * first used, and every getter returns that same object, so anything stored in a control is seen
 * by every caller. The holder keeps no other state.
 */
package com.ralbetec.jalnoren.debug;

import com.ralbetec.jalnoren.debug.interfaces.IDebugLogControl;
import com.ralbetec.jalnoren.debug.interfaces.IDebugPageControl;
import com.ralbetec.jalnoren.debug.interfaces.IDebugSystemControl;
import com.ralbetec.jalnoren.debug.manager.DebugLogControl;
import com.ralbetec.jalnoren.debug.manager.DebugPageControl;
import com.ralbetec.jalnoren.debug.manager.DebugSystemControl;

/**
 * Entry of the debug console: the one system, log and page control of the app.
 */
public class DebugSystem {
    private static final IDebugSystemControl systemControl = new DebugSystemControl();
    private static final IDebugLogControl logControl = new DebugLogControl();
    private static final IDebugPageControl pageControl = new DebugPageControl();

    public static IDebugSystemControl getDebugSystemControl() {
        return systemControl;
    }

    public static IDebugLogControl getDebugLogControl() {
        return logControl;
    }

    public static IDebugPageControl getDebugPageControl() {
        return pageControl;
    }
}
