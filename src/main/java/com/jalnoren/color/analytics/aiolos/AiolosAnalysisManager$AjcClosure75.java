/*
 * Wraps a call to AiolosAnalysisManager.onResume_aroundBody74 in an AspectJ AroundClosure, so
 * around advice can proceed into the onResume body.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure75 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure75(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // The slot order must match how the state array was filled: manager, event string, join
        // point. The method always returns null.
        AiolosAnalysisManager.onResume_aroundBody74((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
