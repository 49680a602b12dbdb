/*
 * AspectJ around closure returning applyGetAppUserType's result for its two captured state slots,
 * manager and JoinPoint; run's args go unused.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyGetAppUserTypeClosure extends AroundClosure {
    public ApplyGetAppUserTypeClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AiolosAnalysisManager.applyGetAppUserType((AiolosAnalysisManager) state[0], (JoinPoint) state[1]);
    }
}
