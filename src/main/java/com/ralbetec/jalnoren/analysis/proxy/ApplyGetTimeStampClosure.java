/*
 * AspectJ around closure that calls applyGetTimeStamp with the captured manager in slot 0 and
 * JoinPoint in slot 1, ignoring run's args.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ApplyGetTimeStampClosure extends AroundClosure {
    public ApplyGetTimeStampClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Conversions.longObject boxes the primitive long so it can be returned as Object.
        return Conversions.longObject(AiolosAnalysisManager.applyGetTimeStamp((AiolosAnalysisManager) state[0], (JoinPoint) state[1]));
    }
}
