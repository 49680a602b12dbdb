/*
 * AspectJ around closure that calls applyFalse with the captured manager, two Strings and
 * JoinPoint, and returns its result as an object.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ApplyFalseClosure extends AroundClosure {
    public ApplyFalseClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.booleanObject boxes the primitive boolean, since run must return Object.
        return Conversions.booleanObject(AiolosAnalysisManager.applyFalse((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]));
    }
}
