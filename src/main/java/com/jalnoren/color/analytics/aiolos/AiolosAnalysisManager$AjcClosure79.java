/*
 * Wraps a call to AiolosAnalysisManager.onPause_aroundBody78 in an AspectJ AroundClosure, so
 * around advice can proceed into the onPause body.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure79 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure79(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // The state array is read in a fixed order (target, event, join point), and the run
        // argument is not used.
        AiolosAnalysisManager.onPause_aroundBody78((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
