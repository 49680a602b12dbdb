/*
 * Wraps a call to AiolosAnalysisManager.onStart_aroundBody80 in an AspectJ AroundClosure, so
 * around advice can proceed into the onStart body.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure81 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure81(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // Slot 0 is the manager instance, slot 1 the event string and slot 2 the join point. The
        // method always returns null.
        AiolosAnalysisManager.onStart_aroundBody80((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
