/*
 * AspectJ around closure that returns applyGetImei's result for the captured manager and
 * JoinPoint; the args passed to run are ignored.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyGetImeiClosure extends AroundClosure {
    public ApplyGetImeiClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AiolosAnalysisManager.applyGetImei((AiolosAnalysisManager) state[0], (JoinPoint) state[1]);
    }
}
