/*
 * AspectJ around closure: run ignores its args and returns applyGetABTestResultNew's result,
 * passing the stored manager, two Strings and JoinPoint in slot order 0 to 3.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyGetABTestResultNewClosure extends AroundClosure {
    public ApplyGetABTestResultNewClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return AiolosAnalysisManager.applyGetABTestResultNew((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
