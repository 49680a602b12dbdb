/*
 * Lets AspectJ proceed into getABTestResultNew_aroundBody70 and hands its result back as the
 * advised call's return value.
 */
package com.jalnoren.color.analytics.aiolos;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiolosAnalysisManager$AjcClosure71 extends AroundClosure {
    public AiolosAnalysisManager$AjcClosure71(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot 0 holds the manager, slots 1 and 2 strings and slot 3 the join point.
        return AiolosAnalysisManager.getABTestResultNew_aroundBody70((AiolosAnalysisManager) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
    }
}
