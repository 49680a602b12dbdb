/*
 * AspectJ around closure that replays applyRequestABTestNewAsync from the captured state and
 * returns null; the args passed to run are ignored.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import com.jalnoren.analytics.point.AiolosEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyRequestABTestNewAsyncClosure extends AroundClosure {
    public ApplyRequestABTestNewAsyncClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 1 must hold an AiolosEvent, then two Strings, with the JoinPoint in slot 4.
        AiolosAnalysisManager.applyRequestABTestNewAsync((AiolosAnalysisManager)state[0], (AiolosEvent)state[1], (String)state[2], (String)state[3], (JoinPoint)state[4]);
        return null;
    }
}
