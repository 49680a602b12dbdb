/*
 * Wraps a call to AiolosAnalysisManager.onStop_aroundBody76 in an AspectJ AroundClosure, so around
 * advice can proceed into the onStop body.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure77 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure77(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // The casts assume state holds the manager, the event string and the join point in that
        // order. A different layout throws ClassCastException.
        AiolosAnalysisManager.onStop_aroundBody76((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
