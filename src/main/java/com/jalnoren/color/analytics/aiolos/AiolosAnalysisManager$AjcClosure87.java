/*
 * Wraps the three-string calculateEvent overload, calculateEvent_aroundBody86, in an AspectJ
 * AroundClosure so around advice can proceed into it.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure87 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure87(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // It unpacks five slots: the target in slot 0, three strings in slots 1 to 3, and the join
        // point last in slot 4.
        AiolosAnalysisManager.calculateEvent_aroundBody86((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
