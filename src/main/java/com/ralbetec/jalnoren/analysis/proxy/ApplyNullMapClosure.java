/*
 * AspectJ around closure that returns applyNullMap's result for the captured manager and
 * JoinPoint, leaving run's args unread.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyNullMapClosure extends AroundClosure {
    public ApplyNullMapClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AiolosAnalysisManager.applyNullMap((AiolosAnalysisManager) state[0], (JoinPoint) state[1]);
    }
}
