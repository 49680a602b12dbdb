/*
 * Wraps the one-string recordEvent overload, recordEvent_aroundBody88, in an AspectJ AroundClosure
 * so around advice can proceed into it.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure89 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure89(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // It reads the target, the event string and the join point from this.state in that order.
        // The method always returns null.
        AiolosAnalysisManager.recordEvent_aroundBody88((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
