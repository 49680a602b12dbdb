/*
 * Wraps the two-string endEvent overload, endEvent_aroundBody8, in an AspectJ AroundClosure so
 * around advice can proceed into the endEvent body.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure9 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure9(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // It unpacks four slots: the target, two strings passed in their original order, then the
        // join point in slot 3.
        AiolosAnalysisManager.endEvent_aroundBody8((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
