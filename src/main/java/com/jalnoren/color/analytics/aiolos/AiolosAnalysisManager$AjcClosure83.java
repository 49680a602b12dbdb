/*
 * Wraps the one-string calculateEvent overload, calculateEvent_aroundBody82, in an AspectJ
 * AroundClosure so around advice can proceed into it.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure83 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure83(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // It unpacks three slots from this.state: target, event and join point. The run argument
        // is ignored.
        AiolosAnalysisManager.calculateEvent_aroundBody82((AiolosAnalysisManager) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
