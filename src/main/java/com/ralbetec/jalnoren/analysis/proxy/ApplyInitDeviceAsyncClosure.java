/*
 * AspectJ around closure: run replays applyInitDeviceAsync with the stored manager, String and
 * JoinPoint, ignores its own args, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyInitDeviceAsyncClosure extends AroundClosure {
    public ApplyInitDeviceAsyncClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiolosAnalysisManager.applyInitDeviceAsync((AiolosAnalysisManager)state[0], (String)state[1], (JoinPoint)state[2]);
        return null;
    }
}
