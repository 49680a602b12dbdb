/*
 * Wraps a call to AiolosAnalysisManager.onCreate_aroundBody72 in an AspectJ AroundClosure, so
 * around advice can proceed into the onCreate body.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure73 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure73(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // The arguments come from this.state and not from the run argument: the target first, then
        // the event string, then the join point.
        AiolosAnalysisManager.onCreate_aroundBody72((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
