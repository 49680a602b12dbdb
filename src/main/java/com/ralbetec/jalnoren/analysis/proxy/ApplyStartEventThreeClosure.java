/*
 * AspectJ around closure forwarding captured state to applyStartEventThree and always returning
 * null; run's args go unused.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyStartEventThreeClosure extends AroundClosure {
    public ApplyStartEventThreeClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Five slots: the manager, three Strings, then the JoinPoint.
        AiolosAnalysisManager.applyStartEventThree((AiolosAnalysisManager)state[0], (String)state[1], (String)state[2], (String)state[3], (JoinPoint)state[4]);
        return null;
    }
}
