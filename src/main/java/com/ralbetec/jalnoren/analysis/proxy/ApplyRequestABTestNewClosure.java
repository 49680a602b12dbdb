/*
 * AspectJ around closure: run passes the stored manager, two Strings and JoinPoint to
 * applyRequestABTestNew, ignores its own args, and returns null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyRequestABTestNewClosure extends AroundClosure {
    public ApplyRequestABTestNewClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiolosAnalysisManager.applyRequestABTestNew((AiolosAnalysisManager)state[0], (String)state[1], (String)state[2], (JoinPoint)state[3]);
        return null;
    }
}
