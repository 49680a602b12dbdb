/*
 * Wraps the two-string recordEvent overload, recordEvent_aroundBody90, in an AspectJ AroundClosure
 * so around advice can proceed into it.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure91 extends AroundClosure {

    public AiolosAnalysisManager$AjcClosure91(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] state2) {
        Object[] state = this.state;
        // The state layout is the target, two strings and the join point in slot 3. The run
        // argument is not read.
        AiolosAnalysisManager.recordEvent_aroundBody90((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
