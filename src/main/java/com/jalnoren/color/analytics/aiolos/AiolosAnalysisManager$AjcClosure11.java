/*
 * Lets AspectJ proceed into endEvent_aroundBody10, using the constructor's array as state rather
 * than the args passed to run.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure11 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure11(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slots 1 to 3 strings and slot 4 the join point; a wrong order
        // fails with ClassCastException.
        AiolosAnalysisManager.endEvent_aroundBody10((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
