/*
 * AspectJ around closure that returns whatever applyGetABTestResult yields for the captured
 * manager, two Strings and JoinPoint, ignoring the args passed to run.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyGetABTestResultClosure extends AroundClosure {
    public ApplyGetABTestResultClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AiolosAnalysisManager.applyGetABTestResult((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
