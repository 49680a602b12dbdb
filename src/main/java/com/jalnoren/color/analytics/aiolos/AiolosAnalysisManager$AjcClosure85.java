/*
 * Wraps the two-string calculateEvent overload, calculateEvent_aroundBody84, in an AspectJ
 * AroundClosure so around advice can proceed into it.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure85 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure85(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // It unpacks four slots from this.state: the target, two strings in call order, then the
        // join point, which is the last slot.
        AiolosAnalysisManager.calculateEvent_aroundBody84((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
