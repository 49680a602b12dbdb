/*
 * AspectJ around closure that replays a captured call to applyCalculateEventThree, ignoring the
 * args passed to run and always returning null.
 */
package com.ralbetec.jalnoren.analysis.proxy;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyCalculateEventThreeClosure extends AroundClosure {
    public ApplyCalculateEventThreeClosure(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Five state slots are read: the manager, three Strings, then the JoinPoint last.
        AiolosAnalysisManager.applyCalculateEventThree((AiolosAnalysisManager)state[0], (String)state[1], (String)state[2], (String)state[3], (JoinPoint)state[4]);
        return null;
    }
}
