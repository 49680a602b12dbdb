/*
 * AspectJ around closure forwarding its stored state to applyCalculateEventTwo; run's own args are
 * unused and the result is always null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyCalculateEventTwoClosure extends AroundClosure {
    public ApplyCalculateEventTwoClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is manager, two Strings, then JoinPoint; a mismatch fails at the cast.
        AiolosAnalysisManager.applyCalculateEventTwo((AiolosAnalysisManager)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
        return null;
    }
}
