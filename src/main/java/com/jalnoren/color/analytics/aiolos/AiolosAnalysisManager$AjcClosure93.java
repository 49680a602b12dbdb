/*
 * Wraps the three-string recordEvent overload, recordEvent_aroundBody92, in an AspectJ
 * AroundClosure so around advice can proceed into it.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure93 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure93(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // It unpacks five slots: the target, three strings in call order, then the join point in
        // slot 4. The method always returns null.
        AiolosAnalysisManager.recordEvent_aroundBody92((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (String) state[3], (JoinPoint) state[4]);
        return null;
    }
}
