/*
 * AspectJ around closure whose run ignores its own args, replays applyCalculateEventOne with the
 * captured state, and always returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyCalculateEventOneClosure extends AroundClosure {
    public ApplyCalculateEventOneClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Expects the manager, a String and the JoinPoint at indexes 0 to 2.
        AiolosAnalysisManager.applyCalculateEventOne((AiolosAnalysisManager)state[0], (String)state[1], (JoinPoint)state[2]);
        return null;
    }
}
