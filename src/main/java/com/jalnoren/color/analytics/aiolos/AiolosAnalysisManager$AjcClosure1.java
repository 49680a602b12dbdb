/*
 * Lets AspectJ proceed into startEvent_aroundBody0, using the array given to the constructor,
 * which becomes this closure's state.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure1 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Casts expect slot 0 to hold the manager, slot 1 a string and slot 2 the join point; run
        // ignores its own args.
        AiolosAnalysisManager.startEvent_aroundBody0((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
