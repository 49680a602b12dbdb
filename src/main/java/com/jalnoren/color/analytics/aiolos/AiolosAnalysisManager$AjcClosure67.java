/*
 * Lets AspectJ proceed into getABTestResult_aroundBody66 and hands its result back as the advised
 * call's return value.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure67 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure67(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slots 1 and 2 strings and slot 3 the join point.
        return AiolosAnalysisManager.getABTestResult_aroundBody66((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
